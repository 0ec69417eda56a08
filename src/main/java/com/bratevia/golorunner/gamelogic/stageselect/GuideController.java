/*
 * Drives the stage-select screen for the map in StageSelect.selectedStage: the constructor reads
 * save data and builds twenty stage buttons into a PageScroller, and layoutSprites places the
 * fixed sprites. While ready is set, each handleTouch call only advances the pop-in animation.
 * After that, each call bobs hint sprites, ticks clear cooldowns and routes up events to
 * ConfirmDialog or ConfirmDialog2 prompts or to an exit. The dialog callbacks in this package
 * reach back into exitRequested, energyCost and the label sprites, and the caller polls
 * isExitRequested. refresh rebuilds the buttons from saved data, and detach empties the
 * DrawEngine.
 */
package com.bratevia.golorunner.gamelogic.stageselect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.dialog.ConfirmDialog;
import com.bratevia.golorunner.dialog.ConfirmDialog2;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.input.LogoLoader;
import com.bratevia.golorunner.guide.GuideManager;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.PageScroller;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

import java.util.Iterator;

/**
 * Stage-select screen: builds 20 stage buttons for StageSelect.selectedStage, animates them in,
 * runs clear cooldowns and routes touches to dialogs or an exit request.
 */
public final class GuideController {
    /**
     * bgSelector holds only the background; buttonSelector holds the titles, return and unlock-all
     * sprites and is the one hit-tested for taps.
     */
    private SpriteHitSelector bgSelector = null;
    private SpriteHitSelector buttonSelector = null;
    private Sprite background = null;
    private Sprite returnSprite = null;
    private Sprite unlockAllSprite = null;
    private Sprite nextArrow = null;
    /**
     * Owns the twenty stage buttons in the order they were added; the arrow logic treats its
     * current page as 0 or 1.
     */
    private PageScroller scroller = null;

    private Sprite spareSprite = null;
    /**
     * These are package-visible so RefreshLabelsCallback can write their tagName.
     */
    Sprite coinLabel = null;
    Sprite gemLabel = null;

    private Sprite titleSprite = null;
    /**
     * True from the end of a successful constructor until every button has finished its pop-in;
     * while it is true, handleTouch does nothing else.
     */
    private boolean ready = false;


    /**
     * True when us1 or us2 reads "1"; for the selected map, this disables the unlock-all button
     * and stops its bob.
     */
    private boolean stage1Unlocked = false;
    private boolean stage2Unlocked = false;

    /**
     * Each is true when its guide key reads "1"; guide4Seen and guide7Seen gate the story dialogs
     * shown after the pop-in.
     */
    private boolean guide4Seen = false;
    private boolean guide5Seen = false;
    private boolean guide6Seen = false;
    private boolean guide7Seen = false;

    /**
     * Set by the return button, by a stage start and by the dialog callbacks, always together with
     * GamingControl.overReason.
     */
    boolean exitRequested;

    /**
     * The balance needed to clear one stage cooldown; EnergyPurchaseCallback compares its snapshot
     * with this value and subtracts it.
     */
    int energyCost = 60;

    private int limitX = 200;
    private int limitY = 400;

    private Sprite pendingSprite = null;
    /**
     * Once set, every later handleTouch call bobs one stage button; nothing in this class clears
     * it.
     */
    private boolean pendingStageAdvance = false;

    /**
     * 1000 * 1500 ms, so a freshly cleared stage shows 1500 seconds of cooldown.
     */
    private long cooldownMillis = 1000 * 1500;
    /**
     * Comma-separated clear timestamps per stage for maps 1 and 2, read once in the constructor;
     * refresh reuses these strings rather than reading them again.
     */
    private String stageOneRolls;
    private String stageTwoRolls;
    /**
     * Values from SaveData.countLeadingZeros for maps 1 and 2; stageOneLevel picks which button
     * bobs and gates the story dialogs.
     */
    private int stageOneLevel;
    private int stageTwoLevel;

