/*
 * Runs the jewellery shop screen, where the player buys, sells, inspects and bargains over
 * jewellery, and buys a mystery pack of random jewellery. The constructor registers six empty
 * hit-test layers with DrawEngine, and buildUi must then run once to size, place and fill every
 * sprite and to generate the ten random stock items. After that, each TouchEvent goes to onTouch,
 * which acts on the first matching sprite and opens confirm dialogs whose handlers receive this
 * scene. The current selection lives in shared sprite fields: optionButton.userData2 holds the
 * item and priceIcon holds its price and currency icon, and the buy and sell branches read both.
 * The caller polls isExitRequested and calls release to drop the layers and the fonts this screen
 * asked for.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.dialog.ConfirmDialog;
import com.bratevia.golorunner.dialog.EquipPreviewPanel;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.setbonus.SetBonus;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.GamingControl.OverForWhat;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

public final class ShopScene {
    /**
     * Icon drawn inside itemSelFrame for the current selection. Before a new one is added, the old
     * one is removed from uiLayer by its sprite key, so only one is shown at a time.
     */
    private Sprite selectedIcon;
    /**
     * Written by createShopStock from SaveData.countLeadingZeros(1) and read right after by
     * buildUi to choose packLevel, so createShopStock has to run before that choice is made.
     */
    private int playerLevel;
    /**
     * Set only when the return button is released. The caller reads it through isExitRequested to
     * leave the screen.
     */
    private boolean exitRequested;
    private SpriteHitSelector bgLayer = null;
    /**
     * Holds the frames, buttons, grid cells, text rows, pack icon and selected icon. onTouch
     * hit-tests it first, and its sprites are matched by spriteKey.
     */
    SpriteHitSelector uiLayer = null;
    /**
     * Holds only the icons of owned jewellery. refreshOwnedItems clears it and fills it again, so
     * nothing else should be kept here.
     */
    private SpriteHitSelector ownedItemLayer = null;
    /**
     * Holds only the icons of stock items for sale. refreshShopItems clears it, which is why the
     * mystery-pack icon is put into uiLayer instead.
     */
    private SpriteHitSelector shopItemLayer = null;
    /**
     * Holds the selection cursor and nothing else. The cursor is moved by changing its position
     * and size, not by re-adding it.
     */
    private SpriteHitSelector cursorLayer = null;
    /**
     * Empty until the set-info button opens the set dialog. It is cleared by that dialog's close
     * button and also at the start of showJewelryInfo.
     */
    private SpriteHitSelector setDialogLayer = null;
    private Sprite background = null;
    private Sprite returnButton = null;
    private Sprite topBar = null;
    private Sprite itemFrame = null;
    private Sprite itemTitle = null;
    private Sprite infoPanel = null;
    Sprite integralDisplay = null;
    Sprite coinDisplay = null;
    Sprite gemDisplay = null;
    /**
     * Ten owned-box cells laid out five by two. Each cell's gridCols holds its own index, which
     * onTouch uses to look up ownedJewelry.
     */
    Sprite[] itemGrids = null;
    /**
     * Twelve shop cells laid out four by three. Cells 0–9 line up with shopJewelry and cell 11
     * holds the mystery pack. Cell 10 has no item, so tapping it only plays the button sound.
     */
    private Sprite[] shopGrids = null;
    private Sprite itemSelFrame = null;
    private Sprite priceInfo = null;
    /**
     * Holds the price of the current selection: gridCols is the number, tagName is its printed
     * text and text is the currency icon name. The option branch of onTouch picks the coin or gem
     * path from text and charges or refunds from gridCols.
     */
    Sprite priceIcon = null;
    /**
     * Its userData2 holds the Jewelrydata currently selected, which the option and try branches
     * act on. Its tagName also goes into the buy prompt.
     */
    Sprite optionButton = null;
    private Sprite tryButton = null;
    /**
     * One cursor for both boxes. It is sized 86 for owned cells and 95 for shop cells when it
     * moves.
     */
    Sprite chooseCursor = null;
    Sprite shopFrame = null;
    private Sprite shopTitle = null;
    /**
     * Opens the bargain dialog. Its costs and success rate depend on discountRate, chosen in
     * buildUi.
     */
    Sprite bargainButton = null;
    /**
     * Placed in buildUi but only added to setDialogLayer when the set-info button is tapped. That
     * add comes before the text rows, which are positioned relative to it.
     */
    private Sprite setDialog = null;
    private Sprite setInfoButton = null;
    /**
     * Is 0.7 until buildUi draws 0.5, 0.6 or 0.7. The bargain branch compares it against exactly
     * those three values.
     */
    private float discountRate = 0.7F;
    /**
     * When true, showJewelryInfo multiplies the price of unowned items by discountRate, and that
     * replaces the bonusThree 0.8 price. buildUi resets it to false for each build.
     */
    boolean discountActive = false;
    /**
     * Owned jewellery of the current role, in the order EquipedFirstComparator gives. Index i here
     * matches itemGrids[i].
     */
    ArrayList<Jewelrydata> ownedJewelry = new ArrayList<>();
    /**
     * Font names returned by ItemFactory.ensureFont for every text sprite this screen makes.
     * release passes each one to ResourceEngine.disposeFont.
     */
    private ArrayList<String> loadedFonts = new ArrayList<>();
    private Sprite nameText = null;
    private Sprite descText = null;
    private Sprite[] attributeTexts = null;
    /**
     * Set from optionButton.userData2 when the option button is pressed, before the sell or buy
     * dialog is shown.
     */
    Jewelrydata pendingJewelry = null;
    /**
     * The ten generated stock items. After refreshShopItems sorts them, index i matches
     * shopGrids[i], and bought items stay in the list with NotOwn cleared.
     */
    private ArrayList<Jewelrydata> shopJewelry = null;
    /**
     * Tier of the mystery pack, 1 to 3, set by buildUi from playerLevel. It picks the pack icon,
     * the price in showPackInfo and the rarity odds in onTouch.
     */
    private int packLevel = 0;
    /**
     * True while the set dialog is shown. The set-info, owned-grid, shop-grid and bargain branches
     * are skipped while it is true.
     */
    private boolean setDialogOpen = false;

    /**
     * The two try blocks are separate, so a failed region load is printed and layer setup still
     * runs. Sprites are left empty here, and buildUi fills them in.
     */
    public ShopScene() {
        try {
            // 预加载资源
            ResourceEngine.getInstance().loadRegion("chooserole", "choosebg");
            ResourceEngine.getInstance().loadRegion("chooserole", "choosebtn");
            ResourceEngine.getInstance().loadRegion("chooserole", "namebg");
            ResourceEngine.getInstance().loadRegion("chooserole", "renwubg");
            ResourceEngine.getInstance().loadRegion("chooserole", "role0");
            ResourceEngine.getInstance().loadRegion("chooserole", "role1");
            ResourceEngine.getInstance().loadRegion("chooserole", "role2");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Clearing containers and filters first leaves only this screen's six layers
            // registered with DrawEngine.
            DrawEngine.getInstance().clearContainers();
            DrawEngine.getInstance().clearFilters();

            // The layer fields are package-visible or private, but all six are created together
            // here. Hit tests and refreshes need every one to be non-null.
            this.bgLayer = new SpriteHitSelector();
            this.uiLayer = new SpriteHitSelector();
            this.ownedItemLayer = new SpriteHitSelector();
            this.shopItemLayer = new SpriteHitSelector();
            this.cursorLayer = new SpriteHitSelector();
            this.setDialogLayer = new SpriteHitSelector();

            this.background = new Sprite();
            this.returnButton = new Sprite();
            this.topBar = new Sprite();
            this.integralDisplay = new Sprite();
            this.coinDisplay = new Sprite();
            this.gemDisplay = new Sprite();
            this.itemTitle = new Sprite();
            this.itemFrame = new Sprite();
            this.infoPanel = new Sprite();
            this.itemSelFrame = new Sprite();
            this.priceInfo = new Sprite();
            this.optionButton = new Sprite();
            this.chooseCursor = new Sprite();
            this.priceIcon = new Sprite();
            this.shopFrame = new Sprite();
            this.shopTitle = new Sprite();
            this.bargainButton = new Sprite();
            this.setDialog = new Sprite();
            this.setInfoButton = new Sprite();
            this.tryButton = new Sprite();

            // The layers are registered in the order background, UI, owned icons, shop icons,
            // cursor, then set dialog. The cursor comes after both icon layers and the set dialog
            // comes last.
            DrawEngine.getInstance().addContainer(this.bgLayer);
            DrawEngine.getInstance().addContainer(this.uiLayer);
            DrawEngine.getInstance().addContainer(this.ownedItemLayer);
            DrawEngine.getInstance().addContainer(this.shopItemLayer);
            DrawEngine.getInstance().addContainer(this.cursorLayer);
            DrawEngine.getInstance().addContainer(this.setDialogLayer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the info panel for the mystery pack instead of a real item. It uses the same sprite
     * keys as showJewelryInfo, so the two views replace each other's text. It also sets the pack's
     * tier price on priceIcon and leaves priceIcon.userData2 as it was.
     */
    private void showPackInfo(int level) {
        this.nameText = new Sprite();
        this.nameText.spriteKey = "wdes_name_id";
        // Every localized label on this screen is an array indexed by GamingControl.phaseStep.
        this.nameText.displayText = LocalizedText.mysteriousJewelry[GamingControl.phaseStep];
        this.nameText.text = ItemFactory.ensureFont(this.nameText.displayText, 30);
        this.loadedFonts.add(this.nameText.text);
        this.nameText.posX = this.infoPanel.posX - 124.0F;
        this.nameText.posY = 237.0F;
        this.nameText.textScale = 2.0F;
        this.nameText.lineSpacing = 3.0F;
        this.uiLayer.removeItemByName(this.nameText.spriteKey);
        this.uiLayer.putItem(this.nameText);
        this.descText = new Sprite();
        this.descText.spriteKey = "wDes0_id";
        // The description is the fixed text shown below, run through setColoredText with one
        // highlight colour, so the rolled item's real name and stats are not shown.
        this.descText.displayText = "$???$";
        this.descText.color = GameUtils.argbToColor(-1L);
        this.descText.text = ItemFactory.ensureFont(this.descText.displayText, 28);
        this.loadedFonts.add(this.descText.text);
        ArrayList<Color> highlightColors = new ArrayList<>();
        highlightColors.add(GameUtils.argbToColor(-106L));
        ItemFactory.setColoredText(this.descText, this.descText.displayText, highlightColors);
        this.descText.posX = this.infoPanel.posX - 124.0F;
        this.descText.posY = 196.0F;
        this.uiLayer.removeItemByName(this.descText.spriteKey);
        this.uiLayer.putItem(this.descText);
        Sprite packDesc = new Sprite();
        packDesc.spriteKey = "wdes_id";
        // Tiers 1 to 3 each pick their own localized line. Any other level leaves displayText
        // unset, but packLevel from buildUi is always 1 to 3.
        if (level == 1) {
            packDesc.displayText = LocalizedText.normalOrExcellentJewelry[GamingControl.phaseStep];
        } else if (level == 2) {
            packDesc.displayText = LocalizedText.excellentOrRareJewelry[GamingControl.phaseStep];
        } else if (level == 3) {
            packDesc.displayText = LocalizedText.excellentOrRareOrLegendJewelry[GamingControl.phaseStep];
        }

        packDesc.color = GameUtils.argbToColor(-1L);
        packDesc.text = ItemFactory.ensureFont(packDesc.displayText, 26);
        this.loadedFonts.add(packDesc.text);
        packDesc.posX = this.infoPanel.posX - 215.0F;
        packDesc.posY = 65.0F;

        // Removes the four attribute rows, wdes_id0 to wdes_id3, that showJewelryInfo adds, so
        // they do not stay under the pack text.
        for (int i = 0; i < 4; ++i) {
            this.uiLayer.removeItemByName("wdes_id" + i);
        }

        this.uiLayer.removeItemByName(packDesc.spriteKey);
        this.uiLayer.putItem(packDesc);
        // The option button is relabelled and made touchable. Its tagName is later joined into the
        // buy prompt, so the confirm dialog asks about the pack by this label.
        this.optionButton.tagName = LocalizedText.identifyLabel[GamingControl.phaseStep];
        this.optionButton.touchable = true;
        this.optionButton.text = "itemui_buy2";
        // Try-on and set-info are switched off for the pack, and the option button moves to the
        // try button's row at y 122 from buildUi.
        this.tryButton.enabled = false;
        this.tryButton.touchable = false;
        this.setInfoButton.enabled = false;
        this.setInfoButton.touchable = false;
        this.optionButton.posY = this.tryButton.posY;
        // Each tier has a fixed gem price stored as number and text, for example 330 and "330" for
        // tier 1. Because text is the gem icon, the option branch uses the gem path, and no
        // discount applies here.
        if (level == 1) {
            this.priceIcon.text = "ty_gem2";
            this.priceIcon.shadowY = 36.0F;
            this.priceIcon.tilt = 39.0F;
            this.priceIcon.gridCols = 330;
            this.priceIcon.tagName = "" + this.priceIcon.gridCols;
        } else if (level == 2) {
            this.priceIcon.text = "ty_gem2";
            this.priceIcon.shadowY = 38.0F;
            this.priceIcon.tilt = 34.0F;
            this.priceIcon.gridCols = 399;
            this.priceIcon.tagName = "" + this.priceIcon.gridCols;
        } else if (level == 3) {
            this.priceIcon.text = "ty_gem2";
            this.priceIcon.shadowY = 38.0F;
            this.priceIcon.tilt = 34.0F;
            this.priceIcon.gridCols = 1599;
            this.priceIcon.tagName = "" + this.priceIcon.gridCols;
        }
    }

    /**
     * Replaces the icon inside the selection frame with a fresh sprite for the given item. The old
     * icon has to be removed by key first, or it would stay in uiLayer under the new one.
     */
    final void showSelectedIcon(Jewelrydata jewelry) {
        if (this.selectedIcon != null) {
            this.uiLayer.removeItemByName(this.selectedIcon.spriteKey);
            this.selectedIcon = null;
        }

        this.selectedIcon = ItemFactory.createJewelrySprite(jewelry);
        this.selectedIcon.shadowY = 70.0F;
        this.selectedIcon.tilt = 70.0F;
        this.selectedIcon.posX = this.itemSelFrame.posX - 1.0F;
        this.selectedIcon.posY = this.itemSelFrame.posY + 0.0F;
        this.uiLayer.putItem(this.selectedIcon);
    }

    /**
     * Shows the name, description and four attribute rows for one item and sets up the option, try
     * and set-info buttons for its owned and equipped state. It also loads the item's price into
     * priceIcon. A null item does nothing at all, so the previous panel stays.
     */
    final void showJewelryInfo(Jewelrydata jewelry) {
        if (jewelry != null) {
            // An open set dialog is dropped, because its rows describe whichever item was shown
            // before.
            this.setDialogLayer.clear();
            ArrayList<String> attributes = ItemFactory.describeJewelry(jewelry);
            this.nameText = new Sprite();
            this.nameText.spriteKey = "wdes_name_id";
            this.nameText.displayText = jewelry.Name;
            this.nameText.text = ItemFactory.ensureFont(this.nameText.displayText, 28);
            this.loadedFonts.add(this.nameText.text);
            this.nameText.posX = this.infoPanel.posX - 124.0F;
            this.nameText.posY = 237.0F;
            // getRarityColors gives the text colour at index 0 and the placeholder colour at index
            // 1. The set dialog's name row uses the same pair.
            Color[] rarityColors = ItemFactory.getRarityColors(jewelry);
            this.nameText.color = rarityColors[0];
            this.nameText.textScale = 2.0F;
            this.nameText.placeholderColor = rarityColors[1];
            this.nameText.lineSpacing = 3.0F;
            this.uiLayer.removeItemByName(this.nameText.spriteKey);
            this.uiLayer.putItem(this.nameText);
            this.descText = new Sprite();
            this.descText.spriteKey = "wDes0_id";
            this.descText.displayText = jewelry.Des;
            this.descText.color = GameUtils.argbToColor(-106L);
            this.descText.text = ItemFactory.ensureFont(this.descText.displayText, 24);
            this.loadedFonts.add(this.descText.text);
            this.descText.posX = this.infoPanel.posX - 124.0F;
            this.descText.posY = 196.0F;
            this.uiLayer.removeItemByName(this.descText.spriteKey);
            this.uiLayer.putItem(this.descText);
            // Removes the pack description that showPackInfo puts under the key "wdes_id". Its
            // four rows reuse that key with an index added.
            this.uiLayer.removeItemByName("wdes_id");
            this.attributeTexts = new Sprite[4];

            // Always builds four rows, and rows beyond the size of describeJewelry's list are
            // blank. Each row is 29 lower than the last: y is 152, 123, 94 and 65.
            for (int i = 0; i < this.attributeTexts.length; ++i) {
                this.attributeTexts[i] = new Sprite();
                this.attributeTexts[i].spriteKey = "wdes_id" + i;
                this.attributeTexts[i].displayText = i < attributes.size() ? attributes.get(i) : "";
                this.attributeTexts[i].color = GameUtils.argbToColor(-1L);
                this.attributeTexts[i].text = ItemFactory.ensureFont(this.attributeTexts[i].displayText, 22);
                this.loadedFonts.add(this.attributeTexts[i].text);
                ArrayList<Color> highlightColors = new ArrayList<>();
                highlightColors.add(GameUtils.argbToColor(-106L));
                // Rows 2 and 3 get two highlight colours, and the other rows get one. Each colour
                // in the list goes to setColoredText with the row's text.
                if (i == 2 || i == 3) {
                    highlightColors.add(GameUtils.argbToColor(-106L));
                }

                ItemFactory.setColoredText(this.attributeTexts[i], this.attributeTexts[i].displayText, highlightColors);
                this.attributeTexts[i].posX = this.infoPanel.posX - 215.0F;
                this.attributeTexts[i].posY = 152 - i * 29;
                this.uiLayer.removeItemByName(this.attributeTexts[i].spriteKey);
                this.uiLayer.putItem(this.attributeTexts[i]);
            }

            // An unowned item can be bought and tried on, so try sits at 122 with the option
            // button below it at 62.
            if (jewelry.NotOwn) {
                this.optionButton.tagName = LocalizedText.buyLabel[GamingControl.phaseStep];
                this.optionButton.touchable = true;
                this.optionButton.text = "itemui_buy2";
                this.tryButton.enabled = true;
                this.tryButton.touchable = true;
                this.setInfoButton.enabled = false;
                this.setInfoButton.touchable = false;
                this.optionButton.posY = 62.0F;
            } else {
                this.optionButton.text = "itemui_buy";
                this.tryButton.enabled = false;
                this.tryButton.touchable = false;
                if (jewelry.IsSet) {
                    this.setInfoButton.enabled = true;
                    this.setInfoButton.touchable = true;
                    this.setInfoButton.userData2 = jewelry;
                    this.setInfoButton.posY = 122.0F;
                    this.optionButton.posY = 62.0F;
                } else {
                    this.setInfoButton.enabled = false;
                    this.setInfoButton.touchable = false;
                    this.optionButton.posY = 118.0F;
                }

                // An equipped item shows the equipped label and cannot be pressed, so it can only
                // be sold after it is no longer equipped.
                if (jewelry.Equiped) {
                    this.optionButton.tagName = LocalizedText.equippedLabel[GamingControl.phaseStep];
                    this.optionButton.touchable = false;
                } else {
                    this.optionButton.tagName = LocalizedText.sellLabel[GamingControl.phaseStep];
                    this.optionButton.touchable = true;
                }
            }

            // The sell and buy branches of onTouch read priceIcon.gridCols and text as they are set
            // here, so this must run for the same item stored in optionButton.userData2.
            this.priceIcon.userData2 = jewelry;
            this.priceIcon.text = "ty_gem2";
            this.priceIcon.shadowY = 38.0F;
            this.priceIcon.tilt = 34.0F;
            // gridCols starts at the stored price. For example, a price of 1000 stays 1000 for an
            // owned item, so the sell refund is always based on the full price.
            this.priceIcon.gridCols = jewelry.Price;
            // Only unowned items are discounted, and discountActive comes before bonusThree. With
            // a price of 1000, discountRate 0.6 gives 600. With no active discount but bonusThree
            // set, the price becomes 800.
            if (jewelry.NotOwn) {
                if (this.discountActive) {
                    // Math.round on a float returns an int, so gridCols stays a whole number.
                    this.priceIcon.gridCols = Math.round(this.priceIcon.gridCols * this.discountRate);
                } else if (MainMenu.bonusThree) {
                    this.priceIcon.gridCols = Math.round(this.priceIcon.gridCols * 0.8F);
                }
            }

            // The shown price text is always rebuilt from the final gridCols, so number and text
            // match.
            this.priceIcon.tagName = "" + this.priceIcon.gridCols;
        }
    }

    /**
     * Rebuilds the owned box from SaveData, keeping only jewellery of the current role and sorted
     * by EquipedFirstComparator. If SaveData.jewelry is null, the list is cleared but the grids
     * and icons are left as they were.
     */
    final void refreshOwnedItems() {
        this.ownedJewelry.clear();
        if (SaveData.jewelry != null) {
            for (int i = 0; i < SaveData.jewelry.size(); ++i) {
                Jewelrydata jewelry = SaveData.jewelry.get(i);
                // Only jewellery whose category equals the current Hero.roleType goes into the
                // box. Items of other roles stay in SaveData but are not shown.
                if (jewelry.category == Hero.roleType) {
                    this.ownedJewelry.add(jewelry);
                }
            }

            // Sorting happens before placement, because a cell index is read straight back as an
            // ownedJewelry index when tapped.
            Collections.sort(this.ownedJewelry, new EquipedFirstComparator(this));

            // All cells are shown again first, and each cell that gets an icon is hidden below.
            // Cells left empty keep their visible frame.
            for (int i = 0; i < this.itemGrids.length; ++i) {
                this.itemGrids[i].alphaLevel = 1.0F;
            }

            // Clearing removes icons of items sold or filtered out since the last refresh before
            // the current list is drawn.
            this.ownedItemLayer.clear();

            // Indexes itemGrids by position; items beyond the 10 grids are not placed. The buy
            // branch refuses purchases once 10 are owned.
            for (int i = 0; i < this.ownedJewelry.size() && i < this.itemGrids.length; ++i) {
                Sprite icon = ItemFactory.createJewelrySprite(this.ownedJewelry.get(i));
                icon.shadowY = 82.0F;
                icon.tilt = 82.0F;
                icon.posX = this.itemGrids[i].posX;
                icon.posY = this.itemGrids[i].posY;
                this.ownedItemLayer.putItem(icon);
                // The cell sprite is hidden and stays touchable, so taps on the icon area still
                // reach the itemgrid branch of onTouch.
                this.itemGrids[i].alphaLevel = 0.0F;
            }
        }
    }

    /**
     * Sorts the stock, redraws icons for items still for sale, and selects the first of them. The
     * info panel, optionButton.userData2 and the selected icon are all updated for it. If every
     * item has been bought, nothing is selected and the previous selection's panel and buttons
     * stay as they were.
     */
    final void refreshShopItems() {
        if (this.shopJewelry != null) {
            // The sort runs on the shared list itself, so grid index and list index stay in step
            // for both drawing and taps.
            Collections.sort(this.shopJewelry, new PriceComparator(this));
            this.shopItemLayer.clear();

            for (int i = 0; i < this.shopGrids.length; ++i) {
                this.shopGrids[i].alphaLevel = 1.0F;
            }

            // the first item still for sale gets selected
            Jewelrydata firstForSale = null;
            // List index i is used directly as the shop cell index, so bought items keep their
            // cells and leave gaps instead of moving the others.
            for (int i = 0; i < this.shopJewelry.size(); ++i) {
                Jewelrydata jewelry = this.shopJewelry.get(i);
                // Bought items keep their entry with NotOwn false. They get no icon, their cell
                // stays visible, and tapping that cell is ignored.
                if (jewelry.NotOwn) {
                    Sprite icon = ItemFactory.createJewelrySprite(jewelry);
                    icon.shadowY = 92.0F;
                    icon.tilt = 92.0F;
                    icon.posX = this.shopGrids[i].posX;
                    icon.posY = this.shopGrids[i].posY;
                    this.shopItemLayer.putItem(icon);
                    this.shopGrids[i].alphaLevel = 0.0F;
                    if (firstForSale == null) {
                        firstForSale = jewelry;
                    }
                }
            }

            // The info panel, the option button's stored item and the selected icon are set from
            // the same item. This keeps the price and item read by the buy branch in agreement.
            if (firstForSale != null) {
                this.showJewelryInfo(firstForSale);
                this.optionButton.userData2 = firstForSale;
                this.showSelectedIcon(firstForSale);
            }
        }
    }

    /**
     * Generates ten random unowned items for the current role, one per shop cell, each with its
     * own rarity and slot.
     */
    private ArrayList<Jewelrydata> createShopStock() {
        ArrayList<Jewelrydata> stock = new ArrayList<>();
        // Also stores playerLevel as a side effect, which buildUi reads after this call.
        this.playerLevel = SaveData.countLeadingZeros(1);
        // rarity of each of the ten shop slots, one row picked at random
        int[][] rarityTable = new int[][]{{3, 3, 2, 2, 2, 2, 1, 1, 1, 0}, {2, 2, 2, 2, 1, 1, 1, 1, 0, 0}, {3, 2, 2, 2, 1, 1, 1, 1, 0, 0}, {2, 2, 2, 2, 1, 1, 1, 1, 1, 0}, {3, 2, 2, 1, 1, 1, 1, 0, 0, 0}, {2, 2, 2, 2, 2, 1, 1, 1, 0, 0}, {3, 2, 2, 2, 2, 1, 1, 1, 1, 0}};
        // Eleven slot values go into ItemFactory.shuffleArray, and the loop uses only the first
        // ten of the result.
        int[] slots = ItemFactory.shuffleArray(new int[]{1, 2, 3, 4, 7, 8, 9, 10, 11, 12, 13});

        for (int i = 0; i < 10; ++i) {
            // A row of the table is drawn again for every slot, so slot i's rarity is column i of
            // an independently chosen row. For example, slot 0 is 3 in rows 0, 2, 4 and 6 and is 2
            // in the other three.
            int rarity = rarityTable[(int) (Math.random() * 7.0)][i];
            Jewelrydata jewelry = ItemFactory.createRandomJewelry(Hero.roleType, rarity, slots[i]);
            // Generated items start unowned. refreshShopItems and the shop-grid tap only show
            // items that have NotOwn set.
            jewelry.NotOwn = true;
            stock.add(jewelry);
        }

        return stock;
    }

    /**
     * Sets up every sprite's image, size and position, then fills both boxes and the pack cell.
     * The order matters: refreshOwnedItems needs itemGrids, and refreshShopItems calls
     * showJewelryInfo, which needs infoPanel, priceIcon and the three buttons already set up. Must
     * run after the constructor and before onTouch.
     */
    public final void buildUi() throws GameException {
        // (int) of a value in [5, 8) gives 5, 6 or 7, and dividing by 10 gives 0.5, 0.6 or 0.7.
        // These are the exact floats the bargain branch compares against.
        this.discountRate = (int) (Math.random() * 3.0 + 5.0) / 10.0F;
        this.discountActive = false;
        this.background.spriteKey = "bg_id";
        this.background.text = "startui_bg";
        this.background.shadowY = 1140.0F;
        this.background.tilt = 640.0F;
        this.background.posX = 480.0F;
        this.background.posY = 320.0F;
        this.background.velocityX = 0.0F;
        this.background.velocityY = 0.0F;
        this.background.alive = false;
        this.returnButton.spriteKey = "return_id";
        // GamingControl.phase picks one of three return-button images, with the plain one used for
        // any phase other than 1 and 2.
        if (GamingControl.phase == 1) {
            this.returnButton.text = "startui_return_cn";
        } else if (GamingControl.phase == 2) {
            this.returnButton.text = "startui_return_tw";
        } else {
            this.returnButton.text = "startui_return";
        }

        this.returnButton.shadowY = 183.0F;
        this.returnButton.tilt = 69.0F;
        // Dividing the draw offset by the horizontal scale turns it into scene units. The return
        // button moves left by that amount and the top bar right, pushing both toward the screen
        // edges.
        this.returnButton.posX = 120.0F - DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
        this.returnButton.posY = 590.0F;
        this.returnButton.velocityX = 0.0F;
        this.returnButton.velocityY = 0.0F;
        this.returnButton.touchable = true;
        this.returnButton.alive = false;
        this.topBar.spriteKey = "top_id";
        this.topBar.text = "startui_top";
        this.topBar.shadowY = 710.0F;
        this.topBar.tilt = 79.0F;
        this.topBar.posX = 600.0F + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
        this.topBar.posY = 593.0F;
        this.topBar.velocityX = 0.0F;
        this.topBar.velocityY = 0.0F;
        this.topBar.alive = false;
        // This same offset widens the layout below. The shop frame moves right and the owned box
        // and info panel move left.
        float offset = DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
        this.bgLayer.putItem(this.background);
        this.uiLayer.putItem(this.returnButton);
        this.uiLayer.putItem(this.topBar);
        this.integralDisplay.spriteKey = "inegral_id";
        this.integralDisplay.text = "";
        this.integralDisplay.shadowY = 205.0F;
        this.integralDisplay.tilt = 65.0F;
        this.integralDisplay.posX = this.topBar.posX - 258.0F;
        this.integralDisplay.posY = this.topBar.posY;
        this.integralDisplay.velocityX = 0.0F;
        this.integralDisplay.velocityY = 0.0F;
        this.integralDisplay.alive = false;
        // Each currency readout takes its text from SaveData.readEncrypted once, here. The printed
        // value stays fixed until something else rewrites tagName.
        this.integralDisplay.tagName = "" + SaveData.readEncrypted("i");
        this.integralDisplay.groupName = "ty_all28_cn";
        this.integralDisplay.layer = 1;
        this.integralDisplay.offsetX = 90.0F;
        this.integralDisplay.offsetY = -7.0F;
        this.integralDisplay.touchable = true;
        this.integralDisplay.alphaLevel = 0.5F;
        this.coinDisplay.spriteKey = "coin_id";
        this.coinDisplay.text = "";
        this.coinDisplay.shadowY = 252.0F;
        this.coinDisplay.tilt = 65.0F;
        this.coinDisplay.posX = this.topBar.posX - 21.0F;
        this.coinDisplay.posY = this.topBar.posY;
        this.coinDisplay.velocityX = 0.0F;
        this.coinDisplay.velocityY = 0.0F;
        this.coinDisplay.alive = false;
        this.coinDisplay.tagName = "" + SaveData.readEncrypted("c");
        this.coinDisplay.groupName = "ty_all28_cn";
        this.coinDisplay.layer = 1;
        this.coinDisplay.offsetX = 88.0F;
        this.coinDisplay.offsetY = -8.0F;
        this.coinDisplay.alphaLevel = 0.5F;
        this.coinDisplay.touchable = true;
        this.gemDisplay.spriteKey = "gem_id";
        this.gemDisplay.text = "";
        this.gemDisplay.shadowY = 250.0F;
        this.gemDisplay.tilt = 65.0F;
        this.gemDisplay.posX = this.topBar.posX + 234.0F;
        this.gemDisplay.posY = this.topBar.posY;
        this.gemDisplay.velocityX = 0.0F;
        this.gemDisplay.velocityY = 0.0F;
        this.gemDisplay.alive = false;
        this.gemDisplay.tagName = "" + SaveData.readEncrypted("g");
        this.gemDisplay.groupName = "ty_all28_cn";
        this.gemDisplay.layer = 1;
        this.gemDisplay.offsetX = 81.0F;
        this.gemDisplay.offsetY = -8.0F;
        this.gemDisplay.alphaLevel = 0.5F;
        this.gemDisplay.touchable = true;
        this.uiLayer.putItem(this.integralDisplay);
        this.uiLayer.putItem(this.coinDisplay);
        this.uiLayer.putItem(this.gemDisplay);
        this.shopFrame.spriteKey = "shopkuang_id";
        this.shopFrame.text = "shopui_shopbg";
        this.shopFrame.shadowY = 470.0F;
        this.shopFrame.tilt = 508.0F;
        // With offset 0 the frame sits at x 725. With offset 60 the 45 inset applies: 725 − 45 +
        // 60 = 740.
        this.shopFrame.posX = 725 - (offset > 0.0F ? 45 : 0) + offset;
        this.shopFrame.posY = 275.0F;
        this.shopFrame.velocityX = 0.0F;
        this.shopFrame.velocityY = 0.0F;
        this.shopFrame.alive = false;
        this.uiLayer.putItem(this.shopFrame);
        this.shopTitle.spriteKey = "shoptitle_id";
        this.shopTitle.text = "shopui_shoptitle3";
        this.shopTitle.shadowY = 396.0F;
        this.shopTitle.tilt = 102.0F;
        this.shopTitle.posX = this.shopFrame.posX;
        this.shopTitle.posY = 486.0F;
        this.shopTitle.velocityX = 0.0F;
        this.shopTitle.velocityY = 0.0F;
        this.shopTitle.alive = false;
        this.shopTitle.tagName = LocalizedText.jewelryShopButton[GamingControl.phaseStep];
        this.shopTitle.groupName = "ty_all36_cn";
        this.shopTitle.borderColor = Color.WHITE;
        this.shopTitle.placeholderColor = GameUtils.argbToColor(-14914715L);
        this.shopTitle.lineSpacing = 3.0F;
        this.shopTitle.textScale = 2.0F;
        this.shopTitle.offsetY = 19.0F;
        this.uiLayer.putItem(this.shopTitle);
        this.bargainButton.spriteKey = "shopjifenbtn_id";
        this.bargainButton.text = "ty_choosebtn3";
        this.bargainButton.shadowY = 213.0F;
        this.bargainButton.tilt = 71.0F;
        this.bargainButton.posX = this.shopFrame.posX;
        this.bargainButton.posY = 35.0F;
        this.bargainButton.velocityX = 0.0F;
        this.bargainButton.velocityY = 0.0F;
        this.bargainButton.alive = false;
        this.bargainButton.touchable = true;
        this.bargainButton.tagName = LocalizedText.counterofferLabel[GamingControl.phaseStep];
        this.bargainButton.groupName = "ty_all32_cn";
        this.bargainButton.borderColor = Color.WHITE;
        this.bargainButton.placeholderColor = GameUtils.argbToColor(-6548982L);
        this.bargainButton.lineSpacing = 3.0F;
        this.bargainButton.textScale = 2.0F;
        this.bargainButton.offsetY = 4.0F;
        this.uiLayer.putItem(this.bargainButton);
        // Cells 0–9 show stock, cell 10 is left empty, and cell 11 takes the mystery pack later in
        // this method.
        this.shopGrids = new Sprite[12];

        for (int i = 0; i < this.shopGrids.length; ++i) {
            this.shopGrids[i] = new Sprite();
            this.shopGrids[i].spriteKey = "shopgrid_id" + i;
            this.shopGrids[i].text = "itemui_grid";
            this.shopGrids[i].shadowY = 92.0F;
            this.shopGrids[i].tilt = 92.0F;
            // The frame's shadowY is used here the way a width is: half of it is subtracted to
            // reach the frame's left edge. That gives x = frame x − 155 + column × 103 and y = 371
            // − row × 112. For example, cell 5 (column 1, row 1) is at frame x − 52, y 259.
            this.shopGrids[i].posX = this.shopFrame.posX - this.shopFrame.shadowY / 2.0F + this.shopGrids[i].shadowY / 2.0F + 34.0F + i % 4 * 103;
            this.shopGrids[i].posY = 371 - i / 4 * 112;
            this.shopGrids[i].velocityX = 0.0F;
            this.shopGrids[i].velocityY = 0.0F;
            this.shopGrids[i].alive = false;
            this.shopGrids[i].touchable = true;
            // gridCols is the grid index that onTouch uses to look up shopJewelry.
            this.shopGrids[i].gridCols = i;
            this.uiLayer.putItem(this.shopGrids[i]);
        }

        this.itemFrame.spriteKey = "itemkuang_id";
        this.itemFrame.text = "itemui_itemkuang";
        this.itemFrame.shadowY = 490.0F;
        this.itemFrame.tilt = 272.0F;
        int frameShift;
        if (offset > 0.0F) {
            frameShift = 45;
        } else {
            frameShift = 0;
        }

        // This mirrors the shop frame: 245 with offset 0, and 245 + 45 − 60 = 230 with offset 60.
        this.itemFrame.posX = 245 + frameShift - offset;
        this.itemFrame.posY = 412.0F;
        this.itemFrame.velocityX = 0.0F;
        this.itemFrame.velocityY = 0.0F;
        this.itemFrame.alive = false;
        this.uiLayer.putItem(this.itemFrame);
        // Ten cells, the same number the buy branch allows as the most owned items before it shows
        // the pack-full message.
        this.itemGrids = new Sprite[10];

        for (int i = 0; i < this.itemGrids.length; ++i) {
            this.itemGrids[i] = new Sprite();
            this.itemGrids[i].spriteKey = "itemgrid_id" + i;
            this.itemGrids[i].text = "itemui_grid";
            this.itemGrids[i].shadowY = 82.0F;
            this.itemGrids[i].tilt = 82.0F;
            // Works out to x = itemFrame x − 178 + column × 90 and y = 444 − row × 94 over five
            // columns. For example, cell 7 (column 2, row 1) is at itemFrame x + 2, y 350.
            this.itemGrids[i].posX = this.itemFrame.posX - this.itemFrame.shadowY / 2.0F + this.itemGrids[i].shadowY / 2.0F + 26.0F + i % 5 * 90;
            this.itemGrids[i].posY = 444 - i / 5 * 94;
            this.itemGrids[i].velocityX = 0.0F;
            this.itemGrids[i].velocityY = 0.0F;
            this.itemGrids[i].alive = false;
            this.itemGrids[i].touchable = true;
            this.itemGrids[i].gridCols = i;
            this.uiLayer.putItem(this.itemGrids[i]);
        }

        this.itemTitle.spriteKey = "itemtitle_id";
        this.itemTitle.text = "itemui_itemtitle3";
        this.itemTitle.shadowY = 211.0F;
        this.itemTitle.tilt = 63.0F;
        this.itemTitle.posX = this.itemFrame.posX;
        // Half of tilt is used like half a height, putting the title 32 below the frame's top
        // edge: 412 + 136 − 32 = 516.
        this.itemTitle.posY = this.itemFrame.posY + this.itemFrame.tilt / 2.0F - 32.0F;
        this.itemTitle.velocityX = 0.0F;
        this.itemTitle.velocityY = 0.0F;
        this.itemTitle.alive = false;
        this.itemTitle.tagName = LocalizedText.jewelryBoxButton[GamingControl.phaseStep];
        this.itemTitle.groupName = "ty_all32_cn";
        this.itemTitle.borderColor = Color.WHITE;
        this.itemTitle.placeholderColor = GameUtils.argbToColor(-14914715L);
        this.itemTitle.lineSpacing = 3.0F;
        this.itemTitle.textScale = 2.0F;
        this.itemTitle.offsetY = 4.0F;
        this.uiLayer.putItem(this.itemTitle);
        this.infoPanel.spriteKey = "InfoKuang_id";
        this.infoPanel.text = "itemui_infopanel";
        this.infoPanel.shadowY = 490.0F;
        this.infoPanel.tilt = 270.0F;
        int panelShift;
        if (offset > 0.0F) {
            panelShift = 45;
        } else {
            panelShift = 0;
        }

        this.infoPanel.posX = 245 + panelShift - offset;
        this.infoPanel.posY = 140.0F;
        this.infoPanel.velocityX = 0.0F;
        this.infoPanel.velocityY = 0.0F;
        this.infoPanel.alive = false;
        this.uiLayer.putItem(this.infoPanel);
        // The set dialog sits 480 to the right of the info panel at the same height. It is not
        // added to any layer here.
        this.setDialog.spriteKey = "setdialog_id";
        this.setDialog.text = "itemui_infopanel";
        this.setDialog.shadowY = 490.0F;
        this.setDialog.tilt = 270.0F;
        this.setDialog.posX = this.infoPanel.posX + 480.0F;
        this.setDialog.posY = this.infoPanel.posY;
        this.setDialog.velocityX = 0.0F;
        this.setDialog.velocityY = 0.0F;
        this.setDialog.alive = false;
        this.itemSelFrame.spriteKey = "mItemSel_id";
        this.itemSelFrame.text = "itemui_itemsel";
        this.itemSelFrame.shadowY = 88.0F;
        this.itemSelFrame.tilt = 84.0F;
        // The selection frame and the other panel parts below are placed relative to
        // infoPanel.posX, so they follow its offset shift.
        this.itemSelFrame.posX = this.infoPanel.posX - 175.0F;
        this.itemSelFrame.posY = 205.0F;
        this.itemSelFrame.velocityX = 0.0F;
        this.itemSelFrame.velocityY = 0.0F;
        this.itemSelFrame.alive = false;
        this.uiLayer.putItem(this.itemSelFrame);
        this.priceInfo.spriteKey = "mPriceInfo_id";
        this.priceInfo.text = "itemui_price";
        this.priceInfo.shadowY = 114.0F;
        this.priceInfo.tilt = 52.0F;
        this.priceInfo.posX = this.infoPanel.posX + 162.0F;
        this.priceInfo.posY = 182.0F;
        this.priceInfo.velocityX = 0.0F;
        this.priceInfo.velocityY = 0.0F;
        this.priceInfo.alive = false;
        this.uiLayer.putItem(this.priceInfo);
        // These values are only defaults. showJewelryInfo and showPackInfo rewrite the option
        // button's label, image, touchability and row for each selection.
        this.optionButton.spriteKey = "mOptBtn_id";
        this.optionButton.text = "itemui_buy";
        this.optionButton.shadowY = 114.0F;
        this.optionButton.tilt = 55.0F;
        this.optionButton.posX = this.infoPanel.posX + 162.0F;
        this.optionButton.posY = 118.0F;
        this.optionButton.velocityX = 0.0F;
        this.optionButton.velocityY = 0.0F;
        this.optionButton.alive = false;
        this.optionButton.tagName = LocalizedText.equippedLabel[GamingControl.phaseStep];
        this.optionButton.groupName = "ty_all26_cn";
        this.optionButton.lineSpacing = 2.0F;
        this.optionButton.textScale = 2.0F;
        this.optionButton.placeholderColor = GameUtils.argbToColor(-7904761L);
        this.optionButton.touchable = true;
        this.uiLayer.putItem(this.optionButton);
        // Set-info starts disabled. showJewelryInfo enables it only for owned set pieces and
        // stores that item in its userData2.
        this.setInfoButton.spriteKey = "mSetInfoBtn_id";
        this.setInfoButton.text = "itemui_buy";
        this.setInfoButton.shadowY = 114.0F;
        this.setInfoButton.tilt = 55.0F;
        this.setInfoButton.posX = this.infoPanel.posX + 162.0F;
        this.setInfoButton.posY = 122.0F;
        this.setInfoButton.velocityX = 0.0F;
        this.setInfoButton.velocityY = 0.0F;
        this.setInfoButton.alive = false;
        this.setInfoButton.tagName = LocalizedText.detailLabel[GamingControl.phaseStep];
        this.setInfoButton.groupName = "ty_all26_cn";
        this.setInfoButton.lineSpacing = 2.0F;
        this.setInfoButton.textScale = 2.0F;
        this.setInfoButton.placeholderColor = GameUtils.argbToColor(-7904761L);
        this.setInfoButton.touchable = true;
        this.setInfoButton.enabled = false;
        this.uiLayer.putItem(this.setInfoButton);
        // Try-on shares the set-info button's position at y 122. showJewelryInfo enables at most
        // one of the two at a time.
        this.tryButton.spriteKey = "mTryBtn_id";
        this.tryButton.text = "itemui_buy";
        this.tryButton.shadowY = 114.0F;
        this.tryButton.tilt = 55.0F;
        this.tryButton.posX = this.infoPanel.posX + 162.0F;
        this.tryButton.posY = 122.0F;
        this.tryButton.velocityX = 0.0F;
        this.tryButton.velocityY = 0.0F;
        this.tryButton.alive = false;
        this.tryButton.tagName = LocalizedText.tryOnLabel[GamingControl.phaseStep];
        this.tryButton.groupName = "ty_all26_cn";
        this.tryButton.lineSpacing = 2.0F;
        this.tryButton.textScale = 2.0F;
        this.tryButton.placeholderColor = GameUtils.argbToColor(-7904761L);
        this.tryButton.touchable = false;
        this.tryButton.enabled = false;
        this.uiLayer.putItem(this.tryButton);
        // A fresh sprite replaces the one made in the constructor. It is created before
        // refreshShopItems, which writes the first item's price into it.
        this.priceIcon = new Sprite();
        this.priceIcon.spriteKey = "price_btnid";
        this.priceIcon.text = "";
        this.priceIcon.shadowY = 36.0F;
        this.priceIcon.tilt = 39.0F;
        this.priceIcon.posX = this.priceInfo.posX - 30.0F;
        this.priceIcon.posY = this.priceInfo.posY;
        this.priceIcon.velocityX = 0.0F;
        this.priceIcon.velocityY = 0.0F;
        this.priceIcon.alive = false;
        this.priceIcon.tagName = "";
        this.priceIcon.groupName = "ty_all24_cn";
        this.priceIcon.layer = 1;
        this.priceIcon.offsetX = 38.0F;
        this.uiLayer.putItem(this.priceIcon);
        // Runs after itemGrids exists, because refreshOwnedItems reads and writes every cell.
        this.refreshOwnedItems();
        this.chooseCursor.spriteKey = "mshopchoosek_id";
        this.chooseCursor.text = "itemui_choose";
        this.chooseCursor.shadowY = 95.0F;
        this.chooseCursor.tilt = 95.0F;
        // The cursor starts on cell 0. Every generated item is unowned, so refreshShopItems
        // selects shopJewelry[0], which sits in that cell.
        this.chooseCursor.posX = this.shopGrids[0].posX;
        this.chooseCursor.posY = this.shopGrids[0].posY;
        this.chooseCursor.velocityX = 0.0F;
        this.chooseCursor.velocityY = 0.0F;
        this.chooseCursor.alive = false;
        this.cursorLayer.putItem(this.chooseCursor);
        // The stock must be built before refreshShopItems reads shopJewelry, and createShopStock
        // sets playerLevel, which the tier choice below reads.
        this.shopJewelry = this.createShopStock();
        this.refreshShopItems();
        // A playerLevel of 3 or less gives tier 1, 4 to 10 gives tier 2, and anything higher gives
        // tier 3.
        if (this.playerLevel <= 3) {
            this.packLevel = 1;
        } else if (this.playerLevel > 3 && this.playerLevel <= 10) {
            this.packLevel = 2;
        } else {
            this.packLevel = 3;
        }

        // the last shop slot holds the mystery pack
        Sprite packIcon = ItemFactory.createWeaponItem(this.packLevel);
        packIcon.shadowY = 92.0F;
        packIcon.tilt = 92.0F;
        packIcon.posX = this.shopGrids[11].posX;
        packIcon.posY = this.shopGrids[11].posY;
        this.uiLayer.putItem(packIcon);
        this.shopGrids[11].alphaLevel = 0.0F;
        // With bonusThree set, a label is added over the shop frame. This matches the 0.8 price
        // that showJewelryInfo applies to unowned items when no bargain discount is active.
        if (MainMenu.bonusThree) {
            Sprite saleTag = new Sprite();
            saleTag.spriteKey = "selloff_id";
            saleTag.displayText = LocalizedText.eightTenthsOff[GamingControl.phaseStep];
            saleTag.text = "ty_all24_cn";
            // Subtracting half the measured text width centres the label two units left of the
            // shop frame's centre.
            saleTag.posX = this.shopFrame.posX - 2.0F - ItemFactory.measureTextWidth(saleTag.text, saleTag.displayText) / 2.0F;
            saleTag.posY = 452.0F;
            saleTag.color = GameUtils.argbToColor(268435455L);
            saleTag.placeholderColor = GameUtils.argbToColor(-65536L);
            saleTag.lineSpacing = 3.0F;
            saleTag.textScale = 1.25F;
            this.uiLayer.putItem(saleTag);
        }

        ItemFactory.showIapAd();
    }

    /**
     * Handles one release and stops at the first sprite that acts on it, so a single tap triggers
     * one action. Exceptions are printed and swallowed.
     */
    public final void onTouch(TouchEvent event) {
        try {
            // Actions run only on a release. The press-state update at the end of the try block
            // runs for every event.
            if (event != null && event.up) {
                for (Sprite hit : this.uiLayer.hitTestActive(event.x, event.y)) {
                    // Leaving sets the game-over reason to Main and raises the exit flag. The rest
                    // of the screen keeps working until the caller acts on that flag.
                    if (hit.spriteKey.equals(this.returnButton.spriteKey)) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        GamingControl.overReason = OverForWhat.Main;
                        this.exitRequested = true;
                        break;
                    }

                    if (hit.spriteKey.equals(this.setInfoButton.spriteKey) && !this.setDialogOpen) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        if (this.setInfoButton.userData2 != null) {
                            Jewelrydata jewelry = (Jewelrydata) this.setInfoButton.userData2;
                            if (jewelry != null) {
                                // The dialog background is added first, so the text rows and close
                                // button added after it are on top of it in setDialogLayer.
                                this.setDialogLayer.putItem(this.setDialog);
                                ArrayList<String> lines = SetBonus.getDescriptionLines(jewelry.SetID);
                                // The first line is the set's type and picks one of the two
                                // layouts. Any value other than 2 or 3 adds only the background
                                // and the close button.
                                int setType = Integer.parseInt(lines.get(0));
                                if (setType == 2) {
                                    String setName = lines.get(1);
                                    Sprite setNameText = new Sprite();
                                    setNameText.spriteKey = "setdes_name_id";
                                    setNameText.displayText = setName;
                                    setNameText.text = ItemFactory.ensureFont(setName + "_setdes34", 28);
                                    this.loadedFonts.add(setNameText.text);
                                    setNameText.posX = this.setDialog.posX - 210.0F;
                                    setNameText.posY = this.setDialog.posY + 237.0F - 140.0F;
                                    Color[] colors = ItemFactory.getRarityColors(jewelry);
                                    setNameText.color = colors[0];
                                    setNameText.textScale = 2.0F;
                                    setNameText.placeholderColor = colors[1];
                                    setNameText.lineSpacing = 3.0F;
                                    this.setDialogLayer.putItem(setNameText);
                                    // Piece lines have the form slot=name, where the part after
                                    // "=" is shown and the part before is the slot.
                                    String pieceName1 = lines.get(2).split("=")[1];
                                    String pieceSlot1 = lines.get(2).split("=")[0];
                                    Sprite piece1Text = new Sprite();
                                    piece1Text.spriteKey = "setname1des_name_id";
                                    piece1Text.displayText = pieceName1;
                                    piece1Text.text = ItemFactory.ensureFont(pieceName1 + "_setdes34", 22);
                                    this.loadedFonts.add(piece1Text.text);
                                    piece1Text.posX = this.setDialog.posX - 210.0F;
                                    piece1Text.posY = this.setDialog.posY + 237.0F - 174.0F;
                                    // Slot "1" is lit when isInSlotA holds and slot "2" when
                                    // isInSlotC holds, in both cases only while this item is
                                    // equipped. Any other slot value keeps the rarity colours
                                    // already in colors from the name row.
                                    if (pieceSlot1.equals("1")) {
                                        if (SetBonus.isInSlotA(jewelry.SetID) && jewelry.Equiped) {
                                            colors = ItemFactory.defaultColors();
                                        } else {
                                            colors = ItemFactory.getGrayPalette();
                                        }
                                    } else if (pieceSlot1.equals("2")) {
                                        if (SetBonus.isInSlotC(jewelry.SetID) && jewelry.Equiped) {
                                            colors = ItemFactory.defaultColors();
                                        } else {
                                            colors = ItemFactory.getGrayPalette();
                                        }
                                    }

                                    piece1Text.color = colors[0];
                                    piece1Text.textScale = 2.0F;
                                    piece1Text.placeholderColor = colors[1];
                                    piece1Text.lineSpacing = 2.0F;
                                    this.setDialogLayer.putItem(piece1Text);
                                    String pieceName2 = lines.get(3).split("=")[1];
                                    Sprite piece2Text = new Sprite();
                                    piece2Text.spriteKey = "setname2des_name_id";
                                    piece2Text.displayText = pieceName2;
                                    piece2Text.text = ItemFactory.ensureFont(pieceName2 + "_setdes34", 22);
                                    this.loadedFonts.add(piece2Text.text);
                                    piece2Text.posX = this.setDialog.posX - 210.0F;
                                    piece2Text.posY = this.setDialog.posY + 237.0F - 201.0F;
                                    // The second piece row of a type-2 set always uses the default
                                    // colours and is never greyed.
                                    Color[] piece2Colors = ItemFactory.defaultColors();
                                    piece2Text.color = piece2Colors[0];
                                    piece2Text.textScale = 2.0F;
                                    piece2Text.placeholderColor = piece2Colors[1];
                                    piece2Text.lineSpacing = 2.0F;
                                    this.setDialogLayer.putItem(piece2Text);
                                    String effect1 = lines.get(4);
                                    Sprite effect1Text = new Sprite();
                                    effect1Text.spriteKey = "seteffectdes1_name_id";
                                    effect1Text.displayText = effect1;
                                    effect1Text.text = ItemFactory.ensureFont(effect1 + "_setdes34", 24);
                                    this.loadedFonts.add(effect1Text.text);
                                    effect1Text.posX = this.setDialog.posX - 210.0F;
                                    effect1Text.posY = this.setDialog.posY + 237.0F - 200.0F - 35.0F;
                                    Color[] effect1Colors;
                                    // Both effect rows of a type-2 set light up once
                                    // countSetPieces reports at least 2 and this item is equipped.
                                    if (SetBonus.countSetPieces(jewelry.SetID) >= 2 && jewelry.Equiped) {
                                        effect1Colors = ItemFactory.getRarityColors(jewelry);
                                    } else {
                                        effect1Colors = ItemFactory.getGrayPalette();
                                    }

                                    effect1Text.color = effect1Colors[0];
                                    effect1Text.textScale = 2.0F;
                                    effect1Text.placeholderColor = effect1Colors[1];
                                    effect1Text.lineSpacing = 2.0F;
                                    this.setDialogLayer.putItem(effect1Text);
                                    String effect2 = lines.get(5);
                                    Sprite effect2Text = new Sprite();
                                    effect2Text.spriteKey = "seteffectdes2_name_id";
                                    effect2Text.displayText = effect2;
                                    effect2Text.text = ItemFactory.ensureFont(effect2 + "_setdes34", 24);
                                    this.loadedFonts.add(effect2Text.text);
                                    effect2Text.posX = this.setDialog.posX - 210.0F;
                                    effect2Text.posY = this.setDialog.posY + 237.0F - 200.0F - 65.0F;
                                    Color[] effect2Colors;
                                    if (SetBonus.countSetPieces(jewelry.SetID) >= 2 && jewelry.Equiped) {
                                        effect2Colors = ItemFactory.getRarityColors(jewelry);
                                    } else {
                                        effect2Colors = ItemFactory.getGrayPalette();
                                    }

                                    effect2Text.color = effect2Colors[0];
                                    effect2Text.textScale = 2.0F;
                                    effect2Text.placeholderColor = effect2Colors[1];
                                    effect2Text.lineSpacing = 2.0F;
                                    this.setDialogLayer.putItem(effect2Text);
                                    String setDesc = lines.get(6);
                                    Sprite setDescText = new Sprite();
                                    setDescText.spriteKey = "setdes_id";
                                    setDescText.displayText = setDesc;
                                    setDescText.text = ItemFactory.ensureFont(setDesc + "_setdes34", 24);
                                    this.loadedFonts.add(setDescText.text);
                                    // Right-aligned: the text ends 223 right of the dialog centre,
                                    // since its measured width is subtracted from that point.
                                    setDescText.posX = this.setDialog.posX + 223.0F - ItemFactory.measureTextWidth(setDescText.text, setDescText.displayText);
                                    setDescText.posY = this.setDialog.posY + 237.0F - 195.0F - 125.0F;
                                    this.setDialogLayer.putItem(setDescText);
                                } else if (setType == 3) {
                                    String setName = lines.get(1);
                                    Sprite setNameText = new Sprite();
                                    setNameText.spriteKey = "setdes_name_id";
                                    setNameText.displayText = setName;
                                    setNameText.text = ItemFactory.ensureFont(setName + "_setdes34", 28);
                                    this.loadedFonts.add(setNameText.text);
                                    setNameText.posX = this.setDialog.posX - 210.0F;
                                    setNameText.posY = this.setDialog.posY + 237.0F - 140.0F;
                                    Color[] colors = ItemFactory.getRarityColors(jewelry);
                                    setNameText.color = colors[0];
                                    setNameText.textScale = 2.0F;
                                    setNameText.placeholderColor = colors[1];
                                    setNameText.lineSpacing = 3.0F;
                                    this.setDialogLayer.putItem(setNameText);
                                    String pieceName1 = lines.get(2).split("=")[1];
                                    Sprite piece1Text = new Sprite();
                                    piece1Text.spriteKey = "setname1des_name_id";
                                    piece1Text.displayText = pieceName1;
                                    piece1Text.text = ItemFactory.ensureFont(pieceName1 + "_setdes34", 22);
                                    this.loadedFonts.add(piece1Text.text);
                                    piece1Text.posX = this.setDialog.posX - 210.0F;
                                    piece1Text.posY = this.setDialog.posY + 237.0F - 174.0F;
                                    Color[] piece1Colors;
                                    if (SetBonus.isInSlotA(jewelry.SetID) && jewelry.Equiped) {
                                        piece1Colors = ItemFactory.defaultColors();
                                    } else {
                                        piece1Colors = ItemFactory.getGrayPalette();
                                    }

                                    piece1Text.color = piece1Colors[0];
                                    piece1Text.textScale = 2.0F;
                                    piece1Text.placeholderColor = piece1Colors[1];
                                    piece1Text.lineSpacing = 2.0F;
                                    this.setDialogLayer.putItem(piece1Text);
                                    String pieceName2 = lines.get(3).split("=")[1];
                                    Sprite piece2Text = new Sprite();
                                    piece2Text.spriteKey = "setname2des_name_id";
                                    piece2Text.displayText = pieceName2;
                                    piece2Text.text = ItemFactory.ensureFont(pieceName2 + "_setdes34", 22);
                                    this.loadedFonts.add(piece2Text.text);
                                    // The extra 212 puts the second piece beside the first on the
                                    // same row.
                                    piece2Text.posX = this.setDialog.posX - 210.0F + 212.0F;
                                    piece2Text.posY = this.setDialog.posY + 237.0F - 174.0F;
                                    Color[] piece2Colors;
                                    if (SetBonus.isInSlotC(jewelry.SetID) && jewelry.Equiped) {
                                        piece2Colors = ItemFactory.defaultColors();
                                    } else {
                                        piece2Colors = ItemFactory.getGrayPalette();
                                    }

                                    piece2Text.color = piece2Colors[0];
                                    piece2Text.textScale = 2.0F;
                                    piece2Text.placeholderColor = piece2Colors[1];
                                    piece2Text.lineSpacing = 2.0F;
                                    this.setDialogLayer.putItem(piece2Text);
                                    String pieceName3 = lines.get(4).split("=")[1];
                                    Sprite piece3Text = new Sprite();
                                    piece3Text.spriteKey = "setname3des_name_id";
                                    piece3Text.displayText = pieceName3;
                                    piece3Text.text = ItemFactory.ensureFont(pieceName3 + "_setdes34", 22);
                                    this.loadedFonts.add(piece3Text.text);
                                    piece3Text.posX = this.setDialog.posX - 210.0F;
                                    piece3Text.posY = this.setDialog.posY + 237.0F - 201.0F;
                                    Color[] piece3Colors = ItemFactory.defaultColors();
                                    piece3Text.color = piece3Colors[0];
                                    piece3Text.textScale = 2.0F;
                                    piece3Text.placeholderColor = piece3Colors[1];
                                    piece3Text.lineSpacing = 2.0F;
                                    this.setDialogLayer.putItem(piece3Text);
                                    String effect1 = lines.get(5);
                                    Sprite effect1Text = new Sprite();
                                    effect1Text.spriteKey = "seteffectdes1_name_id";
                                    effect1Text.displayText = effect1;
                                    effect1Text.text = ItemFactory.ensureFont(effect1 + "_setdes34", 22);
                                    this.loadedFonts.add(effect1Text.text);
                                    effect1Text.posX = this.setDialog.posX - 210.0F;
                                    effect1Text.posY = this.setDialog.posY + 237.0F - 200.0F - 35.0F;
                                    Color[] effect1Colors;
                                    if (SetBonus.countSetPieces(jewelry.SetID) >= 2 && jewelry.Equiped) {
                                        effect1Colors = ItemFactory.getRarityColors(jewelry);
                                    } else {
                                        effect1Colors = ItemFactory.getGrayPalette();
                                    }

                                    effect1Text.color = effect1Colors[0];
                                    effect1Text.textScale = 2.0F;
                                    effect1Text.placeholderColor = effect1Colors[1];
                                    effect1Text.lineSpacing = 2.0F;
                                    this.setDialogLayer.putItem(effect1Text);
                                    String effect2 = lines.get(6);
                                    Sprite effect2Text = new Sprite();
                                    effect2Text.spriteKey = "seteffectdes2_name_id";
                                    effect2Text.displayText = effect2;
                                    effect2Text.text = ItemFactory.ensureFont(effect2 + "_setdes34", 22);
                                    this.loadedFonts.add(effect2Text.text);
                                    effect2Text.posX = this.setDialog.posX - 210.0F;
                                    effect2Text.posY = this.setDialog.posY + 237.0F - 200.0F - 65.0F;
                                    Color[] effect2Colors;
                                    // The second effect of a three-piece set needs at least 3
                                    // counted pieces, while the first effect needs 2.
                                    if (SetBonus.countSetPieces(jewelry.SetID) >= 3 && jewelry.Equiped) {
                                        effect2Colors = ItemFactory.getRarityColors(jewelry);
                                    } else {
                                        effect2Colors = ItemFactory.getGrayPalette();
                                    }

                                    effect2Text.color = effect2Colors[0];
                                    effect2Text.textScale = 2.0F;
                                    effect2Text.placeholderColor = effect2Colors[1];
                                    effect2Text.lineSpacing = 2.0F;
                                    // Only this row has a width limit set, 440.
                                    effect2Text.maxWidth = 440.0F;
                                    this.setDialogLayer.putItem(effect2Text);
                                    String setDesc = lines.get(7);
                                    Sprite setDescText = new Sprite();
                                    setDescText.spriteKey = "setdes_id";
                                    setDescText.displayText = setDesc;
                                    setDescText.text = ItemFactory.ensureFont(setDesc + "_setdes34", 24);
                                    this.loadedFonts.add(setDescText.text);
                                    setDescText.posX = this.setDialog.posX + 223.0F - ItemFactory.measureTextWidth(setDescText.text, setDescText.displayText);
                                    setDescText.posY = this.setDialog.posY + 237.0F - 195.0F - 125.0F;
                                    this.setDialogLayer.putItem(setDescText);
                                }

                                // The close button is matched by the literal key "selose_id" in
                                // the second hit-test loop below, not by a field.
                                Sprite closeButton = new Sprite();
                                closeButton.spriteKey = "selose_id";
                                closeButton.text = "itemui_buy";
                                closeButton.shadowY = 93.0F;
                                closeButton.tilt = 45.0F;
                                closeButton.posX = this.setDialog.posX + 182.0F;
                                closeButton.posY = this.setDialog.posY + 82.0F;
                                closeButton.tagName = LocalizedText.closeLabel[GamingControl.phaseStep];
                                closeButton.groupName = "ty_all24_cn";
                                closeButton.touchable = true;
                                closeButton.velocityX = 0.0F;
                                closeButton.velocityY = 0.0F;
                                closeButton.alive = false;
                                this.setDialogLayer.putItem(closeButton);
                                // Setting the flag blocks the set-info, grid and bargain branches
                                // until the close button clears it.
                                this.setDialogOpen = true;
                            }
                        }
                        break;
                    }

                    // Cells with no owned item behind them only play the sound. The cursor and
                    // panel move only when index < ownedJewelry.size().
                    if (hit.spriteKey.contains("itemgrid_id") && !this.setDialogOpen) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        int index = hit.gridCols;
                        if (index < this.ownedJewelry.size()) {
                            this.chooseCursor.shadowY = 86.0F;
                            this.chooseCursor.tilt = 86.0F;
                            this.chooseCursor.posX = this.itemGrids[index].posX;
                            this.chooseCursor.posY = this.itemGrids[index].posY;
                            Jewelrydata jewelry = this.ownedJewelry.get(index);
                            this.showJewelryInfo(jewelry);
                            this.optionButton.userData2 = jewelry;
                            this.showSelectedIcon(jewelry);
                        }
                        break;
                    }

                    // Cells 0–9 select a stock item if it is still for sale, cell 11 selects the
                    // mystery pack, and cell 10 does nothing.
                    if (hit.spriteKey.contains("shopgrid_id") && !this.setDialogOpen) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        int index = hit.gridCols;
                        if (index < this.shopJewelry.size()) {
                            Jewelrydata jewelry = this.shopJewelry.get(index);
                            if (jewelry.NotOwn) {
                                this.chooseCursor.shadowY = 95.0F;
                                this.chooseCursor.tilt = 95.0F;
                                this.chooseCursor.posX = this.shopGrids[index].posX;
                                this.chooseCursor.posY = this.shopGrids[index].posY;
                                this.showJewelryInfo(jewelry);
                                this.optionButton.userData2 = jewelry;
                                this.showSelectedIcon(jewelry);
                            }
                        } else if (index == 11) {
                            this.chooseCursor.shadowY = 95.0F;
                            this.chooseCursor.tilt = 95.0F;
                            this.chooseCursor.posX = this.shopGrids[11].posX;
                            this.chooseCursor.posY = this.shopGrids[11].posY;
                            this.showPackInfo(this.packLevel);
                            Jewelrydata packJewelry;
                            if (this.packLevel == 1) {
                                // A new item is rolled on every tap of this cell, so tapping it
                                // again replaces the hidden item. Tier 1 gives rarity 1 when
                                // rollChance(0.22F) succeeds, and 0 otherwise. Higher tiers try
                                // the rarest outcome first, then fall through.
                                if (!ItemFactory.rollChance(0.22F)) {
                                    packJewelry = ItemFactory.createRandomJewelry(Hero.roleType, 0);
                                } else {
                                    packJewelry = ItemFactory.createRandomJewelry(Hero.roleType, 1);
                                }
                            } else if (this.packLevel == 2) {
                                // If rollChance(p) succeeds with chance p, tier 2 gives rarity 2
                                // at 10%, and the other 90% is split evenly, so 45% each go to
                                // rarity 1 and rarity 0.
                                if (ItemFactory.rollChance(0.1F)) {
                                    packJewelry = ItemFactory.createRandomJewelry(Hero.roleType, 2);
                                } else if (!ItemFactory.rollChance(0.5F)) {
                                    packJewelry = ItemFactory.createRandomJewelry(Hero.roleType, 0);
                                } else {
                                    packJewelry = ItemFactory.createRandomJewelry(Hero.roleType, 1);
                                }
                            } else if (ItemFactory.rollChance(0.09F)) {
                                packJewelry = ItemFactory.createRandomJewelry(Hero.roleType, 3);
                            } else if (ItemFactory.rollChance(0.3F)) {
                                packJewelry = ItemFactory.createRandomJewelry(Hero.roleType, 2);
                            } else {
                                packJewelry = ItemFactory.createRandomJewelry(Hero.roleType, 1);
                            }

                            // The pack item is marked unowned so the option branch treats it as a
                            // purchase, not a sale.
                            if (packJewelry != null) {
                                packJewelry.NotOwn = true;
                            }

                            // The price already comes from showPackInfo, while the item being
                            // bought is this rolled pack jewellery.
                            this.optionButton.userData2 = packJewelry;
                            if (this.selectedIcon != null) {
                                this.uiLayer.removeItemByName(this.selectedIcon.spriteKey);
                                this.selectedIcon = null;
                            }

                            // The pack's tier icon is shown in place of the rolled item's own
                            // icon.
                            this.selectedIcon = ItemFactory.createWeaponItem(this.packLevel);
                            this.selectedIcon.shadowY = 70.0F;
                            this.selectedIcon.tilt = 70.0F;
                            this.selectedIcon.posX = this.itemSelFrame.posX - 1.0F;
                            this.selectedIcon.posY = this.itemSelFrame.posY + 0.0F;
                            this.uiLayer.putItem(this.selectedIcon);
                        }
                        break;
                    }

                    // Try-on opens a preview of the stored selection. For a pack, the try button
                    // is already untouchable, so this branch is not reached.
                    if (hit.spriteKey.equals(this.tryButton.spriteKey)) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        if (this.optionButton.userData2 != null) {
                            new EquipPreviewPanel().showJewelryRole((Jewelrydata) this.optionButton.userData2);
                        }
                        break;
                    }

                    // An owned selection is sold, and an unowned one is bought after a capacity
                    // check. The currency path comes from priceIcon.text and the amount from
                    // priceIcon.gridCols, both set when the item was selected.
                    if (hit.spriteKey.equals(this.optionButton.spriteKey)) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        if (this.optionButton.userData2 != null) {
                            this.pendingJewelry = (Jewelrydata) this.optionButton.userData2;
                            if (!this.pendingJewelry.NotOwn) {
                                ConfirmDialog sellDialog = new ConfirmDialog(2);
                                if (this.priceIcon.text.equals("ty_coin2")) {
                                    sellDialog.addText(LocalizedText.sellPromptHalfRefund[GamingControl.phaseStep], 400.0F);
                                    // A coin-priced item refunds half its price, using integer
                                    // division. A price of 399 refunds 199.
                                    sellDialog.addRewardIcon(1, this.priceIcon.gridCols / 2, this.priceIcon.gridCols / 2);
                                } else {
                                    sellDialog.addText(LocalizedText.sellPromptTenPercent[GamingControl.phaseStep], 400.0F);
                                    // Any other currency refunds a tenth. A 399-gem price refunds
                                    // 39.
                                    sellDialog.addRewardIcon(2, this.priceIcon.gridCols / 10, this.priceIcon.gridCols / 10);
                                }

                                sellDialog.setOnStart(new SellJewelryHandler(this)).show();
                            } else if (this.ownedJewelry.size() >= 10) {
                                ItemFactory.showMessage(LocalizedText.packFullLabel[GamingControl.phaseStep]);
                            } else if (this.priceIcon.text.equals("ty_coin2")) {
                                int coins = Integer.parseInt(SaveData.readEncrypted("c"));
                                ConfirmDialog buyDialog = new ConfirmDialog(2);
                                buyDialog.addText(LocalizedText.whetherToPrefix[GamingControl.phaseStep] + this.optionButton.tagName + "?", 400.0F);
                                buyDialog.addRewardIcon(1, this.priceIcon.gridCols, coins);
                                // The dialog still opens when the balance is short, with its OK
                                // text changed to the recharge label. CoinPurchase receives the
                                // balance read here.
                                if (coins < this.priceIcon.gridCols) {
                                    buyDialog.setOkText("ty_recharge");
                                }

                                buyDialog.setOnStart(new CoinPurchase(this, coins)).show();
                            } else {
                                // The gem path mirrors the coin path. Reward icon type 2 pairs
                                // with gems here, just as type 1 pairs with coins.
                                int gems = Integer.parseInt(SaveData.readEncrypted("g"));
                                ConfirmDialog buyDialog = new ConfirmDialog(2);
                                buyDialog.addText(LocalizedText.whetherToPrefix[GamingControl.phaseStep] + this.optionButton.tagName + "?", 400.0F);
                                buyDialog.addRewardIcon(2, this.priceIcon.gridCols, gems);
                                if (gems < this.priceIcon.gridCols) {
                                    buyDialog.setOkText("ty_recharge");
                                }

                                buyDialog.setOnStart(new GemPurchase(this, gems)).show();
                            }
                        }
                        break;
                    }

                    // The coin and gem readouts each open a scene with a listener built on this
                    // screen. Neither checks setDialogOpen.
                    if (this.coinDisplay.spriteKey.equals(hit.spriteKey)) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        RoleSelectScene coinScene = new RoleSelectScene();
                        coinScene.setOnStart(new RefreshCountersListener(this));
                        coinScene.show();
                    } else if (this.gemDisplay.spriteKey.equals(hit.spriteKey)) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        ChooseRoleScene gemScene = new ChooseRoleScene();
                        gemScene.setOnStart(new RefreshCurrencyListener(this));
                        gemScene.show();
                    } else {
                        // Any other sprite under the touch, or the bargain button while the set
                        // dialog is open, skips to the next hit sprite instead of ending the loop.
                        if (!this.bargainButton.spriteKey.equals(hit.spriteKey) || this.setDialogOpen) {
                            continue;
                        }

                        SoundEngine.getInstance().playSound("sound_btn");
                        ConfirmDialog bargainDialog = new ConfirmDialog(2);
                        String discountText = LocalizedText.thirtyPercentOff[GamingControl.phaseStep];
                        int integralCost;
                        int coinCost = 0;
                        float successRate;
                        // The three discountRate values have costs in integral and coins and a
                        // success rate: 0.5 costs 600 + 300 at 20%, 0.6 costs 500 + 260 at 30% and
                        // 0.7 costs 400 + 200 at 40%. With bonusThree the rates rise to 30%, 40%
                        // and 60%.
                        if (this.discountRate == 0.5F) {
                            discountText = LocalizedText.fiftyPercentDiscount[GamingControl.phaseStep];
                            integralCost = 600;
                            coinCost = 300;
                            if (MainMenu.bonusThree) {
                                successRate = 0.3F;
                            } else {
                                successRate = 0.2F;
                            }
                        } else if (this.discountRate == 0.6F) {
                            discountText = LocalizedText.fortyPercentOff[GamingControl.phaseStep];
                            integralCost = 500;
                            coinCost = 260;
                            if (MainMenu.bonusThree) {
                                successRate = 0.4F;
                            } else {
                                successRate = 0.3F;
                            }
                        } else if (this.discountRate == 0.7F) {
                            discountText = LocalizedText.thirtyPercentOff[GamingControl.phaseStep];
                            integralCost = 400;
                            coinCost = 200;
                            if (MainMenu.bonusThree) {
                                successRate = 0.6F;
                            } else {
                                successRate = 0.4F;
                            }
                        } else {
                            // This fallback covers any other discountRate and sets a zero success
                            // rate and zero costs.
                            successRate = 0.0F;
                            integralCost = 0;
                        }

                        // Both balances are read fresh from SaveData as integers when the dialog
                        // opens.
                        int coins = Integer.parseInt(SaveData.readEncrypted("c"));
                        int integral = Integer.parseInt(SaveData.readEncrypted("i"));
                        bargainDialog.addWrappedText(LocalizedText.counterofferToLabel[GamingControl.phaseStep] + discountText + "$?", 410.0F, 30);
                        // The rate is shown as a truncated whole percent. For example, 0.3F × 100
                        // truncates to 30.
                        bargainDialog.addWrappedText(LocalizedText.successRateLabel[GamingControl.phaseStep] + (int) (100.0F * successRate) + "%$)", 360.0F, 30);
                        // Reward icon type 3 pairs with the integral balance and type 1 with
                        // coins, each shown as cost against what the player has.
                        bargainDialog.addRewardIconAt(3, integralCost, integral, 380.0F, 290.0F);
                        bargainDialog.addRewardIconAt(1, coinCost, coins, 525.0F, 290.0F);
                        // The balances, costs, success rate and discount label travel to
                        // SellItemHandler in this JSON object under the keys shown.
                        JSONObject bargainInfo = new JSONObject();
                        bargainInfo.put("havei", integral);
                        bargainInfo.put("needi", integralCost);
                        bargainInfo.put("havec", coins);
                        bargainInfo.put("needc", coinCost);
                        bargainInfo.put("successrate", successRate);
                        bargainInfo.put("zhe", discountText);
                        bargainDialog.setOnStart(new SellItemHandler(this, bargainInfo)).show();
                    }
                    // Coin, gem and bargain hits end here, so at most one sprite under the touch
                    // acts on a release.
                    break;
                }

                // This loop runs on every release whether or not the first loop acted. Its only
                // target is the set dialog's close button.
                for (Sprite hit : this.setDialogLayer.hitTestActive(event.x, event.y)) {
                    if (hit.spriteKey.equals("selose_id")) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        // Clearing the layer removes the dialog background and all its rows, and
                        // the flag reopens the blocked branches.
                        this.setDialogLayer.clear();
                        this.setDialogOpen = false;
                        break;
                    }
                }
            }

            // Runs for every event, not only releases, so buttons can update their pressed state.
            this.uiLayer.pressItems(event);
            this.setDialogLayer.pressItems(event);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Becomes true after the return button is released and is never set back to false in this
     * class.
     */
    public final boolean isExitRequested() {
        return this.exitRequested;
    }

    /**
     * Unregisters every DrawEngine container and disposes each font name collected in loadedFonts.
     * A GameException stops the loop and is printed.
     */
    public final void release() {
        try {
            DrawEngine.getInstance().clearContainers();
            for (String font : this.loadedFonts) {
                ResourceEngine.getInstance().disposeFont(font);
            }
        } catch (GameException ex) {
            ex.printStackTrace();
        }
    }
}
