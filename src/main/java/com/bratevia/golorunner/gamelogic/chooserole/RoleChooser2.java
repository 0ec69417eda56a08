/*
 * Runs a jewelry promotion screen. load() rolls a 0.5 or 0.8 price factor, creates five random
 * jewelry offers for the current hero type and lays them out as cards in an ItemCarousel, under a
 * header with the return button and the integral, coin and gem counts. onTouch tells taps from
 * drags and sends header taps to dialogs, and card taps to an info dialog or to a buy confirmation
 * whose callback, CoinPurchase or GemPurchase, charges the save and disables the card. Those
 * package callbacks write back into coinLabel, gemLabel, listView, selectedRole and finished. The
 * constructor must come first, because load() configures the sprites it creates.
 */
package com.bratevia.golorunner.gamelogic.chooserole;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.ui.ItemCarousel;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.dialog.ConfirmDialog;
import com.bratevia.golorunner.dialog.JewelryInfoDialog;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.dialog.RoleSelectScene2;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.input.LogoLoader;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

import java.util.ArrayList;
import java.util.List;

/**
 * 饰品促销选择界面
 */
public final class RoleChooser2 {

    /**
     * bgLayer holds only the background; uiLayer holds every interactive and text sprite and is
     * the layer that onTouch hit-tests.
     */
    private SpriteHitSelector bgLayer = null;
    private SpriteHitSelector uiLayer = null;

    /**
     * Card counter for buildRoleCards. It advances with the loop variable, so it equals i and
     * gives each card's sprite keys a unique numeric suffix.
     */
    private int index;

    private Sprite bgSprite = null;
    private Sprite returnButton = null;
    private Sprite topBar = null;
    private Sprite integralLabel = null;
    /**
     * coinLabel and gemLabel are package-visible so the purchase and refresh callbacks can rewrite
     * their tagName text.
     */
    Sprite coinLabel = null;
    Sprite gemLabel = null;
    private Sprite listBg = null;
    /**
     * Read by CoinPurchase and GemPurchase to find the purchased card by its position.
     */
    ItemCarousel listView = null;

    /**
     * Set by ExitCallback2 and reported by isFinished.
     */
    boolean finished;

    /**
     * Created and shown at the end of load; update() forwards its amount to it only while it is
     * non-null.
     */
    private RoleSelectScene2 guide = null;

    /**
     * The offers' price factor. load() sets it to 0.5 about 3% of the time and otherwise to 0.8. It
     * chooses the "50% off" or "20% off" card title and the headline text.
     */
    private float discount = 0.8F;// 折扣

    /**
     * The five offers made by load, in card order: card n shows roles.get(n).
     */
    private ArrayList<Jewelrydata> roles = new ArrayList<>();

    /**
     * Font ids returned by ItemFactory.ensureFont, collected so that dispose can release each one.
     */
    private ArrayList<String> textureIds = new ArrayList<>();

