/*
 * Builds a gem shop screen whose three gem packs sit in a scrolling carousel, with a return button
 * and coin, gem and integral counters read from SaveData. The constructor loads the atlas regions,
 * fills two SpriteHitSelector groups with sprites and registers both with DrawEngine. It then
 * shows a RoleSelectScene2 dialog. onTouch tells taps from drags: a tap on a pack's buy button
 * forwards that pack on Android, and the return button opens a ConfirmDialog whose ExitCallback
 * sets exited. The caller is expected to poll isExited and then call dispose, which clears the
 * containers and releases the item assets and the fonts this screen created.
 */
package com.bratevia.golorunner.gamelogic.chooserole;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.ui.ItemCarousel;
import com.bratevia.golorunner.dialog.ConfirmDialog;
import com.bratevia.golorunner.dialog.RoleSelectScene2;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.input.LogoLoader;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gem shop screen with three purchasable gem packs.
 */
public final class ShopScreen {

    private int tabIndex = 0;

    /**
     * mainGroup holds only the background, while uiGroup holds every other drawn sprite; onTouch
     * hit-tests uiGroup only.
     */
    private SpriteHitSelector mainGroup = null;
    private SpriteHitSelector uiGroup = null;

    private Sprite background = null;
    private Sprite returnButton = null;
    private Sprite topBar = null;
    private Sprite integralLabel = null;
    private Sprite coinLabel = null;
    private Sprite gemLabel = null;
    private Sprite listBackground = null;

    /**
     * The carousel's area size and center are copied into each pack slot in buildRoleSlots, so it
     * must exist before that method runs.
     */
    private ItemCarousel slotSelector = null;
    /**
     * Counts slots while buildRoleSlots runs and picks each slot's entry from the per-pack arrays;
     * it is 3 once construction has finished.
     */
    private int roleIndex;

    /**
     * Created and shown by the constructor; refreshCounters passes rewards to it only when it is
     * not null.
     */
    private RoleSelectScene2 tipDialog = null;

    /**
     * Font keys returned by ItemFactory.ensureFont, kept so dispose can release each one.
     */
    private ArrayList<String> resourceNames = new ArrayList<String>();

    /**
     * Position of the last down event, compared against drag events to decide whether the gesture
     * became a drag.
     */
    private Vector2 touchPosition = new Vector2();
    private boolean dragging = false;

    /**
     * Package-private so ExitCallback can set it after the leave dialog; isExited reads it.
     */
    boolean exited;

