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
import com.bratevia.json.JsonValue2;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Jewellery shop screen. It shows the owned jewellery box for the current role (10 slots), a
 * randomly stocked shop (12 slots, the last one holding a mystery pack), an info panel and a
 * set-bonus dialog. Call buildUi() once before onTouch(), and release() when leaving the screen.
 */
public final class ShopScene {
    private Sprite selectedIcon;
    private int playerLevel;
    private boolean exitRequested;
    private SpriteHitSelector bgLayer = null;
    SpriteHitSelector uiLayer = null;
    private SpriteHitSelector ownedItemLayer = null;
    private SpriteHitSelector shopItemLayer = null;
    private SpriteHitSelector cursorLayer = null;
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
    Sprite[] itemGrids = null;
    private Sprite[] shopGrids = null;
    private Sprite itemSelFrame = null;
    private Sprite priceInfo = null;
    Sprite priceIcon = null;
    Sprite optionButton = null;
    private Sprite tryButton = null;
    Sprite chooseCursor = null;
    Sprite shopFrame = null;
    private Sprite shopTitle = null;
    Sprite bargainButton = null;
    private Sprite setDialog = null;
    private Sprite setInfoButton = null;
    /**
     * Replaced with 0.5, 0.6 or 0.7 in buildUi(). It only affects prices once discountActive is
     * set.
     */
    private float discountRate = 0.7F;
    boolean discountActive = false;
    ArrayList<Jewelrydata> ownedJewelry = new ArrayList<>();
    /**
     * Every font produced by ItemFactory.ensureFont in this scene is recorded here so release()
     * can dispose it. A font that is not added here is never disposed by this class. The same name
     * may appear more than once.
     */
    private ArrayList<String> loadedFonts = new ArrayList<>();
    private Sprite nameText = null;
    private Sprite descText = null;
    private Sprite[] attributeTexts = null;
    Jewelrydata pendingJewelry = null;
    /**
     * Holds 10 items after buildUi(). Index i in this list is drawn in shopGrids[i], so the order
     * set by refreshShopItems() must match the grid tags used in onTouch().
     */
    private ArrayList<Jewelrydata> shopJewelry = null;
    /**
     * Set to 1, 2 or 3 in buildUi() from playerLevel. It picks the mystery pack icon, its price
     * and its drop odds.
     */
    private int packLevel = 0;
    /**
     * While true, grid taps, the set-info button and the bargain button are ignored. Only the
     * close button in setDialogLayer resets it.
     */
    private boolean setDialogOpen = false;

