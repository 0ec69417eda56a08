/*
 * Builds and runs a discounted weapon shop screen. The constructor registers two sprite layers
 * with the draw engine. load() loads texture regions, lays out the background, top bar and
 * currency labels, creates five weapons for the current role, turns each into a carousel panel
 * with a buy button and finally shows a RoleSelectScene2 dialog. onTouch uses down and drag events
 * to tell taps from drags; on release it routes the tap to a top-bar button or to the panel child
 * under the finger, and confirmed purchases deduct coins or gems in SaveData and persist the
 * weapon list. The leaving flag, set only from the leave dialog, is read through isLeaving, and
 * unloadAssets releases the item assets and every font id recorded during load().
 */
package com.bratevia.golorunner.gamelogic.chooserole;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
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
import com.bratevia.golorunner.dialog.ConfirmDialog;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.dialog.RoleSelectScene2;
import com.bratevia.golorunner.dialog.WeaponInfoDialog;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.shop.MainMenu;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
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
import java.util.Iterator;

/**
 * All per-visit state lives in these fields, while balances and the owned weapon list live in
 * SaveData and are reread whenever a label must be refreshed.
 */
public final class ChooseRoleScreen {
    /**
     * Slot counter used by buildWeaponSlots. It is reset to 0 there and equals the loop index on
     * every pass, so it becomes the suffix of each child key and the slot number stored in the buy
     * button's frameIndex. After the loop it equals weapons.size().
     */
    private int currentIndex;
    /**
     * Set to true only by the leave-confirmation callback in onTouch, and read through isLeaving.
     */
    boolean leaving;
    private SpriteHitSelector topLayer = null;
    private SpriteHitSelector itemLayer = null;
    private Sprite backgroundElement = null;
    private Sprite returnButton = null;
    private Sprite topBarElement = null;
    private Sprite integralElement = null;
    Sprite coinElement = null;
    Sprite gemElement = null;
    private Sprite listBackground = null;
    /**
     * Carousel holding one panel per weapon in the order added. The purchase callbacks look up the
     * bought panel with getItems().get(slotIndex), so panels must stay in insertion order for that
     * index to match.
     */
    ItemCarousel itemPager = null;
    /**
     * Created and shown at the end of load(). refreshPrices forwards rewards to it and skips that
     * call while it is still null, as it is before load() runs.
     */
    private RoleSelectScene2 dialog = null;
    /**
     * Multiplier applied to each weapon's list price. load() resets it to 0.8 before building the
     * slots. Only the exact value 0.5 switches the slot label and hint to the fifty-percent texts;
     * any other value uses the twenty-percent ones.
     */
    private float discount = 0.8F;
    /**
     * The five weapons on offer, in panel order. Each load() clears and refills the list.
     */
    private ArrayList<Weapondata> weapons = new ArrayList<>();
    /**
     * Font ids returned by ItemFactory.ensureFont for the weapon names and the hint, kept so
     * unloadAssets can dispose each one.
     */
    private ArrayList<String> textIds = new ArrayList<>();
    /**
     * Screen point of the last touch-down; drag events measure their distance from it.
     */
    private Vector2 touchPoint = new Vector2();
    /**
     * Becomes true once a drag moves more than 8 units on either axis from touchPoint, and is
     * cleared on the next touch-down. A release while it is true is handled as a top-bar tap,
     * never as a panel tap.
     */
    private boolean dragging = false;
    /**
     * Weapon of the last tapped buy button. The purchase callbacks read this field, not a captured
     * copy, when their dialog is confirmed.
     */
    Weapondata selectedWeapon = null;