    /**
     * Every step runs inside one outer try, so an exception prints its trace and skips the
     * remaining steps, leaving later fields null.
     */
    public ShopScreen() {
        try {

            // Sprite text keys below join an atlas name and a region name with an underscore, e.g.
            // "chooserole_choosebg" for the first region loaded here.
            ResourceEngine.getInstance().loadRegion("chooserole", "choosebg");
            ResourceEngine.getInstance().loadRegion("chooserole", "choosebtn");
            ResourceEngine.getInstance().loadRegion("chooserole", "namebg");
            ResourceEngine.getInstance().loadRegion("chooserole", "renwubg");
            ResourceEngine.getInstance().loadRegion("chooserole", "choosebtn_gray");

            ResourceEngine.getInstance().loadRegion("startui", "bg");
            ResourceEngine.getInstance().loadRegion("startui", "return");
            ResourceEngine.getInstance().loadRegion("startui", "return_cn");
            ResourceEngine.getInstance().loadRegion("startui", "return_tw");
            ResourceEngine.getInstance().loadRegion("startui", "top");

            // Six gem regions are loaded; buildRoleSlots shows only gem5, gem4 and gem3.
            ResourceEngine.getInstance().loadRegion("items", "gem1");
            ResourceEngine.getInstance().loadRegion("items", "gem2");
            ResourceEngine.getInstance().loadRegion("items", "gem3");
            ResourceEngine.getInstance().loadRegion("items", "gem4");
            ResourceEngine.getInstance().loadRegion("items", "gem5");
            ResourceEngine.getInstance().loadRegion("items", "gem6");

            this.mainGroup  = new SpriteHitSelector();
            this.uiGroup    = new SpriteHitSelector();
            this.listBackground      = new Sprite();
            this.background = new Sprite();
            this.returnButton = new Sprite();
            this.topBar     = new Sprite();
            this.integralLabel  = new Sprite();
            this.coinLabel  = new Sprite();
            this.gemLabel   = new Sprite();
            this.slotSelector = new ItemCarousel(270f);

            this.background.spriteKey = "bg_id";
            this.background.text = "startui_bg";
            this.background.shadowY = 1140;
            this.background.tilt = 640;
            this.background.posX = 480;
            this.background.posY = 320;
            this.background.velocityX = 0;
            this.background.velocityY = 0;
            this.background.alive = false;
            this.returnButton.spriteKey = "return_id";
            // phase 1 selects the _cn return graphic, phase 2 selects _tw, and any other value
            // selects the plain one.
            if(GamingControl.phase == 1){
                this.returnButton.text = "startui_return_cn";
            }else if(GamingControl.phase == 2){
                this.returnButton.text = "startui_return_tw";
            }else{
                this.returnButton.text = "startui_return";
            }
            this.returnButton.shadowY = 183;
            this.returnButton.tilt = 69;
            // Shifts the button left by the screen offset converted to unscaled units. For
            // example, an offset of 80 at scale 2 gives 120 - 40 = 80. The top bar adds the same
            // term, so the two move apart.
            this.returnButton.posX = 120 - DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX();
            this.returnButton.posY = 590;
            this.returnButton.velocityX = 0;
            this.returnButton.velocityY = 0;
            this.returnButton.touchable = true;
            this.returnButton.alive = false;
            this.topBar.spriteKey = "top_id"; this.topBar.text = "startui_top"; this.topBar.shadowY = 710; this.topBar.tilt = 79;
            this.topBar.posX = 600 + DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX(); this.topBar.posY = 593;
            this.topBar.velocityX = this.topBar.velocityY = 0; this.topBar.alive = false;

            this.mainGroup.putItem(this.background);
            this.uiGroup.putItem(this.returnButton);
            this.uiGroup.putItem(this.topBar);

            this.integralLabel.spriteKey = "inegral_id";
            this.integralLabel.text = "";
            this.integralLabel.shadowY = 205;
            this.integralLabel.tilt = 65;
            // The three counter labels sit at fixed offsets from the top bar: -258 for integral,
            // -21 for coins and +234 for gems.
            this.integralLabel.posX = this.topBar.posX - 258;
            this.integralLabel.posY = this.topBar.posY;
            this.integralLabel.velocityX = 0;
            this.integralLabel.velocityY = 0;
            this.integralLabel.alive = false;
            // The counter text is the saved value turned into a String by concatenation with "".
            this.integralLabel.tagName = SaveData.readEncrypted("i") + "";
            this.integralLabel.groupName = "ty_all28_cn";
            this.integralLabel.layer = 1;
            this.integralLabel.offsetX = 90;
            this.integralLabel.offsetY = -7;
            // Only this label of the three is marked touchable.
            this.integralLabel.touchable = true;
            this.integralLabel.alphaLevel = 0.5f;

            this.coinLabel.spriteKey = "coin_id";
            this.coinLabel.text = "";
            this.coinLabel.shadowY = 252;
            this.coinLabel.tilt = 65;
            this.coinLabel.posX = this.topBar.posX - 21;
            this.coinLabel.posY = this.topBar.posY;
            this.coinLabel.velocityX = 0;
            this.coinLabel.velocityY = 0;
            this.coinLabel.alive = false;
            this.coinLabel.tagName = SaveData.readEncrypted("c") + "";
            this.coinLabel.groupName = "ty_all28_cn";
            this.coinLabel.layer = 1;
            this.coinLabel.offsetX = 88;
            this.coinLabel.offsetY = -8;
            this.coinLabel.alphaLevel = 0.5f;

            this.gemLabel.spriteKey = "gem_id";
            this.gemLabel.text = "";
            this.gemLabel.shadowY = 250;
            this.gemLabel.tilt = 65;
            this.gemLabel.posX = this.topBar.posX + 234;
            this.gemLabel.posY = this.topBar.posY;
            this.gemLabel.velocityX = 0;
            this.gemLabel.velocityY = 0;
            this.gemLabel.alive = false;
            this.gemLabel.tagName = SaveData.readEncrypted("g") + "";
            this.gemLabel.groupName = "ty_all28_cn";
            this.gemLabel.layer = 1;
            this.gemLabel.offsetX = 81;
            this.gemLabel.offsetY = -8;
            this.gemLabel.alphaLevel = 0.5f;

            this.uiGroup.putItem(this.integralLabel);
            this.uiGroup.putItem(this.coinLabel);
            this.uiGroup.putItem(this.gemLabel);

            this.listBackground.spriteKey = "listbg_id";
            this.listBackground.text = "chooserole_choosebg";
            this.listBackground.shadowY = 950;
            this.listBackground.tilt = 490;
            this.listBackground.posX = 480;
            this.listBackground.posY = 276;
            this.listBackground.velocityX = 0;
            this.listBackground.velocityY = 0;
            this.listBackground.alive = false;
            this.uiGroup.putItem(this.listBackground);

            // Must follow the creation of slotSelector and come before the groups are registered,
            // because the slots read the carousel's geometry.
            this.buildRoleSlots();

            this.tabIndex = 0;

            try {
                // A registration failure only prints its trace, and construction continues with
                // the remaining steps.
                DrawEngine.getInstance().addContainer(this.mainGroup);
                DrawEngine.getInstance().addContainer(this.uiGroup);
            } catch (Exception e) {e.printStackTrace();}


            Sprite selectedgift = new Sprite();
            selectedgift.spriteKey = "biggift_id"; selectedgift.text = "ty_biggift"; selectedgift.shadowY = 194;
            selectedgift.tilt = 141; selectedgift.posX = 908; selectedgift.posY = 485;
            selectedgift.velocityX = 0; selectedgift.velocityY = 0; selectedgift.alive = false;
            this.uiGroup.putItem(selectedgift);

            // The itemui regions have their own try, so a GameException here still lets the item
            // assets load and the dialog appear.
            try {
                ResourceEngine.getInstance().loadRegion("itemui", "itemkuang");
                ResourceEngine.getInstance().loadRegion("itemui", "itemtitle1");
                ResourceEngine.getInstance().loadRegion("itemui", "itemtitle2");
                ResourceEngine.getInstance().loadRegion("itemui", "itemtitle3");
                ResourceEngine.getInstance().loadRegion("itemui", "grid");
                ResourceEngine.getInstance().loadRegion("itemui", "infopanel");
                ResourceEngine.getInstance().loadRegion("itemui", "price");
                ResourceEngine.getInstance().loadRegion("itemui", "buy");
                ResourceEngine.getInstance().loadRegion("itemui", "buy2");
                ResourceEngine.getInstance().loadRegion("itemui", "choose");
                ResourceEngine.getInstance().loadRegion("itemui", "itemsel");
            } catch (GameException e) {e.printStackTrace();}

            LogoLoader.loadItemAssets();

            this.tipDialog = new RoleSelectScene2();
            this.tipDialog.show();

            // The notice text is turned into an 18-size font whose key is kept for dispose.
            // Subtracting half the measured width centers it on x = 480; a width of 600, for
            // example, gives posX = 180.
            Sprite tipPrice = new Sprite();
            tipPrice.spriteKey = "tipprice_id"; tipPrice.displayText = "点击[价格]将从您手机账户中立即支付相对应的话费(费用扣取与运营商合作操作,不含通信费)"
                    + '\b' + "客服电话:4001234567";
            tipPrice.text = ItemFactory.ensureFont(tipPrice.displayText, 18);
            tipPrice.posX = 480 - ItemFactory.measureTextWidth(tipPrice.text, tipPrice.displayText)/2f;
            tipPrice.posY = 26;
            tipPrice.color = GameUtils.argbToColor(-69L);
            this.resourceNames.add(tipPrice.text);

        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Creates three pack slots, each a Sprite with five children: title, gem image, gem amount,
     * buy button and price text. The index suffix on every spriteKey keeps the slots' keys
     * distinct.
     */
    private void buildRoleSlots() {
        this.roleIndex = 0;

        for(int slotIndex = 0; slotIndex < 3; slotIndex++){
            Sprite roleSelSlot = new Sprite();
            roleSelSlot.spriteKey = "roleselslotidMT_" + this.roleIndex;
            roleSelSlot.text = "chooserole_renwubg";
            roleSelSlot.shadowY = 260;
            roleSelSlot.tilt = 322;
            roleSelSlot.frameUvX = 260;
            roleSelSlot.frameUvY = 322;
            roleSelSlot.posY = 292;
            roleSelSlot.tooltipText = "mask_masksq";
            // The carousel's area width, height and center are stored in the slot's spine fields.
            roleSelSlot.spineRotation = this.slotSelector.getAreaWidth();
            roleSelSlot.spineAlpha = this.slotSelector.getAreaHeight();
            roleSelSlot.spineScaleX = this.slotSelector.getCenterX();
            roleSelSlot.spineScaleY = this.slotSelector.getCenterY();
            roleSelSlot.alive = false;
            roleSelSlot.velocityX = 0;
            roleSelSlot.velocityY = 0;
            // gridCols carries the slot index, and the buy button below stores it the same way.
            roleSelSlot.gridCols = this.roleIndex;

            roleSelSlot.childArray = new Sprite[5];
            Sprite roleSubTitle = roleSelSlot.childArray[0] = new Sprite();
            roleSubTitle.spriteKey = "title_sub_id" + this.roleIndex;
            roleSubTitle.text = "chooserole_namebg";
            roleSubTitle.frameUvX = 235;
            roleSubTitle.frameUvY = 69;
            roleSubTitle.touchX = 0;
            roleSubTitle.touchY = 160;
            roleSubTitle.velocityX = 0;
            roleSubTitle.velocityY = 0;
            roleSubTitle.alive = false;
            // Takes the localized string for the current phaseStep from three arrays, then picks
            // one by slot index: 0 gives boxOfGems, 1 bagOfGems and 2 pileOfGems.
            roleSubTitle.tagName = new String[]{LocalizedText.boxOfGems[GamingControl.phaseStep], LocalizedText.bagOfGems[GamingControl.phaseStep], LocalizedText.pileOfGems[GamingControl.phaseStep]}[this.roleIndex];
            roleSubTitle.offsetY = 6;
            roleSubTitle.groupName = "ty_all30_cn";
            roleSubTitle.borderColor = GameUtils.argbToColor(-1L);
            roleSubTitle.lineSpacing = 2;
            roleSubTitle.textScale = 2;
            roleSubTitle.placeholderColor = GameUtils.argbToColor(-13530608L);

            Sprite subRenwu = roleSelSlot.childArray[1] = new Sprite();
            subRenwu.spriteKey = "renwu_sub_id" + this.roleIndex;
            // Slot 0 shows items_gem5, slot 1 shows items_gem4 and slot 2 shows items_gem3.
            subRenwu.text = "items_gem" + (5 - this.roleIndex);
            subRenwu.frameUvX = 172;
            subRenwu.frameUvY = 184;
            subRenwu.touchX = 0;
            subRenwu.touchY = 23;
            subRenwu.velocityX = 0;
            subRenwu.velocityY = 0;
            subRenwu.alive = false;

            Sprite subRoleDes = roleSelSlot.childArray[2] = new Sprite();
            subRoleDes.spriteKey = "des_sub_id" + this.roleIndex;
            subRoleDes.text = "ty_gem";
            subRoleDes.frameUvX = 55;
            subRoleDes.frameUvY = 50;
            subRoleDes.touchX = -83;
            subRoleDes.touchY = -108;
            subRoleDes.velocityX = 0;
            subRoleDes.velocityY = 0;
            subRoleDes.alive = false;
            // Amount text per slot: index 0 shows "5000(+3000)" and index 2 shows "2500(+700)".
            subRoleDes.tagName = new String[]{"5000(+3000)", "3500(+1000)", "2500(+700)"}[this.roleIndex];
            subRoleDes.groupName = "ty_all24_cn";
            subRoleDes.layer = 1;
            subRoleDes.offsetX = 63;
            subRoleDes.borderColor = GameUtils.argbToColor(-69L);

            Sprite chooseButton = roleSelSlot.childArray[3] = new Sprite();
            chooseButton.spriteKey = "choosebtn_sub_id" + this.roleIndex;
            chooseButton.text = "chooserole_choosebtn";
            chooseButton.frameUvX = 181;
            chooseButton.frameUvY = 70;
            chooseButton.touchX = 0;
            chooseButton.touchY = -198;
            chooseButton.velocityX = 0;
            chooseButton.velocityY = 0;
            chooseButton.alive = false;
            // onTouch recognizes this button by a spriteKey containing "choosebtn_sub_id" and
            // reads gridCols, gridRows and frameIndex from it.
            chooseButton.childTouchable = true;
            chooseButton.gridCols = this.roleIndex;
            chooseButton.tagName = new String[]{"$ 1.65", "$ 1.32", "$ 0.99"}[this.roleIndex];
            chooseButton.borderColor = Color.WHITE;
            chooseButton.groupName = "ty_all30";
            chooseButton.offsetY = 2;
            chooseButton.lineSpacing = 2;
            chooseButton.textScale = 2;
            chooseButton.placeholderColor = GameUtils.argbToColor(-13530608L);
            // gridRows and frameIndex carry the values onTouch reports as price and buycount; slot
            // 0 reports 10 and 8000.
            chooseButton.gridRows = new Integer[]{10, 8, 6}[this.roleIndex];
            chooseButton.frameIndex = new Integer[]{8000, 4500, 3200}[this.roleIndex];
            chooseButton.animName = "gempack_id" + (this.roleIndex + 1);

            Sprite roleSubPrice = roleSelSlot.childArray[4] = new Sprite();
            roleSubPrice.spriteKey = "price_sub_id" + this.roleIndex;
            roleSubPrice.text = "ty_all26_cn";
            roleSubPrice.displayText = "";
            roleSubPrice.color = GameUtils.argbToColor(-1052689L);
            roleSubPrice.renderEnabled = false;
            roleSubPrice.touchX = 22;
            roleSubPrice.touchY = -98;
            roleSubPrice.velocityX = 0;
            roleSubPrice.velocityY = 0;
            roleSubPrice.alive = false;

            // Each slot goes into the carousel for scrolling and into uiGroup for drawing and
            // hit-testing.
            this.slotSelector.addItem(roleSelSlot);
            this.uiGroup.putItem(roleSelSlot);

            this.roleIndex++;
        }

        // The carousel supplies its own arrow sprites; here they get the ty_jt graphic and join
        // uiGroup.
        Sprite leftArrow = this.slotSelector.getLeftArrow();
        Sprite rightArrow = this.slotSelector.getRightArrow();
        leftArrow.text = "ty_jt";
        rightArrow.text = "ty_jt";
        this.uiGroup.putItem(leftArrow);
        this.uiGroup.putItem(rightArrow);
    }

    /**
     * Passes the reward to the dialog first, then re-reads coins and gems from SaveData. The
     * integral label is not refreshed here.
     */
    public final void refreshCounters(int reward) {
        if (this.tipDialog != null) {
            this.tipDialog.grantReward(reward);
        }

        this.coinLabel.tagName = SaveData.readEncrypted("c") + "";
        this.gemLabel.tagName = SaveData.readEncrypted("g") + "";
    }

    /**
     * A swallowed exception prints its trace, and in that case the group and carousel handlers may
     * be skipped for this event.
     */
    public final void onTouch(TouchEvent e) {
        try {
            // On release, a drag, or a touch that slotSelector does not report as inside, only
            // checks the return button. Any other release checks the buy buttons, so a swipe
            // across the carousel never triggers a purchase.
            if (e != null && e.up) {
                if (this.dragging || !this.slotSelector.isTouchInside()) {

                    // Only the first hit that matches the return button's key opens the leave
                    // dialog, because of the break.
                    for (Sprite k : this.uiGroup.hitTestAll(e.x, e.y)) {
                        if (k.spriteKey.equals(this.returnButton.spriteKey)) {
                            SoundEngine.getInstance().playSound("sound_btn");
                            ConfirmDialog d = new ConfirmDialog(2);
                            d.addText(LocalizedText.leaveSalesPromotionConfirm[GamingControl.phaseStep], 400);
                            // ExitCallback keeps a Main over-reason or sets Stage, unloads the
                            // item and item UI assets, and sets exited.
                            d.setOnStart(new ExitCallback(this));
                            d.show();
                            break;
                        }
                    }

                } else {

                    try {
                        for (Sprite k : this.uiGroup.hitTestAll(e.x, e.y)) {
                            if (k.spriteKey.contains("choosebtn_sub_id")) {
                                try {
                                    SoundEngine.getInstance().playSound("sound_btn");
                                } catch (GameException ex) {ex.printStackTrace();}

                                // Slot 1, for example, gives packIndex 1, price 8 and buyCount
                                // 4500.
                                int packIndex = k.gridCols;
                                int price = k.gridRows;
                                int buyCount = k.frameIndex;

                                // Forward the chosen pack to the launcher
                                if (Gdx.app.getType() == ApplicationType.Android) {
                                    try {
                                        Class<?> clazz = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                                        Method method = clazz.getMethod("sendMsg", String.class, int.class);
                                        // Message id is "prince00" followed by packIndex + 9, so
                                        // index 0 sends "prince009" and index 2 sends
                                        // "prince0011". The int comes from {10, 8, 6}, matching
                                        // the button's gridRows. Method.invoke ignores the
                                        // receiver argument when the method is static.
                                        method.invoke(clazz, "prince00" + (packIndex + 9), new int[]{10, 8, 6}[packIndex]);
                                    } catch (Exception ex) {ex.printStackTrace();}
                                }

                                // Report the purchase event through the launcher
                                if (Gdx.app.getType() == ApplicationType.Android) {
                                    try {
                                        // The event map holds price and buy count as strings under
                                        // the keys "price" and "buycount".
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("price", price + "");
                                        map.put("buycount", buyCount + "");
                                        Class<?> clazz = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                                        Method method = clazz.getMethod("doUMEnvent", HashMap.class, String.class);
                                        method.invoke(clazz, map, "purchase_gemsell");
                                    } catch (Exception ex) {ex.printStackTrace();}
                                }

                                // Stops after the first matching buy button, so one tap forwards
                                // at most one pack.
                                break;
                            }
                        }

                    } catch (Exception ex) {ex.printStackTrace();}

                }

            } else if (e != null && e.down) {
                // Records where the gesture started and clears the drag flag for the new gesture.
                this.touchPosition.x = e.x;
                this.touchPosition.y = e.y;
                this.dragging = false;
            } else if (e != null && e.dragged) {
                // Movement on either axis counts, so a swipe of the carousel marks the gesture as
                // a drag.
                if (Math.abs(this.touchPosition.x - e.x) > 8f || Math.abs(this.touchPosition.y - e.y) > 8f) {
                    this.dragging = true;
                }
            }

            // Runs after this screen's own branch for every event, so the groups and the carousel
            // see down, drag and up events after the purchase and exit checks.
            this.uiGroup.pressItems(e);
            this.slotSelector.handleTouch(e);

        } catch (Exception e1) {e1.printStackTrace();}
    }

    public final boolean isExited() {
        return this.exited;
    }

    /**
     * Refreshes only the gem counter from SaveData.
     */
    public final void refreshGemLabel() {
        this.gemLabel.tagName = SaveData.readEncrypted("g") + "";
    }

    /**
     * Clears all DrawEngine containers, not just this screen's two groups. If either call throws a
     * GameException, the font loop is skipped.
     */
    public final void dispose() {
        try {

            DrawEngine.getInstance().clearContainers();
            LogoLoader.unloadItemAssets();

            // Releases each font key recorded from ItemFactory.ensureFont during construction.
            for (String x : this.resourceNames) {
                ResourceEngine.getInstance().disposeFont(x);
            }

        } catch (GameException e1) {e1.printStackTrace();}
    }

}