    public ShopScene() {
        // A failure to load these regions is only printed. Construction still goes on to build the
        // layers.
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
            // Every container and filter from the previous screen is dropped first. Otherwise the
            // old scene would still draw and receive hits under this one.
            DrawEngine.getInstance().clearContainers();
            DrawEngine.getInstance().clearFilters();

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

            // The order in which containers are added sets the draw order. The background is added
            // first, and the set dialog is added last so it draws on top.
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
     * Shows the mystery pack in the info panel and prices it by level. It reuses the same sprite
     * ids as showJewelryInfo, so whichever runs last replaces the other's text.
     */
    private void showPackInfo(int level) {
        this.nameText = new Sprite();
        this.nameText.id = "wdes_name_id";
        // Uses the same id as the jewellery name, so removeItemByName below replaces the previous
        // name rather than stacking a second one.
        this.nameText.text = LocalizedText.mysteriousJewelry[GamingControl.phaseStep];
        this.nameText.resName = ItemFactory.ensureFont(this.nameText.text, 30);
        this.loadedFonts.add(this.nameText.resName);
        this.nameText.x = this.infoPanel.x - 124.0F;
        this.nameText.y = 237.0F;
        this.nameText.shadowOffset = 2.0F;
        this.nameText.outlineWidth = 3.0F;
        this.uiLayer.removeItemByName(this.nameText.id);
        this.uiLayer.putItem(this.nameText);
        this.descText = new Sprite();
        this.descText.id = "wDes0_id";
        this.descText.text = "$???$";
        this.descText.textColor = GameUtils.argbToColor(-1L);
        this.descText.resName = ItemFactory.ensureFont(this.descText.text, 28);
        this.loadedFonts.add(this.descText.resName);
        ArrayList<Color> highlightColors = new ArrayList<>();
        highlightColors.add(GameUtils.argbToColor(-106L));
        ItemFactory.setColoredText(this.descText, this.descText.text, highlightColors);
        this.descText.x = this.infoPanel.x - 124.0F;
        this.descText.y = 196.0F;
        this.uiLayer.removeItemByName(this.descText.id);
        this.uiLayer.putItem(this.descText);
        Sprite packDesc = new Sprite();
        packDesc.id = "wdes_id";
        if (level == 1) {
            packDesc.text = LocalizedText.normalOrExcellentJewelry[GamingControl.phaseStep];
        } else if (level == 2) {
            packDesc.text = LocalizedText.excellentOrRareJewelry[GamingControl.phaseStep];
        } else if (level == 3) {
            packDesc.text = LocalizedText.excellentOrRareOrLegendJewelry[GamingControl.phaseStep];
        }

        packDesc.textColor = GameUtils.argbToColor(-1L);
        packDesc.resName = ItemFactory.ensureFont(packDesc.text, 26);
        this.loadedFonts.add(packDesc.resName);
        packDesc.x = this.infoPanel.x - 215.0F;
        packDesc.y = 65.0F;

        // Removes the four attribute lines that showJewelryInfo may have left, since the pack
        // shows one description line in their place.
        for (int i = 0; i < 4; ++i) {
            this.uiLayer.removeItemByName("wdes_id" + i);
        }

        this.uiLayer.removeItemByName(packDesc.id);
        this.uiLayer.putItem(packDesc);
        this.optionButton.label = LocalizedText.identifyLabel[GamingControl.phaseStep];
        this.optionButton.clickable = true;
        this.optionButton.resName = "itemui_buy2";
        this.tryButton.visible = false;
        this.tryButton.clickable = false;
        this.setInfoButton.visible = false;
        this.setInfoButton.clickable = false;
        // The try button is hidden, so the option button takes its height in the panel.
        this.optionButton.y = this.tryButton.y;
        // The pack price is fixed per level: 330, 399 or 1599 gems. The discounts in
        // showJewelryInfo do not apply here.
        if (level == 1) {
            this.priceIcon.resName = "ty_gem2";
            this.priceIcon.width = 36.0F;
            this.priceIcon.height = 39.0F;
            this.priceIcon.tag = 330;
            this.priceIcon.label = "" + this.priceIcon.tag;
        } else if (level == 2) {
            this.priceIcon.resName = "ty_gem2";
            this.priceIcon.width = 38.0F;
            this.priceIcon.height = 34.0F;
            this.priceIcon.tag = 399;
            this.priceIcon.label = "" + this.priceIcon.tag;
        } else if (level == 3) {
            this.priceIcon.resName = "ty_gem2";
            this.priceIcon.width = 38.0F;
            this.priceIcon.height = 34.0F;
            this.priceIcon.tag = 1599;
            this.priceIcon.label = "" + this.priceIcon.tag;
        }
    }

    /**
     * Replaces the 70x70 icon inside the selection frame. The old icon is removed by id before the
     * new one is added, so at most one icon is shown.
     */
    private void showSelectedIcon(Jewelrydata jewelry) {
        if (this.selectedIcon != null) {
            this.uiLayer.removeItemByName(this.selectedIcon.id);
            this.selectedIcon = null;
        }

        this.selectedIcon = ItemFactory.createJewelrySprite(jewelry);
        this.selectedIcon.width = 70.0F;
        this.selectedIcon.height = 70.0F;
        this.selectedIcon.x = this.itemSelFrame.x - 1.0F;
        this.selectedIcon.y = this.itemSelFrame.y + 0.0F;
        this.uiLayer.putItem(this.selectedIcon);
    }

    /**
     * Fills the info panel for one item and configures the option, try and set-info buttons and
     * the price. A null item leaves everything unchanged.
     */
    final void showJewelryInfo(Jewelrydata jewelry) {
        if (jewelry != null) {
            // Any set dialog content is cleared, although setDialogOpen is left as it is.
            this.setDialogLayer.clear();
            ArrayList<String> attributes = ItemFactory.describeJewelry(jewelry);
            this.nameText = new Sprite();
            this.nameText.id = "wdes_name_id";
            this.nameText.text = jewelry.Name;
            this.nameText.resName = ItemFactory.ensureFont(this.nameText.text, 28);
            this.loadedFonts.add(this.nameText.resName);
            this.nameText.x = this.infoPanel.x - 124.0F;
            this.nameText.y = 237.0F;
            Color[] rarityColors = ItemFactory.getRarityColors(jewelry);
            this.nameText.textColor = rarityColors[0];
            this.nameText.shadowOffset = 2.0F;
            this.nameText.outlineColor = rarityColors[1];
            this.nameText.outlineWidth = 3.0F;
            this.uiLayer.removeItemByName(this.nameText.id);
            this.uiLayer.putItem(this.nameText);
            this.descText = new Sprite();
            this.descText.id = "wDes0_id";
            this.descText.text = jewelry.Des;
            this.descText.textColor = GameUtils.argbToColor(-106L);
            this.descText.resName = ItemFactory.ensureFont(this.descText.text, 24);
            this.loadedFonts.add(this.descText.resName);
            this.descText.x = this.infoPanel.x - 124.0F;
            this.descText.y = 196.0F;
            this.uiLayer.removeItemByName(this.descText.id);
            this.uiLayer.putItem(this.descText);
            // Removes the mystery pack description line, which showPackInfo adds under this id.
            this.uiLayer.removeItemByName("wdes_id");
            this.attributeTexts = new Sprite[4];

            // Always builds four attribute lines. Lines past the end of the description list are
            // empty strings, so stale text from a previous item is overwritten.
            for (int i = 0; i < this.attributeTexts.length; ++i) {
                this.attributeTexts[i] = new Sprite();
                this.attributeTexts[i].id = "wdes_id" + i;
                this.attributeTexts[i].text = i < attributes.size() ? attributes.get(i) : "";
                this.attributeTexts[i].textColor = GameUtils.argbToColor(-1L);
                this.attributeTexts[i].resName = ItemFactory.ensureFont(this.attributeTexts[i].text, 22);
                this.loadedFonts.add(this.attributeTexts[i].resName);
                ArrayList<Color> highlightColors = new ArrayList<>();
                highlightColors.add(GameUtils.argbToColor(-106L));
                // Lines 2 and 3 get two highlight colours where lines 0 and 1 get one. The number
                // of colours presumably matches the highlighted segments in those lines.
                if (i == 2 || i == 3) {
                    highlightColors.add(GameUtils.argbToColor(-106L));
                }

                ItemFactory.setColoredText(this.attributeTexts[i], this.attributeTexts[i].text, highlightColors);
                this.attributeTexts[i].x = this.infoPanel.x - 215.0F;
                // Rows are spaced 29 apart from y=152: 152, 123, 94, 65.
                this.attributeTexts[i].y = 152 - i * 29;
                this.uiLayer.removeItemByName(this.attributeTexts[i].id);
                this.uiLayer.putItem(this.attributeTexts[i]);
            }

            // Unowned items show Buy and Try. Owned items show Sell, or a disabled Equipped label,
            // and show Details only when the item belongs to a set.
            if (jewelry.NotOwn) {
                this.optionButton.label = LocalizedText.buyLabel[GamingControl.phaseStep];
                this.optionButton.clickable = true;
                this.optionButton.resName = "itemui_buy2";
                this.tryButton.visible = true;
                this.tryButton.clickable = true;
                this.setInfoButton.visible = false;
                this.setInfoButton.clickable = false;
                // Buy sits at 62 and the try button sits above it at 122.
                this.optionButton.y = 62.0F;
            } else {
                this.optionButton.resName = "itemui_buy";
                this.tryButton.visible = false;
                this.tryButton.clickable = false;
                if (jewelry.IsSet) {
                    this.setInfoButton.visible = true;
                    this.setInfoButton.clickable = true;
                    this.setInfoButton.userData2 = jewelry;
                    this.setInfoButton.y = 122.0F;
                    this.optionButton.y = 62.0F;
                } else {
                    this.setInfoButton.visible = false;
                    this.setInfoButton.clickable = false;
                    // With neither try nor set-info visible, the option button moves up to 118.
                    this.optionButton.y = 118.0F;
                }

                if (jewelry.Equiped) {
                    this.optionButton.label = LocalizedText.equippedLabel[GamingControl.phaseStep];
                    this.optionButton.clickable = false;
                } else {
                    this.optionButton.label = LocalizedText.sellLabel[GamingControl.phaseStep];
                    this.optionButton.clickable = true;
                }
            }

            // The sell and buy branches of onTouch read priceIcon.tag and resName as they are set
            // here, so this must run for the same item stored in optionButton.userData2.
            this.priceIcon.userData2 = jewelry;
            this.priceIcon.resName = "ty_gem2";
            this.priceIcon.width = 38.0F;
            this.priceIcon.height = 34.0F;
            this.priceIcon.tag = jewelry.Price;
            // Discounts apply only to unowned items, and a won bargain takes precedence over the
            // bonus discount; the two never stack. For example, with a price of 400 the bargain at
            // 0.6 gives 240, and the bonus 0.8 gives 320. The sell value of an owned item is
            // always based on the full price.
            if (jewelry.NotOwn) {
                if (this.discountActive) {
                    // Math.round on a float returns an int, so the tag stays a whole number.
                    this.priceIcon.tag = Math.round(this.priceIcon.tag * this.discountRate);
                } else if (MainMenu.bonusThree) {
                    this.priceIcon.tag = Math.round(this.priceIcon.tag * 0.8F);
                }
            }

            this.priceIcon.label = "" + this.priceIcon.tag;
        }
    }

    /**
     * Rebuilds the owned box from SaveData, keeping only jewellery of the current role and sorted
     * by OwnedJewelryComparator. If SaveData.jewelry is null, the list is cleared but the grids
     * and icons are left as they were.
     */
    final void refreshOwnedItems() {
        this.ownedJewelry.clear();
        if (SaveData.jewelry != null) {
            for (int i = 0; i < SaveData.jewelry.size(); ++i) {
                Jewelrydata jewelry = SaveData.jewelry.get(i);
                if (jewelry.category == Hero.roleType) {
                    this.ownedJewelry.add(jewelry);
                }
            }

            Collections.sort(this.ownedJewelry, new OwnedJewelryComparator(this));

            // All empty-slot backgrounds are reset to visible first. Each slot that receives an
            // icon then hides its background.
            for (int i = 0; i < this.itemGrids.length; ++i) {
                this.itemGrids[i].alphaLevel = 1.0F;
            }

            this.ownedItemLayer.clear();

            // Indexes itemGrids by position, so more than 10 matching items would run past the
            // array. The buy branch refuses purchases once 10 are owned.
            for (int i = 0; i < this.ownedJewelry.size(); ++i) {
                Sprite icon = ItemFactory.createJewelrySprite(this.ownedJewelry.get(i));
                icon.width = 82.0F;
                icon.height = 82.0F;
                icon.x = this.itemGrids[i].x;
                icon.y = this.itemGrids[i].y;
                this.ownedItemLayer.putItem(icon);
                this.itemGrids[i].alphaLevel = 0.0F;
            }
        }
    }

    /**
     * Sorts the stock, draws the items still for sale and selects the first one. If nothing is for
     * sale, the info panel keeps its previous content.
     */
    final void refreshShopItems() {
        if (this.shopJewelry != null) {
            Collections.sort(this.shopJewelry, new ShopJewelryComparator(this));
            this.shopItemLayer.clear();

            for (int i = 0; i < this.shopGrids.length; ++i) {
                this.shopGrids[i].alphaLevel = 1.0F;
            }

            // the first item still for sale gets selected
            Jewelrydata firstForSale = null;
            // Items already bought stay in the list but leave their grid empty. onTouch ignores
            // taps on them because NotOwn is false.
            for (int i = 0; i < this.shopJewelry.size(); ++i) {
                Jewelrydata jewelry = this.shopJewelry.get(i);
                if (jewelry.NotOwn) {
                    Sprite icon = ItemFactory.createJewelrySprite(jewelry);
                    icon.width = 92.0F;
                    icon.height = 92.0F;
                    icon.x = this.shopGrids[i].x;
                    icon.y = this.shopGrids[i].y;
                    this.shopItemLayer.putItem(icon);
                    this.shopGrids[i].alphaLevel = 0.0F;
                    if (firstForSale == null) {
                        firstForSale = jewelry;
                    }
                }
            }

            if (firstForSale != null) {
                this.showJewelryInfo(firstForSale);
                this.optionButton.userData2 = firstForSale;
                this.showSelectedIcon(firstForSale);
            }
        }
    }

    /**
     * Rolls ten random shop items for the current role. Each is marked NotOwn so it is treated as
     * for sale.
     */
    private ArrayList<Jewelrydata> createShopStock() {
        ArrayList<Jewelrydata> stock = new ArrayList<>();
        // Also stored on the scene, because buildUi() uses it afterwards to choose packLevel.
        this.playerLevel = SaveData.countLeadingZeros(1);
        // rarity of each of the ten shop slots, one row picked at random
        int[][] rarityTable = new int[][]{{3, 3, 2, 2, 2, 2, 1, 1, 1, 0}, {2, 2, 2, 2, 1, 1, 1, 1, 0, 0}, {3, 2, 2, 2, 1, 1, 1, 1, 0, 0}, {2, 2, 2, 2, 1, 1, 1, 1, 1, 0}, {3, 2, 2, 1, 1, 1, 1, 0, 0, 0}, {2, 2, 2, 2, 2, 1, 1, 1, 0, 0}, {3, 2, 2, 2, 2, 1, 1, 1, 1, 0}};
        // Eleven candidate slot ids are shuffled and only the first ten are used, so the ten items
        // get distinct slots and one candidate is left out.
        int[] slots = ItemFactory.shuffleArray(new int[]{1, 2, 3, 4, 7, 8, 9, 10, 11, 12, 13});

        for (int i = 0; i < 10; ++i) {
            // The row is drawn again for every slot, so each item's rarity comes from an
            // independently chosen row rather than all ten from one row. Column i sets the rarity
            // of the i-th item. Math.random()*7 truncated gives rows 0 to 6.
            int rarity = rarityTable[(int) (Math.random() * 7.0)][i];
            Jewelrydata jewelry = ItemFactory.createRandomJewelry(Hero.roleType, rarity, slots[i]);
            jewelry.NotOwn = true;
            stock.add(jewelry);
        }

        return stock;
    }

    /**
     * Lays out the whole screen, then fills the owned box and the shop. refreshOwnedItems and
     * refreshShopItems depend on the grids, the info panel and priceIcon created earlier in this
     * method, so that order must be kept.
     */
    public final void buildUi() throws GameException {
        // (int)(random*3 + 5) is 5, 6 or 7, so the rate is 0.5, 0.6 or 0.7. The bargain handler
        // compares against exactly these three values.
        this.discountRate = (int) (Math.random() * 3.0 + 5.0) / 10.0F;
        this.discountActive = false;
        this.background.id = "bg_id";
        this.background.resName = "startui_bg";
        this.background.width = 1140.0F;
        this.background.height = 640.0F;
        this.background.x = 480.0F;
        this.background.y = 320.0F;
        this.background.xVelocity = 0.0F;
        this.background.yVelocity = 0.0F;
        this.background.animated = false;
        this.returnButton.id = "return_id";
        if (GamingControl.phase == 1) {
            this.returnButton.resName = "startui_return_cn";
        } else if (GamingControl.phase == 2) {
            this.returnButton.resName = "startui_return_tw";
        } else {
            this.returnButton.resName = "startui_return";
        }

        this.returnButton.width = 183.0F;
        this.returnButton.height = 69.0F;
        // getOffsetX()/getScaleX() converts the screen offset into scene units. The return button
        // is pushed left and the top bar right by that amount, keeping them at the screen edges.
        this.returnButton.x = 120.0F - DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
        this.returnButton.y = 590.0F;
        this.returnButton.xVelocity = 0.0F;
        this.returnButton.yVelocity = 0.0F;
        this.returnButton.clickable = true;
        this.returnButton.animated = false;
        this.topBar.id = "top_id";
        this.topBar.resName = "startui_top";
        this.topBar.width = 710.0F;
        this.topBar.height = 79.0F;
        this.topBar.x = 600.0F + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
        this.topBar.y = 593.0F;
        this.topBar.xVelocity = 0.0F;
        this.topBar.yVelocity = 0.0F;
        this.topBar.animated = false;
        // The same scene-unit offset, reused below to place the shop frame, item frame and info
        // panel.
        float offset = DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
        this.bgLayer.putItem(this.background);
        this.uiLayer.putItem(this.returnButton);
        this.uiLayer.putItem(this.topBar);
        this.integralDisplay.id = "inegral_id";
        this.integralDisplay.resName = "";
        this.integralDisplay.width = 205.0F;
        this.integralDisplay.height = 65.0F;
        this.integralDisplay.x = this.topBar.x - 258.0F;
        this.integralDisplay.y = this.topBar.y;
        this.integralDisplay.xVelocity = 0.0F;
        this.integralDisplay.yVelocity = 0.0F;
        this.integralDisplay.animated = false;
        // The balances are shown as read when the scene is built. After a purchase they change
        // only if a listener rewrites these labels.
        this.integralDisplay.label = "" + SaveData.readEncrypted("i");
        this.integralDisplay.labelFont = "ty_all28_cn";
        this.integralDisplay.labelAlign = 1;
        this.integralDisplay.yRatio = 90.0F;
        this.integralDisplay.labelOffsetY = -7.0F;
        this.integralDisplay.clickable = true;
        this.integralDisplay.alphaLevel = 0.5F;
        this.coinDisplay.id = "coin_id";
        this.coinDisplay.resName = "";
        this.coinDisplay.width = 252.0F;
        this.coinDisplay.height = 65.0F;
        this.coinDisplay.x = this.topBar.x - 21.0F;
        this.coinDisplay.y = this.topBar.y;
        this.coinDisplay.xVelocity = 0.0F;
        this.coinDisplay.yVelocity = 0.0F;
        this.coinDisplay.animated = false;
        this.coinDisplay.label = "" + SaveData.readEncrypted("c");
        this.coinDisplay.labelFont = "ty_all28_cn";
        this.coinDisplay.labelAlign = 1;
        this.coinDisplay.yRatio = 88.0F;
        this.coinDisplay.labelOffsetY = -8.0F;
        this.coinDisplay.alphaLevel = 0.5F;
        this.coinDisplay.clickable = true;
        this.gemDisplay.id = "gem_id";
        this.gemDisplay.resName = "";
        this.gemDisplay.width = 250.0F;
        this.gemDisplay.height = 65.0F;
        this.gemDisplay.x = this.topBar.x + 234.0F;
        this.gemDisplay.y = this.topBar.y;
        this.gemDisplay.xVelocity = 0.0F;
        this.gemDisplay.yVelocity = 0.0F;
        this.gemDisplay.animated = false;
        this.gemDisplay.label = "" + SaveData.readEncrypted("g");
        this.gemDisplay.labelFont = "ty_all28_cn";
        this.gemDisplay.labelAlign = 1;
        this.gemDisplay.yRatio = 81.0F;
        this.gemDisplay.labelOffsetY = -8.0F;
        this.gemDisplay.alphaLevel = 0.5F;
        this.gemDisplay.clickable = true;
        this.uiLayer.putItem(this.integralDisplay);
        this.uiLayer.putItem(this.coinDisplay);
        this.uiLayer.putItem(this.gemDisplay);
        this.shopFrame.id = "shopkuang_id";
        this.shopFrame.resName = "shopui_shopbg";
        this.shopFrame.width = 470.0F;
        this.shopFrame.height = 508.0F;
        // When offset is positive, the frame is pulled 45 units inward before it follows the
        // offset. For example, with offset 60 it sits at 725 - 45 + 60 = 740.
        this.shopFrame.x = 725 - (offset > 0.0F ? 45 : 0) + offset;
        this.shopFrame.y = 275.0F;
        this.shopFrame.xVelocity = 0.0F;
        this.shopFrame.yVelocity = 0.0F;
        this.shopFrame.animated = false;
        this.uiLayer.putItem(this.shopFrame);
        this.shopTitle.id = "shoptitle_id";
        this.shopTitle.resName = "shopui_shoptitle3";
        this.shopTitle.width = 396.0F;
        this.shopTitle.height = 102.0F;
        this.shopTitle.x = this.shopFrame.x;
        this.shopTitle.y = 486.0F;
        this.shopTitle.xVelocity = 0.0F;
        this.shopTitle.yVelocity = 0.0F;
        this.shopTitle.animated = false;
        this.shopTitle.label = LocalizedText.jewelryShopButton[GamingControl.phaseStep];
        this.shopTitle.labelFont = "ty_all36_cn";
        this.shopTitle.borderColor = Color.WHITE;
        this.shopTitle.outlineColor = GameUtils.argbToColor(-14914715L);
        this.shopTitle.outlineWidth = 3.0F;
        this.shopTitle.shadowOffset = 2.0F;
        this.shopTitle.labelOffsetY = 19.0F;
        this.uiLayer.putItem(this.shopTitle);
        this.bargainButton.id = "shopjifenbtn_id";
        this.bargainButton.resName = "ty_choosebtn3";
        this.bargainButton.width = 213.0F;
        this.bargainButton.height = 71.0F;
        this.bargainButton.x = this.shopFrame.x;
        this.bargainButton.y = 35.0F;
        this.bargainButton.xVelocity = 0.0F;
        this.bargainButton.yVelocity = 0.0F;
        this.bargainButton.animated = false;
        this.bargainButton.clickable = true;
        this.bargainButton.label = LocalizedText.counterofferLabel[GamingControl.phaseStep];
        this.bargainButton.labelFont = "ty_all32_cn";
        this.bargainButton.borderColor = Color.WHITE;
        this.bargainButton.outlineColor = GameUtils.argbToColor(-6548982L);
        this.bargainButton.outlineWidth = 3.0F;
        this.bargainButton.shadowOffset = 2.0F;
        this.bargainButton.labelOffsetY = 4.0F;
        this.uiLayer.putItem(this.bargainButton);
        this.shopGrids = new Sprite[12];

        for (int i = 0; i < this.shopGrids.length; ++i) {
            this.shopGrids[i] = new Sprite();
            this.shopGrids[i].id = "shopgrid_id" + i;
            this.shopGrids[i].resName = "itemui_grid";
            this.shopGrids[i].width = 92.0F;
            this.shopGrids[i].height = 92.0F;
            // Four columns, 103 apart, starting 34 inside the frame's left edge. Rows are 112
            // apart from y=371. For example, grid 5 is column 1, row 1: 103 right of grid 0, at y
            // = 259.
            this.shopGrids[i].x = this.shopFrame.x - this.shopFrame.width / 2.0F + this.shopGrids[i].width / 2.0F + 34.0F + i % 4 * 103;
            this.shopGrids[i].y = 371 - i / 4 * 112;
            this.shopGrids[i].xVelocity = 0.0F;
            this.shopGrids[i].yVelocity = 0.0F;
            this.shopGrids[i].animated = false;
            this.shopGrids[i].clickable = true;
            // The tag is the grid index that onTouch uses to look up shopJewelry.
            this.shopGrids[i].tag = i;
            this.uiLayer.putItem(this.shopGrids[i]);
        }

        this.itemFrame.id = "itemkuang_id";
        this.itemFrame.resName = "itemui_itemkuang";
        this.itemFrame.width = 490.0F;
        this.itemFrame.height = 272.0F;
        int frameShift;
        if (offset > 0.0F) {
            frameShift = 45;
        } else {
            frameShift = 0;
        }

        // Mirrors the shop frame: it moves 45 inward and then away from the offset on the left
        // side. With offset 60 it sits at 245 + 45 - 60 = 230.
        this.itemFrame.x = 245 + frameShift - offset;
        this.itemFrame.y = 412.0F;
        this.itemFrame.xVelocity = 0.0F;
        this.itemFrame.yVelocity = 0.0F;
        this.itemFrame.animated = false;
        this.uiLayer.putItem(this.itemFrame);
        this.itemGrids = new Sprite[10];

        for (int i = 0; i < this.itemGrids.length; ++i) {
            this.itemGrids[i] = new Sprite();
            this.itemGrids[i].id = "itemgrid_id" + i;
            this.itemGrids[i].resName = "itemui_grid";
            this.itemGrids[i].width = 82.0F;
            this.itemGrids[i].height = 82.0F;
            // Five columns, 90 apart, and two rows, 94 apart from y=444, giving 10 slots. This
            // matches the owned limit checked before buying.
            this.itemGrids[i].x = this.itemFrame.x - this.itemFrame.width / 2.0F + this.itemGrids[i].width / 2.0F + 26.0F + i % 5 * 90;
            this.itemGrids[i].y = 444 - i / 5 * 94;
            this.itemGrids[i].xVelocity = 0.0F;
            this.itemGrids[i].yVelocity = 0.0F;
            this.itemGrids[i].animated = false;
            this.itemGrids[i].clickable = true;
            this.itemGrids[i].tag = i;
            this.uiLayer.putItem(this.itemGrids[i]);
        }

        this.itemTitle.id = "itemtitle_id";
        this.itemTitle.resName = "itemui_itemtitle3";
        this.itemTitle.width = 211.0F;
        this.itemTitle.height = 63.0F;
        this.itemTitle.x = this.itemFrame.x;
        this.itemTitle.y = this.itemFrame.y + this.itemFrame.height / 2.0F - 32.0F;
        this.itemTitle.xVelocity = 0.0F;
        this.itemTitle.yVelocity = 0.0F;
        this.itemTitle.animated = false;
        this.itemTitle.label = LocalizedText.jewelryBoxButton[GamingControl.phaseStep];
        this.itemTitle.labelFont = "ty_all32_cn";
        this.itemTitle.borderColor = Color.WHITE;
        this.itemTitle.outlineColor = GameUtils.argbToColor(-14914715L);
        this.itemTitle.outlineWidth = 3.0F;
        this.itemTitle.shadowOffset = 2.0F;
        this.itemTitle.labelOffsetY = 4.0F;
        this.uiLayer.putItem(this.itemTitle);
        this.infoPanel.id = "InfoKuang_id";
        this.infoPanel.resName = "itemui_infopanel";
        this.infoPanel.width = 490.0F;
        this.infoPanel.height = 270.0F;
        int panelShift;
        if (offset > 0.0F) {
            panelShift = 45;
        } else {
            panelShift = 0;
        }

        this.infoPanel.x = 245 + panelShift - offset;
        this.infoPanel.y = 140.0F;
        this.infoPanel.xVelocity = 0.0F;
        this.infoPanel.yVelocity = 0.0F;
        this.infoPanel.animated = false;
        this.uiLayer.putItem(this.infoPanel);
        // The set dialog sits one panel-width to the right of the info panel. It is only added to
        // setDialogLayer when Details is pressed.
        this.setDialog.id = "setdialog_id";
        this.setDialog.resName = "itemui_infopanel";
        this.setDialog.width = 490.0F;
        this.setDialog.height = 270.0F;
        this.setDialog.x = this.infoPanel.x + 480.0F;
        this.setDialog.y = this.infoPanel.y;
        this.setDialog.xVelocity = 0.0F;
        this.setDialog.yVelocity = 0.0F;
        this.setDialog.animated = false;
        this.itemSelFrame.id = "mItemSel_id";
        this.itemSelFrame.resName = "itemui_itemsel";
        this.itemSelFrame.width = 88.0F;
        this.itemSelFrame.height = 84.0F;
        this.itemSelFrame.x = this.infoPanel.x - 175.0F;
        this.itemSelFrame.y = 205.0F;
        this.itemSelFrame.xVelocity = 0.0F;
        this.itemSelFrame.yVelocity = 0.0F;
        this.itemSelFrame.animated = false;
        this.uiLayer.putItem(this.itemSelFrame);
        this.priceInfo.id = "mPriceInfo_id";
        this.priceInfo.resName = "itemui_price";
        this.priceInfo.width = 114.0F;
        this.priceInfo.height = 52.0F;
        this.priceInfo.x = this.infoPanel.x + 162.0F;
        this.priceInfo.y = 182.0F;
        this.priceInfo.xVelocity = 0.0F;
        this.priceInfo.yVelocity = 0.0F;
        this.priceInfo.animated = false;
        this.uiLayer.putItem(this.priceInfo);
        this.optionButton.id = "mOptBtn_id";
        this.optionButton.resName = "itemui_buy";
        this.optionButton.width = 114.0F;
        this.optionButton.height = 55.0F;
        this.optionButton.x = this.infoPanel.x + 162.0F;
        this.optionButton.y = 118.0F;
        this.optionButton.xVelocity = 0.0F;
        this.optionButton.yVelocity = 0.0F;
        this.optionButton.animated = false;
        this.optionButton.label = LocalizedText.equippedLabel[GamingControl.phaseStep];
        this.optionButton.labelFont = "ty_all26_cn";
        this.optionButton.outlineWidth = 2.0F;
        this.optionButton.shadowOffset = 2.0F;
        this.optionButton.outlineColor = GameUtils.argbToColor(-7904761L);
        this.optionButton.clickable = true;
        this.uiLayer.putItem(this.optionButton);
        this.setInfoButton.id = "mSetInfoBtn_id";
        this.setInfoButton.resName = "itemui_buy";
        this.setInfoButton.width = 114.0F;
        this.setInfoButton.height = 55.0F;
        this.setInfoButton.x = this.infoPanel.x + 162.0F;
        this.setInfoButton.y = 122.0F;
        this.setInfoButton.xVelocity = 0.0F;
        this.setInfoButton.yVelocity = 0.0F;
        this.setInfoButton.animated = false;
        this.setInfoButton.label = LocalizedText.detailLabel[GamingControl.phaseStep];
        this.setInfoButton.labelFont = "ty_all26_cn";
        this.setInfoButton.outlineWidth = 2.0F;
        this.setInfoButton.shadowOffset = 2.0F;
        this.setInfoButton.outlineColor = GameUtils.argbToColor(-7904761L);
        this.setInfoButton.clickable = true;
        this.setInfoButton.visible = false;
        this.uiLayer.putItem(this.setInfoButton);
        this.tryButton.id = "mTryBtn_id";
        this.tryButton.resName = "itemui_buy";
        this.tryButton.width = 114.0F;
        this.tryButton.height = 55.0F;
        this.tryButton.x = this.infoPanel.x + 162.0F;
        this.tryButton.y = 122.0F;
        this.tryButton.xVelocity = 0.0F;
        this.tryButton.yVelocity = 0.0F;
        this.tryButton.animated = false;
        this.tryButton.label = LocalizedText.tryOnLabel[GamingControl.phaseStep];
        this.tryButton.labelFont = "ty_all26_cn";
        this.tryButton.outlineWidth = 2.0F;
        this.tryButton.shadowOffset = 2.0F;
        this.tryButton.outlineColor = GameUtils.argbToColor(-7904761L);
        this.tryButton.clickable = false;
        this.tryButton.visible = false;
        this.uiLayer.putItem(this.tryButton);
        // Replaces the sprite made in the constructor. Because this one was never sized or placed
        // there, only this instance is added to the layer.
        this.priceIcon = new Sprite();
        this.priceIcon.id = "price_btnid";
        this.priceIcon.resName = "";
        this.priceIcon.width = 36.0F;
        this.priceIcon.height = 39.0F;
        this.priceIcon.x = this.priceInfo.x - 30.0F;
        this.priceIcon.y = this.priceInfo.y;
        this.priceIcon.xVelocity = 0.0F;
        this.priceIcon.yVelocity = 0.0F;
        this.priceIcon.animated = false;
        this.priceIcon.label = "";
        this.priceIcon.labelFont = "ty_all24_cn";
        this.priceIcon.labelAlign = 1;
        this.priceIcon.yRatio = 38.0F;
        this.uiLayer.putItem(this.priceIcon);
        // The owned items can only be drawn after itemGrids exists.
        this.refreshOwnedItems();
        this.chooseCursor.id = "mshopchoosek_id";
        this.chooseCursor.resName = "itemui_choose";
        this.chooseCursor.width = 95.0F;
        this.chooseCursor.height = 95.0F;
        this.chooseCursor.x = this.shopGrids[0].x;
        this.chooseCursor.y = this.shopGrids[0].y;
        this.chooseCursor.xVelocity = 0.0F;
        this.chooseCursor.yVelocity = 0.0F;
        this.chooseCursor.animated = false;
        this.cursorLayer.putItem(this.chooseCursor);
        // The stock must be assigned before refreshShopItems(), which returns early when
        // shopJewelry is null.
        this.shopJewelry = this.createShopStock();
        this.refreshShopItems();
        // A player level of 0 to 3 gives pack level 1, 4 to 10 gives level 2, and anything above
        // 10 gives level 3.
        if (this.playerLevel <= 3) {
            this.packLevel = 1;
        } else if (this.playerLevel > 3 && this.playerLevel <= 10) {
            this.packLevel = 2;
        } else {
            this.packLevel = 3;
        }

        // the last shop slot holds the mystery pack
        Sprite packIcon = ItemFactory.createWeaponItem(this.packLevel);
        packIcon.width = 92.0F;
        packIcon.height = 92.0F;
        // Shop stock fills grids 0 to 9, so grid 11 is free for the pack and grid 10 stays empty.
        packIcon.x = this.shopGrids[11].x;
        packIcon.y = this.shopGrids[11].y;
        this.uiLayer.putItem(packIcon);
        this.shopGrids[11].alphaLevel = 0.0F;
        if (MainMenu.bonusThree) {
            Sprite saleTag = new Sprite();
            saleTag.id = "selloff_id";
            saleTag.text = LocalizedText.eightTenthsOff[GamingControl.phaseStep];
            saleTag.resName = "ty_all24_cn";
            saleTag.x = this.shopFrame.x - 2.0F - ItemFactory.measureTextWidth(saleTag.resName, saleTag.text) / 2.0F;
            saleTag.y = 452.0F;
            saleTag.textColor = GameUtils.argbToColor(268435455L);
            saleTag.outlineColor = GameUtils.argbToColor(-65536L);
            saleTag.outlineWidth = 3.0F;
            saleTag.shadowOffset = 1.25F;
            this.uiLayer.putItem(saleTag);
        }

        // Shown after the layout is finished, so it appears over the complete shop.
        ItemFactory.showIapAd();
    }

    /**
     * Handles one press and stops at the first sprite that acts on it, so a single tap triggers
     * one action. Exceptions are printed and swallowed.
     */
    public final void onTouch(TouchEvent event) {
        try {
            if (event != null && event.pressed) {
                for (Sprite hit : this.uiLayer.hitTestActive(event.x, event.y)) {
                    if (hit.id.equals(this.returnButton.id)) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        GamingControl.overReason = OverForWhat.Main;
                        // Only sets the flag. The owner polls isExitRequested() and performs the
                        // scene change.
                        this.exitRequested = true;
                        break;
                    }

                    if (hit.id.equals(this.setInfoButton.id) && !this.setDialogOpen) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        if (this.setInfoButton.userData2 != null) {
                            Jewelrydata jewelry = (Jewelrydata) this.setInfoButton.userData2;
                            if (jewelry != null) {
                                this.setDialogLayer.putItem(this.setDialog);
                                // The first line gives the set size. A 2-piece set reads lines 1
                                // to 6 and a 3-piece set reads lines 1 to 7, so a shorter list
                                // throws and the exception is swallowed below. Piece lines have
                                // the form "slot=name". For any other size, only the panel and
                                // close button appear.
                                ArrayList<String> lines = SetBonus.getDescriptionLines(jewelry.SetID);
                                int setType = Integer.parseInt(lines.get(0));
                                if (setType == 2) {
                                    String setName = lines.get(1);
                                    Sprite setNameText = new Sprite();
                                    setNameText.id = "setdes_name_id";
                                    setNameText.text = setName;
                                    setNameText.resName = ItemFactory.ensureFont(setName + "_setdes34", 28);
                                    this.loadedFonts.add(setNameText.resName);
                                    setNameText.x = this.setDialog.x - 210.0F;
                                    setNameText.y = this.setDialog.y + 237.0F - 140.0F;
                                    Color[] colors = ItemFactory.getRarityColors(jewelry);
                                    setNameText.textColor = colors[0];
                                    setNameText.shadowOffset = 2.0F;
                                    setNameText.outlineColor = colors[1];
                                    setNameText.outlineWidth = 3.0F;
                                    this.setDialogLayer.putItem(setNameText);
                                    String pieceName1 = lines.get(2).split("=")[1];
                                    String pieceSlot1 = lines.get(2).split("=")[0];
                                    Sprite piece1Text = new Sprite();
                                    piece1Text.id = "setname1des_name_id";
                                    piece1Text.text = pieceName1;
                                    piece1Text.resName = ItemFactory.ensureFont(pieceName1 + "_setdes34", 22);
                                    this.loadedFonts.add(piece1Text.resName);
                                    piece1Text.x = this.setDialog.x - 210.0F;
                                    piece1Text.y = this.setDialog.y + 237.0F - 174.0F;
                                    // A piece name shows in full colour only when this item is
                                    // equipped and the set check for its slot passes. Otherwise it
                                    // is greyed.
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

                                    piece1Text.textColor = colors[0];
                                    piece1Text.shadowOffset = 2.0F;
                                    piece1Text.outlineColor = colors[1];
                                    piece1Text.outlineWidth = 2.0F;
                                    this.setDialogLayer.putItem(piece1Text);
                                    String pieceName2 = lines.get(3).split("=")[1];
                                    Sprite piece2Text = new Sprite();
                                    piece2Text.id = "setname2des_name_id";
                                    piece2Text.text = pieceName2;
                                    piece2Text.resName = ItemFactory.ensureFont(pieceName2 + "_setdes34", 22);
                                    this.loadedFonts.add(piece2Text.resName);
                                    piece2Text.x = this.setDialog.x - 210.0F;
                                    piece2Text.y = this.setDialog.y + 237.0F - 201.0F;
                                    Color[] piece2Colors = ItemFactory.defaultColors();
                                    piece2Text.textColor = piece2Colors[0];
                                    piece2Text.shadowOffset = 2.0F;
                                    piece2Text.outlineColor = piece2Colors[1];
                                    piece2Text.outlineWidth = 2.0F;
                                    this.setDialogLayer.putItem(piece2Text);
                                    String effect1 = lines.get(4);
                                    Sprite effect1Text = new Sprite();
                                    effect1Text.id = "seteffectdes1_name_id";
                                    effect1Text.text = effect1;
                                    effect1Text.resName = ItemFactory.ensureFont(effect1 + "_setdes34", 24);
                                    this.loadedFonts.add(effect1Text.resName);
                                    effect1Text.x = this.setDialog.x - 210.0F;
                                    effect1Text.y = this.setDialog.y + 237.0F - 200.0F - 35.0F;
                                    Color[] effect1Colors;
                                    // Each set effect lights up only when the item is equipped and
                                    // at least the required number of pieces is counted: 2 for the
                                    // first effect, and 2 or 3 for the second depending on set
                                    // size.
                                    if (SetBonus.countSetPieces(jewelry.SetID) >= 2 && jewelry.Equiped) {
                                        effect1Colors = ItemFactory.getRarityColors(jewelry);
                                    } else {
                                        effect1Colors = ItemFactory.getGrayPalette();
                                    }

                                    effect1Text.textColor = effect1Colors[0];
                                    effect1Text.shadowOffset = 2.0F;
                                    effect1Text.outlineColor = effect1Colors[1];
                                    effect1Text.outlineWidth = 2.0F;
                                    this.setDialogLayer.putItem(effect1Text);
                                    String effect2 = lines.get(5);
                                    Sprite effect2Text = new Sprite();
                                    effect2Text.id = "seteffectdes2_name_id";
                                    effect2Text.text = effect2;
                                    effect2Text.resName = ItemFactory.ensureFont(effect2 + "_setdes34", 24);
                                    this.loadedFonts.add(effect2Text.resName);
                                    effect2Text.x = this.setDialog.x - 210.0F;
                                    effect2Text.y = this.setDialog.y + 237.0F - 200.0F - 65.0F;
                                    Color[] effect2Colors;
                                    if (SetBonus.countSetPieces(jewelry.SetID) >= 2 && jewelry.Equiped) {
                                        effect2Colors = ItemFactory.getRarityColors(jewelry);
                                    } else {
                                        effect2Colors = ItemFactory.getGrayPalette();
                                    }

                                    effect2Text.textColor = effect2Colors[0];
                                    effect2Text.shadowOffset = 2.0F;
                                    effect2Text.outlineColor = effect2Colors[1];
                                    effect2Text.outlineWidth = 2.0F;
                                    this.setDialogLayer.putItem(effect2Text);
                                    String setDesc = lines.get(6);
                                    Sprite setDescText = new Sprite();
                                    setDescText.id = "setdes_id";
                                    setDescText.text = setDesc;
                                    setDescText.resName = ItemFactory.ensureFont(setDesc + "_setdes34", 24);
                                    this.loadedFonts.add(setDescText.resName);
                                    // Right-aligned: the text ends 223 to the right of the dialog
                                    // centre, whatever its width.
                                    setDescText.x = this.setDialog.x + 223.0F - ItemFactory.measureTextWidth(setDescText.resName, setDescText.text);
                                    setDescText.y = this.setDialog.y + 237.0F - 195.0F - 125.0F;
                                    this.setDialogLayer.putItem(setDescText);
                                } else if (setType == 3) {
                                    String setName = lines.get(1);
                                    Sprite setNameText = new Sprite();
                                    setNameText.id = "setdes_name_id";
                                    setNameText.text = setName;
                                    setNameText.resName = ItemFactory.ensureFont(setName + "_setdes34", 28);
                                    this.loadedFonts.add(setNameText.resName);
                                    setNameText.x = this.setDialog.x - 210.0F;
                                    setNameText.y = this.setDialog.y + 237.0F - 140.0F;
                                    Color[] colors = ItemFactory.getRarityColors(jewelry);
                                    setNameText.textColor = colors[0];
                                    setNameText.shadowOffset = 2.0F;
                                    setNameText.outlineColor = colors[1];
                                    setNameText.outlineWidth = 3.0F;
                                    this.setDialogLayer.putItem(setNameText);
                                    String pieceName1 = lines.get(2).split("=")[1];
                                    Sprite piece1Text = new Sprite();
                                    piece1Text.id = "setname1des_name_id";
                                    piece1Text.text = pieceName1;
                                    piece1Text.resName = ItemFactory.ensureFont(pieceName1 + "_setdes34", 22);
                                    this.loadedFonts.add(piece1Text.resName);
                                    piece1Text.x = this.setDialog.x - 210.0F;
                                    piece1Text.y = this.setDialog.y + 237.0F - 174.0F;
                                    Color[] piece1Colors;
                                    if (SetBonus.isInSlotA(jewelry.SetID) && jewelry.Equiped) {
                                        piece1Colors = ItemFactory.defaultColors();
                                    } else {
                                        piece1Colors = ItemFactory.getGrayPalette();
                                    }

                                    piece1Text.textColor = piece1Colors[0];
                                    piece1Text.shadowOffset = 2.0F;
                                    piece1Text.outlineColor = piece1Colors[1];
                                    piece1Text.outlineWidth = 2.0F;
                                    this.setDialogLayer.putItem(piece1Text);
                                    String pieceName2 = lines.get(3).split("=")[1];
                                    Sprite piece2Text = new Sprite();
                                    piece2Text.id = "setname2des_name_id";
                                    piece2Text.text = pieceName2;
                                    piece2Text.resName = ItemFactory.ensureFont(pieceName2 + "_setdes34", 22);
                                    this.loadedFonts.add(piece2Text.resName);
                                    // In a 3-piece set, the second piece sits beside the first,
                                    // 212 to the right, and the third goes on the next row.
                                    piece2Text.x = this.setDialog.x - 210.0F + 212.0F;
                                    piece2Text.y = this.setDialog.y + 237.0F - 174.0F;
                                    Color[] piece2Colors;
                                    if (SetBonus.isInSlotC(jewelry.SetID) && jewelry.Equiped) {
                                        piece2Colors = ItemFactory.defaultColors();
                                    } else {
                                        piece2Colors = ItemFactory.getGrayPalette();
                                    }

                                    piece2Text.textColor = piece2Colors[0];
                                    piece2Text.shadowOffset = 2.0F;
                                    piece2Text.outlineColor = piece2Colors[1];
                                    piece2Text.outlineWidth = 2.0F;
                                    this.setDialogLayer.putItem(piece2Text);
                                    String pieceName3 = lines.get(4).split("=")[1];
                                    Sprite piece3Text = new Sprite();
                                    piece3Text.id = "setname3des_name_id";
                                    piece3Text.text = pieceName3;
                                    piece3Text.resName = ItemFactory.ensureFont(pieceName3 + "_setdes34", 22);
                                    this.loadedFonts.add(piece3Text.resName);
                                    piece3Text.x = this.setDialog.x - 210.0F;
                                    piece3Text.y = this.setDialog.y + 237.0F - 201.0F;
                                    Color[] piece3Colors = ItemFactory.defaultColors();
                                    piece3Text.textColor = piece3Colors[0];
                                    piece3Text.shadowOffset = 2.0F;
                                    piece3Text.outlineColor = piece3Colors[1];
                                    piece3Text.outlineWidth = 2.0F;
                                    this.setDialogLayer.putItem(piece3Text);
                                    String effect1 = lines.get(5);
                                    Sprite effect1Text = new Sprite();
                                    effect1Text.id = "seteffectdes1_name_id";
                                    effect1Text.text = effect1;
                                    effect1Text.resName = ItemFactory.ensureFont(effect1 + "_setdes34", 22);
                                    this.loadedFonts.add(effect1Text.resName);
                                    effect1Text.x = this.setDialog.x - 210.0F;
                                    effect1Text.y = this.setDialog.y + 237.0F - 200.0F - 35.0F;
                                    Color[] effect1Colors;
                                    if (SetBonus.countSetPieces(jewelry.SetID) >= 2 && jewelry.Equiped) {
                                        effect1Colors = ItemFactory.getRarityColors(jewelry);
                                    } else {
                                        effect1Colors = ItemFactory.getGrayPalette();
                                    }

                                    effect1Text.textColor = effect1Colors[0];
                                    effect1Text.shadowOffset = 2.0F;
                                    effect1Text.outlineColor = effect1Colors[1];
                                    effect1Text.outlineWidth = 2.0F;
                                    this.setDialogLayer.putItem(effect1Text);
                                    String effect2 = lines.get(6);
                                    Sprite effect2Text = new Sprite();
                                    effect2Text.id = "seteffectdes2_name_id";
                                    effect2Text.text = effect2;
                                    effect2Text.resName = ItemFactory.ensureFont(effect2 + "_setdes34", 22);
                                    this.loadedFonts.add(effect2Text.resName);
                                    effect2Text.x = this.setDialog.x - 210.0F;
                                    effect2Text.y = this.setDialog.y + 237.0F - 200.0F - 65.0F;
                                    Color[] effect2Colors;
                                    if (SetBonus.countSetPieces(jewelry.SetID) >= 3 && jewelry.Equiped) {
                                        effect2Colors = ItemFactory.getRarityColors(jewelry);
                                    } else {
                                        effect2Colors = ItemFactory.getGrayPalette();
                                    }

                                    effect2Text.textColor = effect2Colors[0];
                                    effect2Text.shadowOffset = 2.0F;
                                    effect2Text.outlineColor = effect2Colors[1];
                                    effect2Text.outlineWidth = 2.0F;
                                    effect2Text.buf = 440.0F;
                                    this.setDialogLayer.putItem(effect2Text);
                                    String setDesc = lines.get(7);
                                    Sprite setDescText = new Sprite();
                                    setDescText.id = "setdes_id";
                                    setDescText.text = setDesc;
                                    setDescText.resName = ItemFactory.ensureFont(setDesc + "_setdes34", 24);
                                    this.loadedFonts.add(setDescText.resName);
                                    setDescText.x = this.setDialog.x + 223.0F - ItemFactory.measureTextWidth(setDescText.resName, setDescText.text);
                                    setDescText.y = this.setDialog.y + 237.0F - 195.0F - 125.0F;
                                    this.setDialogLayer.putItem(setDescText);
                                }

                                Sprite closeButton = new Sprite();
                                closeButton.id = "selose_id";
                                closeButton.resName = "itemui_buy";
                                closeButton.width = 93.0F;
                                closeButton.height = 45.0F;
                                closeButton.x = this.setDialog.x + 182.0F;
                                closeButton.y = this.setDialog.y + 82.0F;
                                closeButton.label = LocalizedText.tryOnLabel[GamingControl.phaseStep];
                                closeButton.labelFont = "ty_all24_cn";
                                closeButton.clickable = true;
                                closeButton.xVelocity = 0.0F;
                                closeButton.yVelocity = 0.0F;
                                closeButton.animated = false;
                                this.setDialogLayer.putItem(closeButton);
                                // Grid taps and the bargain button are blocked until the close
                                // button is pressed.
                                this.setDialogOpen = true;
                            }
                        }
                        break;
                    }

                    if (hit.id.contains("itemgrid_id") && !this.setDialogOpen) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        int index = hit.tag;
                        // Empty box slots do nothing, because only indexes below the owned count
                        // map to an item.
                        if (index < this.ownedJewelry.size()) {
                            this.chooseCursor.width = 86.0F;
                            this.chooseCursor.height = 86.0F;
                            this.chooseCursor.x = this.itemGrids[index].x;
                            this.chooseCursor.y = this.itemGrids[index].y;
                            Jewelrydata jewelry = this.ownedJewelry.get(index);
                            this.showJewelryInfo(jewelry);
                            this.optionButton.userData2 = jewelry;
                            this.showSelectedIcon(jewelry);
                        }
                        break;
                    }

                    if (hit.id.contains("shopgrid_id") && !this.setDialogOpen) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        int index = hit.tag;
                        // Taps on a sold item, or on the empty grid 10, fall through without
                        // changing the selection.
                        if (index < this.shopJewelry.size()) {
                            Jewelrydata jewelry = this.shopJewelry.get(index);
                            if (jewelry.NotOwn) {
                                this.chooseCursor.width = 95.0F;
                                this.chooseCursor.height = 95.0F;
                                this.chooseCursor.x = this.shopGrids[index].x;
                                this.chooseCursor.y = this.shopGrids[index].y;
                                this.showJewelryInfo(jewelry);
                                this.optionButton.userData2 = jewelry;
                                this.showSelectedIcon(jewelry);
                            }
                        } else if (index == 11) {
                            this.chooseCursor.width = 95.0F;
                            this.chooseCursor.height = 95.0F;
                            this.chooseCursor.x = this.shopGrids[11].x;
                            this.chooseCursor.y = this.shopGrids[11].y;
                            // A new pack item is rolled on every tap of the pack slot, so the
                            // contents are fixed at selection time, not at purchase. It is marked
                            // NotOwn so the buy path treats it as for sale. If rollChance(p)
                            // succeeds with chance p, then level 1 gives grade 1 at 22% and grade
                            // 0 otherwise. Level 2 gives grade 2 at 10% and splits the rest
                            // between 0 and 1 at 45% each. Level 3 gives grade 3 at 9%, grade 2 at
                            // about 27% (0.3 of 91%), and grade 1 at about 64%.
                            this.showPackInfo(this.packLevel);
                            Jewelrydata packJewelry;
                            if (this.packLevel == 1) {
                                if (!ItemFactory.rollChance(0.22F)) {
                                    packJewelry = ItemFactory.createRandomJewelry(Hero.roleType, 0);
                                } else {
                                    packJewelry = ItemFactory.createRandomJewelry(Hero.roleType, 1);
                                }
                            } else if (this.packLevel == 2) {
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

                            if (packJewelry != null) {
                                packJewelry.NotOwn = true;
                            }

                            this.optionButton.userData2 = packJewelry;
                            if (this.selectedIcon != null) {
                                this.uiLayer.removeItemByName(this.selectedIcon.id);
                                this.selectedIcon = null;
                            }

                            this.selectedIcon = ItemFactory.createWeaponItem(this.packLevel);
                            this.selectedIcon.width = 70.0F;
                            this.selectedIcon.height = 70.0F;
                            this.selectedIcon.x = this.itemSelFrame.x - 1.0F;
                            this.selectedIcon.y = this.itemSelFrame.y + 0.0F;
                            this.uiLayer.putItem(this.selectedIcon);
                        }
                        break;
                    }

                    if (hit.id.equals(this.tryButton.id)) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        if (this.optionButton.userData2 != null) {
                            new EquipPreviewPanel().showJewelryRole((Jewelrydata) this.optionButton.userData2);
                        }
                        break;
                    }

                    if (hit.id.equals(this.optionButton.id)) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        if (this.optionButton.userData2 != null) {
                            this.pendingJewelry = (Jewelrydata) this.optionButton.userData2;
                            // Owned items are sold. Coin-priced items refund half the price and
                            // gem-priced items a tenth, using integer division: a price of 399
                            // gems refunds 39.
                            if (!this.pendingJewelry.NotOwn) {
                                ConfirmDialog sellDialog = new ConfirmDialog(2);
                                if (this.priceIcon.resName.equals("ty_coin2")) {
                                    sellDialog.addText(LocalizedText.sellPromptHalfRefund[GamingControl.phaseStep], 400.0F);
                                    sellDialog.addRewardIcon(1, this.priceIcon.tag / 2, this.priceIcon.tag / 2);
                                } else {
                                    sellDialog.addText(LocalizedText.sellPromptTenPercent[GamingControl.phaseStep], 400.0F);
                                    sellDialog.addRewardIcon(2, this.priceIcon.tag / 10, this.priceIcon.tag / 10);
                                }

                                sellDialog.setOnStart(new SellConfirmListener(this)).show();
                            } else if (this.ownedJewelry.size() >= 10) {
                                ItemFactory.showMessage(LocalizedText.packFullLabel[GamingControl.phaseStep]);
                            } else if (this.priceIcon.resName.equals("ty_coin2")) {
                                int coins = Integer.parseInt(SaveData.readEncrypted("c"));
                                ConfirmDialog buyDialog = new ConfirmDialog(2);
                                buyDialog.addText(LocalizedText.whetherToPrefix[GamingControl.phaseStep] + this.optionButton.label + "?", 400.0F);
                                buyDialog.addRewardIcon(1, this.priceIcon.tag, coins);
                                // Short funds still show the dialog, but with the recharge button.
                                // The listener receives the balance read here.
                                if (coins < this.priceIcon.tag) {
                                    buyDialog.setOkText("ty_recharge");
                                }

                                buyDialog.setOnStart(new CoinPurchaseListener(this, coins)).show();
                            } else {
                                int gems = Integer.parseInt(SaveData.readEncrypted("g"));
                                ConfirmDialog buyDialog = new ConfirmDialog(2);
                                buyDialog.addText(LocalizedText.whetherToPrefix[GamingControl.phaseStep] + this.optionButton.label + "?", 400.0F);
                                buyDialog.addRewardIcon(2, this.priceIcon.tag, gems);
                                if (gems < this.priceIcon.tag) {
                                    buyDialog.setOkText("ty_recharge");
                                }

                                buyDialog.setOnStart(new GemPurchaseListener(this, gems)).show();
                            }
                        }
                        break;
                    }