    public GuideController() {
        try {
            // The DrawEngine's containers and filters are cleared before this screen registers
            // bgSelector and buttonSelector.
            LogoLoader.loadStageAssets();

            DrawEngine.getInstance().clearContainers();
            DrawEngine.getInstance().clearFilters();

            scroller = new PageScroller(420, 640);
            bgSelector = new SpriteHitSelector();
            buttonSelector = new SpriteHitSelector();

            background = new Sprite();
            returnSprite = new Sprite();
            unlockAllSprite = new Sprite();
            nextArrow = new Sprite();
            spareSprite = new Sprite();
            coinLabel = new Sprite();
            gemLabel = new Sprite();

            titleSprite = new Sprite();


            // bgSelector is registered before the buttons are built and buttonSelector after,
            // which gives the engine that order.
            DrawEngine.getInstance().addContainer(bgSelector);

            // These must be read before buildStageButtons, which indexes into them by stage.
            stageOneRolls = SaveData.readEncrypted("st1");
            stageTwoRolls = SaveData.readEncrypted("st2");
            stageOneLevel = SaveData.countLeadingZeros(1);
            stageTwoLevel = SaveData.countLeadingZeros(2);

            buildStageButtons();

            scroller.reset();


            DrawEngine.getInstance().addContainer(buttonSelector);

            // Buttons start at size 1 by 1, and the pop-in in handleTouch grows them toward the
            // target size kept in frameUvX and frameUvY.
            for (Sprite i : scroller.getItems()) {
                i.shadowY = 1;
                i.tilt = 1;
            }

            // Only reached if nothing above threw; otherwise ready stays false and the pop-in is
            // skipped.
            ready = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds all twenty buttons; for each button, one character of the saved flags string and
     * one comma field of the rolls string decide its look, its label and its cooldown.
     */
    private void buildStageButtons() {
        try {
            // Drops the previous buttons so that refresh does not stack a second set.
            scroller.release();

            // The string needs at least twenty characters; a shorter one throws inside the loop,
            // the outer catch ends the build and updateNewBadges is skipped.
            String stageFlags = SaveData.readEncrypted("s" + StageSelect.selectedStage);

            for (int btnIndex = 0; btnIndex < 20; btnIndex++) {
                Sprite btn = new Sprite();
                // Stage ids run from 101 to 120, so button 0 gets stage_id101 and button 19 gets
                // stage_id120.
                btn.spriteKey = "stage_id" + (btnIndex + 100 + 1);
                if (stageFlags.charAt(btnIndex) == '0') {
                    btn.text = "stageui_open";
                } else {
                    btn.text = "stageui_slock_lock";
                }
                btn.animName = btn.text;
                // 97 by 93 is the target size, which is also stored in frameUvX and frameUvY; the
                // constructor then shrinks the live size to 1.
                btn.shadowY = 97;
                btn.tilt = 93;
                btn.frameUvX = 97;
                btn.frameUvY = 93;
                // Five columns 146 apart and four rows 115 apart; button 7 lands in column 2 of
                // row 1, at posX 479 and posY 445.
                btn.posX = (btnIndex % 5) * 146 + 187;
                btn.posY = 580 - 20 - (btnIndex / 5) * 115;
                btn.velocityX = 0;
                btn.velocityY = 0;
                btn.touchable = true;
                btn.alive = false;
                // gridCols carries the stage id, 101 to 120, and is the value that taps, cooldown
                // expiry and stage loading read.
                btn.gridCols = btnIndex + 100 + 1;

                // Child 0 shows the cooldown countdown and child 1 shows the NEW badge.
                Sprite[] children = new Sprite[2];
                children[0] = new Sprite();
                children[1] = new Sprite();
                children[1].spriteKey = "newsub_id";
                children[1].displayText = "";
                children[1].lineSpacing = 4.0F;
                children[1].textScale = 2;
                children[1].placeholderColor = GameUtils.argbToColor(0xFFFF6600);
                children[1].text = "ty_all28_cn";
                children[1].touchX = 10.0F;
                children[1].touchY = -25.0F;
                btn.childArray = children;

                // Only open stages get a label; later checks overwrite earlier ones, so T, BOSS or
                // SUPER replace the plain number.
                if (stageFlags.charAt(btnIndex) == '0') {
                    btn.tagName = "" + (btnIndex + 1);
                    btn.lineSpacing = 2.0F;
                    btn.textScale = 2;
                    btn.groupName = "ty_all40_cn";
                    if (StageSelect.selectedStage == 1 && btnIndex == 0) {
                        btn.tagName = "T";
                        btn.lineSpacing = 2.0F;
                        btn.textScale = 2;
                        btn.groupName = "ty_all40_cn";
                    }
                    // Boss positions differ per map, five on map 1 and seven on map 2, all below
                    // index 16.
                    if ((StageSelect.selectedStage == 1 && (btnIndex == 5 || btnIndex == 9 || btnIndex == 11 || btnIndex == 13 || btnIndex == 15)) || (StageSelect.selectedStage == 2 && (btnIndex == 3 || btnIndex == 5 || btnIndex == 7 || btnIndex == 9 || btnIndex == 11 || btnIndex == 13 || btnIndex == 15))) {
                        btn.tagName = "BOSS";
                        btn.lineSpacing = 2.0F;
                        btn.textScale = 2;
                        btn.groupName = "ty_all32_cn";
                    }
                    // Buttons 16 to 19, which are stages 117 to 120, are labelled SUPER on any
                    // map; starting one of them can raise the super tip in handleTouch.
                    if (btnIndex >= 16 ) {
                        btn.tagName = "SUPER";
                        btn.lineSpacing = 2.0F;
                        btn.textScale = 2;
                        btn.groupName = "ty_all28_cn";
                    }
                }

                scroller.addItem(btn);

                try {
                    btn.frameUvX = btn.shadowY;
                    btn.frameUvY = btn.tilt;
                    btn.childArray[0].spriteKey = btn.spriteKey + "_sub";
                    btn.childArray[0].touchY = -28;
                    int stageId = btn.gridCols;
                    // Converts back to the zero-based index that selects the comma field; for
                    // example, 105 gives 4.
                    int stageIndex = stageId - 100 - 1;
                    String timeStr = "";
                    // For a map other than 1 or 2, timeStr stays empty, Long.valueOf throws, and
                    // the catch leaves child 0 without a countdown.
                    if (StageSelect.selectedStage == 1) {
                        timeStr = stageOneRolls.split(",")[stageIndex];
                    } else if (StageSelect.selectedStage == 2) {
                        timeStr = stageTwoRolls.split(",")[stageIndex];
                    }

                    long clearTime = Long.valueOf(timeStr);
                    // The timestamp is kept on child 0 so the per-call tick in handleTouch can
                    // recompute the countdown.
                    btn.childArray[0].spawnTime = clearTime;

                    // Zero or a negative value means the stage has no cooldown.
                    if (clearTime <= 0L) {
                        btn.childArray[0].displayText = "";
                        btn.childArray[0].text = "";
                        btn.childArray[0].frameCount = 0;
                    } else {
                        // remaining cooldown in seconds
                        long timeSinceClear = System.currentTimeMillis() - clearTime;
                        // For example, a stage cleared 300,000 ms ago gives (1,500,000 - 300,000)
                        // / 1000 = 1200 seconds left.
                        btn.childArray[0].frameCount = Math.round((float) (cooldownMillis - timeSinceClear) / 1000.0F);
                        if (btn.childArray[0].frameCount <= 0) {
                            btn.childArray[0].frameCount = 0;
                            btn.childArray[0].displayText = "";
                            btn.childArray[0].text = "";
                            // An expired cooldown is written back as state "0" for this stage
                            // through ItemFactory.
                            ItemFactory.setStageState(stageId, StageSelect.selectedStage, "0");
                        } else {
                            btn.childArray[0].displayText = GameUtils.formatMinutes(btn.childArray[0].frameCount);
                            btn.childArray[0].text = "ty_all28_cn";
                            btn.childArray[0].color = Color.YELLOW;
                            btn.childArray[0].placeholderColor = Color.RED;
                            btn.childArray[0].textScale = 2.0F;
                            btn.childArray[0].lineSpacing = 3.0F;
                            // Shifts the text left by half its measured width plus 1 so it is
                            // centred on the button.
                            btn.childArray[0].touchX = -ItemFactory.measureTextWidth(btn.childArray[0].text, btn.childArray[0].displayText) / 2.0F - 1.0F;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Must run after the loop, because each badge depends on that button's cooldown text.
            updateNewBadges();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives child 1 the text NEW when the stagenew preference is not 1, the stage is open and no
     * cooldown text shows; every other case gets an empty badge.
     */
    private void updateNewBadges() {
        int index = 0;
        for (Sprite btn : scroller.getItems()) {
            // The key is the map, an underscore and index + 101, for example 1_105 for the fifth
            // button of map 1; a missing key reads as 0.
            int savedFlag = Gdx.app.getPreferences("stagenew").getInteger(new StringBuilder().append(StageSelect.selectedStage).append("_").append(index + 100 + 1).toString(), 0);
            if (savedFlag != 1) {
                if (StageSelect.selectedStage == 1) {
                    int level = stageOneLevel;
                } else if (StageSelect.selectedStage == 2) {
                    int level = stageTwoLevel;
                }

                // open stages without a running cooldown get the "NEW" badge
                if (btn.text.equals("stageui_open") && btn.childArray[0].displayText.length() == 0) {
                    btn.childArray[1].displayText = "NEW";
                } else {
                    btn.childArray[1].displayText = "";
                }
            } else {
                btn.childArray[1].displayText = "";
            }

            ++index;
        }
    }

    /**
     * Positions the background, return, next arrow, unlock-all and two title sprites, registers
     * all but the arrow with the selectors, and reads the unlock and guide flags that handleTouch
     * relies on.
     */
    public final void layoutSprites() throws GameException {
        ItemFactory.hideAdOnAndroid();

        stage1Unlocked = SaveData.readEncrypted("us1").equals("1");
        stage2Unlocked = SaveData.readEncrypted("us2").equals("1");

        background.spriteKey = "bg_id";
        if (StageSelect.selectedStage == 1) {
            background.text = "stageui_bg2";
        } else if (StageSelect.selectedStage == 2) {
            background.text = "stageui_bg2";
        }
        background.shadowY = 1140;
        background.tilt = 640;
        background.posX = 480.0F;
        background.posY = 320.0F;
        background.velocityX = 0;
        background.velocityY = 0;
        background.alive = false;

        // The horizontal screen offset in layout units; a positive value also widens the edge
        // insets below.
        float offSetX = DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
        int returnWidth = offSetX > 0 ? 107 : 72;

        returnSprite.spriteKey = "return_id";
        returnSprite.text = "stageui_return";
        returnSprite.shadowY = 126;
        returnSprite.tilt = 123;
        // Moves the return button left by the offset: with offSetX 0 it sits at 72, and with 40 it
        // sits at 107 - 40 = 67.
        returnSprite.posX = returnWidth - DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();

        returnSprite.posY = 128.0F;
        returnSprite.velocityX = 0;
        returnSprite.velocityY = 0;
        returnSprite.touchable = true;
        returnSprite.alive = false;

        nextArrow.spriteKey = "next_id";
        nextArrow.text = "stageui_right2";
        nextArrow.shadowY = 117;
        nextArrow.tilt = 113;
        nextArrow.posX = 860.0F + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
        nextArrow.posY = 320.0F;
        nextArrow.velocityX = 0;
        nextArrow.velocityY = 0;
        nextArrow.alive = false;

        unlockAllSprite.spriteKey = "right_id";
        unlockAllSprite.text = "stageui_unlockall";
        unlockAllSprite.shadowY = 197;
        unlockAllSprite.tilt = 178;
        unlockAllSprite.frameUvX = 197;
        unlockAllSprite.frameUvY = 178;
        // Mirrors the return button on the right edge: offSetX 0 gives 960 - 76 = 884, and offSetX
        // 40 gives 960 - 106 + 40 = 894.
        unlockAllSprite.posX = 960 - (offSetX > 0 ? 106 : 76) + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
        unlockAllSprite.posY = 134.0F;
        unlockAllSprite.velocityX = 0;
        unlockAllSprite.velocityY = 0;
        unlockAllSprite.touchable = true;
        unlockAllSprite.alive = false;

        titleSprite.spriteKey = "title_id";
        titleSprite.displayText = ItemFactory.getMapName(StageSelect.selectedStage);
        titleSprite.text = "ty_all40_cn";
        titleSprite.posX = 222;
        titleSprite.posY = 107;
        titleSprite.placeholderColor = GameUtils.argbToColor(0xFF000000);
        titleSprite.lineSpacing = 4.0F;
        titleSprite.textScale = 2;
        titleSprite.velocityX = 0;
        titleSprite.velocityY = 0;
        titleSprite.alive = false;

        Sprite title2Sprite = new Sprite();
        title2Sprite.spriteKey = "title2_id";
        title2Sprite.displayText = ItemFactory.getMonsterNames(StageSelect.selectedStage);
        title2Sprite.text = "ty_all32_cn";
        title2Sprite.posX = 532;
        title2Sprite.posY = 102;
        title2Sprite.placeholderColor = GameUtils.argbToColor(0xFF000000);
        title2Sprite.lineSpacing = 4.0F;
        title2Sprite.textScale = 2;
        title2Sprite.velocityX = 0;
        title2Sprite.velocityY = 0;
        title2Sprite.alive = false;

        bgSelector.putItem(background);
        buttonSelector.putItem(titleSprite);
        buttonSelector.putItem(title2Sprite);
        buttonSelector.putItem(returnSprite);
        buttonSelector.putItem(unlockAllSprite);

        // Only the selected map's flag matters; once it is set, the button is neither enabled nor
        // touchable.
        if ((stage1Unlocked && StageSelect.selectedStage == 1) || (stage2Unlocked && StageSelect.selectedStage == 2)) {
            unlockAllSprite.enabled = false;
            unlockAllSprite.touchable = false;
        } else {
            unlockAllSprite.enabled = true;
            unlockAllSprite.touchable = true;
        }

        guide4Seen = SaveData.readEncrypted("guide4").equals("1");
        guide5Seen = SaveData.readEncrypted("guide5").equals("1");
        guide6Seen = SaveData.readEncrypted("guide6").equals("1");
        guide7Seen = SaveData.readEncrypted("guide7").equals("1");

        // Any role type above 0 counts as guide 7 seen, so the weapon story dialog is not shown.
        if (Hero.roleType > 0) {
            guide7Seen = true;
        }
    }

    /**
     * Called with or without an event; each call is one step of animation and countdown, and only
     * an event with up set is treated as a tap.
     */
    public final void handleTouch(TouchEvent touchEvent) {
        try {

            if (ready) {
                // pop-in animation: grow past the target size, then shrink back
                for (Sprite btn : scroller.getItems()) {
                    // visible serves here as the flag that the growth phase is over.
                    if (btn.visible) {
                        btn.fadeInTime += 5.0F;
                        btn.shadowY -= btn.fadeInTime;
                        if (btn.shadowY <= btn.frameUvX) {
                            btn.shadowY = (float) btn.frameUvX;
                            btn.paused = true;
                            btn.fadeInTime = 0;
                        }
                    } else {
                        // Growth speeds up by 15 per call and shrinking by 5: for target 97, size
                        // 1 goes to 16, 46, 91 and 151, which is capped at 101.85, then to 96.85,
                        // which is capped at 97, and the button pauses.
                        btn.fadeInTime += 15.0F;
                        btn.shadowY += btn.fadeInTime;
                        if (btn.shadowY >= btn.frameUvX * 1.05F) {
                            btn.shadowY = (float) (btn.frameUvX * 1.05F);
                            btn.visible = true;
                            btn.fadeInTime = 0;
                        }
                    }
                    // Keeps the target aspect ratio by scaling height with frameUvY / frameUvX, so
                    // a width of 97 gives a height of 93.
                    btn.tilt = btn.shadowY * btn.frameUvY / btn.frameUvX;
                }

                boolean allPaused = true;
                for (Sprite btn : scroller.getItems()) {
                    if (!btn.paused) {
                        allPaused = false;
                        break;
                    }
                }

                // Runs once, on the first call where every button has settled, because ready is
                // cleared here.
                if (allPaused) {
                    ready = false;

                    // Each of these conditions turns on the bobbing pointer; guide1 steps from 7
                    // to 8 and guide8 from 11 to 12, so each of those triggers only once.
                    if (stageOneLevel <= 1) {
                        pendingStageAdvance = true;
                    }

                    if (SaveData.readEncrypted("guide1").equals("7")) {
                        pendingStageAdvance = true;
                        SaveData.writeEncrypted("guide1", "8");
                    }

                    if (SaveData.readEncrypted("guide8").equals("11")) {
                        pendingStageAdvance = true;
                        SaveData.writeEncrypted("guide8", "12");
                    }

                    // At most one story dialog opens: the weapon story on map 1 at level 4, or
                    // else the forest story from level 6 while guide 4 is unseen.
                    if (!guide7Seen && StageSelect.selectedStage == 1 && stageOneLevel == 4) {
                        ConfirmDialog2 dialog2 = new ConfirmDialog2(1);
                        dialog2.addText(LocalizedText.updateWeaponStory[GamingControl.phaseStep], 400.0F, 28);
                        dialog2.setOnStart(new MainMenuCallback(this)).show();
                    } else if (!guide4Seen && stageOneLevel >= 6 && StageSelect.selectedStage == 1) {
                        ConfirmDialog2 dialog2 = new ConfirmDialog2(1);
                        dialog2.addText(LocalizedText.forestStory[GamingControl.phaseStep], 400.0F, 28);
                        dialog2.setOnStart(new GuideExit(this));
                        dialog2.show();
                    }

                }
                // No tap is handled and no cooldown ticks until the pop-in is over.
                return;
            }

            // Bobs stage 101, 102 or 104 depending on stageOneLevel, even while map 2 is selected.
            if (pendingStageAdvance) {
                if (stageOneLevel <= 1) {
                    ItemFactory.animateBob(scroller.findItemByName("stage_id101"));
                } else if (stageOneLevel <= 2) {
                    ItemFactory.animateBob(scroller.findItemByName("stage_id102"));
                } else {
                    ItemFactory.animateBob(scroller.findItemByName("stage_id104"));
                }
            }

            // The unlock-all button keeps bobbing until the selected map is unlocked.
            if ((!stage1Unlocked && StageSelect.selectedStage == 1) || (!stage2Unlocked && StageSelect.selectedStage == 2)) {
                ItemFactory.updateBob(unlockAllSprite);
            }

            // Ticks only buttons with time left, using the same formula as buildStageButtons; at
            // zero, the stage state becomes "0" and spawnTime is cleared so the tick stops.
            for (Sprite btn : scroller.getItems()) {
                if (btn.childArray[0].frameCount > 0) {
                    long timeSinceClear = System.currentTimeMillis() - btn.childArray[0].spawnTime;
                    btn.childArray[0].frameCount = Math.round((float) (cooldownMillis - timeSinceClear) / 1000.0F);
                    if (btn.childArray[0].frameCount <= 0) {
                        btn.childArray[0].frameCount = 0;
                        btn.childArray[0].displayText = "";
                        btn.childArray[0].text = "";
                        btn.childArray[0].spawnTime = 0L;
                        ItemFactory.setStageState(btn.gridCols, StageSelect.selectedStage, "0");
                    } else {
                        btn.childArray[0].displayText = GameUtils.formatMinutes(btn.childArray[0].frameCount);
                        btn.childArray[0].text = "ty_all28_cn";
                        btn.childArray[0].color = Color.YELLOW;
                        btn.childArray[0].placeholderColor = Color.RED;
                        btn.childArray[0].textScale = 2.0F;
                        btn.childArray[0].lineSpacing = 3.0F;
                        btn.childArray[0].touchX = -ItemFactory.measureTextWidth(btn.childArray[0].text, btn.childArray[0].displayText) / 2.0F - 1.0F;
                    }
                }
            }

            // Null events and events without up skip tap handling but still reach pressItems and
            // the scroller below.
            if (!(touchEvent == null || !touchEvent.up)) {
                for (Sprite btn : buttonSelector.hitTestActive(touchEvent.x, touchEvent.y)) {
                    // Back sets the exit with reason Back and stops checking the other hits.
                    if (btn.spriteKey.contains("return_id")) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        exitRequested = true;
                        GamingControl.overReason = GamingControl.OverForWhat.Back;
                        break;
                    }

                    // Toggles between pages 0 and 1; the arrow text set here is overwritten from
                    // the current page at the end of this call.
                    if (btn.spriteKey.contains("next_id")) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        if (scroller.getCurrentPage() == 0) {
                            scroller.setCurrentPage(1);
                            nextArrow.text = "stageui_right2";
                        } else if (scroller.getCurrentPage() == 1) {
                            scroller.setCurrentPage(0);
                            nextArrow.text = "stageui_left2";
                        }
                        break;
                    }

                    // Hits that are not the unlock-all button are ignored; this branch has no
                    // break, so the remaining hits are still checked.
                    if (!btn.spriteKey.contains(unlockAllSprite.spriteKey)) {
                        continue;
                    }

                    SoundEngine.getInstance().playSound("sound_btn");
                    // Shows the unlock-all price of 7000 against the current balance under key g;
                    // PrinceUnlockCallback charges it on confirm.
                    int coins = Integer.parseInt(SaveData.readEncrypted("g"));
                    ConfirmDialog dialog = new ConfirmDialog(2);
                    dialog.addWrappedText(LocalizedText.unlockAllStagesPrompt[GamingControl.phaseStep], 400.0F, 32);
                    dialog.addRewardIcon(2, 7000, coins);
                    dialog.setOnStart(new PrinceUnlockCallback(this)).show();

                }

                // only the first touched stage button is handled
                Iterator<Sprite> touchedItems = scroller.getItemsAtTouch(touchEvent).iterator();
                // A stage-button tap is handled after the buttonSelector hits of the same event.
                if (touchedItems.hasNext()) {
                    Sprite btn = touchedItems.next();
                    int clickedStage = btn.gridCols;
                    String stageFlagsx = SaveData.readEncrypted("s" + StageSelect.selectedStage);
                    boolean isUnlocked = false;
                    // '0' marks an opened stage
                    if (StageSelect.selectedStage == 1) {
                        // Subtracting 101 from gridCols indexes the flags string, which is re-read
                        // here so that changes written since the build are seen; other maps leave
                        // isUnlocked false.
                        isUnlocked = stageFlagsx.charAt(btn.gridCols - 100 - 1) == '0';
                    } else if (StageSelect.selectedStage == 2) {
                        isUnlocked = stageFlagsx.charAt(btn.gridCols - 100 - 1) == '0';
                    }

                    if (isUnlocked) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        // A running cooldown offers a clear for energyCost, and the balance is
                        // passed to EnergyPurchaseCallback as a snapshot.
                        if (btn.childArray[0].frameCount > 0) {
                            int coinsx = Integer.parseInt(SaveData.readEncrypted("g"));
                            ConfirmDialog dialog = new ConfirmDialog(2);
                            dialog.addText(LocalizedText.clearCooldownPrompt[GamingControl.phaseStep], 420.0F);
                            dialog.addRewardIcon(2, energyCost, coinsx);
                            // With too little balance, the OK button reads ty_recharge, and the
                            // callback's else branch opens ChooseRoleScene.
                            if (coinsx < energyCost) {
                                dialog.setOkText("ty_recharge");
                            }
                            dialog.setOnStart(new EnergyPurchaseCallback(this, coinsx, btn, clickedStage)).show();
                        } else {
                            // The stage config is loaded before GameplayScreen gets the stage
                            // number; stage 101 also sets guideStage to 1.
                            StageConfig.loadStage(btn.gridCols);
                            GameplayScreen.stageNumber = btn.gridCols;
                            if (GameplayScreen.stageNumber == 101) {
                                GuideManager.guideStage = 1;
                            }
                            // Records the last stage picked for each map.
                            GameplayScreen.levelCounts.put(StageSelect.selectedStage, GameplayScreen.stageNumber);
                            Preferences supertipPrefs = Gdx.app.getPreferences("supertip");
                            boolean seenSupertip = supertipPrefs.getBoolean("tip", false);
                            // Stages 117 and above show a one-time tip whose start action does the
                            // forward exit; the tip flag is flushed when the dialog is shown, not
                            // when it is confirmed.
                            if (GameplayScreen.stageNumber >= 117 && !seenSupertip) {
                                ConfirmDialog2 superTip = new ConfirmDialog2(1);
                                superTip.addText(LocalizedText.superBossDropStory[GamingControl.phaseStep], 400.0F, 28);
                                superTip.setOnStart(new GuideExitCallback(this));
                                superTip.show();
                                supertipPrefs.putBoolean("tip", true).flush();
                            } else {
                                exitRequested = true;
                                GamingControl.overReason = GamingControl.OverForWhat.Forward;
                            }
                        }
                    } else if (btn.text.contains("_lock")) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        int coinsy = Integer.parseInt(SaveData.readEncrypted("g"));
                        ConfirmDialog dialog = new ConfirmDialog(2);
                        dialog.addWrappedText(LocalizedText.unlockAllStagesPrompt[GamingControl.phaseStep], 400.0F, 32);
                        dialog.addRewardIcon(2, 7000, coinsy);
                        dialog.setOnStart(new GemPrinceCallback(this)).show();
                    }

                }

            }

            // Every call that gets past the pop-in forwards the event to press handling and
            // scrolling, taps included.
            buttonSelector.pressItems(touchEvent);
            scroller.handleTouch(touchEvent);
            // The arrow text follows the page: stageui_right2 on page 0 or below, and
            // stageui_left2 otherwise.
            if (scroller.getCurrentPage() <= 0) {
                nextArrow.text = "stageui_right2";
            } else {
                nextArrow.text = "stageui_left2";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the unlock flags and rebuilds the buttons; the clear timestamps are still the ones
     * read in the constructor.
     */
    public final void refresh() {
        stage1Unlocked = SaveData.readEncrypted("us1").equals("1");
        stage2Unlocked = SaveData.readEncrypted("us2").equals("1");

        if ((stage1Unlocked && StageSelect.selectedStage == 1) || (stage2Unlocked && StageSelect.selectedStage == 2)) {
            unlockAllSprite.enabled = false;
            unlockAllSprite.touchable = false;
        } else {
            unlockAllSprite.enabled = true;
            unlockAllSprite.touchable = true;
        }

        buildStageButtons();
    }

    public final boolean isExitRequested() {
        return exitRequested;
    }

    /**
     * Empties the engine's containers and then detaches the scroller; a GameException is printed
     * and swallowed.
     */
    public final void detach() {
        try {
            DrawEngine.getInstance().clearContainers();
            scroller.detach();
        } catch (GameException e) {
            e.printStackTrace();
        }
    }
}