    /**
     * Clears every container and filter in the shared DrawEngine, then registers topLayer and
     * itemLayer in that order. load() later puts the background on topLayer and everything else on
     * itemLayer. Any exception is printed and construction still returns, leaving the fields not
     * yet assigned at null.
     */
    public ChooseRoleScreen() {
        try {
            DrawEngine.getInstance().clearContainers();
            DrawEngine.getInstance().clearFilters();
            topLayer = new SpriteHitSelector();
            itemLayer = new SpriteHitSelector();
            listBackground = new Sprite();
            backgroundElement = new Sprite();
            returnButton = new Sprite();
            topBarElement = new Sprite();
            integralElement = new Sprite();
            coinElement = new Sprite();
            gemElement = new Sprite();
            itemPager = new ItemCarousel(280.0F);
            DrawEngine.getInstance().addContainer(topLayer);
            DrawEngine.getInstance().addContainer(itemLayer);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    /**
     * Turns each entry of weapons into a carousel panel with six child sprites and registers the
     * panel with both the carousel and itemLayer, then adds the carousel's two arrows. Child keys
     * end with the slot number, so slot 2 gets title_sub_id2, des_sub_id2, choosebtn_sub_id2 and
     * price_sub_id2; onTouch matches these with contains().
     */
    private void buildWeaponSlots() {
        this.currentIndex = 0;
        for (int i = 0; i < this.weapons.size(); i++) {
            Sprite panel = new Sprite();
            panel.spriteKey = "roleselslotidMT" + '_' + this.currentIndex;
            panel.text = "chooserole_renwubg";
            panel.shadowY = 271.0F;
            panel.tilt = 322.0F;
            panel.frameUvX = 271.0F;
            panel.frameUvY = 322.0F;
            panel.posY = 292.0F;
            panel.tooltipText = "mask_masksq";
            // The panel copies the carousel's area size and center as float values read once here,
            // so a later change to the carousel does not reach existing panels.
            panel.spineRotation = this.itemPager.getAreaWidth();
            panel.spineAlpha = this.itemPager.getAreaHeight();
            panel.spineScaleX = this.itemPager.getCenterX();
            panel.spineScaleY = this.itemPager.getCenterY();
            panel.alive = false;
            panel.velocityX = 0.0F;
            panel.velocityY = 0.0F;
            // The panel's gridCols holds its slot number.
            panel.gridCols = this.currentIndex;
            Sprite[] children = new Sprite[6];
            children[0] = new Sprite();
            children[0].spriteKey = "title_sub_id" + this.currentIndex;
            children[0].text = "chooserole_namebg";
            children[0].frameUvX = 235.0F;
            children[0].frameUvY = 69.0F;
            children[0].touchX = 0.0F;
            children[0].touchY = 160.0F;
            children[0].velocityX = 0.0F;
            children[0].velocityY = 0.0F;
            children[0].alive = false;
            // Label on the name background: the fifty-percent text only when discount is exactly
            // 0.5, otherwise the twenty-percent text, picked by GamingControl.phaseStep.
            if (this.discount == 0.5F) {
                children[0].tagName = LocalizedText.fiftyPercentOff[GamingControl.phaseStep];
            } else {
                children[0].tagName = LocalizedText.twentyPercentOff[GamingControl.phaseStep];
            }
            children[0].offsetY = 6.0F;
            children[0].groupName = "ty_all36_cn";
            Weapondata w = this.weapons.get(this.currentIndex);
            // Children 1 and 2 are not assigned in this method; the array, the start index 1 and
            // the weapon are handed to ItemFactory.buildWeaponSlots.
            ItemFactory.buildWeaponSlots(children, 1, w);
            children[3] = new Sprite();
            children[3].spriteKey = "des_sub_id" + this.currentIndex;
            children[3].text = "";
            children[3].frameUvX = 235.0F;
            children[3].frameUvY = 69.0F;
            children[3].touchX = 0.0F;
            children[3].touchY = -100.0F;
            children[3].velocityX = 0.0F;
            children[3].velocityY = 0.0F;
            children[3].alive = false;
            // The weapon name is drawn with a font generated by ensureFont at size 24. Its id is
            // stored in groupName and also kept in textIds so unloadAssets can dispose it.
            children[3].tagName = w.Name + "";
            children[3].groupName = ItemFactory.ensureFont(children[3].tagName, 24);
            this.textIds.add(children[3].groupName);
            // getRarityColors must return at least two colors: index 0 becomes the border color of
            // the name and index 1 its placeholder color.
            Color[] colors = ItemFactory.getRarityColors(w);
            children[3].borderColor = colors[0];
            children[3].textScale = 2.0F;
            children[3].placeholderColor = colors[1];
            children[3].lineSpacing = 3.0F;
            children[4] = new Sprite();
            children[4].spriteKey = "choosebtn_sub_id" + this.currentIndex;
            children[4].text = "chooserole_choosebtn";
            children[4].frameUvX = 181.0F;
            children[4].frameUvY = 70.0F;
            children[4].touchX = 0.0F;
            children[4].touchY = -198.0F;
            children[4].velocityX = 0.0F;
            children[4].velocityY = 0.0F;
            children[4].alive = false;
            // The buy button carries everything the tap handler needs: the weapon in userData2,
            // the slot in frameIndex, the price in gridRows and the currency selector in gridCols.
            children[4].childTouchable = true;
            children[4].userData2 = w;
            children[4].frameIndex = this.currentIndex;
            children[5] = new Sprite();
            children[5].spriteKey = "price_sub_id" + this.currentIndex;
            children[5].text = "";
            children[5].frameUvX = 46.0F;
            children[5].frameUvY = 41.0F;
            children[5].touchX = -40.0F;
            children[5].touchY = -200.0F;
            children[5].velocityX = 0.0F;
            children[5].velocityY = 0.0F;
            children[5].alive = false;
            children[5].tagName = "";
            children[5].groupName = "ty_all30_cn";
            children[5].layer = 1;
            children[5].offsetX = 53.0F;
            children[5].text = "ty_gem";
            // Discounted price, rounded to the nearest integer. A list price of 100 at 0.8 gives
            // 80; a list price of 47 gives Math.round(37.6) = 38. The same number is copied into
            // the price sprite's label two lines below.
            children[4].gridRows = Math.round(w.price * this.discount);
            // Currency selector read by onTouch: 0 charges coins and any other value charges gems.
            // It is set to 1 here, so these buttons take the gem path, which matches the ty_gem
            // icon on child 5.
            children[4].gridCols = 1;
            children[5].tagName = children[4].gridRows + "";
            children[5].groupName = "ty_all30_cn";
            panel.childArray = children;
            // The same panel goes into the carousel, which positions it, and into itemLayer, which
            // hit-tests it for taps.
            this.itemPager.addItem(panel);
            this.itemLayer.putItem(panel);
            this.currentIndex++;
        }
        // Both arrows use region ty_jt and are added to itemLayer after all the panels.
        Sprite left = this.itemPager.getLeftArrow();
        Sprite right = this.itemPager.getRightArrow();
        left.text = "ty_jt";
        right.text = "ty_jt";
        this.itemLayer.putItem(left);
        this.itemLayer.putItem(right);
    }

    /**
     * Loads the chooserole, startui and itemui regions plus the item assets, then lays out and
     * registers every sprite, builds the weapon panels and opens the RoleSelectScene2 dialog. A
     * GameException from loading reaches the caller.
     */
    public final void load() throws GameException {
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
        ResourceEngine.getInstance().loadRegion("itemui", "itemkuang");
        ResourceEngine.getInstance().loadRegion("itemui", "infopanel");
        ResourceEngine.getInstance().loadRegion("itemui", "price");
        ResourceEngine.getInstance().loadRegion("itemui", "buy");
        ResourceEngine.getInstance().loadRegion("itemui", "itemsel");
        LogoLoader.loadItemAssets();
        this.backgroundElement.spriteKey = "bg_id";
        this.backgroundElement.text = "startui_bg";
        this.backgroundElement.shadowY = 1140.0F;
        this.backgroundElement.tilt = 640.0F;
        this.backgroundElement.posX = 480.0F;
        this.backgroundElement.posY = 320.0F;
        this.backgroundElement.velocityX = 0.0F;
        this.backgroundElement.velocityY = 0.0F;
        this.backgroundElement.alive = false;
        this.returnButton.spriteKey = "return_id";
        // The return button's region follows GamingControl.phase: 1 picks startui_return_cn, 2
        // picks startui_return_tw and any other value picks startui_return.
        if (GamingControl.phase == 1) {
            this.returnButton.text = "startui_return_cn";
        } else if (GamingControl.phase == 2) {
            this.returnButton.text = "startui_return_tw";
        } else {
            this.returnButton.text = "startui_return";
        }
        this.returnButton.shadowY = 183.0F;
        this.returnButton.tilt = 69.0F;
        // The return button and the top bar are pushed outward by the engine's horizontal offset
        // converted to design units. With offsetX 40 and scaleX 2 the button moves from 120 to 100
        // and the top bar from 600 to 620.
        this.returnButton.posX = 120.0F - DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
        this.returnButton.posY = 590.0F;
        this.returnButton.velocityX = 0.0F;
        this.returnButton.velocityY = 0.0F;
        this.returnButton.touchable = true;
        this.returnButton.alive = false;
        this.topBarElement.spriteKey = "top_id";
        this.topBarElement.text = "startui_top";
        this.topBarElement.shadowY = 710.0F;
        this.topBarElement.tilt = 79.0F;
        this.topBarElement.posX = 600.0F + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
        this.topBarElement.posY = 593.0F;
        this.topBarElement.velocityX = 0.0F;
        this.topBarElement.velocityY = 0.0F;
        this.topBarElement.alive = false;
        this.topLayer.putItem(this.backgroundElement);
        this.itemLayer.putItem(this.returnButton);
        this.itemLayer.putItem(this.topBarElement);
        this.integralElement.spriteKey = "inegral_id";
        this.integralElement.text = "";
        this.integralElement.shadowY = 205.0F;
        this.integralElement.tilt = 65.0F;
        // The three currency labels keep fixed distances from the top bar. With the bar at 600
        // they land at 342, 579 and 834, all at the bar's height.
        this.integralElement.posX = this.topBarElement.posX - 258.0F;
        this.integralElement.posY = this.topBarElement.posY;
        this.integralElement.velocityX = 0.0F;
        this.integralElement.velocityY = 0.0F;
        this.integralElement.alive = false;
        // Each label shows the value stored in SaveData under key i, c or g, turned into a string.
        this.integralElement.tagName = SaveData.readEncrypted("i") + "";
        this.integralElement.groupName = "ty_all28_cn";
        this.integralElement.layer = 1;
        this.integralElement.offsetX = 90.0F;
        this.integralElement.offsetY = -7.0F;
        this.integralElement.touchable = true;
        this.integralElement.alphaLevel = 0.5F;
        this.coinElement.spriteKey = "coin_id";
        this.coinElement.text = "";
        this.coinElement.shadowY = 252.0F;
        this.coinElement.tilt = 65.0F;
        this.coinElement.posX = this.topBarElement.posX - 21.0F;
        this.coinElement.posY = this.topBarElement.posY;
        this.coinElement.velocityX = 0.0F;
        this.coinElement.velocityY = 0.0F;
        this.coinElement.alive = false;
        this.coinElement.tagName = SaveData.readEncrypted("c") + "";
        this.coinElement.groupName = "ty_all28_cn";
        this.coinElement.layer = 1;
        this.coinElement.offsetX = 88.0F;
        this.coinElement.offsetY = -8.0F;
        this.coinElement.alphaLevel = 0.5F;
        this.gemElement.spriteKey = "gem_id";
        this.gemElement.text = "";
        this.gemElement.shadowY = 250.0F;
        this.gemElement.tilt = 65.0F;
        this.gemElement.posX = this.topBarElement.posX + 234.0F;
        this.gemElement.posY = this.topBarElement.posY;
        this.gemElement.velocityX = 0.0F;
        this.gemElement.velocityY = 0.0F;
        this.gemElement.alive = false;
        this.gemElement.tagName = SaveData.readEncrypted("g") + "";
        this.gemElement.groupName = "ty_all28_cn";
        this.gemElement.layer = 1;
        this.gemElement.offsetX = 81.0F;
        this.gemElement.offsetY = -8.0F;
        this.gemElement.alphaLevel = 0.5F;
        this.itemLayer.putItem(this.integralElement);
        this.itemLayer.putItem(this.coinElement);
        this.itemLayer.putItem(this.gemElement);
        this.listBackground.spriteKey = "listbg_id";
        this.listBackground.text = "chooserole_choosebg";
        this.listBackground.shadowY = 950.0F;
        this.listBackground.tilt = 490.0F;
        this.listBackground.posX = 480.0F;
        this.listBackground.posY = 276.0F;
        this.listBackground.velocityX = 0.0F;
        this.listBackground.velocityY = 0.0F;
        this.listBackground.alive = false;
        this.itemLayer.putItem(this.listBackground);
        // The reset happens before the slots are built, so every load prices and labels the slots
        // with the 0.8 multiplier.
        this.discount = 0.8F;
        // Five weapons for the current Hero.roleType are created with second arguments 3, 2, 1, 2
        // and 3, in panel order. Clearing first keeps a repeated load from appending to the
        // previous set.
        this.weapons.clear();
        this.weapons.add(ItemFactory.createWeapon(Hero.roleType, 3));
        this.weapons.add(ItemFactory.createWeapon(Hero.roleType, 2));
        this.weapons.add(ItemFactory.createWeapon(Hero.roleType, 1));
        this.weapons.add(ItemFactory.createWeapon(Hero.roleType, 2));
        this.weapons.add(ItemFactory.createWeapon(Hero.roleType, 3));
        this.buildWeaponSlots();
        Sprite hint = new Sprite();
        // The hint uses the first prompt unless discount is 0.5. It is drawn with a size-36 font
        // whose id goes into text and into textIds for later disposal.
        hint.displayText = LocalizedText.updateEquipmentPrompt1[GamingControl.phaseStep];
        if (this.discount == 0.5F) {
            hint.displayText = LocalizedText.updateEquipmentPrompt2[GamingControl.phaseStep];
        }
        hint.text = ItemFactory.ensureFont(hint.displayText, 36);
        this.textIds.add(hint.text);
        // Centers the hint on x 480; for example, a measured width of 400 gives posX 280.
        hint.posX = 480.0F - ItemFactory.measureTextWidth(hint.text, hint.displayText) / 2.0F;
        hint.posY = 530.0F;
        hint.color = GameUtils.argbToColor(-256L);
        hint.lineSpacing = 3.0F;
        hint.placeholderColor = GameUtils.argbToColor(-52429L);
        hint.textScale = 2.0F;
        hint.maxWidth = 960.0F;
        this.itemLayer.putItem(hint);
        // The dialog is created and shown last, once all panels are in place.
        this.dialog = new RoleSelectScene2();
        this.dialog.show();
    }

    /**
     * Passes reward to the dialog when it exists, then rereads coins and gems from SaveData so the
     * top bar shows the stored balances.
     */
    public final void refreshPrices(int reward) {
        if (this.dialog != null) {
            this.dialog.grantReward(reward);
        }
        this.coinElement.tagName = SaveData.readEncrypted("c") + "";
        this.gemElement.tagName = SaveData.readEncrypted("g") + "";
    }

    /**
     * Handles one touch event. A down event stores the point and clears dragging, and a drag event
     * sets dragging after more than 8 units of travel. A release goes either to the top-bar
     * buttons or to the panel children. Whatever branch runs, the event then reaches
     * itemLayer.pressItems and itemPager.handleTouch; a null event skips every branch but still
     * reaches those two calls.
     */
    public final void onTouch(TouchEvent touch) {
        try {
            // Breaking out of this label ends tap handling after the first matched sprite, but
            // control still falls through to the press and carousel calls at the end.
            handled: {
                if (touch != null && touch.up) {
                    // Taps that end a drag, or miss the carousel, go to the top bar buttons.
                    if (this.dragging || !this.itemPager.isTouchInside()) {
                        // hitTestActive returns the sprites under the release point, and the first
                        // one that matches a button is acted on.
                        Iterator<Sprite> iterator = this.itemLayer.hitTestActive(touch.x, touch.y).iterator();

                        while (iterator.hasNext()) {
                            Sprite item = iterator.next();
                            ConfirmDialog leaveConfirm;
                            // The return button asks for confirmation. On OK the callback keeps
                            // overReason at Main if it already is Main and sets Stage otherwise,
                            // unloads the item and item-UI assets and sets leaving.
                            if (item.spriteKey.equals(this.returnButton.spriteKey)) {
                                SoundEngine.getInstance().playSound("sound_btn");
                                leaveConfirm = new ConfirmDialog(2);
                                leaveConfirm.addText(LocalizedText.leaveSalesPromotionPrompt[GamingControl.phaseStep], 400.0F);
                                leaveConfirm.setOnStart(new Callback() {
                                    @Override
                                    public void run() {
                                        if (GamingControl.overReason == GamingControl.OverForWhat.Main) {
                                            GamingControl.overReason = GamingControl.OverForWhat.Main;
                                        } else {
                                            GamingControl.overReason = GamingControl.OverForWhat.Stage;
                                        }

                                        LogoLoader.unloadItemAssets();
                                        LogoLoader.unloadItemUiAssets();
                                        ChooseRoleScreen.this.leaving = true;
                                    }
                                });
                                leaveConfirm.show();
                                break handled;
                            }

                            // Tapping the coin label opens RoleSelectScene, whose callback rereads
                            // both balances into the labels.
                            if (this.coinElement.spriteKey.equals(item.spriteKey)) {
                                SoundEngine.getInstance().playSound("sound_btn");
                                RoleSelectScene rs = new RoleSelectScene();
                                rs.setOnStart(new Callback() {
                                    @Override
                                    public void run() {
                                        ChooseRoleScreen.this.coinElement.tagName = SaveData.readEncrypted("c") + "";
                                        ChooseRoleScreen.this.gemElement.tagName = SaveData.readEncrypted("g") + "";
                                    }
                                });
                                rs.show();
                                break handled;
                            }

                            // Tapping the gem label opens ChooseRoleScene with the same
                            // balance-refresh callback.
                            if (this.gemElement.spriteKey.equals(item.spriteKey)) {
                                SoundEngine.getInstance().playSound("sound_btn");
                                ChooseRoleScene rs2 = new ChooseRoleScene();
                                rs2.setOnStart(new Callback() {
                                    @Override
                                    public void run() {
                                        ChooseRoleScreen.this.coinElement.tagName = SaveData.readEncrypted("c") + "";
                                        ChooseRoleScreen.this.gemElement.tagName = SaveData.readEncrypted("g") + "";
                                    }
                                });
                                rs2.show();
                                break handled;
                            }
                        }
                    } else {
                        // This branch runs for a release with no drag inside the carousel, and
                        // hit-tests the panel children. Exceptions here, including a
                        // NumberFormatException from parsing a stored balance, are printed, and
                        // the event still reaches the carousel.
                        try {
                            Iterator<Sprite> iterator = this.itemLayer.hitTestActive(touch.x, touch.y).iterator();

                            while (iterator.hasNext()) {
                                Sprite item = iterator.next();
                                // A sprite whose key contains weapondi_sub_id opens the info
                                // dialog for the Weapondata in its userData2. A failure to play
                                // the sound is printed and does not stop the dialog.
                                if (item.spriteKey.contains("weapondi_sub_id")) {
                                    try {
                                        SoundEngine.getInstance().playSound("sound_btn");
                                    } catch (GameException e) {
                                        e.printStackTrace();
                                    }

                                    WeaponInfoDialog wd = new WeaponInfoDialog();
                                    wd.showWeapon((Weapondata) item.userData2);
                                    break handled;
                                }

                                if (item.spriteKey.contains("choosebtn_sub_id")) {
                                    try {
                                        SoundEngine.getInstance().playSound("sound_btn");
                                    } catch (GameException e) {
                                        e.printStackTrace();
                                    }

                                    // Currency selector, price and slot are read from the tapped
                                    // button before any dialog opens, and the callbacks capture
                                    // them as finals.
                                    final int ownedGems;
                                    final int price;
                                    final int slotIndex;
                                    ownedGems = item.gridCols;
                                    price = item.gridRows;
                                    slotIndex = item.frameIndex;
                                    this.selectedWeapon = (Weapondata) item.userData2;
                                    // A weapon tied to a category above 0 is refused while
                                    // SaveData reports that category as locked, and the dialog
                                    // names that role through Hero.getRoleName.
                                    if (this.selectedWeapon.category > 0 && !SaveData.isUnlocked(this.selectedWeapon.category)) {
                                        ConfirmDialog denyUnlock = new ConfirmDialog(1);
                                        denyUnlock.addText(LocalizedText.notGotHeroLabel[GamingControl.phaseStep], 400.0F);
                                        denyUnlock.addWrappedText("(" + Hero.getRoleName(this.selectedWeapon.category) + ')', 300.0F, 26);
                                        denyUnlock.show();
                                    } else {
                                        // Ten or more weapons for the current role mean the slots
                                        // are full, so the purchase is refused.
                                        int count = ItemFactory.countWeapons(Hero.roleType);
                                        if (count >= 10) {
                                            ConfirmDialog denyFull = new ConfirmDialog(1);
                                            denyFull.addText(LocalizedText.itemSlotFull[GamingControl.phaseStep], 400.0F);
                                            denyFull.show();
                                        } else if (price > 0) {
                                            if (ownedGems == 0) {
                                                // The balance is read once here, and the callback
                                                // compares and subtracts against this snapshot. With
                                                // 120 coins and a price of 80 the store receives 40.
                                                // With 50 coins the OK button shows the recharge
                                                // text, and confirming opens RoleSelectScene
                                                // instead.
                                                final int ownedCoins = Integer.parseInt(SaveData.readEncrypted("c"));
                                                ConfirmDialog payConfirm = new ConfirmDialog(2);
                                                payConfirm.addText(LocalizedText.buyPrompt[GamingControl.phaseStep], 400.0F);
                                                payConfirm.addRewardIcon(1, price, ownedCoins);
                                                if (ownedCoins < price) {
                                                    payConfirm.setOkText("ty_recharge");
                                                }

                                                payConfirm.setOnStart(new Callback() {
                                                    @Override
                                                    public void run() {
                                                        if (ownedCoins >= price) {
                                                            SaveData.writeEncrypted("c", ownedCoins - price + "");
                                                            ChooseRoleScreen.this.coinElement.tagName = ownedCoins - price + "";
                                                            // Marks the weapon owned and appends it to
                                                            // SaveData.weapons. The list is written as JSON
                                                            // under wps only when SaveData.loaded is true.
                                                            ChooseRoleScreen.this.selectedWeapon.NotOwn = false;
                                                            SaveData.weapons.add(ChooseRoleScreen.this.selectedWeapon);
                                                            if (SaveData.weapons != null && SaveData.loaded) {
                                                                SaveData.writeEncrypted("wps", SaveData.weaponsJson());
                                                                MainMenu.weaponDefaultShown = true;
                                                            }

                                                            // Blanks the bought slot's buy button and price and
                                                            // turns off the button's childTouchable, so the
                                                            // panel no longer shows a price or a button.
                                                            Sprite slg = ChooseRoleScreen.this.itemPager.getItems().get(slotIndex);
                                                            slg.childArray[4].text = "";
                                                            slg.childArray[4].tagName = "";
                                                            slg.childArray[4].childTouchable = false;
                                                            slg.childArray[5].text = "";
                                                            slg.childArray[5].tagName = "";
                                                            // Report the purchase through the Android launcher.
                                                            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                                                                // Any reflection failure, such as the class or
                                                                // method not being found, is printed. By then the
                                                                // balance is already deducted, and the toast still
                                                                // appears.
                                                                try {
                                                                    HashMap<String, String> map = new HashMap<>();
                                                                    map.put("buytype", "coin");
                                                                    map.put("price", price + "");
                                                                    Class<?> clasz = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                                                                    Method method = clasz.getMethod("doUMEnvent", HashMap.class, String.class);
                                                                    method.invoke(clasz, map, "buy_weapon");
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            ItemFactory.showToast(LocalizedText.boughtEquipHint[GamingControl.phaseStep]);
                                                        } else {
                                                            RoleSelectScene rs = new RoleSelectScene();
                                                            rs.setOnStart(new Callback() {
                                                                @Override
                                                                public void run() {
                                                                    ChooseRoleScreen.this.coinElement.tagName = SaveData.readEncrypted("c") + "";
                                                                    ChooseRoleScreen.this.gemElement.tagName = SaveData.readEncrypted("g") + "";
                                                                }
                                                            });
                                                            rs.show();
                                                        }

                                                    }
                                                }).show();
                                            } else {
                                                // The gem path mirrors the coin path with save key g
                                                // and reward icon type 2. When gems fall short,
                                                // confirming opens ChooseRoleScene without a refresh
                                                // callback.
                                                final int ownedCoins = Integer.parseInt(SaveData.readEncrypted("g"));
                                                ConfirmDialog payConfirm = new ConfirmDialog(2);
                                                payConfirm.addText(LocalizedText.buyPrompt[GamingControl.phaseStep], 400.0F);
                                                payConfirm.addRewardIcon(2, price, ownedCoins);
                                                if (ownedCoins < price) {
                                                    payConfirm.setOkText("ty_recharge");
                                                }

                                                payConfirm.setOnStart(new Callback() {
                                                    @Override
                                                    public void run() {
                                                        if (ownedCoins >= price) {
                                                            SaveData.writeEncrypted("g", ownedCoins - price + "");
                                                            ChooseRoleScreen.this.gemElement.tagName = ownedCoins - price + "";
                                                            ChooseRoleScreen.this.selectedWeapon.NotOwn = false;
                                                            SaveData.weapons.add(ChooseRoleScreen.this.selectedWeapon);
                                                            if (SaveData.weapons != null && SaveData.loaded) {
                                                                SaveData.writeEncrypted("wps", SaveData.weaponsJson());
                                                                MainMenu.weaponDefaultShown = true;
                                                            }

                                                            Sprite slg = ChooseRoleScreen.this.itemPager.getItems().get(slotIndex);
                                                            slg.childArray[4].text = "";
                                                            slg.childArray[4].tagName = "";
                                                            slg.childArray[4].childTouchable = false;
                                                            slg.childArray[5].text = "";
                                                            slg.childArray[5].tagName = "";
                                                            // Report the purchase through the Android launcher.
                                                            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                                                                try {
                                                                    HashMap<String, String> map = new HashMap<>();
                                                                    map.put("buytype", "gem");
                                                                    map.put("price", price + "");
                                                                    Class<?> clasz = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                                                                    Method method = clasz.getMethod("doUMEnvent", HashMap.class, String.class);
                                                                    method.invoke(clasz, map, "buy_weapon");
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            ItemFactory.showToast(LocalizedText.boughtEquipHint[GamingControl.phaseStep]);
                                                        } else {
                                                            ChooseRoleScene rs = new ChooseRoleScene();
                                                            rs.show();
                                                        }

                                                    }
                                                }).show();
                                            }
                                        }
                                    }

                                    break handled;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (touch != null && touch.down) {
                    // Each new press starts from a fresh anchor point with dragging cleared, so an
                    // earlier drag does not affect this gesture.
                    this.touchPoint.x = touch.x;
                    this.touchPoint.y = touch.y;
                    this.dragging = false;
                } else if (touch != null && touch.dragged) {
                    // For example, a down at (100, 200) and a drag to (109, 200) moves 9 on x,
                    // which is more than 8, so the release goes to the top-bar branch. A drag to
                    // (106, 205) leaves dragging false.
                    if (Math.abs(this.touchPoint.x - touch.x) > 8.0F || Math.abs(this.touchPoint.y - touch.y) > 8.0F) {
                        this.dragging = true;
                    }
                }
            }

            // These calls run after the branches above, so itemPager.isTouchInside was checked
            // before the carousel received this event.
            this.itemLayer.pressItems(touch);
            this.itemPager.handleTouch(touch);
        } catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Returns the flag set by the leave-confirmation callback; it stays false until that dialog is
     * confirmed.
     */
    public final boolean isLeaving() {
        return this.leaving;
    }

    /**
     * Clears the draw engine's containers, unloads the item assets and disposes every font id
     * recorded in textIds. Only GameException is caught, and the first one thrown ends the
     * disposal loop at that point.
     */
    public final void unloadAssets() {
        try {
            DrawEngine.getInstance().clearContainers();
            LogoLoader.unloadItemAssets();
            Iterator<String> it = textIds.iterator();

            while (it.hasNext()) {
                ResourceEngine.getInstance().disposeFont(it.next());
            }

        } catch (GameException e) {
        	e.printStackTrace();
        }
    }

}
