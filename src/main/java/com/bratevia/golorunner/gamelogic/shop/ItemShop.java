/*
 * Runs an equipment shop screen on six sprite layers that the constructor registers with
 * DrawEngine. buildUi lays out the currency bar, a ten-slot grid of the current role's saved
 * items, a twelve-slot shop grid holding ten rolled items plus a mystery slot, and an info panel.
 * onTouch then routes released touches by sprite key. showItemDetail, showRollInfo and showPreview
 * rewrite the shared optButton and priceButton, whose userData2 and gridCols carry the selected
 * item and shown price into confirm dialogs. Grids and gachaItems stay null until buildUi runs,
 * and dispose releases the font keys collected in textureNames.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.dialog.ConfirmDialog;
import com.bratevia.golorunner.dialog.EquipPreviewPanel;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.setbonus.SetBonus;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;
import com.bratevia.game.marker.TouchEvent;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Keeps all screen state in instance fields. It reads the static SaveData, Hero.roleType,
 * GamingControl and MainMenu.bonusTwo values directly, so each method reflects whatever those hold
 * when it runs.
 */
public final class ItemShop
{
    /**
     * Set only by a tap on returnButton, together with GamingControl.overReason; isBackRequested
     * exposes it, and nothing here resets it.
     */
    private boolean backRequested;
    private Sprite background;
    private Sprite returnButton;
    private Sprite topBar;
    /**
     * The six hit-test containers, each registered with DrawEngine in the constructor. bgLayer
     * holds the background and uiLayer most widgets. ownedIconLayer and gachaIconLayer hold item
     * icons that the refresh methods rebuild, selectLayer holds the chooseFrame highlight, and
     * popupLayer holds the set-bonus dialog.
     */
    private SpriteHitSelector bgLayer = null;
    SpriteHitSelector uiLayer = null;
    private SpriteHitSelector ownedIconLayer = null;
    private SpriteHitSelector gachaIconLayer = null;
    private SpriteHitSelector selectLayer = null;
    private SpriteHitSelector popupLayer = null;
    /**
     * Read from SaveData.countLeadingZeros(1) inside rollItems, then mapped by buildUi to
     * rarityTier: up to 3 gives tier 1, 4 to 10 gives tier 2, and anything larger gives tier 3.
     */
    private int gachaCount;
    /**
     * Balance readouts whose tagName holds the decimal text of the save values "i", "c" and "g".
     * The coin and gem labels also have tap branches in onTouch that open scenes.
     */
    Sprite integralLabel = null;
    Sprite coinLabel = null;
    Sprite gemLabel = null;

    private Sprite itemFrame = null;
    private Sprite itemTitle = null;
    private Sprite infoPanel = null;
    private Sprite previewActor;

    Sprite shopFrame = null;
    private Sprite shopTitle = null;
    Sprite pointsButton = null;
    /**
     * Ten inventory slots built in buildUi. Each slot's gridCols stores its own index so onTouch
     * can map a tap back to ownedItems, and alphaLevel drops to 0 while an icon sits on the slot.
     */
    Sprite[] itemGrids = null;
    /**
     * Twelve shop slots in a 4-by-3 layout. Indices 0 to 9 line up with the sorted gachaItems,
     * index 11 holds the mystery roll, and index 10 gets no content.
     */
    private Sprite[] shopGrids = null;

    /**
     * Anchor for the large preview: showPreview and the mystery branch of onTouch place
     * previewActor at its position, shifted 1 unit left.
     */
    private Sprite selectedItemFrame = null;
    private Sprite priceInfo = null;
    /**
     * Price readout shared between panels. gridCols holds the numeric price shown and tagName its
     * text. text names the currency texture that the buy and sell paths check, and userData2 holds
     * the item last passed to showItemDetail.
     */
    Sprite priceButton = null;
    /**
     * Button for buy, sell or identify. Its userData2 is the item that the try, buy and sell taps
     * act on, set whenever a grid slot or the mystery slot is chosen.
     */
    Sprite optButton = null;
    private Sprite tryButton = null;
    /**
     * Highlight moved onto whichever grid slot was tapped; it is sized 86 on inventory slots and
     * 95 on shop slots.
     */
    Sprite chooseFrame = null;
    /**
     * Background of the set-bonus popup. buildUi configures it beside infoPanel, but it goes onto
     * popupLayer only when the set-info button is tapped.
     */
    private Sprite setDialog = null;
    private Sprite setInfoButton = null;

    /**
     * Discount factor: the constructor sets 0.7 and buildUi rolls 0.5, 0.6 or 0.7. It scales
     * unowned prices only while discounted is true, and it also selects the cost and success rate
     * shown in the bargain dialog.
     */
    private float priceRate;
    /**
     * Reset to false by buildUi and read by showItemDetail; when true, the priceRate price is used
     * for unowned items instead of the bonusTwo price.
     */
    boolean discounted;
    /**
     * Saved items whose category equals Hero.roleType, rebuilt by refreshOwnedItems. Index i
     * matches itemGrids[i], so at most ten fit, and the buy path refuses a purchase once ten are
     * held.
     */
    ArrayList<Dresseddata> ownedItems;
    /**
     * Every font key returned by ItemFactory.ensureFont on this screen. Keys are appended on each
     * redraw, repeats included, so that dispose can release them.
     */
    private ArrayList<String> textureNames;
    private Sprite itemNameLabel;
    private Sprite itemDescLabel;
    private Sprite[] attrLabels;

    /**
     * Item taken from optButton.userData2 when the buy/sell button is tapped, before the confirm
     * dialog opens; the dialog actions are constructed with this shop instance.
     */
    Dresseddata selectedItem;
    /**
     * True while the set-bonus popup is open. It blocks taps on both grids, the set-info button
     * and the points button until the popup's close sprite clears it.
     */
    private boolean interactionLocked;
    /**
     * Mystery-slot tier from 1 to 3, fixed in buildUi after rollItems. It chooses the mystery
     * sprite, the price in showRollInfo and the odds used when that slot is tapped.
     */
    private int rarityTier;

    /**
     * Ten rolled shop items from rollItems. The field is null before buildUi; refreshGachaItems
     * skips work in that case, but a shop-grid tap reads its size directly.
     */
    private ArrayList<Dresseddata> gachaItems = null;