    /**
     * Clears whatever containers and filters the DrawEngine holds before registering the two
     * layers; an exception is printed and leaves the fields after the failing step null.
     */
    public RoleChooser2() {
        try {
            DrawEngine.getInstance().clearContainers();
            DrawEngine.getInstance().clearFilters();
            this.bgLayer = new SpriteHitSelector();
            this.uiLayer = new SpriteHitSelector();
            this.listBg = new Sprite();
            this.bgSprite = new Sprite();
            this.returnButton = new Sprite();
            this.topBar = new Sprite();
            this.integralLabel = new Sprite();
            this.coinLabel = new Sprite();
            this.gemLabel = new Sprite();
            this.listView = new ItemCarousel(280.0F);
            DrawEngine.getInstance().addContainer(this.bgLayer);
            DrawEngine.getInstance().addContainer(this.uiLayer);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 构建饰品滑动项目
    private void buildRoleCards() {
        // Resetting index makes keys and role lookups start at 0 on each call.
        index = 0;
        for (int i = 0; i < this.roles.size(); ++i) {
            Sprite content = new Sprite();
            // Keys carry the card number, so the third card's button is choosebtn_sub_id2; onTouch
            // matches buttons with contains, so the suffix does not affect matching.
            content.spriteKey = "roleselslotidMT" + "_" + this.index;
            content.text = "chooserole_renwubg";
            content.shadowY = 271.0F;
            content.tilt = 322.0F;
            content.frameUvX = 271.0F;
            content.frameUvY = 322.0F;
            content.posY = 292.0F;
            content.tooltipText = "mask_masksq";
            content.spineRotation = this.listView.getAreaWidth();
            content.spineAlpha = this.listView.getAreaHeight();
            content.spineScaleX = this.listView.getCenterX();
            content.spineScaleY = this.listView.getCenterY();
            content.alive = false;
            content.velocityX = 0.0F;
            content.velocityY = 0.0F;
            // The card's own gridCols holds its index, whereas the buy button's gridCols, set
            // below, holds the currency type.
            content.gridCols = this.index;

            // The order of the six child slots is fixed, because CoinPurchase and GemPurchase
            // blank children 4 and 5 by position. This method fills slots 0, 3, 4 and 5 itself and
            // hands the array with 1 to ItemFactory.buildJewelrySlots.
            Sprite[] childs = new Sprite[6];
            childs[0] = new Sprite();
            childs[0].spriteKey = "title_sub_id" + this.index;
            childs[0].text = "chooserole_namebg";
            childs[0].frameUvX = 235.0F;
            childs[0].frameUvY = 69.0F;
            childs[0].touchX = 0.0F;
            childs[0].touchY = 160.0F;
            childs[0].velocityX = 0.0F;
            childs[0].velocityY = 0.0F;
            childs[0].alive = false;
            // Exact float comparison works here because discount is only ever assigned the literals
            // 0.5F or 0.8F.
            if (this.discount == 0.5F) {
                childs[0].tagName = LocalizedText.fiftyPercentOff[GamingControl.phaseStep];
            } else {
                childs[0].tagName = LocalizedText.twentyPercentOff[GamingControl.phaseStep];
            }

            childs[0].offsetY = 6.0F;
            childs[0].groupName = "ty_all36_cn";


            Jewelrydata curRole = this.roles.get(this.index);

            ItemFactory.buildJewelrySlots(childs, 1, curRole);

            childs[3] = new Sprite();
            childs[3].spriteKey = "des_sub_id" + this.index;
            childs[3].text = "";
            childs[3].frameUvX = 235.0F;
            childs[3].frameUvY = 69.0F;
            childs[3].touchX = 0.0F;
            childs[3].touchY = -100.0F;
            childs[3].velocityX = 0.0F;
            childs[3].velocityY = 0.0F;
            childs[3].alive = false;
            // Name label: ensureFont builds a font from this exact text and returns its id, which
            // serves as the label's groupName and is kept for disposal.
            childs[3].tagName = curRole.Name + "";
            childs[3].groupName = ItemFactory.ensureFont(childs[3].tagName, 24);
            this.textureIds.add(childs[3].groupName);

            Color[] fontColor = ItemFactory.getRarityColors(curRole);

            childs[3].borderColor = fontColor[0];
            childs[3].textScale = 2.0F;
            childs[3].placeholderColor = fontColor[1];
            childs[3].lineSpacing = 3.0F;

            // Buy button: onTouch reads userData2 as the offer, frameIndex as the card position,
            // gridRows as the charge and gridCols as the currency type.
            childs[4] = new Sprite();
            childs[4].spriteKey = "choosebtn_sub_id" + this.index;
            childs[4].text = "chooserole_choosebtn";
            childs[4].frameUvX = 181.0F;
            childs[4].frameUvY = 70.0F;
            childs[4].touchX = 0.0F;
            childs[4].touchY = -198.0F;
            childs[4].velocityX = 0.0F;
            childs[4].velocityY = 0.0F;
            childs[4].alive = false;
            // childTouchable stays true until a purchase clears it.
            childs[4].childTouchable = true;
            childs[4].userData2 = curRole;
            childs[4].frameIndex = this.index;
            childs[5] = new Sprite();
            childs[5].spriteKey = "price_sub_id" + this.index;
            childs[5].text = "";
            childs[5].frameUvX = 46.0F;
            childs[5].frameUvY = 41.0F;
            childs[5].touchX = -40.0F;
            childs[5].touchY = -200.0F;
            childs[5].velocityX = 0.0F;
            childs[5].velocityY = 0.0F;
            childs[5].alive = false;
            childs[5].tagName = "";
            childs[5].groupName = "ty_all30_cn";
            childs[5].layer = 1;
            childs[5].offsetX = 53.0F;
            // text is set twice on this label, and this later ty_gem value replaces the earlier
            // empty string.
            childs[5].text = "ty_gem";

            // Price is rounded to the nearest integer, e.g. a price of 137 at the 0.8 discount
            // gives 109.6 and is stored as 110. onTouch reads this field as the charge.
            childs[4].gridRows = Math.round(curRole.Price * this.discount);// 打折
            // Currency type 1 makes onTouch use GemPurchase; a value of 0 would route the button
            // to CoinPurchase.
            childs[4].gridCols = 1;
            // Continuing the rounding example, the price label would read 110.
            childs[5].tagName = "" + childs[4].gridRows;
            childs[5].groupName = "ty_all30_cn";

            content.childArray = childs;

            // Each card is added both to the carousel and to uiLayer.
            this.listView.addItem(content);
            this.uiLayer.putItem(content);
            ++this.index;
        }

        // The carousel's arrows get the ty_jt texture and are added to uiLayer after the cards.
        Sprite leftArrow = this.listView.getLeftArrow();
        Sprite rightArrow = this.listView.getRightArrow();
        leftArrow.text = "ty_jt";
        rightArrow.text = "ty_jt";
        this.uiLayer.putItem(leftArrow);
        this.uiLayer.putItem(rightArrow);
    }

    /**
     * Must follow the constructor, which created the sprites configured here. Texture regions from
     * the chooserole, startui and itemui groups are loaded before any sprite refers to them.
     */
    public final void load() throws GameException {
        ResourceEngine.getInstance().loadRegion("chooserole",
                "choosebg");
        ResourceEngine.getInstance().loadRegion("chooserole",
                "choosebtn");
        ResourceEngine.getInstance().loadRegion("chooserole",
                "namebg");
        ResourceEngine.getInstance().loadRegion("chooserole",
                "renwubg");
        ResourceEngine.getInstance().loadRegion("chooserole",
                "choosebtn_gray");
        ResourceEngine.getInstance().loadRegion("startui", "bg");

        ResourceEngine.getInstance()
                .loadRegion("startui", "return");
        ResourceEngine.getInstance().loadRegion("startui", "return_cn");
        ResourceEngine.getInstance().loadRegion("startui", "return_tw");
        ResourceEngine.getInstance().loadRegion("startui", "top");
        ResourceEngine.getInstance().loadRegion("itemui",
                "itemkuang");
        ResourceEngine.getInstance().loadRegion("itemui",
                "infopanel");

        ResourceEngine.getInstance()
                .loadRegion("itemui", "price");
        ResourceEngine.getInstance().loadRegion("itemui", "buy");
        ResourceEngine.getInstance()
                .loadRegion("itemui", "itemsel");
        LogoLoader.loadItemAssets();
        this.bgSprite.spriteKey = "bg_id";
        this.bgSprite.text = "startui_bg";
        this.bgSprite.shadowY = 1140.0F;
        this.bgSprite.tilt = 640.0F;
        this.bgSprite.posX = 480.0F;
        this.bgSprite.posY = 320.0F;
        this.bgSprite.velocityX = 0.0F;
        this.bgSprite.velocityY = 0.0F;
        this.bgSprite.alive = false;
        this.returnButton.spriteKey = "return_id";
        // Return button art depends on GamingControl.phase: 1 and 2 pick the _cn and _tw regions,
        // and any other value picks the plain one.
        if (GamingControl.phase == 1) {
            this.returnButton.text = "startui_return_cn";
        } else if (GamingControl.phase == 2) {
            this.returnButton.text = "startui_return_tw";
        } else {
            this.returnButton.text = "startui_return";
        }

        this.returnButton.shadowY = 183.0F;
        this.returnButton.tilt = 69.0F;
        // The screen offset is converted to design units and subtracted here, while the top bar
        // adds it. Example: with offsetX 40 and scaleX 2, this button gets posX 100 and the top
        // bar 620.
        this.returnButton.posX = 120.0F
                - DrawEngine.getInstance().getOffsetX()
                / DrawEngine.getInstance().getScaleX();
        this.returnButton.posY = 590.0F;
        this.returnButton.velocityX = 0.0F;
        this.returnButton.velocityY = 0.0F;
        this.returnButton.touchable = true;
        this.returnButton.alive = false;
        this.topBar.spriteKey = "top_id";
        this.topBar.text = "startui_top";
        this.topBar.shadowY = 710.0F;
        this.topBar.tilt = 79.0F;
        this.topBar.posX = 600.0F
                + DrawEngine.getInstance().getOffsetX()
                / DrawEngine.getInstance().getScaleX();
        this.topBar.posY = 593.0F;
        this.topBar.velocityX = 0.0F;
        this.topBar.velocityY = 0.0F;
        this.topBar.alive = false;
        this.bgLayer.putItem(this.bgSprite);
        this.uiLayer.putItem(this.returnButton);
        this.uiLayer.putItem(this.topBar);
        this.integralLabel.spriteKey = "inegral_id";
        this.integralLabel.text = "";
        this.integralLabel.shadowY = 205.0F;
        this.integralLabel.tilt = 65.0F;
        // The header labels sit at fixed distances from topBar.posX and share its posY, so they
        // follow the top bar's offset.
        this.integralLabel.posX = this.topBar.posX - 258.0F;
        this.integralLabel.posY = this.topBar.posY;
        this.integralLabel.velocityX = 0.0F;
        this.integralLabel.velocityY = 0.0F;
        this.integralLabel.alive = false;
        // The counts come from the save as strings under keys i, c and g; update and the refresh
        // callbacks re-read the c and g keys.
        this.integralLabel.tagName = "" + SaveData.readEncrypted("i");
        this.integralLabel.groupName = "ty_all28_cn";
        this.integralLabel.layer = 1;
        this.integralLabel.offsetX = 90.0F;
        this.integralLabel.offsetY = -7.0F;
        this.integralLabel.touchable = true;
        this.integralLabel.alphaLevel = 0.5F;

        this.coinLabel.spriteKey = "coin_id";
        this.coinLabel.text = "";
        this.coinLabel.shadowY = 252.0F;
        this.coinLabel.tilt = 65.0F;
        this.coinLabel.posX = this.topBar.posX - 21.0F;
        this.coinLabel.posY = this.topBar.posY;
        this.coinLabel.velocityX = 0.0F;
        this.coinLabel.velocityY = 0.0F;
        this.coinLabel.alive = false;
        this.coinLabel.tagName = "" + SaveData.readEncrypted("c");
        this.coinLabel.groupName = "ty_all28_cn";
        this.coinLabel.layer = 1;
        this.coinLabel.offsetX = 88.0F;
        this.coinLabel.offsetY = -8.0F;
        this.coinLabel.alphaLevel = 0.5F;

        this.gemLabel.spriteKey = "gem_id";
        this.gemLabel.text = "";
        this.gemLabel.shadowY = 250.0F;
        this.gemLabel.tilt = 65.0F;
        this.gemLabel.posX = this.topBar.posX + 234.0F;
        this.gemLabel.posY = this.topBar.posY;
        this.gemLabel.velocityX = 0.0F;
        this.gemLabel.velocityY = 0.0F;
        this.gemLabel.alive = false;
        this.gemLabel.tagName = "" + SaveData.readEncrypted("g");
        this.gemLabel.groupName = "ty_all28_cn";
        this.gemLabel.layer = 1;
        this.gemLabel.offsetX = 81.0F;
        this.gemLabel.offsetY = -8.0F;
        this.gemLabel.alphaLevel = 0.5F;

        this.uiLayer.putItem(this.integralLabel);
        this.uiLayer.putItem(this.coinLabel);
        this.uiLayer.putItem(this.gemLabel);

        this.listBg.spriteKey = "listbg_id";
        this.listBg.text = "chooserole_choosebg";
        this.listBg.shadowY = 950.0F;
        this.listBg.tilt = 490.0F;
        this.listBg.posX = 480.0F;
        this.listBg.posY = 276.0F;
        this.listBg.velocityX = 0.0F;
        this.listBg.velocityY = 0.0F;
        this.listBg.alive = false;
        this.uiLayer.putItem(this.listBg);
        // Roughly 3% chance of the 50% discount. This must run before buildRoleCards and the
        // headline, because both read discount.
        if (ItemFactory.rollChance(0.03F)) {
            discount = 0.5F;
        } else {
            discount = 0.8F;
        }
        // Clearing first keeps roles at exactly five entries, one per card built below.
        this.roles.clear();
        // Five offers for Hero.roleType, with the second argument running 3, 2, 1, 2, 3 across the
        // cards.
        this.roles.add(ItemFactory.createRandomJewelry(Hero.roleType, 3));
        this.roles.add(ItemFactory.createRandomJewelry(Hero.roleType, 2));
        this.roles.add(ItemFactory.createRandomJewelry(Hero.roleType, 1));
        this.roles.add(ItemFactory.createRandomJewelry(Hero.roleType, 2));
        this.roles.add(ItemFactory.createRandomJewelry(Hero.roleType, 3));
        this.buildRoleCards();

        Sprite author = new Sprite();
        // Defaults to the standard prompt, then is replaced by the 50%-off prompt when that
        // discount was rolled.
        author.displayText = LocalizedText.updateEquipmentPrompt3[GamingControl.phaseStep];

        if (discount == 0.5F) {
            author.displayText = LocalizedText.updateEquipmentPrompt4[GamingControl.phaseStep];
        }
        // The headline's font is generated from its text and recorded for disposal.
        author.text = ItemFactory.ensureFont(author.displayText, 36);
        this.textureIds.add(author.text);
        // Centred on x = 480, half of maxWidth 960; for example, a measured width of 300 gives
        // posX 330.
        author.posX = 480.0F
                - ItemFactory.measureTextWidth(author.text,
                author.displayText)
                / 2.0F;
        author.posY = 530.0F;
        author.color = GameUtils.argbToColor(-256L);
        author.lineSpacing = 3.0F;
        author.placeholderColor = GameUtils.argbToColor(-52429L);
        author.textScale = 2.0F;
        author.maxWidth = 960.0F;

        this.uiLayer.putItem(author);

        LogoLoader.loadItemAssets();

        this.guide = new RoleSelectScene2();
        this.guide.show();

    }

    /**
     * Forwards amount to the guide when load has created one, then re-reads the coin and gem
     * counts from the save so the header shows changes made elsewhere.
     */
    public final void update(int amount) {
        if (this.guide != null) {
            this.guide.grantReward(amount);
        }
        this.coinLabel.tagName = "" + SaveData.readEncrypted("c");
        this.gemLabel.tagName = "" + SaveData.readEncrypted("g");
    }

    /**
     * down records the press point, dragged flags a drag, and up acts on what was hit. After these
     * branches every event is passed to uiLayer.pressItems and listView.handleTouch. Exceptions
     * are printed, not thrown.
     */
    public final void onTouch(TouchEvent input) {
        try {

            if (input != null && input.up) {
                // Header branch, taken after a drag or when the release falls outside the
                // carousel, so a swipe that ends on a card never buys.
                if (this.dragging || !this.listView.isTouchInside()) {
                    List<Sprite> intersected = this.uiLayer.hitTestActive(input.x, input.y);
                    // Only the first matching header sprite acts, since each branch breaks after
                    // opening its dialog.
                    for (Sprite object : intersected) {

                        if (object.spriteKey.equals(this.returnButton.spriteKey)) {
                            SoundEngine.getInstance().playSound("sound_btn");
                            ConfirmDialog dialog = new ConfirmDialog(2);
                            dialog.addText(LocalizedText.leaveSalesPromotionPrompt[GamingControl.phaseStep], 400.0F);
                            // ExitCallback2 sets finished, which ends the screen, when this dialog
                            // runs its start callback.
                            dialog.setOnStart(new ExitCallback2(this));
                            dialog.show();
                            break;
                        }

                        // Tapping a currency count opens a scene whose callback re-reads both
                        // counts from the save.
                        if (this.coinLabel.spriteKey.equals(object.spriteKey)) {
                            SoundEngine.getInstance().playSound("sound_btn");
                            RoleSelectScene scene = new RoleSelectScene();
                            scene.setOnStart(new CurrencyRefresh(this));
                            scene.show();
                            break;
                        }
                        if (this.gemLabel.spriteKey.equals(object.spriteKey)) {
                            SoundEngine.getInstance().playSound("sound_btn");
                            ChooseRoleScene sceneGem = new ChooseRoleScene();
                            sceneGem.setOnStart(new DialogRefresh(this));
                            sceneGem.show();
                            break;
                        }
                    }
                } else {
                    // Card branch: a tap inside the carousel with no drag.
                    try {
                        List<Sprite> intersected = this.uiLayer.hitTestActive(input.x, input.y);

                        for (Sprite object : intersected) {
                            // Info sprites are matched by a key fragment, so any card index
                            // matches; the offer is carried in userData2.
                            if (object.spriteKey.contains("jewelrydi_sub_id")) {
                                try {
                                    SoundEngine.getInstance().playSound("sound_btn");
                                } catch (GameException e) {
                                    e.printStackTrace();
                                }
                                JewelryInfoDialog dialog = new JewelryInfoDialog();

                                dialog.showJewelry((Jewelrydata) object.userData2);
                                break;
                            }

                            if (object.spriteKey.contains("choosebtn_sub_id")) {
                                try {
                                    SoundEngine.getInstance().playSound("sound_btn");
                                } catch (GameException e) {
                                    e.printStackTrace();
                                }
                                // These three values come from the buy button set up in
                                // buildRoleCards.
                                int currencyType = object.gridCols;
                                int priceValue = object.gridRows;
                                int entryIndex = object.frameIndex;
                                // Stored in the field because the purchase callbacks mark this
                                // offer as owned and add it to SaveData.jewelry.
                                this.selectedRole = (Jewelrydata) object.userData2;
                                // An offer tied to a hero category above 0 that the save has not
                                // unlocked cannot be bought, and the dialog names that hero.
                                if (this.selectedRole.category >0 && !SaveData.isUnlocked(this.selectedRole.category)) {
                                    ConfirmDialog dialog = new ConfirmDialog(1);
                                    dialog.addText(LocalizedText.notGotHeroLabel[GamingControl.phaseStep], 400.0F);
                                    dialog.addWrappedText("(" + Hero.getRoleName(this.selectedRole.category) + ")", 300.0F, 26);
                                    dialog.show();
                                    break;
                                }
                                // Purchases stop once the current hero type has 10 or more
                                // weapons.
                                if (ItemFactory.countWeapons(Hero.roleType) >= 10) {
                                    ConfirmDialog dialog = new ConfirmDialog(1);
                                    dialog.addText(LocalizedText.itemSlotFull[GamingControl.phaseStep], 400.0F);
                                    dialog.show();
                                    break;
                                }
                                // A price of 0 or less opens nothing.
                                if (priceValue > 0) {
                                    if (currencyType == 0) {
                                        // The balance is read fresh from the save and handed to
                                        // CoinPurchase as its snapshot; a value that is not an
                                        // integer makes parseInt throw, and the catch below prints
                                        // it.
                                        int balance = Integer.parseInt(SaveData.readEncrypted("c"));
                                        ConfirmDialog dialog = new ConfirmDialog(2);
                                        dialog.addText(LocalizedText.buyPrompt[GamingControl.phaseStep], 400.0F);
                                        dialog.addRewardIcon(1, priceValue, balance);
                                        // With too little currency the OK button is relabelled
                                        // ty_recharge, and the callback takes its shortfall branch
                                        // instead of charging.
                                        if (balance < priceValue) {
                                            dialog.setOkText("ty_recharge");
                                        }
                                        dialog.setOnStart(new CoinPurchase(this, balance, priceValue, entryIndex)).show();
                                    } else {
                                        int balance = Integer.parseInt(SaveData.readEncrypted("g"));
                                        ConfirmDialog dialog = new ConfirmDialog(2);
                                        dialog.addText(LocalizedText.buyPrompt[GamingControl.phaseStep], 400.0F);
                                        dialog.addRewardIcon(2, priceValue, balance);
                                        if (balance < priceValue) {
                                            dialog.setOkText("ty_recharge");
                                        }
                                        dialog.setOnStart(new GemPurchase(this, balance, priceValue, entryIndex)).show();
                                    }
                                    break;
                                }
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (input != null && input.down) {
                // A new press clears the drag flag, so each gesture is judged on its own.
                this.touchStart.x = input.x;
                this.touchStart.y = input.y;
                this.dragging = false;
            } else if (input != null && input.dragged) {
                // 移动超过阈值视为拖动
                if (Math.abs(this.touchStart.x - input.x) > 8.0F || Math.abs(this.touchStart.y - input.y) > 8.0F) {
                    // Example: pressing at x 100 and moving to x 109 (9 > 8) makes the release
                    // count as a drag.
                    this.dragging = true;
                }
            }

            this.uiLayer.pressItems(input);
            this.listView.handleTouch(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True once the current gesture has moved past the threshold; it is read on release.
     */
    private boolean dragging = false;
    /**
     * Position of the last press, used for the drag threshold.
     */
    private Vector2 touchStart = new Vector2();
    /**
     * The offer last chosen on a buy button; onTouch writes it, and CoinPurchase and GemPurchase
     * read it.
     */
    Jewelrydata selectedRole = null;

    /**
     * Becomes true once the leave dialog's ExitCallback2 has run.
     */
    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Clears the drawing containers, unloads the item assets and releases every font id in
     * textureIds; a GameException from any step skips the steps after it and is printed.
     */
    public final void dispose() {
        try {
            DrawEngine.getInstance().clearContainers();
            LogoLoader.unloadItemAssets();
            for (String id : this.textureIds) {
                ResourceEngine.getInstance().disposeFont(id);
            }
        } catch (GameException e) {
            e.printStackTrace();
        }
    }
}
