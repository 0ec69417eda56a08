/*
 * Builds and runs the role selection screen. It has a top bar with score, coin and gem labels, a
 * return button, and a carousel of three role cards, each with a name plate, portrait,
 * description, choose or buy button and price slot. The constructor clears the draw engine and
 * registers two layers; init fills them and must run before onTouch. onTouch turns taps into role
 * choices, purchase dialogs or currency dialogs. Choosing or returning sets
 * GamingControl.overReason and done for the caller to poll through isDone, and dispose releases
 * the containers and the description fonts.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.ui.ItemCarousel;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.dialog.PurchaseDialog;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.GamingControl.OverForWhat;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

import java.util.ArrayList;

public final class StartScreen {
    /**
     * Registered with the draw engine first; in init it receives only the background sprite.
     */
    private SpriteHitSelector backgroundLayer = null;
    /**
     * Holds every interactive sprite: return button, bar, labels, list background, role cards and
     * carousel arrows. onTouch hit-tests and presses only this layer.
     */
    private SpriteHitSelector uiLayer = null;
    private Sprite backgroundSprite = null; // 背景
    private Sprite returnButton = null; // 返回按钮
    private Sprite topBar = null; // 顶部信息条
    Sprite integralLabel = null; // 总分
    Sprite coinLabel = null; // 金币
    Sprite gemLabel = null; // 钻石
    private Sprite listBackground = null; // 列表背景

    /**
     * Each card copies this carousel's area size and centre into its spine fields. Cards are added
     * in role order, so a carousel position equals a role index, which refreshChooseButton relies
     * on.
     */
    private ItemCarousel roleList = null; // 列表
    /**
     * Holds the keys returned by ItemFactory.ensureFont for each description, so dispose can
     * release exactly those fonts.
     */
    private ArrayList<String> descriptionKeys = null; // 职业描述keys
    /**
     * Position of the last touch-down, used as the reference for the 8-pixel drag test.
     */
    private Vector2 dragStart = new Vector2();
    /**
     * Set once a drag passes the threshold and cleared on the next touch-down. While it is set, a
     * release skips the card buttons and checks only the return button and currency labels.
     */
    private boolean dragging = false;
    /**
     * Counter used while building cards; after buildRoleSlots it holds 3.
     */
    private int roleIndex;

    /**
     * 创建角色选择界面的图层与精灵
     */
    public StartScreen() {
        // Clearing containers and filters first drops whatever was registered before, so only the
        // two layers added below are in the draw engine. Any failure is printed and leaves the
        // later fields null.
        try {
            DrawEngine.getInstance().clearContainers();
            DrawEngine.getInstance().clearFilters();
            backgroundLayer = new SpriteHitSelector();
            uiLayer = new SpriteHitSelector();
            listBackground = new Sprite();
            backgroundSprite = new Sprite();
            returnButton = new Sprite();
            topBar = new Sprite();
            integralLabel = new Sprite();
            coinLabel = new Sprite();
            gemLabel = new Sprite();
            descriptionKeys = new ArrayList<String>();
            // Created empty here and filled only by buildRoleSlots, which init calls.
            roleList = new ItemCarousel(280.0f);
            DrawEngine.getInstance().addContainer(backgroundLayer);
            DrawEngine.getInstance().addContainer(uiLayer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
	 * 构造角色展示精灵
	 * 
	 */
    private void buildRoleSlots() {
        // Starting at zero gives card i index i in its sprite keys, gridCols and portrait texture
        // name, which keeps carousel position and role index equal.
        roleIndex = 0;
        for (int i = 0; i < 3; i++) {
            Sprite _role = new Sprite();
            _role.spriteKey = "roleselslotid" + "MT_" + roleIndex;
            _role.text = "chooserole_renwubg";
            _role.shadowY = 271;
            _role.tilt = 322;
            _role.frameUvX = 271;
            _role.frameUvY = 322;
            _role.posY = 292;
            _role.tooltipText = "mask_masksq";
            // Copies the carousel's area and centre into the card's spine fields.
            _role.spineRotation = roleList.getAreaWidth();
            _role.spineAlpha = roleList.getAreaHeight();
            _role.spineScaleX = roleList.getCenterX();
            _role.spineScaleY = roleList.getCenterY();
            _role.alive = false;
            _role.velocityX = 0;
            _role.velocityY = 0;
            // gridCols carries the role index on both the card and its button. onTouch, the
            // purchase callbacks and the unlock refresh read it back as the role to act on.
            _role.gridCols = roleIndex;

            Sprite name_sub = new Sprite();
            name_sub.spriteKey = "title_sub_id" + roleIndex;
            name_sub.text = "chooserole_namebg";
            name_sub.frameUvX = 235;
            name_sub.frameUvY = 69;
            name_sub.touchX = 0;
            name_sub.touchY = 160;
            name_sub.velocityX = 0;
            name_sub.velocityY = 0;
            name_sub.alive = false;
            // Names are looked up for the current GamingControl.phaseStep. The array has four
            // entries, but the loop only reaches indices 0 to 2.
            String[] roleName = { LocalizedText.jackHero[GamingControl.phaseStep],
                    LocalizedText.kateHero[GamingControl.phaseStep], LocalizedText.aliceHero[GamingControl.phaseStep],
                    LocalizedText.moreHeroes[GamingControl.phaseStep], };
            name_sub.tagName = roleName[roleIndex];
            name_sub.offsetY = 6;

            name_sub.lineSpacing = 3;
            name_sub.textScale = 2;
            name_sub.placeholderColor = GameUtils.argbToColor(0xff318a10);
            name_sub.groupName = "ty_all32_cn";

            Sprite role_sub = new Sprite();
            role_sub.spriteKey = "renwu_sub_id" + roleIndex;
            role_sub.text = "chooserole_role" + roleIndex;
            // Each portrait has its own size and horizontal nudge, and touchY = 85 + height/2 -
            // 322/2. For role 0 that is 85 + 95.46 - 161 = 19.46.
            if (roleIndex == 0) {
                role_sub.frameUvX = 180.56f;
                role_sub.frameUvY = 190.92f;
                role_sub.touchX = 8;
                role_sub.touchY = 85 + role_sub.frameUvY / 2 - _role.frameUvY / 2;
            } else if (roleIndex == 1) {
                role_sub.frameUvX = 192.40001f;
                role_sub.frameUvY = 176.12f;
                role_sub.touchX = 2;
                role_sub.touchY = 85 + role_sub.frameUvY / 2 - _role.frameUvY / 2;
            } else if (roleIndex == 2) {
                role_sub.frameUvX = 170.94f;
                role_sub.frameUvY = 195.36f;
                role_sub.touchX = 12;
                role_sub.touchY = 85 + role_sub.frameUvY / 2 - _role.frameUvY / 2;
            }
            role_sub.velocityX = 0;
            role_sub.velocityY = 0;
            role_sub.alive = false;

            Sprite des_sub = new Sprite();
            des_sub.spriteKey = "des_sub_id" + roleIndex;
            // The description is chosen by role index. The loop only produces 0 to 2, so exactly
            // one branch sets displayText.
            if (roleIndex == 0)
                des_sub.displayText = LocalizedText.useSwordHint[GamingControl.phaseStep];
            if (roleIndex == 1)
                des_sub.displayText = LocalizedText.useStaffHint[GamingControl.phaseStep];
            if (roleIndex == 2)
                des_sub.displayText = LocalizedText.useGunHint[GamingControl.phaseStep];
            // ensureFont returns a key for this text at size 24. The key serves as the sprite's
            // texture name and is recorded so that dispose can release it.
            des_sub.text = ItemFactory.ensureFont(des_sub.displayText, 24);
            descriptionKeys.add(des_sub.text);
            des_sub.maxWidth = 200;
            des_sub.color = GameUtils.argbToColor(0xffffffcc);
            des_sub.touchX = -78;
            des_sub.touchY = -92;
            des_sub.velocityX = 0;
            des_sub.velocityY = 0;
            des_sub.alive = false;

            Sprite btn_sub = new Sprite();
            btn_sub.spriteKey = "choosebtn_sub_id" + roleIndex;
            btn_sub.text = "chooserole_choosebtn";
            btn_sub.frameUvX = 181;
            btn_sub.frameUvY = 70;
            btn_sub.touchX = 0;
            btn_sub.touchY = -198;
            btn_sub.velocityX = 0;
            btn_sub.velocityY = 0;
            btn_sub.alive = false;
            // childTouchable lets the button be hit inside its card; the branch for the currently
            // selected role turns it off again.
            btn_sub.childTouchable = true;
            btn_sub.gridCols = roleIndex;
            // fadeInTime and fadeOutTime copy the button's initial frame size. They keep 181 and
            // 70 even when the locked branch shrinks the frame.
            btn_sub.fadeInTime = btn_sub.frameUvX;
            btn_sub.fadeOutTime = btn_sub.frameUvY;

            Sprite price_sub = new Sprite();
            price_sub.spriteKey = "price_sub_id" + roleIndex;
            price_sub.text = "";
            price_sub.frameUvX = 46;
            price_sub.frameUvY = 41;
            price_sub.touchX = -40;
            price_sub.touchY = -200;
            price_sub.velocityX = 0;
            price_sub.velocityY = 0;
            price_sub.alive = false;
            price_sub.tagName = "";
            price_sub.groupName = "ty_all30_cn";
            // The price slot starts with empty text and tag; only its font, layer and offset are
            // set here.
            price_sub.layer = 1;
            price_sub.offsetX = 53;

            // gridRows encodes the button state that onTouch reads. A value of 1 means unlocked
            // and choosable, and 2 means locked and sold through the purchase dialog. The current
            // role keeps 1 but becomes gray and untouchable.
            if (SaveData.isUnlocked(roleIndex)) {
                btn_sub.text = "chooserole_choosebtn";
                btn_sub.tagName = LocalizedText.chooseLabel[GamingControl.phaseStep];
                btn_sub.groupName = "ty_all32_cn";
                btn_sub.lineSpacing = 3;
                btn_sub.textScale = 2;
                btn_sub.placeholderColor = GameUtils.argbToColor(0xff318a10);
                btn_sub.gridRows = 1;
                btn_sub.frameUvX = 181;
                btn_sub.frameUvY = 70;

                // 当前已选英雄，文字改灰不可点
                if (roleIndex == Hero.roleType) {
                    btn_sub.text = "chooserole_choosebtn_gray";
                    btn_sub.tagName = LocalizedText.selectedLabel[GamingControl.phaseStep];
                    btn_sub.childTouchable = false;
                    btn_sub.placeholderColor = GameUtils.argbToColor(0xff666666);
                }
            } else {
                // 未解锁，显示购买按钮
                btn_sub.text = "chooserole_choosebtn2";
                btn_sub.tagName = LocalizedText.getNowLabel[GamingControl.phaseStep];
                btn_sub.groupName = "ty_all32_cn";
                btn_sub.offsetY = 2;
                btn_sub.lineSpacing = 3;
                btn_sub.textScale = 2;
                btn_sub.placeholderColor = GameUtils.argbToColor(0xffd98200);
                btn_sub.gridRows = 2;

                // The buy button uses a 180x67 frame; refreshChooseButton restores 181x70 after an
                // unlock.
                btn_sub.frameUvX = 180;
                btn_sub.frameUvY = 67;
            }

            MainMenu.tutorialDone = false;
            // Child order is fixed, and index 3 is the button that refreshChooseButton addresses
            // directly.
            Sprite[] childSprites = {
                    name_sub, role_sub, des_sub, btn_sub, price_sub
            };
            _role.childArray = childSprites;
            // Each card goes into the carousel for scrolling and into uiLayer for hit tests and
            // presses.
            roleList.addItem(_role);
            uiLayer.putItem(_role);
            roleIndex++;
        }
        // Both carousel arrows use the "ty_jt" texture and go into uiLayer so that they receive
        // presses.
        Sprite leftArrow = roleList.getLeftArrow();
        Sprite rightArrow = roleList.getRightArrow();
        leftArrow.text = "ty_jt";
        rightArrow.text = "ty_jt";
        uiLayer.putItem(leftArrow);
        uiLayer.putItem(rightArrow);
    }

    /**
     * Must run once after the constructor and before onTouch. It lays out the fixed sprites, reads
     * the saved balances into the labels, and ends by building the cards.
     */
    public final void init() throws GameException {
        backgroundSprite.spriteKey = "bg_id";
        backgroundSprite.text = "startui_bg";
        backgroundSprite.shadowY = 1140;
        backgroundSprite.tilt = 640;
        backgroundSprite.posX = 480;
        backgroundSprite.posY = 320;
        backgroundSprite.velocityX = 0;
        backgroundSprite.velocityY = 0;
        backgroundSprite.alive = false;

        returnButton.spriteKey = "return_id";
        // The return button texture follows GamingControl.phase. Phases 1 and 2 pick
        // language-specific images, and any other value uses the default.
        if (GamingControl.phase == 1)
            returnButton.text = "startui_return_cn";
        else if (GamingControl.phase == 2)
            returnButton.text = "startui_return_tw";
        else
            returnButton.text = "startui_return";

        returnButton.shadowY = 183;
        returnButton.tilt = 69;
        // Shifted left by offsetX / scaleX in layout units. For example, offsetX 60 with scaleX
        // 1.5 gives 120 - 40 = 80, while the top bar moves right by the same 40 to 640.
        returnButton.posX = 120 - DrawEngine.getInstance().getOffsetX()
                / DrawEngine.getInstance().getScaleX();
        returnButton.posY = 590;
        returnButton.velocityX = 0;
        returnButton.velocityY = 0;
        returnButton.touchable = true;
        returnButton.alive = false;

        topBar.spriteKey = "top_id";
        topBar.text = "startui_top";
        topBar.shadowY = 710;
        topBar.tilt = 79;
        topBar.posX = 600
                + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
        topBar.posY = 593;
        topBar.velocityX = 0;
        topBar.velocityY = 0;
        topBar.alive = false;

        backgroundLayer.putItem(backgroundSprite);
        uiLayer.putItem(returnButton);
        uiLayer.putItem(topBar);

        integralLabel.spriteKey = "inegral_id";
        integralLabel.text = "";
        integralLabel.shadowY = 205;
        integralLabel.tilt = 65;
        // The three labels are placed relative to topBar: score 258 to its left, coin 21 to its
        // left, gem 234 to its right. Moving the bar moves all three.
        integralLabel.posX = topBar.posX - 258;
        integralLabel.posY = topBar.posY;
        integralLabel.velocityX = 0;
        integralLabel.velocityY = 0;
        integralLabel.alive = false;
        // Balances are read from the save only here. Later changes reach the labels only through
        // the dialog callbacks in onTouch.
        integralLabel.tagName = "" + SaveData.readEncrypted("i");
        integralLabel.groupName = "ty_all28_cn";
        integralLabel.layer = 1;
        integralLabel.offsetX = 90;
        integralLabel.offsetY = -7;
        // The score label is touchable, but onTouch handles taps only on the coin and gem labels.
        integralLabel.touchable = true;
        integralLabel.alphaLevel = 0.5f;

        coinLabel.spriteKey = "coin_id";
        coinLabel.text = "";
        coinLabel.shadowY = 252;
        coinLabel.tilt = 65;
        coinLabel.posX = topBar.posX - 21;
        coinLabel.posY = topBar.posY;
        coinLabel.velocityX = 0;
        coinLabel.velocityY = 0;
        coinLabel.alive = false;
        coinLabel.tagName = "" + SaveData.readEncrypted("c");
        coinLabel.groupName = "ty_all28_cn";
        coinLabel.layer = 1;
        coinLabel.offsetX = 88;
        coinLabel.offsetY = -8;
        coinLabel.alphaLevel = 0.5f;
        coinLabel.touchable = true;

        gemLabel.spriteKey = "gem_id";
        gemLabel.text = "";
        gemLabel.shadowY = 250;
        gemLabel.tilt = 65;
        gemLabel.posX = topBar.posX + 234;
        gemLabel.posY = topBar.posY;
        gemLabel.velocityX = 0;
        gemLabel.velocityY = 0;
        gemLabel.alive = false;
        gemLabel.tagName = "" + SaveData.readEncrypted("g");
        gemLabel.groupName = "ty_all28_cn";
        gemLabel.layer = 1;
        gemLabel.offsetX = 81;
        gemLabel.offsetY = -8;
        gemLabel.alphaLevel = 0.5f;
        gemLabel.touchable = true;

        uiLayer.putItem(integralLabel);
        uiLayer.putItem(coinLabel);
        uiLayer.putItem(gemLabel);

        listBackground.spriteKey = "listbg_id";
        listBackground.text = "chooserole_choosebg";
        listBackground.shadowY = 950;
        listBackground.tilt = 490;
        listBackground.posX = 480;
        listBackground.posY = 276;
        listBackground.velocityX = 0;
        listBackground.velocityY = 0;
        listBackground.alive = false;
        uiLayer.putItem(listBackground);

        // Cards are built last, so they and the carousel arrows are added to uiLayer after the
        // list background.
        buildRoleSlots();
    }

    /**
     * 解锁后刷新按钮
     * 
     * @param index  角色序号
     */
    public final void refreshChooseButton(int index) {
        // index is taken as a carousel position, which equals the role index. Setting gridRows to
        // 1 makes the next tap on this button select the role instead of opening the purchase
        // dialog.
        Sprite _role = roleList.getItems().get(index);
        _role.childArray[3].text = "chooserole_choosebtn";
        _role.childArray[3].tagName = LocalizedText.chooseLabel[GamingControl.phaseStep];
        _role.childArray[3].groupName = "ty_all32_cn";
        _role.childArray[3].lineSpacing = 3;
        _role.childArray[3].textScale = 2;
        _role.childArray[3].placeholderColor = GameUtils.argbToColor(0xff318a10);
        _role.childArray[3].gridRows = 1;
        _role.childArray[3].frameUvX = 181;
        _role.childArray[3].frameUvY = 70;
    }

    public final void onTouch(final TouchEvent touch) {
        // Every exception is printed and swallowed, so a failing event never propagates to the
        // caller.
        try {
            // A release counts as a tap on a card only if no drag was detected and the touch is
            // inside the carousel. Otherwise the else branch still lets it hit the return button
            // or the currency labels.
            if (touch != null && touch.up) {
                if (!dragging && roleList.isTouchInside()) {
                    try {
                        // Hits are checked in the returned order, and each handled match breaks
                        // the loop, so one release triggers at most one action.
                        ArrayList<Sprite> hitSprites = uiLayer.hitTestActive(touch.x, touch.y);
                        for (Sprite selected : hitSprites) {
                            // Button keys are choosebtn_sub_id followed by the role index, so
                            // contains matches the button of any card.
                            if (selected.spriteKey.contains("choosebtn_sub_id")) {
                                if (selected.gridRows == 1) {
                                    try {
                                        SoundEngine.getInstance().playSound("sound_btn");
                                    } catch (GameException e) {
                                        e.printStackTrace();
                                    }
                                    // The chosen role index is saved under "w" and applied to Hero
                                    // before the screen is marked done.
                                    SaveData.writeEncrypted("w", selected.gridCols + "");
                                    Hero.roleType = selected.gridCols;
                                    Hero.refreshEquipment();
                                    // overReason copies the scene this screen was opened from,
                                    // with Gaming folded into Main. Any other sceneState leaves
                                    // overReason unchanged.
                                    if (GamingControl.sceneState == OverForWhat.Main
                                            || GamingControl.sceneState == OverForWhat.Gaming) {
                                        GamingControl.overReason = OverForWhat.Main;
                                    } else if (GamingControl.sceneState == OverForWhat.Weapon) {
                                        GamingControl.overReason = OverForWhat.Weapon;
                                    } else if (GamingControl.sceneState == OverForWhat.Jewelry) {
                                        GamingControl.overReason = OverForWhat.Jewelry;
                                    } else if (GamingControl.sceneState == OverForWhat.Dressed) {
                                        GamingControl.overReason = OverForWhat.Dressed;
                                    }
                                    // After a direct role choice, the three MainMenu default-shown
                                    // flags are cleared; the purchase path leaves them untouched.
                                    MainMenu.weaponDefaultShown = false;
                                    MainMenu.dressedDefaultShown = false;
                                    MainMenu.jewelryDefaultShown = false;
                                    done = true;
                                } else {
                                    // A locked role opens the purchase dialog only while
                                    // PurchaseDialog.purchased is false. The dialog gets the role
                                    // index and the weapon, dress and jewelry that ItemFactory
                                    // creates for it.
                                    if (!PurchaseDialog.purchased) {
                                        try {
                                            SoundEngine.getInstance().playSound("sound_btn");
                                        } catch (GameException e) {
                                            e.printStackTrace();
                                        }
                                        PurchaseDialog conf2 = new PurchaseDialog();
                                        // Captured as final so that both callbacks still refer to
                                        // the tapped role after onTouch has returned.
                                        final int type = selected.gridCols;
                                        Weapondata wdata = ItemFactory.createWeapon2(type);
                                        Dresseddata ddata = ItemFactory.createDress(type);
                                        Jewelrydata jdata = ItemFactory.createDefaultJewelry(type);
                                        // On return, every card whose role is now unlocked gets a
                                        // choose button, but no role is selected.
                                        conf2.setOnReturn(new Callback() {

                                            @Override
                                            public void run() {
                                                for (Object item : roleList.getItems()) {
                                                    Sprite s = (Sprite) item;
                                                    if (SaveData.isUnlocked(s.gridCols)) {
                                                        refreshChooseButton(s.gridCols);
                                                    }
                                                }
                                            }
                                        });
                                        // On start, the buttons are refreshed the same way, then
                                        // the bought role is saved, applied to Hero, and the
                                        // screen closes with the same overReason mapping.
                                        conf2.setOnStart(new Callback() {

                                            @Override
                                            public final void run() {
                                                try {
                                                    SoundEngine.getInstance().playSound("sound_btn");
                                                } catch (GameException e) {
                                                    e.printStackTrace();
                                                }
                                                for (Object item : roleList.getItems()) {
                                                    Sprite s = (Sprite) item;
                                                    if (SaveData.isUnlocked(s.gridCols)) {
                                                        refreshChooseButton(s.gridCols);
                                                    }
                                                }
                                                SaveData.writeEncrypted("w", type + "");
                                                Hero.roleType = type;
                                                Hero.refreshEquipment();
                                                if (GamingControl.sceneState == OverForWhat.Main
                                                        || GamingControl.sceneState == OverForWhat.Gaming) {
                                                    GamingControl.overReason = OverForWhat.Main;
                                                } else if (GamingControl.sceneState == OverForWhat.Weapon) {
                                                    GamingControl.overReason = OverForWhat.Weapon;
                                                } else if (GamingControl.sceneState == OverForWhat.Jewelry) {
                                                    GamingControl.overReason = OverForWhat.Jewelry;
                                                } else if (GamingControl.sceneState == OverForWhat.Dressed) {
                                                    GamingControl.overReason = OverForWhat.Dressed;
                                                }
                                                done = true;
                                            }
                                        });
                                        conf2.show(type, wdata, ddata, jdata);
                                    }
                                }
                                break;
                            } else if (coinLabel.spriteKey.equals(selected.spriteKey)) {
                                try {
                                    SoundEngine.getInstance().playSound("sound_btn");
                                } catch (GameException e) {
                                    e.printStackTrace();
                                }
                                RoleSelectScene confScene = new RoleSelectScene();
                                confScene.setOnStart(new Callback() {

                                    @Override
                                    public void run() {
                                        coinLabel.tagName = "" + SaveData.readEncrypted("c");
                                        gemLabel.tagName = "" + SaveData.readEncrypted("g");
                                    }
                                });
                                confScene.show();
                                break;
                            } else if (gemLabel.spriteKey.equals(selected.spriteKey)) {
                                try {
                                    SoundEngine.getInstance().playSound("sound_btn");
                                } catch (GameException e) {
                                    e.printStackTrace();
                                }
                                ChooseRoleScene roleDlg = new ChooseRoleScene();
                                roleDlg.setOnStart(new Callback() {

                                    @Override
                                    public void run() {
                                        coinLabel.tagName = "" + SaveData.readEncrypted("c");
                                        gemLabel.tagName = "" + SaveData.readEncrypted("g");
                                    }
                                });
                                roleDlg.show();
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On this path the sound calls are not wrapped, so a GameException jumps to
                    // the outer catch and skips pressItems and handleTouch for this event.
                    ArrayList<Sprite> hitSprites = uiLayer.hitTestActive(touch.x, touch.y);
                    for (Sprite selected : hitSprites) {
                        // The return button closes the screen with the same overReason mapping but
                        // changes no role.
                        if (selected.spriteKey.equals(returnButton.spriteKey)) {
                            SoundEngine.getInstance().playSound("sound_btn");
                            if (GamingControl.sceneState == OverForWhat.Main
                                    || GamingControl.sceneState == OverForWhat.Gaming) {
                                GamingControl.overReason = OverForWhat.Main;
                            } else if (GamingControl.sceneState == OverForWhat.Weapon) {
                                GamingControl.overReason = OverForWhat.Weapon;
                            } else if (GamingControl.sceneState == OverForWhat.Jewelry) {
                                GamingControl.overReason = OverForWhat.Jewelry;
                            } else if (GamingControl.sceneState == OverForWhat.Dressed) {
                                GamingControl.overReason = OverForWhat.Dressed;
                            }
                            done = true;
                            break;
                        } else if (coinLabel.spriteKey.equals(selected.spriteKey)) {
                            SoundEngine.getInstance().playSound("sound_btn");
                            RoleSelectScene confScene = new RoleSelectScene();
                            confScene.setOnStart(new Callback() {

                                @Override
                                public void run() {
                                    coinLabel.tagName = "" + SaveData.readEncrypted("c");
                                    gemLabel.tagName = "" + SaveData.readEncrypted("g");
                                }
                            });
                            confScene.show();
                            break;
                        } else if (gemLabel.spriteKey.equals(selected.spriteKey)) {
                            SoundEngine.getInstance().playSound("sound_btn");
                            ChooseRoleScene roleDlg = new ChooseRoleScene();
                            roleDlg.setOnStart(new Callback() {

                                @Override
                                public void run() {
                                    coinLabel.tagName = "" + SaveData.readEncrypted("c");
                                    gemLabel.tagName = "" + SaveData.readEncrypted("g");
                                }
                            });
                            roleDlg.show();
                            break;
                        }
                    }
                }
            } else if (touch != null && touch.down) {
                // A touch-down records the start point and clears dragging, so each gesture is
                // judged on its own.
                dragStart.x = touch.x;
                dragStart.y = touch.y;
                dragging = false;
            } else if (touch != null && touch.dragged) {
                // Motion over 8 px on either axis counts as a drag. The carousel still receives
                // the events to scroll.
                if (Math.abs(dragStart.x - touch.x) > 8 || Math.abs(dragStart.y - touch.y) > 8) {
                    dragging = true;
                }
            }
            // Every event is then forwarded: uiLayer updates its pressed sprites and the carousel
            // handles scrolling.
            uiLayer.pressItems(touch);
            roleList.handleTouch(touch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by a direct choice, a purchase start or the return button, and never cleared inside this
     * class.
     */
    boolean done;

    /**
     * 界面是否已结束
     * 
     * @return done
     */
    public final boolean isDone() {
        return done;
    }

    /**
     * 释放资源
     */
    public final void dispose() {
        // Clearing the containers detaches both layers, then each description font key is
        // released. A failure while freeing stops the remaining keys, is printed, and does not
        // reach the outer catch.
        try {
            DrawEngine.getInstance().clearContainers();
            try {
                for (String key : descriptionKeys) {
                    ResourceEngine.getInstance().disposeFont(key);
                }
            } catch (GameException e) {
                e.printStackTrace();
            }
        } catch (GameException e) {
            e.printStackTrace();
        }
    }

}