    /**
     * Sets defaults, loads seven regions of the "chooserole" atlas, then empties DrawEngine and
     * registers the six layers. Each of the two stages prints and swallows its own exception, so a
     * failed load still lets the layers be created. The sprites made here stay blank until buildUi
     * fills them.
     */
    public ItemShop()
    {
    	priceRate = 0.7f;
    	discounted = false;
    	ownedItems = new ArrayList<>();
    	textureNames = new ArrayList<>();
    	itemNameLabel = null;
    	itemDescLabel = null;
    	attrLabels = null;
    	selectedItem = null;
    	interactionLocked = false;
    	rarityTier = 0;
        
    	try
        {
    		// A failure on any load skips the remaining loads in this block but not the layer
    		// setup below.
    		ResourceEngine.getInstance().loadRegion("chooserole", "choosebg");
    	    ResourceEngine.getInstance().loadRegion("chooserole", "choosebtn");
    	    ResourceEngine.getInstance().loadRegion("chooserole", "namebg");
    	    ResourceEngine.getInstance().loadRegion("chooserole", "renwubg");
    	    ResourceEngine.getInstance().loadRegion("chooserole", "role0");
    	    ResourceEngine.getInstance().loadRegion("chooserole", "role1");
    	    ResourceEngine.getInstance().loadRegion("chooserole", "role2");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        
        try
        {
            // Clearing containers and filters first leaves only the six layers added below
            // registered; dispose makes the same clearContainers call when leaving.
            DrawEngine.getInstance().clearContainers();
            DrawEngine.getInstance().clearFilters();
            this.bgLayer = new SpriteHitSelector();
            this.uiLayer = new SpriteHitSelector();
            this.ownedIconLayer = new SpriteHitSelector();
            this.gachaIconLayer = new SpriteHitSelector();
            this.selectLayer = new SpriteHitSelector();
            this.popupLayer = new SpriteHitSelector();
            this.background = new Sprite();
            this.returnButton = new Sprite();
            this.topBar = new Sprite();
            this.integralLabel = new Sprite();
            this.coinLabel = new Sprite();
            this.gemLabel = new Sprite();
            this.itemTitle = new Sprite();
            this.itemFrame = new Sprite();
            this.infoPanel = new Sprite();
            this.selectedItemFrame = new Sprite();
            this.priceInfo = new Sprite();
            this.optButton = new Sprite();
            this.tryButton = new Sprite();
            this.chooseFrame = new Sprite();
            this.priceButton = new Sprite();
            this.shopFrame = new Sprite();
            this.shopTitle = new Sprite();
            this.pointsButton = new Sprite();
            this.setDialog = new Sprite();
            this.setInfoButton = new Sprite();
            // Containers are added in a fixed order: background, ui, owned icons, shop icons,
            // selection, popup.
            DrawEngine.getInstance().addContainer(this.bgLayer);
            DrawEngine.getInstance().addContainer(this.uiLayer);
            DrawEngine.getInstance().addContainer(this.ownedIconLayer);
            DrawEngine.getInstance().addContainer(this.gachaIconLayer);
            DrawEngine.getInstance().addContainer(this.selectLayer);
            DrawEngine.getInstance().addContainer(this.popupLayer);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Fills the info panel for the mystery slot: a placeholder name, the fixed description
     * literal, a tier hint, the identify label, and a tier price of 199, 399 or 1699 stored in
     * priceButton.gridCols. A rarity outside 1 to 3 leaves the hint text unset and priceButton
     * unchanged, but buildUi only produces 1 to 3.
     */
    private void showRollInfo(int rarity)
    {
        // This literal is used unchanged as the description text of the unrevealed item.
        final String FONT_KEY = "$???$";

        itemNameLabel = new Sprite();
        itemNameLabel.spriteKey = "wdes_name_id";
        // LocalizedText arrays are indexed by GamingControl.phaseStep to pick the entry for the
        // current setting.
        itemNameLabel.displayText = LocalizedText.mysteriousArmor[GamingControl.phaseStep];
        itemNameLabel.text = ItemFactory.ensureFont(itemNameLabel.displayText, 30);
        // The key returned by ensureFont is recorded so that dispose can release it later.
        textureNames.add(itemNameLabel.text);
        itemNameLabel.posX = infoPanel.posX - 124.0f;
        itemNameLabel.posY = 237.0f;
        itemNameLabel.textScale = 2.0f;
        itemNameLabel.lineSpacing = 3.0f;
        // Removing by the same key first replaces the label that showItemDetail or an earlier call
        // placed, instead of stacking two labels.
        uiLayer.removeItemByName(itemNameLabel.spriteKey);
        uiLayer.putItem(itemNameLabel);

        itemDescLabel = new Sprite();
        itemDescLabel.spriteKey = "wDes0_id";
        itemDescLabel.displayText = FONT_KEY;
        itemDescLabel.color = GameUtils.argbToColor(-1L);
        itemDescLabel.text = ItemFactory.ensureFont(itemDescLabel.displayText, 28);
        textureNames.add(itemDescLabel.text);
        ArrayList<Color> deAtts = new ArrayList<>();
        deAtts.add(GameUtils.argbToColor(-106L));
        // Passes a one-color list to ItemFactory.setColoredText after the base color has been set
        // above.
        ItemFactory.setColoredText(itemDescLabel, itemDescLabel.displayText, deAtts);
        itemDescLabel.posX = infoPanel.posX - 124.0f;
        itemDescLabel.posY = 196.0f;
        uiLayer.removeItemByName(itemDescLabel.spriteKey);
        uiLayer.putItem(itemDescLabel);

        Sprite descLabel = new Sprite();
        descLabel.spriteKey = "wdes_id";
        if (rarity == 1) {
            descLabel.displayText = LocalizedText.normalOrExcellentArmor[GamingControl.phaseStep];
        } else if (rarity == 2) {
            descLabel.displayText = LocalizedText.excellentOrRareArmor[GamingControl.phaseStep];
        } else if (rarity == 3) {
            descLabel.displayText = LocalizedText.excellentOrRareOrLegendArmor[GamingControl.phaseStep];
        }
        descLabel.color = GameUtils.argbToColor(-1L);
        descLabel.text = ItemFactory.ensureFont(descLabel.displayText, 26);
        textureNames.add(descLabel.text);
        descLabel.posX = infoPanel.posX - 215.0f;
        descLabel.posY = 65.0f;
        // Drops the four attribute lines wdes_id0 to wdes_id3 left by showItemDetail, so the
        // mystery panel shows no stats from a previously selected item.
        for (int i = 0; i < 4; ++i) {
            uiLayer.removeItemByName("wdes_id" + i);
        }
        uiLayer.removeItemByName(descLabel.spriteKey);
        uiLayer.putItem(descLabel);

        // The rolled item offers no try-on or set details, so both of those buttons are switched
        // off, and optButton moves to tryButton's row (122 from buildUi).
        optButton.tagName = LocalizedText.identifyLabel[GamingControl.phaseStep];
        optButton.touchable = true;
        optButton.text = "itemui_buy2";
        tryButton.enabled = false;
        tryButton.touchable = false;
        setInfoButton.enabled = false;
        setInfoButton.touchable = false;
        optButton.posY = tryButton.posY;

        // gridCols holds the price the buy path charges and tagName its text; for example, tier 2
        // shows "399". Tier 1 also uses a slightly different shadowY/tilt pair.
        if (rarity == 1) {
            priceButton.text = "ty_gem2";
            priceButton.shadowY = 36.0f;
            priceButton.tilt = 39.0f;
            priceButton.gridCols = 199;
            priceButton.tagName = "" + priceButton.gridCols;
        } else if (rarity == 2) {
            priceButton.text = "ty_gem2";
            priceButton.shadowY = 38.0f;
            priceButton.tilt = 34.0f;
            priceButton.gridCols = 399;
            priceButton.tagName = "" + priceButton.gridCols;
        } else if (rarity == 3) {
            priceButton.text = "ty_gem2";
            priceButton.shadowY = 38.0f;
            priceButton.tilt = 34.0f;
            priceButton.gridCols = 1699;
            priceButton.tagName = "" + priceButton.gridCols;
        }
    }

    /**
     * Swaps the large preview. The old previewActor is removed from uiLayer by key before a new
     * dressed sprite for item is made with shadowY and tilt of 70 over selectedItemFrame. Without
     * the removal, each selection would leave another sprite behind.
     */
    final void showPreview(Dresseddata item) {
        if (this.previewActor != null) {
            this.uiLayer.removeItemByName(this.previewActor.spriteKey);
            this.previewActor = null;
        }
        this.previewActor = ItemFactory.createDressedSprite(item);
        this.previewActor.shadowY = 70.0f;
        this.previewActor.tilt = 70.0f;
        this.previewActor.posX = this.selectedItemFrame.posX - 1.0f;
        this.previewActor.posY = this.selectedItemFrame.posY + 0.0f;
        this.uiLayer.putItem(this.previewActor);
    }

    /**
     * Rebuilds the info panel for one item: the name in rarity colors, the description, four
     * attribute lines from ItemFactory.describeDressed, button states by ownership, and the price.
     * A null item returns before anything changes. The method clears popupLayer but leaves
     * interactionLocked untouched.
     */
    final void showItemDetail(Dresseddata item) {
        if (item == null) {
            return;
        }
        this.popupLayer.clear();
        // describeDressed supplies the attribute lines; only the first four are shown, and any
        // missing ones become empty strings.
        ArrayList<String> descLines = ItemFactory.describeDressed(item);
        
        this.itemNameLabel = new Sprite();
        this.itemNameLabel.spriteKey = "wdes_name_id";
        this.itemNameLabel.displayText = item.Name;
        this.itemNameLabel.text = ItemFactory.ensureFont(this.itemNameLabel.displayText, 28);
        this.textureNames.add(this.itemNameLabel.text);
        this.itemNameLabel.posX = this.infoPanel.posX - 124.0f;
        this.itemNameLabel.posY = 237.0f;
        
        // getRarityColors is read as a pair: index 0 goes to color and index 1 to
        // placeholderColor, the same pattern the set dialog uses.
        Color[] nameColors = ItemFactory.getRarityColors(item);
        this.itemNameLabel.color = nameColors[0];
        this.itemNameLabel.textScale = 2.0f;
        this.itemNameLabel.placeholderColor = nameColors[1];
        this.itemNameLabel.lineSpacing = 3.0f;
        this.uiLayer.removeItemByName(this.itemNameLabel.spriteKey);
        this.uiLayer.putItem(this.itemNameLabel);

        this.itemDescLabel = new Sprite();
        this.itemDescLabel.spriteKey = "wDes0_id";
        this.itemDescLabel.displayText = item.Des;
        this.itemDescLabel.color = GameUtils.argbToColor(-106L);
        this.itemDescLabel.text = ItemFactory.ensureFont(this.itemDescLabel.displayText, 24);
        this.textureNames.add(this.itemDescLabel.text);
        this.itemDescLabel.posX = this.infoPanel.posX - 124.0f;
        this.itemDescLabel.posY = 196.0f;
        this.uiLayer.removeItemByName(this.itemDescLabel.spriteKey);
        this.uiLayer.putItem(this.itemDescLabel);

        // Removes the single hint label written by showRollInfo, which shares the wdes_id prefix
        // but has no index.
        this.uiLayer.removeItemByName("wdes_id");
        this.attrLabels = new Sprite[4];
        for (int i = 0; i < this.attrLabels.length; ++i) {
            this.attrLabels[i] = new Sprite();
            this.attrLabels[i].spriteKey = "wdes_id" + i;
            // An item with only two description lines gets empty strings in rows 2 and 3, so the
            // old text in those rows is still replaced.
            this.attrLabels[i].displayText = (i < descLines.size()) ? descLines.get(i) : "";
            this.attrLabels[i].color = GameUtils.argbToColor(-1L);
            this.attrLabels[i].text = ItemFactory.ensureFont(this.attrLabels[i].displayText, 22);
            this.textureNames.add(this.attrLabels[i].text);
            final ArrayList<Color> attColors = new ArrayList<Color>();
            attColors.add(GameUtils.argbToColor(-106L));
            // Attribute rows 2 and 3 pass two highlight colors to setColoredText; rows 0 and 1
            // pass one.
            if (i == 2 || i == 3) {
                attColors.add(GameUtils.argbToColor(-106L));
            }
            ItemFactory.setColoredText(this.attrLabels[i], this.attrLabels[i].displayText, attColors);
            this.attrLabels[i].posX = this.infoPanel.posX - 215.0f;
            // Rows step down 29 units from y 152, giving 152, 123, 94 and 65.
            this.attrLabels[i].posY = 152 - i * 29;
            this.uiLayer.removeItemByName(this.attrLabels[i].spriteKey);
            this.uiLayer.putItem(this.attrLabels[i]);
        }

        // Unowned items offer buy and try-on, with optButton on the lower row at 62. Owned items
        // hide try-on and then either show set details (IsSet) with optButton at 62, or move
        // optButton up to 118.
        if(item.NotOwn)
        {
            this.optButton.tagName = LocalizedText.buyLabel[GamingControl.phaseStep];
            this.optButton.touchable = true;
            this.optButton.text = "itemui_buy2";
            this.tryButton.enabled = true;
            this.tryButton.touchable = true;
            this.setInfoButton.enabled = false;
            this.setInfoButton.touchable = false;
            this.optButton.posY = 62.0f;
        } else {
            this.optButton.text = "itemui_buy";
            this.tryButton.enabled = false;
            this.tryButton.touchable = false;
            if (item.IsSet) {
                this.setInfoButton.enabled = true;
                this.setInfoButton.touchable = true;
                this.setInfoButton.userData2 = item;
                this.setInfoButton.posY = 122.0f;
                this.optButton.posY = 62.0f;
            } else {
                this.setInfoButton.enabled = false;
                this.setInfoButton.touchable = false;
                this.optButton.posY = 118.0f;
            }
            // An equipped item shows the equipped label and optButton stops being touchable; other
            // owned items get the sell label.
            if (item.Equiped) {
                this.optButton.tagName = LocalizedText.equippedLabel[GamingControl.phaseStep];
                this.optButton.touchable = false;
            } else {
                this.optButton.tagName = LocalizedText.sellLabel[GamingControl.phaseStep];
                this.optButton.touchable = true;
            }
        }

        this.priceButton.userData2 = item;
        this.priceButton.text = "ty_gem2";
        this.priceButton.shadowY = 38.0f;
        this.priceButton.tilt = 34.0f;
        // The stored item price is the base. For example, Price 1000 with priceRate 0.6 and
        // discounted true shows 600, while with only MainMenu.bonusTwo set it shows 800. Owned
        // items keep the full price, which the sell dialog then divides.
        this.priceButton.gridCols = item.Price;
        if(item.NotOwn)
        {
            // a rolled discount wins over the general sale price
            if (discounted) {
                this.priceButton.gridCols = Math.round(this.priceButton.gridCols * this.priceRate);
            } else if (MainMenu.bonusTwo) {
                this.priceButton.gridCols = Math.round(this.priceButton.gridCols * 0.8f);
            }
        }
        // tagName is the visible text, while gridCols stays the number the buy dialog compares
        // against the player's balance.
        this.priceButton.tagName = "" + this.priceButton.gridCols;
    }
    
    /**
     * Rebuilds ownedItems and their icons from SaveData.dresses for Hero.roleType, ordered by the
     * EquipedFirstSorterAlt comparator. If SaveData.dresses is null, the list is left empty while
     * the previous icons and grid alphas stay as they were. This needs itemGrids from buildUi, and
     * more than ten matching items would index past itemGrids and throw.
     */
    final void refreshOwnedItems() {
        this.ownedItems.clear();
        if (SaveData.dresses != null) {
            for (int i = 0; i < SaveData.dresses.size(); ++i) {
                final Dresseddata dressedata = SaveData.dresses.get(i);
                if (dressedata.category == Hero.roleType) {
                    this.ownedItems.add(dressedata);
                }
            }
            Collections.sort(this.ownedItems, new EquipedFirstSorterAlt(this));
            // Every slot is first reset to visible, then each occupied slot is hidden under its
            // icon, so slots freed by a sale show their empty background again.
            for (int i = 0; i < this.itemGrids.length; ++i) {
                this.itemGrids[i].alphaLevel = 1.0f;
            }
            this.ownedIconLayer.clear();
            for (int i = 0; i < this.ownedItems.size(); ++i) {
                Sprite dressedSprite = ItemFactory.createDressedSprite(this.ownedItems.get(i));
                dressedSprite.shadowY = 82.0f;
                dressedSprite.tilt = 82.0f;
                dressedSprite.posX = this.itemGrids[i].posX;
                dressedSprite.posY = this.itemGrids[i].posY;
                this.ownedIconLayer.putItem(dressedSprite);
                this.itemGrids[i].alphaLevel = 0.0f;
            }
        }
    }

    /**
     * Sorts gachaItems with the PriceDescSorter comparator and redraws icons only for items still
     * marked NotOwn, each at the shop slot matching its sorted index, so bought items leave a gap.
     * The first unowned item in that order becomes the selection: detail panel, optButton target
     * and preview. Nothing happens while gachaItems is null.
     */
    final void refreshGachaItems() {
        if (this.gachaItems != null) {
            Collections.sort(this.gachaItems, new PriceDescSorter(this));
            this.gachaIconLayer.clear();
            // This loop also makes slot 11 visible again. buildUi hides it only after its own
            // call, and the mystery sprite lives on uiLayer, so the gachaIconLayer clear does not
            // remove it.
            for (int i = 0; i < this.shopGrids.length; ++i) {
                this.shopGrids[i].alphaLevel = 1.0f;
            }
            Dresseddata dressedata = null;
            for (int i = 0; i < this.gachaItems.size(); ++i) {
                if (this.gachaItems.get(i).NotOwn) {
                    Sprite dressedSprite = ItemFactory.createDressedSprite(this.gachaItems.get(i));
                    dressedSprite.shadowY = 92.0f;
                    dressedSprite.tilt = 92.0f;
                    dressedSprite.posX = this.shopGrids[i].posX;
                    dressedSprite.posY = this.shopGrids[i].posY;
                    this.gachaIconLayer.putItem(dressedSprite);
                    this.shopGrids[i].alphaLevel = 0.0f;
                    if (dressedata == null) {
                        dressedata = this.gachaItems.get(i);
                    }
                }
            }
            // If every shop item is owned, no selection is made and the panel keeps whatever it
            // showed before.
            if (dressedata != null) {
                this.showItemDetail(dressedata);
                this.optButton.userData2 = dressedata;
                this.showPreview(dressedata);
            }
        }
    }

    /**
     * Builds ten unowned shop items for Hero.roleType and sets gachaCount as a side effect, which
     * buildUi reads right after. Slot i takes its rarity category from column i of a randomly
     * chosen pool row, and its type from the shuffled type lists.
     */
    private ArrayList<Dresseddata> rollItems() {
        ArrayList<Dresseddata> shopList = new ArrayList<>();
        // gachaCount has to be set here, before buildUi maps it to rarityTier.
        this.gachaCount = SaveData.countLeadingZeros(1);
        // one row per pool, ten slots each; unfilled slots stay 0
        int[][] rarityPools = new int[][]{
            {3, 3, 2, 2, 2, 2, 1, 1, 1, 0},
            {2, 2, 2, 2, 1, 1, 1, 1, 0, 0},
            {3, 2, 2, 2, 1, 1, 1, 1, 0, 0},
            {2, 2, 2, 2, 1, 1, 1, 1, 1, 0},
            {3, 2, 2, 1, 1, 1, 1, 0, 0, 0},
            {2, 2, 2, 2, 2, 1, 1, 1, 0, 0},
            {3, 2, 2, 2, 2, 1, 1, 1, 1, 0}
        };
        // The default lists apply to roles other than 0, 1 and 2. In that case all ten slots draw
        // from primaryTypes, since it has ten entries.
        int[] primaryTypes = ItemFactory.shuffleArray(new int[]{1, 2, 3, 4, 7, 8, 9, 10, 11, 12});
        int[] mixedTypes = ItemFactory.shuffleArray(new int[]{1, 2, 3, 4, 7, 8, 9, 10, 11, 12});
        // Role 0 picks one of two list pairs: 8 plus 2 types with a 30 percent roll, otherwise 5
        // plus 5. Roles 1 and 2 use 5 plus 5 and 6 plus 4. Every pair totals at least ten, so the
        // index below stays in range.
        if (Hero.roleType == 0) {
            if (ItemFactory.rollChance(0.3f)) {
                primaryTypes = ItemFactory.shuffleArray(new int[]{1, 2, 3, 7, 8, 9, 10, 12});
                mixedTypes = ItemFactory.shuffleArray(new int[]{4, 11});
            } else {
                primaryTypes = ItemFactory.shuffleArray(new int[]{1, 2, 3, 8, 13});
                mixedTypes = ItemFactory.shuffleArray(new int[]{7, 9, 10, 12, 4});
            }
        } else if (Hero.roleType == 1) {
            primaryTypes = ItemFactory.shuffleArray(new int[]{2, 6, 7, 9, 11});
            mixedTypes = ItemFactory.shuffleArray(new int[]{1, 8, 4, 10, 12});
        } else if (Hero.roleType == 2) {
            primaryTypes = ItemFactory.shuffleArray(new int[]{1, 2, 4, 7, 6, 11});
            mixedTypes = ItemFactory.shuffleArray(new int[]{5, 9, 10, 12});
        }
        for (int i = 0; i < 10; ++i) {
            // A fresh row in 0 to 6 is picked for each slot. So slot 0 gets 3 in four rows out of
            // seven and 2 otherwise, while slot 9 gets 0 in every row.
            int rarityIndex = (int)(Math.random() * 7.0);
            int category = rarityPools[rarityIndex][i];
            // The first primaryTypes.length slots take primary types in shuffled order, and the
            // rest continue into mixedTypes. For role 2, slots 0 to 5 use primaryTypes and slots 6
            // to 9 use mixedTypes[0] to mixedTypes[3].
            int accessoryType = (i < primaryTypes.length) ? primaryTypes[i] : mixedTypes[i - primaryTypes.length];
            Dresseddata dressedata = ItemFactory.createJewelry(Hero.roleType, category, accessoryType);
            // NotOwn marks the item as buyable; refreshGachaItems and the shop-grid tap both skip
            // items where it is false.
            dressedata.NotOwn = true;
            shopList.add(dressedata);
        }
        return shopList;
    }
    /**
     * Lays out every widget, fills both grids and rolls the shop, in an order that matters.
     * refreshOwnedItems needs itemGrids, rollItems must run before gachaCount becomes rarityTier,
     * and slot 11 is hidden only after refreshGachaItems resets grid alphas. The method declares
     * GameException for its caller.
     */
    public final void buildUi() throws GameException
    {
        // (int)(random * 3 + 5) is 5, 6 or 7, so priceRate is 0.5f, 0.6f or 0.7f. Dividing by
        // 10.0f yields the same floats as those literals, which the exact comparisons in the
        // points-button branch rely on.
        this.priceRate = (int)(Math.random() * 3.0 + 5.0) / 10.0f;
        this.discounted = false;
        this.background.spriteKey = "bg_id";
        this.background.text = "startui_bg";
        this.background.shadowY = 1140.0f;
        this.background.tilt = 640.0f;
        this.background.posX = 480.0f;
        this.background.posY = 320.0f;
        this.background.velocityX = 0.0f;
        this.background.velocityY = 0.0f;
        this.background.alive = false;
        this.returnButton.spriteKey = "return_id";
        // GamingControl.phase picks the return texture: 1 and 2 select suffixed textures, and any
        // other value selects the plain one.
        if(GamingControl.phase == 1)
        {
        	this.returnButton.text = "startui_return_cn";
        }else if(GamingControl.phase == 2)
        {
        	this.returnButton.text = "startui_return_tw";
        }else
        {
            this.returnButton.text = "startui_return";
        }
        this.returnButton.shadowY = 183.0f;
        this.returnButton.tilt = 69.0f;
        // offsetX / scaleX converts the engine offset into layout units; the return button moves
        // left and the top bar right by that amount.
        this.returnButton.posX = 120.0f - (DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX());
        this.returnButton.posY = 590.0f;
        this.returnButton.velocityX = 0.0f;
        this.returnButton.velocityY = 0.0f;
        this.returnButton.touchable = true;
        this.returnButton.alive = false;
        this.topBar.spriteKey = "top_id";
        this.topBar.text = "startui_top";
        this.topBar.shadowY = 710.0f;
        this.topBar.tilt = 79.0f;
        this.topBar.posX = 600.0f + (DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX());
        this.topBar.posY = 593.0f;
        this.topBar.velocityX = 0.0f;
        this.topBar.velocityY = 0.0f;
        this.topBar.alive = false;
        // nk positions the frames. With nk 60, the shop frame sits at 725 - 45 + 60 = 740 and the
        // left panels at 245 + 45 - 60 = 230. With nk 0, they stay at 725 and 245.
        float nk = DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
        this.bgLayer.putItem(this.background);
        this.uiLayer.putItem(this.returnButton);
        this.uiLayer.putItem(this.topBar);
        this.integralLabel.spriteKey = "inegral_id";
        this.integralLabel.text = "";
        this.integralLabel.shadowY = 205.0f;
        this.integralLabel.tilt = 65.0f;
        this.integralLabel.posX = this.topBar.posX - 258.0f;
        this.integralLabel.posY = this.topBar.posY;
        this.integralLabel.velocityX = 0.0f;
        this.integralLabel.velocityY = 0.0f;
        this.integralLabel.alive = false;
        // The balance is read from the encrypted save once here and converted to text for display.
        this.integralLabel.tagName = ""+SaveData.readEncrypted("i");
        this.integralLabel.groupName = "ty_all28_cn";
        this.integralLabel.layer = 1;
        this.integralLabel.offsetX = 90f;
        this.integralLabel.offsetY = -7f;
        this.integralLabel.touchable = true;
        this.integralLabel.alphaLevel = 0.5f;
        this.coinLabel.spriteKey = "coin_id";
        this.coinLabel.text = "";
        this.coinLabel.shadowY = 252.0f;
        this.coinLabel.tilt = 65.0f;
        this.coinLabel.posX = this.topBar.posX - 21.0f;
        this.coinLabel.posY = this.topBar.posY;
        this.coinLabel.velocityX = 0.0f;
        this.coinLabel.velocityY = 0.0f;
        this.coinLabel.alive = false;
        this.coinLabel.tagName = ""+SaveData.readEncrypted("c");
        this.coinLabel.groupName = "ty_all28_cn";
        this.coinLabel.layer = 1;
        this.coinLabel.offsetX = 88f;
        this.coinLabel.offsetY = -8f;
        this.coinLabel.alphaLevel = 0.5f;
        this.coinLabel.touchable = true;
        this.gemLabel.spriteKey = "gem_id";
        this.gemLabel.text = "";
        this.gemLabel.shadowY = 250.0f;
        this.gemLabel.tilt = 65.0f;
        this.gemLabel.posX = this.topBar.posX + 234.0f;
        this.gemLabel.posY = this.topBar.posY;
        this.gemLabel.velocityX = 0.0f;
        this.gemLabel.velocityY = 0.0f;
        this.gemLabel.alive = false;
        this.gemLabel.tagName = ""+SaveData.readEncrypted("g");
        this.gemLabel.groupName = "ty_all28_cn";
        this.gemLabel.layer = 1;
        this.gemLabel.offsetX = 81f;
        this.gemLabel.offsetY = -8f;
        this.gemLabel.alphaLevel = 0.5f;
        this.gemLabel.touchable = true;
        this.uiLayer.putItem(this.integralLabel);
        this.uiLayer.putItem(this.coinLabel);
        this.uiLayer.putItem(this.gemLabel);

        this.shopFrame.spriteKey = "shopkuang_id";
        this.shopFrame.text = "shopui_shopbg";
        this.shopFrame.shadowY = 470.0f;
        this.shopFrame.tilt = 508.0f;
        this.shopFrame.posX = 725 - (nk > 0 ? 45 : 0) + nk;
        this.shopFrame.posY = 275.0f;
        this.shopFrame.velocityX = 0.0f;
        this.shopFrame.velocityY = 0.0f;
        this.shopFrame.alive = false;
        this.uiLayer.putItem(this.shopFrame);

        this.shopTitle.spriteKey = "shoptitle_id";
        this.shopTitle.text = "shopui_shoptitle2";
        this.shopTitle.shadowY = 396.0f;
        this.shopTitle.tilt = 102.0f;
        this.shopTitle.posX = this.shopFrame.posX;
        this.shopTitle.posY = 486.0f;
        this.shopTitle.velocityX = 0.0f;
        this.shopTitle.velocityY = 0.0f;
        this.shopTitle.alive = false;
        // Titles and buttons take their caption from a LocalizedText entry in tagName alongside a
        // groupName value, while text names the background texture.
        this.shopTitle.tagName = LocalizedText.armorShopButton[GamingControl.phaseStep];
        this.shopTitle.groupName = "ty_all36_cn";
        this.shopTitle.borderColor = Color.WHITE;
        this.shopTitle.placeholderColor = GameUtils.argbToColor(-14914715L);
        this.shopTitle.lineSpacing = 3.0f;
        this.shopTitle.textScale = 2.0f;
        this.shopTitle.offsetY = 19.0f;
        this.uiLayer.putItem(this.shopTitle);

        this.pointsButton.spriteKey = "shopjifenbtn_id";
        this.pointsButton.text = "ty_choosebtn3";
        this.pointsButton.shadowY = 213.0f;
        this.pointsButton.tilt = 71.0f;
        this.pointsButton.posX = this.shopFrame.posX;
        this.pointsButton.posY = 35.0f;
        this.pointsButton.velocityX = 0.0f;
        this.pointsButton.velocityY = 0.0f;
        this.pointsButton.alive = false;
        this.pointsButton.touchable = true;
        this.pointsButton.tagName = LocalizedText.counterofferLabel[GamingControl.phaseStep];
        this.pointsButton.groupName = "ty_all32_cn";
        this.pointsButton.borderColor = Color.WHITE;
        this.pointsButton.placeholderColor = GameUtils.argbToColor(-6548982L);
        this.pointsButton.lineSpacing = 3.0f;
        this.pointsButton.textScale = 2.0f;
        this.pointsButton.offsetY = 4.0f;
        this.uiLayer.putItem(this.pointsButton);

        this.shopGrids = new Sprite[12];
        for (int i = 0; i < this.shopGrids.length; ++i) {
            this.shopGrids[i] = new Sprite();
            this.shopGrids[i].spriteKey = "shopgrid_id" + i;
            this.shopGrids[i].text = "itemui_grid";
            this.shopGrids[i].shadowY = 92.0f;
            this.shopGrids[i].tilt = 92.0f;
            // Shop slots form 4 columns by 3 rows: x starts at the frame's left side plus half a
            // slot plus 34 and steps 103, and y steps down 112 from 371. With the frame at 725,
            // slot 0 is at (570, 371) and slot 11 at (879, 147).
            this.shopGrids[i].posX = this.shopFrame.posX - this.shopFrame.shadowY / 2.0f + this.shopGrids[i].shadowY / 2.0f + 34.0f + i % 4 * 103;
            this.shopGrids[i].posY = 371 - i / 4 * 112;
            this.shopGrids[i].velocityX = 0.0f;
            this.shopGrids[i].velocityY = 0.0f;
            this.shopGrids[i].alive = false;
            this.shopGrids[i].touchable = true;
            // gridCols stores the slot index that onTouch reads back to find the item.
            this.shopGrids[i].gridCols = i;
            this.uiLayer.putItem(this.shopGrids[i]);
        }

        this.itemFrame.spriteKey = "itemkuang_id";
        this.itemFrame.text = "itemui_itemkuang";
        this.itemFrame.shadowY = 490.0f;
        this.itemFrame.tilt = 272.0f;
        this.itemFrame.posX = 245 + (nk > 0 ? 45 : 0) - nk;
        this.itemFrame.posY = 412.0f;
        this.itemFrame.velocityX = 0.0f;
        this.itemFrame.velocityY = 0.0f;
        this.itemFrame.alive = false;
        this.uiLayer.putItem(this.itemFrame);

        // Inventory slots form 5 columns by 2 rows, stepping 90 across and 94 down. With the frame
        // at 245, slot 0 is at (67, 444) and slot 9 at (427, 350).
        this.itemGrids = new Sprite[10];
        for (int i = 0; i < this.itemGrids.length; ++i) {
            this.itemGrids[i] = new Sprite();
            this.itemGrids[i].spriteKey = "itemgrid_id" + i;
            this.itemGrids[i].text = "itemui_grid";
            this.itemGrids[i].shadowY = 82.0f;
            this.itemGrids[i].tilt = 82.0f;
            this.itemGrids[i].posX = this.itemFrame.posX - this.itemFrame.shadowY / 2.0f + this.itemGrids[i].shadowY / 2.0f + 26.0f + i % 5 * 90;
            this.itemGrids[i].posY = 444 - i / 5 * 94;
            this.itemGrids[i].velocityX = 0.0f;
            this.itemGrids[i].velocityY = 0.0f;
            this.itemGrids[i].alive = false;
            this.itemGrids[i].touchable = true;
            this.itemGrids[i].gridCols = i;
            this.uiLayer.putItem(this.itemGrids[i]);
        }
        this.itemTitle.spriteKey = "itemtitle_id";
        this.itemTitle.text = "itemui_itemtitle2";
        this.itemTitle.shadowY = 211.0f;
        this.itemTitle.tilt = 63.0f;
        this.itemTitle.posX = this.itemFrame.posX;
        // With the values above this is 412 + 272 / 2 - 32 = 516.
        this.itemTitle.posY = this.itemFrame.posY + this.itemFrame.tilt / 2.0f - 32.0f;
        this.itemTitle.velocityX = 0.0f;
        this.itemTitle.velocityY = 0.0f;
        this.itemTitle.tagName = LocalizedText.armorBoxButton[GamingControl.phaseStep];
        this.itemTitle.groupName = "ty_all32_cn";
        this.itemTitle.borderColor = Color.WHITE;
        this.itemTitle.placeholderColor = GameUtils.argbToColor(-14914715L);
        this.itemTitle.lineSpacing = 3.0f;
        this.itemTitle.textScale = 2.0f;
        this.itemTitle.offsetY = 4.0f;
        this.itemTitle.alive = false;
        this.uiLayer.putItem(this.itemTitle);
        // infoPanel shares the left column with itemFrame. Most panel texts are placed from its
        // posX, for example labels at posX - 124 and attribute rows at posX - 215.
        this.infoPanel.spriteKey = "InfoKuang_id";
        this.infoPanel.text = "itemui_infopanel";
        this.infoPanel.shadowY = 490.0f;
        this.infoPanel.tilt = 270.0f;
        this.infoPanel.posX = 245 + (nk > 0 ? 45 : 0) - nk;
        this.infoPanel.posY = 140.0f;
        this.infoPanel.velocityX = 0.0f;
        this.infoPanel.velocityY = 0.0f;
        this.infoPanel.alive = false;
        this.uiLayer.putItem(this.infoPanel);

        this.setDialog.spriteKey = "setdialog_id";
        this.setDialog.text = "itemui_infopanel";
        this.setDialog.shadowY = 490.0f;
        this.setDialog.tilt = 270.0f;
        this.setDialog.posX = this.infoPanel.posX + 480.0f;
        this.setDialog.posY = this.infoPanel.posY;
        this.setDialog.velocityX = 0.0f;
        this.setDialog.velocityY = 0.0f;
        this.setDialog.alive = false;
        
        this.selectedItemFrame.spriteKey = "mItemSel_id";
        this.selectedItemFrame.text = "itemui_itemsel";
        this.selectedItemFrame.shadowY = 88.0f;
        this.selectedItemFrame.tilt = 84.0f;
        this.selectedItemFrame.posX = this.infoPanel.posX - 175.0f;
        this.selectedItemFrame.posY = 205.0f;
        this.selectedItemFrame.velocityX = 0.0f;
        this.selectedItemFrame.velocityY = 0.0f;
        this.selectedItemFrame.alive = false;
        this.uiLayer.putItem(this.selectedItemFrame);
        this.priceInfo.spriteKey = "mPriceInfo_id";
        this.priceInfo.text = "itemui_price";
        this.priceInfo.shadowY = 114.0f;
        this.priceInfo.tilt = 52.0f;
        this.priceInfo.posX = this.infoPanel.posX + 162.0f;
        this.priceInfo.posY = 182.0f;
        this.priceInfo.velocityX = 0.0f;
        this.priceInfo.velocityY = 0.0f;
        this.priceInfo.alive = false;
        this.uiLayer.putItem(this.priceInfo);
        
        this.optButton.spriteKey = "mOptBtn_id";
        this.optButton.text = "itemui_buy";
        this.optButton.shadowY = 114.0f;
        this.optButton.tilt = 55.0f;
        this.optButton.posX = this.infoPanel.posX + 162.0f;
        this.optButton.posY = 118.0f;
        this.optButton.velocityX = 0.0f;
        this.optButton.velocityY = 0.0f;
        this.optButton.alive = false;
        this.optButton.tagName = LocalizedText.equippedLabel[GamingControl.phaseStep];
        this.optButton.groupName = "ty_all26_cn";
        this.optButton.lineSpacing = 2.0f;
        this.optButton.textScale = 2.0f;
        this.optButton.placeholderColor = GameUtils.argbToColor(-7904761L);
        this.optButton.touchable = true;
        this.uiLayer.putItem(this.optButton);

        this.setInfoButton.spriteKey = "mSetInfoBtn_id";
        this.setInfoButton.text = "itemui_buy";
        this.setInfoButton.shadowY = 114.0f;
        this.setInfoButton.tilt = 55.0f;
        this.setInfoButton.posX = this.infoPanel.posX + 162.0f;
        this.setInfoButton.posY = 122.0f;
        this.setInfoButton.velocityX = 0.0f;
        this.setInfoButton.velocityY = 0.0f;
        this.setInfoButton.alive = false;
        this.setInfoButton.tagName = LocalizedText.detailLabel[GamingControl.phaseStep];
        this.setInfoButton.groupName = "ty_all26_cn";
        this.setInfoButton.lineSpacing = 2.0f;
        this.setInfoButton.textScale = 2.0f;
        this.setInfoButton.placeholderColor = GameUtils.argbToColor(-7904761L);
        this.setInfoButton.touchable = true;
        this.setInfoButton.enabled = false;
        this.uiLayer.putItem(this.setInfoButton);

        
        this.tryButton.spriteKey = "mTryBtn_id";
        this.tryButton.text = "itemui_buy";
        this.tryButton.shadowY = 114.0f;
        this.tryButton.tilt = 55.0f;
        this.tryButton.posX = this.infoPanel.posX + 162.0f;
        // tryButton and setInfoButton share optButton's column at y 122. showItemDetail enables at
        // most one of them at a time and moves optButton below whichever is shown.
        this.tryButton.posY = 122.0f;
        this.tryButton.velocityX = 0.0f;
        this.tryButton.velocityY = 0.0f;
        this.tryButton.alive = false;
        this.tryButton.tagName = LocalizedText.tryOnLabel[GamingControl.phaseStep];
        this.tryButton.groupName = "ty_all26_cn";
        this.tryButton.lineSpacing = 2.0f;
        this.tryButton.textScale = 2.0f;
        this.tryButton.placeholderColor = GameUtils.argbToColor(-7904761L);
        this.tryButton.touchable = false;
        this.tryButton.enabled = false;
        this.uiLayer.putItem(this.tryButton);
        // A new Sprite replaces the one from the constructor, so none of that sprite's earlier
        // fields carry over.
        this.priceButton = new Sprite();
        this.priceButton.spriteKey = "price_btnid";
        this.priceButton.text = "";
        this.priceButton.shadowY = 36.0f;
        this.priceButton.tilt = 39.0f;
        // The price readout sits 30 units left of priceInfo at the same y.
        this.priceButton.posX = this.priceInfo.posX - 30.0f;
        this.priceButton.posY = this.priceInfo.posY;
        this.priceButton.velocityX = 0.0f;
        this.priceButton.velocityY = 0.0f;
        this.priceButton.alive = false;
        this.priceButton.tagName = "";
        this.priceButton.groupName = "ty_all24_cn";
        this.priceButton.layer = 1;
        this.priceButton.offsetX = 38.0f;
        this.uiLayer.putItem(this.priceButton);
        // Runs once itemGrids exist, so the owned icons are in place before the shop is rolled.
        this.refreshOwnedItems();
        this.chooseFrame.spriteKey = "mshopchoosek_id";
        this.chooseFrame.text = "itemui_choose";
        this.chooseFrame.shadowY = 95.0f;
        this.chooseFrame.tilt = 95.0f;
        // Starts on shop slot 0, which matches the item refreshGachaItems selects: rollItems marks
        // all ten items unowned, so after sorting the first unowned item is at index 0.
        this.chooseFrame.posX = this.shopGrids[0].posX;
        this.chooseFrame.posY = this.shopGrids[0].posY;
        this.chooseFrame.velocityX = 0.0f;
        this.chooseFrame.velocityY = 0.0f;
        this.chooseFrame.alive = false;
        this.selectLayer.putItem(this.chooseFrame);
        
        this.gachaItems = this.rollItems();
        this.refreshGachaItems();
        // For example, gachaCount 7 gives tier 2, whose mystery price in showRollInfo is 399.
        if (this.gachaCount <= 3) {
            this.rarityTier = 1;
        } else if (this.gachaCount > 3 && this.gachaCount <= 10) {
            this.rarityTier = 2;
        } else {
            this.rarityTier = 3;
        }
        // The mystery sprite goes onto uiLayer at slot 11, and that slot's grid background is then
        // hidden.
        Sprite weaponSprite = ItemFactory.createWeaponItem(this.rarityTier);
        weaponSprite.shadowY = 92.0f;
        weaponSprite.tilt = 92.0f;
        weaponSprite.posX = this.shopGrids[11].posX;
        weaponSprite.posY = this.shopGrids[11].posY;
        this.uiLayer.putItem(weaponSprite);
        this.shopGrids[11].alphaLevel = 0.0f;
        // When MainMenu.bonusTwo is set, a sale tag is centered over the shop frame: its x is the
        // frame x minus 2 minus half the measured text width.
        if (MainMenu.bonusTwo) {
            Sprite sellOffTag = new Sprite();
            sellOffTag.spriteKey = "selloff_id";
            sellOffTag.displayText = LocalizedText.eightTenthsOff[GamingControl.phaseStep];
            sellOffTag.text = "ty_all24_cn";
            sellOffTag.posX = shopFrame.posX - 2.0f - ItemFactory.measureTextWidth(sellOffTag.text, sellOffTag.displayText) / 2.0f;
            sellOffTag.posY = 452.0f;
            sellOffTag.color = GameUtils.argbToColor(268435455L);
            sellOffTag.placeholderColor = GameUtils.argbToColor(-65536L);
            sellOffTag.lineSpacing = 3.0f;
            sellOffTag.textScale = 1.25f;
            this.uiLayer.putItem(sellOffTag);
        }
        ItemFactory.showIapAd();
    }
    /**
     * Acts only on released touches. Sprites under the point in uiLayer are checked in the order
     * hitTestActive returns them, and the first matching key is handled before the loop breaks; a
     * close tap is looked for in popupLayer afterwards. Any exception, such as a non-numeric save
     * balance in Integer.parseInt, is printed and the rest of that touch is skipped.
     */
    public final void onTouch(TouchEvent event)
    {
        try{
        if(event != null && event.up)
        {
            for(Sprite sp : uiLayer.hitTestActive(event.x, event.y))
            {
                if(sp.spriteKey.equals(this.returnButton.spriteKey))
                {
                    SoundEngine.getInstance().playSound("sound_btn");
                    // Recorded alongside backRequested, so whoever reads isBackRequested also
                    // finds the reason set to Main.
                    GamingControl.overReason = GamingControl.OverForWhat.Main;
                    backRequested = true;
                    break;
                }else if (sp.spriteKey.contains("itemgrid_id") && !this.interactionLocked)
                {
                    SoundEngine.getInstance().playSound("sound_btn");
                    // gridCols holds the slot index. A tap on an empty slot beyond ownedItems
                    // still plays the sound but changes nothing.
                    final int gridIdx = sp.gridCols;
                    if (gridIdx < this.ownedItems.size())
                    {
                    	this.chooseFrame.shadowY = 86.0f;
                    	this.chooseFrame.tilt = 86.0f;
                    	this.chooseFrame.posX = this.itemGrids[gridIdx].posX;
                    	this.chooseFrame.posY = this.itemGrids[gridIdx].posY;
                        Dresseddata selectedData = this.ownedItems.get(gridIdx);
                        this.showItemDetail(selectedData);
                        this.optButton.userData2 = selectedData;
                        this.showPreview(selectedData);
                    }
                    break;
                }else  if (sp.spriteKey.equals(this.setInfoButton.spriteKey) && !this.interactionLocked)
                {
                	SoundEngine.getInstance().playSound("sound_btn");
                    // setInfoButton.userData2 is set only by showItemDetail for owned set items,
                    // so this guards taps made before any set item was shown.
                    if (this.setInfoButton.userData2 != null)
                    {
                        Dresseddata buffData = (Dresseddata)this.setInfoButton.userData2;
                        if (buffData != null)
                        {
                        	this.popupLayer.putItem(this.setDialog);
                            // Element 0 holds the piece count as text. A count of 2 uses elements
                            // 1 to 6 and a count of 3 uses elements 1 to 7, with piece lines
                            // written as flag=text. Any other count shows only the background and
                            // the close button.
                            ArrayList<String> descArray = SetBonus.getDescriptionLines(buffData.SetID);
                            int brandCount = Integer.parseInt(descArray.get(0));
                            if(brandCount == 2)
                            {
                                String aData = descArray.get(1);
                                Sprite sname = new Sprite();
                                sname.spriteKey = "setdes_name_id";
                                sname.displayText = aData;
                                sname.text = ItemFactory.ensureFont(aData+"_setdes34", 28);
                                this.textureNames.add(sname.text);
                                sname.posX = this.setDialog.posX - 210f;
                                // With setDialog at y 140, the rows land at 237 for the name, 203
                                // and 176 for the pieces, 142 and 112 for the two effects, and 57
                                // for the right-aligned footer.
                                sname.posY = this.setDialog.posY + 237.0f - 140;
                                
                                Color[] rarityColors = ItemFactory.getRarityColors(buffData);
                                sname.color = rarityColors[0];
                                sname.textScale = 2.0f;
                                sname.placeholderColor = rarityColors[1];
                                sname.lineSpacing = 3.0f;
                                this.popupLayer.putItem(sname);
                                
                                // Index 1 of split("=") is the display text and index 0 the flag.
                                // A line without "=" throws here, and the touch ends in the catch.
                                String aaData = descArray.get(2).split("=")[1];
                                String aFlag = descArray.get(2).split("=")[0];
                                
                                sname = new Sprite();
                                sname.spriteKey = "setname1des_name_id";
                                sname.displayText = aaData;
                                sname.text = ItemFactory.ensureFont(aaData+"_setdes34", 22);
                                this.textureNames.add(sname.text);
                                sname.posX = this.setDialog.posX - 210f;
                                sname.posY = this.setDialog.posY + 237.0f - 140 - 34;
                                // other flags keep the set's rarity colors
                                Color[] aColor = rarityColors;
                                
                                // First piece of a two-piece set: flag "1" gets defaultColors only
                                // when SetBonus.isInSlotA holds and the item is equipped,
                                // otherwise the gray palette, and flag "2" always gets
                                // defaultColors.
                                if(aFlag.equals("1"))
                                {
                                    if(SetBonus.isInSlotA(buffData.SetID)
                                            && buffData.Equiped == true)
                                    {
                                        aColor = ItemFactory.defaultColors();
                                    }else
                                    {
                                        aColor = ItemFactory.getGrayPalette();
                                    }
                                }else if(aFlag.equals("2"))
                                {
                                    aColor = ItemFactory.defaultColors();
                                }
                                
                                sname.color = aColor[0];
                                sname.textScale = 2.0f;
                                sname.placeholderColor = aColor[1];
                                sname.lineSpacing = 2.0f;
                                this.popupLayer.putItem(sname);
                                
                                aaData = descArray.get(3).split("=")[1];
                                aFlag = descArray.get(3).split("=")[0];
                                
                                sname = new Sprite();
                                sname.spriteKey = "setname2des_name_id";
                                sname.displayText = aaData;
                                sname.text = ItemFactory.ensureFont(aaData+"_setdes34", 22);
                                this.textureNames.add(sname.text);
                                sname.posX = this.setDialog.posX - 210f;
                                sname.posY = this.setDialog.posY + 237.0f - 140 - 61;
                                aColor = null;
                                
                                // Second piece: flag "2" gets defaultColors. Otherwise it gets
                                // defaultColors only when SetBonus.countSetPieces reports at least
                                // two and this item is equipped, and gray in all other cases.
                                if(aFlag.equals("2"))
                                {
                                    aColor = ItemFactory.defaultColors();
                                }else if(SetBonus.countSetPieces(buffData.SetID) >= 2 && buffData.Equiped == true)
                                {
                                    aColor = ItemFactory.defaultColors();
                                }else
                                {
                                    aColor = ItemFactory.getGrayPalette();
                                }
                                
                                sname.color = aColor[0];
                                sname.textScale = 2.0f;
                                sname.placeholderColor = aColor[1];
                                sname.lineSpacing = 2.0f;
                                this.popupLayer.putItem(sname);
                                
                                aaData = descArray.get(4);
                                
                                sname = new Sprite();
                                sname.spriteKey = "seteffectdes1_name_id";
                                sname.displayText = aaData;
                                sname.text = ItemFactory.ensureFont(aaData+"_setdes34", 24);
                                this.textureNames.add(sname.text);
                                sname.posX = this.setDialog.posX - 210f;
                                sname.posY = this.setDialog.posY + 237.0f - 200 - 35;
                                aColor = null;
                                
                                // Both effect lines use the rarity colors once two pieces are
                                // counted and the item is equipped, and the gray palette
                                // otherwise.
                                if(SetBonus.countSetPieces(buffData.SetID) >= 2 && buffData.Equiped == true)
                                {
                                    aColor = ItemFactory.getRarityColors(buffData);
                                }else
                                {
                                    aColor = ItemFactory.getGrayPalette();
                                }
                                
                                sname.color = aColor[0];
                                sname.textScale = 2.0f;
                                sname.placeholderColor = aColor[1];
                                sname.lineSpacing = 2.0f;
                                this.popupLayer.putItem(sname);
                                
                                aaData = descArray.get(5);
                                
                                sname = new Sprite();
                                sname.spriteKey = "seteffectdes2_name_id";
                                sname.displayText = aaData;
                                sname.text = ItemFactory.ensureFont(aaData+"_setdes34", 24);
                                this.textureNames.add(sname.text);
                                sname.posX = this.setDialog.posX - 210f;
                                sname.posY = this.setDialog.posY + 237.0f - 200 - 65;
                                aColor = null;
                                
                                if(SetBonus.countSetPieces(buffData.SetID) >= 2 && buffData.Equiped == true)
                                {
                                    aColor = ItemFactory.getRarityColors(buffData);
                                }else
                                {
                                    aColor = ItemFactory.getGrayPalette();
                                }
                                
                                sname.color = aColor[0];
                                sname.textScale = 2.0f;
                                sname.placeholderColor = aColor[1];
                                sname.lineSpacing = 2.0f;
                                this.popupLayer.putItem(sname);
                                
                                aaData = descArray.get(6);
                                sname = new Sprite();
                                sname.spriteKey = "setdes_id";
                                sname.displayText = aaData;
                                sname.text = ItemFactory.ensureFont(aaData+"_setdes34", 24);
                                this.textureNames.add(sname.text);
                                // Right-aligned: subtracting the measured width makes the footer
                                // end 223 units right of the dialog's x.
                                sname.posX = setDialog.posX + 223f - ItemFactory.measureTextWidth(sname.text, sname.displayText);
                                sname.posY = setDialog.posY + 237.0f - 195.0f - 125.0f;
                                this.popupLayer.putItem(sname);
                            }else if(brandCount == 3)
                            {
                                // Three-piece sets do not read flags. Piece one follows isInSlotA
                                // plus equipped, piece two is drawn in defaultColors 212 units to
                                // the right on the same row, and piece three needs three counted
                                // pieces. The first effect needs two pieces and the second needs
                                // three, each also requiring the item to be equipped.
                                String aData = descArray.get(1);
                                Sprite sname = new Sprite();
                                sname.spriteKey = "setdes_name_id";
                                sname.displayText = aData;
                                sname.text = ItemFactory.ensureFont(aData+"_setdes34", 28);
                                this.textureNames.add(sname.text);
                                sname.posX = this.setDialog.posX - 210f;
                                sname.posY = this.setDialog.posY + 237.0f - 140;
                                
                                Color[] rarityColors = ItemFactory.getRarityColors(buffData);
                                sname.color = rarityColors[0];
                                sname.textScale = 2.0f;
                                sname.placeholderColor = rarityColors[1];
                                sname.lineSpacing = 3.0f;
                                this.popupLayer.putItem(sname);
                                
                                String aaData = descArray.get(2).split("=")[1];
                                
                                sname = new Sprite();
                                sname.spriteKey = "setname1des_name_id";
                                sname.displayText = aaData;
                                sname.text = ItemFactory.ensureFont(aaData+"_setdes34", 22);
                                this.textureNames.add(sname.text);
                                sname.posX = this.setDialog.posX - 210f;
                                sname.posY = this.setDialog.posY + 237.0f - 140 - 34;
                                Color[] aColor = null;
                                
                                if(SetBonus.isInSlotA(buffData.SetID)
                                            && buffData.Equiped == true)
                                {
                                	aColor = ItemFactory.defaultColors();
                                }else
                                {
                                	aColor = ItemFactory.getGrayPalette();
                                }
                                
                                sname.color = aColor[0];
                                sname.textScale = 2.0f;
                                sname.placeholderColor = aColor[1];
                                sname.lineSpacing = 2.0f;
                                this.popupLayer.putItem(sname);
                                
                                aaData = descArray.get(3).split("=")[1];
                                
                                sname = new Sprite();
                                sname.spriteKey = "setname2des_name_id";
                                sname.displayText = aaData;
                                sname.text = ItemFactory.ensureFont(aaData+"_setdes34", 22);
                                this.textureNames.add(sname.text);
                                sname.posX = this.setDialog.posX - 210f + 212.0f;
                                sname.posY = this.setDialog.posY + 237.0f - 140 - 34;
                                aColor = null;
                                
                                aColor = ItemFactory.defaultColors();
                                
                                sname.color = aColor[0];
                                sname.textScale = 2.0f;
                                sname.placeholderColor = aColor[1];
                                sname.lineSpacing = 2.0f;
                                this.popupLayer.putItem(sname);
                                
                                aaData = descArray.get(4).split("=")[1];
                                
                                sname = new Sprite();
                                sname.spriteKey = "setname3des_name_id";
                                sname.displayText = aaData;
                                sname.text = ItemFactory.ensureFont(aaData+"_setdes34", 22);
                                this.textureNames.add(sname.text);
                                sname.posX = this.setDialog.posX - 210f;
                                sname.posY = this.setDialog.posY + 237.0f - 140 - 61;
                                aColor = null;
                                
                                if(SetBonus.countSetPieces(buffData.SetID) >= 3 && buffData.Equiped == true)
                                {
                                    aColor = ItemFactory.defaultColors();
                                }else
                                {
                                    aColor = ItemFactory.getGrayPalette();
                                }
                                
                                sname.color = aColor[0];
                                sname.textScale = 2.0f;
                                sname.placeholderColor = aColor[1];
                                sname.lineSpacing = 2.0f;
                                this.popupLayer.putItem(sname);
                                
                                aaData = descArray.get(5);
                                
                                sname = new Sprite();
                                sname.spriteKey = "seteffectdes1_name_id";
                                sname.displayText = aaData;
                                sname.text = ItemFactory.ensureFont(aaData+"_setdes34", 22);
                                this.textureNames.add(sname.text);
                                sname.posX = this.setDialog.posX - 210f;
                                sname.posY = this.setDialog.posY + 237.0f - 200 - 35;
                                aColor = null;
                                
                                if(SetBonus.countSetPieces(buffData.SetID) >= 2 && buffData.Equiped == true)
                                {
                                    aColor = ItemFactory.getRarityColors(buffData);
                                }else
                                {
                                    aColor = ItemFactory.getGrayPalette();
                                }
                                
                                sname.color = aColor[0];
                                sname.textScale = 2.0f;
                                sname.placeholderColor = aColor[1];
                                sname.lineSpacing = 2.0f;
                                this.popupLayer.putItem(sname);
                                
                                aaData = descArray.get(6);
                                
                                sname = new Sprite();
                                sname.spriteKey = "seteffectdes2_name_id";
                                sname.displayText = aaData;
                                sname.text = ItemFactory.ensureFont(aaData+"_setdes34", 22);
                                this.textureNames.add(sname.text);
                                sname.posX = this.setDialog.posX - 210f;
                                sname.posY = this.setDialog.posY + 237.0f - 200 - 65;
                                aColor = null;
                                
                                if(SetBonus.countSetPieces(buffData.SetID) >= 3 && buffData.Equiped == true)
                                {
                                    aColor = ItemFactory.getRarityColors(buffData);
                                }else
                                {
                                    aColor = ItemFactory.getGrayPalette();
                                }
                                
                                sname.color = aColor[0];
                                sname.textScale = 2.0f;
                                sname.placeholderColor = aColor[1];
                                sname.lineSpacing = 2.0f;
                                sname.maxWidth = 440.0f;
                                this.popupLayer.putItem(sname);
                                
                                aaData = descArray.get(7);
                                sname = new Sprite();
                                sname.spriteKey = "setdes_id";
                                sname.displayText = aaData;
                                sname.text = ItemFactory.ensureFont(aaData+"_setdes34", 24);
                                this.textureNames.add(sname.text);
                                sname.posX = setDialog.posX + 223f - ItemFactory.measureTextWidth(sname.text, sname.displayText);
                                sname.posY = setDialog.posY + 237.0f - 195.0f - 125.0f;
                                this.popupLayer.putItem(sname);
                            }
                        	// The close sprite uses the key selose_id, which the popupLayer loop
                        	// below checks in order to clear the dialog and unlock the screen.
                        	Sprite sclose = new Sprite();
                        	sclose.spriteKey = "selose_id";
                        	sclose.text = "itemui_buy";
                        	sclose.shadowY = 93.0f;
                        	sclose.tilt = 45.0f;
                        	sclose.posX = this.setDialog.posX + 182.0f;
                        	sclose.posY = this.setDialog.posY + 82.0f;
                        	sclose.tagName = LocalizedText.closeLabel[GamingControl.phaseStep];
                        	sclose.groupName = "ty_all24_cn";
                        	sclose.touchable = true;
                        	sclose.velocityX = 0.0f;
                        	sclose.velocityY = 0.0f;
                        	sclose.alive = false;
                        	this.popupLayer.putItem(sclose);
                            // The lock is set only after the popup is built; until the close tap,
                            // grid, set-info and points taps are ignored.
                            this.interactionLocked = true;
                        }
                    }
                    break;
                }else if (sp.spriteKey.contains("shopgrid_id") && !this.interactionLocked)
                {
                    SoundEngine.getInstance().playSound("sound_btn");
                    final int gridIdx = sp.gridCols;
                    // Slots 0 to 9 map to gachaItems, and only unowned items can be selected, so a
                    // tap on a bought item is ignored. Slot 10 has no item and matches neither
                    // branch.
                    if (gridIdx < this.gachaItems.size())
                    {
                        final Dresseddata selectedData = this.gachaItems.get(gridIdx);
                        if (selectedData.NotOwn)
                        {
                        	this.chooseFrame.shadowY = 95.0f;
                        	this.chooseFrame.tilt = 95.0f;
                        	this.chooseFrame.posX = this.shopGrids[gridIdx].posX;
                        	this.chooseFrame.posY = this.shopGrids[gridIdx].posY;
                            this.showItemDetail(selectedData);
                            this.optButton.userData2 = selectedData;
                            this.showPreview(selectedData);
                        }
                    }
                    else if (gridIdx == 11)
                    {
                    	// The mystery slot shows placeholder details and rolls a fresh item on
                    	// every tap, so tapping it again replaces the pending result.
                    	this.chooseFrame.shadowY = 95.0f;
                    	this.chooseFrame.tilt = 95.0f;
                    	this.chooseFrame.posX = this.shopGrids[11].posX;
                    	this.chooseFrame.posY = this.shopGrids[11].posY;
                        this.showRollInfo(this.rarityTier);
                        Dresseddata rolledItem;
                        // Reading rollChance(p) as a p chance: tier 1 gives rarity 1 at 22
                        // percent, else 0. Tier 2 gives 2 at 10 percent, else 0 and 1 at 45
                        // percent each. Tier 3 gives 3 at 9 percent, then 2 at 27.3 percent
                        // overall, else 1 at 63.7 percent.
                        if (this.rarityTier == 1) {
                            if (!ItemFactory.rollChance(0.22f)) {
                                rolledItem = ItemFactory.createRandomDress(Hero.roleType, 0);
                            } else {
                                rolledItem = ItemFactory.createRandomDress(Hero.roleType, 1);
                            }
                        } else if (this.rarityTier == 2) {
                            if (ItemFactory.rollChance(0.1f)) {
                                rolledItem = ItemFactory.createRandomDress(Hero.roleType, 2);
                            } else if (!ItemFactory.rollChance(0.5f)) {
                                rolledItem = ItemFactory.createRandomDress(Hero.roleType, 0);
                            } else {
                                rolledItem = ItemFactory.createRandomDress(Hero.roleType, 1);
                            }
                        } else if (ItemFactory.rollChance(0.09f)) {
                            rolledItem = ItemFactory.createRandomDress(Hero.roleType, 3);
                        } else if (ItemFactory.rollChance(0.3f)) {
                            rolledItem = ItemFactory.createRandomDress(Hero.roleType, 2);
                        } else {
                            rolledItem = ItemFactory.createRandomDress(Hero.roleType, 1);
                        }
                        // A null result is stored as it is; optButton.userData2 is then null, and
                        // a later buy tap does nothing.
                        if (rolledItem != null) {
                        	rolledItem.NotOwn = true;
                        }
                        this.optButton.userData2 = rolledItem;
                        if (this.previewActor != null) {
                            this.uiLayer.removeItemByName(this.previewActor.spriteKey);
                            this.previewActor = null;
                        }
                        // The preview shows the tier's mystery sprite from createWeaponItem rather
                        // than the rolled item, matching the placeholder name set by showRollInfo.
                        this.previewActor = ItemFactory.createWeaponItem(this.rarityTier);
                        this.previewActor.shadowY = 70.0f;
                        this.previewActor.tilt = 70.0f;
                        this.previewActor.posX = this.selectedItemFrame.posX - 1.0f;
                        this.previewActor.posY = this.selectedItemFrame.posY + 0.0f;
                        this.uiLayer.putItem(this.previewActor);
                    }
                    break;
                }else if (sp.spriteKey.equals(this.tryButton.spriteKey))
                {
                    SoundEngine.getInstance().playSound("sound_btn");
                    // Uses the item last set on optButton, so try-on previews whatever the panel
                    // currently targets.
                    if (this.optButton.userData2 != null) {
                        final Dresseddata tryItem = (Dresseddata)this.optButton.userData2;
                        new EquipPreviewPanel().showDressedRole(tryItem);
                    }
                    break;
                }else if(sp.spriteKey.equals(this.optButton.spriteKey))
                {
                	SoundEngine.getInstance().playSound("sound_btn");
                	if(this.optButton.userData2 != null)
                    {
                        // Captured before the dialog opens; each dialog action is constructed with
                        // this shop instance.
                        this.selectedItem = (Dresseddata)this.optButton.userData2;
                        if(!this.selectedItem.NotOwn)
                        {
                            ConfirmDialog cd = new ConfirmDialog(2);
                            // The sell refund follows priceButton.text: "ty_coin2" offers half the
                            // shown price with icon 1, and anything else offers a tenth with icon
                            // 2. For example, a price of 1699 returns 169 after integer division.
                            if(this.priceButton.text.equals("ty_coin2"))
                            {
                                cd.addText(LocalizedText.sellPromptHalfRefund[GamingControl.phaseStep], 400.0f);
                                cd.addRewardIcon(1, this.priceButton.gridCols / 2, this.priceButton.gridCols / 2);
                            }else
                            {
                                cd.addText(LocalizedText.sellPromptTenPercent[GamingControl.phaseStep], 400.0f);
                                cd.addRewardIcon(2, this.priceButton.gridCols / 10, this.priceButton.gridCols / 10);
                            }
                            cd.setOnStart(new SellDressAction(this)).show();
                        }else if(this.ownedItems.size() >= 10)
                        {
                        	// The pack check counts ownedItems, which holds only the current
                        	// role's items, against the ten slots of itemGrids.
                        	ItemFactory.showMessage(LocalizedText.packFullLabel[GamingControl.phaseStep]);
                        }else
                        {
                       	 if(this.priceButton.text.equals("ty_coin2"))
                            {
                            	// The balance is read fresh from the save for the dialog. When it
                            	// is below the price, the OK text becomes ty_recharge; for
                            	// example, a balance of 250 against a price of 399. The balance is
                            	// also passed to the action.
                            	int currentCoins = Integer.parseInt(SaveData.readEncrypted("c"));
                                ConfirmDialog cd = new ConfirmDialog(2);
                                cd.addText(LocalizedText.buyPrompt[GamingControl.phaseStep] + this.optButton.tagName + "?", 400.0f);
                                cd.addRewardIcon(1, this.priceButton.gridCols, currentCoins);
                                if(currentCoins < this.priceButton.gridCols)
                                {
                                    cd.setOkText("ty_recharge");
                                }
                                cd.setOnStart(new BuyDressCoinAction(this, currentCoins)).show();
                            }else
                            {
                                int currentGems = Integer.parseInt(SaveData.readEncrypted("g"));
                                ConfirmDialog cd = new ConfirmDialog(2);
                                cd.addText(LocalizedText.buyPrompt[GamingControl.phaseStep] + this.optButton.tagName + "?", 400.0f);
                                cd.addRewardIcon(2, this.priceButton.gridCols, currentGems);
                                if(currentGems < this.priceButton.gridCols)
                                {
                                    cd.setOkText("ty_recharge");
                                }
                                cd.setOnStart(new BuyDressGemAction(this, currentGems)).show();
                            }
                        }
                    }
                	break;
                }else if(this.coinLabel.spriteKey.equals(sp.spriteKey))
                {
                	SoundEngine.getInstance().playSound("sound_btn");
                    // The coin and gem labels open RoleSelectScene and ChooseRoleScene, each with
                    // a RefreshDressLabels action built from this shop and attached through
                    // setOnStart.
                    RoleSelectScene sc = new RoleSelectScene();
                    sc.setOnStart(new RefreshDressLabelsT(this));
                    sc.show();
                    break;
                }else if(this.gemLabel.spriteKey.equals(sp.spriteKey))
                {
                	SoundEngine.getInstance().playSound("sound_btn");
                    ChooseRoleScene sc = new ChooseRoleScene();
                    sc.setOnStart(new RefreshDressLabelsU(this));
                    sc.show();
                    break;
                }else if(this.pointsButton.spriteKey.equals(sp.spriteKey) && !this.interactionLocked)
                {
                 	SoundEngine.getInstance().playSound("sound_btn");
                    ConfirmDialog cd = new ConfirmDialog(2);
                    // Bargain cost and rate follow priceRate. At 0.5 it asks 600 and 300 at 20
                    // percent (30 with bonusTwo). At 0.6 it asks 500 and 260 at 30 percent (40),
                    // and at 0.7 it asks 400 and 200 at 40 percent (60). Any other value keeps the
                    // defaults: the thirty-percent text, zero costs and zero rate.
                    String zhePaiStr = LocalizedText.thirtyPercentOff[GamingControl.phaseStep];
                    int needGems = 0;
                    int needCoins = 0;
                    float rate = 0.0f;
                    if (this.priceRate == 0.5f)
                    {
                        zhePaiStr = LocalizedText.fiftyPercentDiscount[GamingControl.phaseStep];
                        needGems = 600;
                        needCoins = 300;
                        if (MainMenu.bonusTwo) {
                            rate = 0.30f;
                        } else {
                            rate = 0.20f;
                        }
                    }
                    else if (this.priceRate == 0.6f)
                    {
                        zhePaiStr = LocalizedText.fortyPercentOff[GamingControl.phaseStep];
                        needGems = 500;
                        needCoins = 260;
                        if(!MainMenu.bonusTwo)
                        {
                            rate = 0.3f;
                        }else
                        {
                            rate = 0.4f;
                        }
                    }
                    else if (this.priceRate == 0.7f)
                    {
                        zhePaiStr = LocalizedText.thirtyPercentOff[GamingControl.phaseStep];
                        needGems = 400;
                        needCoins = 200;
                        if(MainMenu.bonusTwo)
                        {
                            rate = 0.6f;
                        }else
                        {
                            rate = 0.4f;
                        }
                    }
                    // needGems is compared with save value "i", shown with icon 3, and needCoins
                    // with "c", shown with icon 1. Both pairs go to CraftHandler under the JSON
                    // keys havei/needi and havec/needc, together with the rate and the label text.
                    int currentCoins = Integer.parseInt(SaveData.readEncrypted("c"));
                    int currentGems = Integer.parseInt(SaveData.readEncrypted("i"));
                    cd.addWrappedText(LocalizedText.counterofferToLabel[GamingControl.phaseStep] + zhePaiStr + "$?", 410.0f, 30);
                    // The rate is printed as a whole percent; for example, 0.4f times 100
                    // truncates to 40.
                    cd.addWrappedText(LocalizedText.successRateLabel[GamingControl.phaseStep] + (int)(100.0f * rate) + "%$)", 360.0f, 30);
                    cd.addRewardIconAt(3, needGems, currentGems, 380.0f, 290.0f);
                    cd.addRewardIconAt(1, needCoins, currentCoins, 525.0f, 290.0f);
                    JSONObject jv3 = new JSONObject();
                    jv3.put("havei", currentGems);
                    jv3.put("needi", needGems);
                    jv3.put("havec", currentCoins);
                    jv3.put("needc", needCoins);
                    jv3.put("successrate", rate);
                    jv3.put("zhe", zhePaiStr);
                    cd.setOnStart(new CraftHandler(this, jv3)).show();
                    break;
                }
            }
            
            // Checked after the ui loop on every release, so the close sprite still responds while
            // interactionLocked blocks the ui branches.
            for(Sprite sp : popupLayer.hitTestActive(event.x, event.y))
            {
            	if(sp.spriteKey.equals("selose_id"))
            	{
            		SoundEngine.getInstance().playSound("sound_btn");
            		this.popupLayer.clear();
            		this.interactionLocked = false;
            		break;
            	}
            }
        }
        // Forwards the event to both layers whether or not it was a release.
        uiLayer.pressItems(event);
        popupLayer.pressItems(event);
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Reports a return tap; the value stays true once set.
     */
    public final boolean isBackRequested() {
        return backRequested;
    }
    /**
     * Clears DrawEngine's containers, then disposes each recorded font key. A GameException from
     * either step is printed, and any keys after the failing one are not disposed.
     */
    public final void dispose() {
        try {
            DrawEngine.getInstance().clearContainers();
            for (String key : this.textureNames) {
                ResourceEngine.getInstance().disposeFont(key);
            }
        } catch (GameException ex) {
            ex.printStackTrace();
        }
    }
}