                    // These two branches have no setDialogOpen check and fall to the break below.
                    if (this.coinDisplay.id.equals(hit.id)) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        RoleSelectScene coinScene = new RoleSelectScene();
                        coinScene.setOnStart(new CoinDialogListener(this));
                        coinScene.show();
                    } else if (this.gemDisplay.id.equals(hit.id)) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        ChooseRoleScene gemScene = new ChooseRoleScene();
                        gemScene.setOnStart(new GemDialogListener(this));
                        gemScene.show();
                    } else {
                        // Any other sprite is skipped so the loop keeps looking. Bargaining is
                        // blocked while the set dialog is open.
                        if (!this.bargainButton.id.equals(hit.id) || this.setDialogOpen) {
                            continue;
                        }

                        SoundEngine.getInstance().playSound("sound_btn");
                        ConfirmDialog bargainDialog = new ConfirmDialog(2);
                        String discountText = LocalizedText.thirtyPercentOff[GamingControl.phaseStep];
                        int integralCost;
                        int coinCost = 0;
                        float successRate;
                        // A deeper discount costs more and succeeds less often: 0.5 costs 600
                        // points and 300 coins at 20% (30% with the bonus), 0.6 costs 500 and 260
                        // at 30% (40%), and 0.7 costs 400 and 200 at 40% (60%).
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
                            successRate = 0.0F;
                            integralCost = 0;
                        }

                        int coins = Integer.parseInt(SaveData.readEncrypted("c"));
                        int integral = Integer.parseInt(SaveData.readEncrypted("i"));
                        bargainDialog.addWrappedText(LocalizedText.counterofferToLabel[GamingControl.phaseStep] + discountText + "$?", 410.0F, 30);
                        bargainDialog.addWrappedText(LocalizedText.successRateLabel[GamingControl.phaseStep] + (int) (100.0F * successRate) + "%$)", 360.0F, 30);
                        bargainDialog.addRewardIconAt(3, integralCost, integral, 380.0F, 290.0F);
                        bargainDialog.addRewardIconAt(1, coinCost, coins, 525.0F, 290.0F);
                        // The confirm listener receives the balances, the costs, the success rate
                        // and the discount text in this object.
                        JsonValue2 bargainInfo = new JsonValue2();
                        bargainInfo.put("havei", integral);
                        bargainInfo.put("needi", integralCost);
                        bargainInfo.put("havec", coins);
                        bargainInfo.put("needc", coinCost);
                        bargainInfo.put("successrate", successRate);
                        bargainInfo.put("zhe", discountText);
                        bargainDialog.setOnStart(new BargainConfirmListener(this, bargainInfo)).show();
                    }
                    break;
                }

                // The set dialog is tested separately so its close button can reopen grid input.
                for (Sprite hit : this.setDialogLayer.hitTestActive(event.x, event.y)) {
                    if (hit.id.equals("selose_id")) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        this.setDialogLayer.clear();
                        this.setDialogOpen = false;
                        break;
                    }
                }
            }

            // Runs for every event, not only presses, so buttons can update their pressed state.
            this.uiLayer.pressItems(event);
            this.setDialogLayer.pressItems(event);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final boolean isExitRequested() {
        return this.exitRequested;
    }

    /**
     * Drops every container, then disposes each font recorded in loadedFonts.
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
