/*
 * Runs the stage selection screen. The constructor loads assets, resets the draw engine and builds
 * two stage entries inside a PageScroller. layout then places the background, the exit button and
 * a title that slides in from the right. handleTouch is called repeatedly: while isLoaded is true
 * it only steps the entry animations, and once both entries and the title have settled it picks
 * guide highlights, may open a gift dialog, and clears isLoaded. Later calls handle taps, write
 * the static selectedStage and GamingControl.overReason, and set exitRequested, which the caller
 * polls through getExitRequested before calling dispose.
 */
package com.bratevia.golorunner.gamelogic.stageselect;

import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.dialog.GiftDialog;
import com.bratevia.golorunner.dialog.PopupManager;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.input.LogoLoader;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.PageScroller;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.marker.TouchEvent;

/**
 * 关卡选择画面
 */
public final class StageSelect {
    // 退出标记
    private boolean exitRequested;

    // Sprite容器
    private SpriteHitSelector backgroundLayer = null;
    /**
     * Hit-tested in handleTouch for the "left_id", "right_id" and "return_id" keys; layout puts
     * exitBtn and titleSprite into it.
     */
    private SpriteHitSelector buttonLayer = null;

    // 背景
    private Sprite backgroundSprite = null;

    // 返回按钮
    private Sprite exitBtn = null;

    // 左箭头
    private Sprite prevBtn = null;

    // 右箭头
    private Sprite nextBtn = null;

    // 标题
    private Sprite titleSprite = null;

    // 预留Sprite（未使用）
    private Sprite placeholderSprite = null;
    private Sprite spareSprite = null;
    private Sprite reserveSprite = null;

    // 多屏滚动
    private PageScroller pageScroller = null;

    // 数据装载完成标记
    private boolean isLoaded = false;

    // 副入场动画开始标记
    private boolean secondEntryStarted = false;

    // 关卡入口Sprite
    private Sprite open1Item = null;
    /**
     * Entry sprites kept after being handed to pageScroller so handleTouch can animate their size;
     * open2Item only starts animating once open1Item has reached its peak.
     */
    private Sprite open2Item = null;

    // 一周目引导
    private boolean guide0 = false;

    // 二周目引导
    private boolean guide1 = false;

    // 下次进入时显示二周目引导
    public static boolean resumePending = false;

    // 选中的关卡
    public static int selectedStage = 1;

    // 玩家级别
    private int mainLevel;

    /**
     * 构造法
     */
    public StageSelect() {
        // Any exception is printed and swallowed, so isLoaded stays false if a step fails and
        // handleTouch then goes straight to the interactive branch.
        try {
            // 装载配置文件 初始化资源
            LogoLoader.loadStageAssets();

            // 显示Sprite重置
            DrawEngine.getInstance().clearContainers();
            // The previous screen's containers and filters are dropped before this screen adds its
            // own two layers.
            DrawEngine.getInstance().clearFilters();
            // Created before the entries are built because addItem and setCurrentPage below need
            // it.
            this.pageScroller = new PageScroller(320, 500);

            // 生成Sprite
            this.backgroundLayer = new SpriteHitSelector();
            this.buttonLayer = new SpriteHitSelector();
            this.backgroundSprite = new Sprite();
            this.exitBtn = new Sprite();
            this.prevBtn = new Sprite();
            this.nextBtn = new Sprite();
            this.titleSprite = new Sprite();
            this.placeholderSprite = new Sprite();
            this.spareSprite = new Sprite();
            this.reserveSprite = new Sprite();

            // 获取等级
            this.mainLevel = SaveData.countLeadingZeros(1);

            // 设置显示层
            DrawEngine.getInstance().addContainer(this.backgroundLayer);

            // 一周目关卡入口
            Sprite scrollItem = new Sprite();
            scrollItem.spriteKey = "s1_id";
            scrollItem.text = "stageui_scene1";
            // shadowY and tilt start equal to frameUvX and frameUvY (389 by 331), the resting size
            // the entry animation settles at; frameUvX and frameUvY stay fixed as that reference.
            scrollItem.shadowY = 389;
            scrollItem.tilt = 331;
            scrollItem.frameUvX = 389;
            scrollItem.frameUvY = 331;
            scrollItem.posX = 283;
            scrollItem.posY = 342;
            scrollItem.velocityX = 0;
            scrollItem.velocityY = 0;
            scrollItem.touchable = true;
            scrollItem.alive = false;

            // 解锁标记
            Sprite scrollItem1_1 = new Sprite();
            scrollItem1_1.spriteKey = "unlock_id";
            scrollItem1_1.text = "stageui_unlock";
            scrollItem1_1.frameUvX = 205;
            scrollItem1_1.frameUvY = 179;
            scrollItem1_1.touchX = 155;
            scrollItem1_1.touchY = 72;

            // 一周目标题
            Sprite scrollItem1_2 = new Sprite();
            scrollItem1_2.spriteKey = "unlocktest1_id";
            // The title text is looked up by GamingControl.phaseStep, the same index used for
            // every LocalizedText array in this class.
            scrollItem1_2.displayText = LocalizedText.castleStage[GamingControl.phaseStep];
            scrollItem1_2.text = "ty_all36_cn";
            scrollItem1_2.touchX = 60;
            scrollItem1_2.touchY = -100;
            scrollItem1_2.textScale = 2;
            scrollItem1_2.lineSpacing = 2;
            // The badge and the title label are attached as children, offset from the entry by
            // their touchX and touchY.
            scrollItem.childArray = new Sprite[]{scrollItem1_1, scrollItem1_2};

            // 二周目关卡入口
            Sprite scrollItem_2 = new Sprite();
            scrollItem_2.spriteKey = "s2_id";
            scrollItem_2.text = "stageui_scene2";
            scrollItem_2.shadowY = 404;
            scrollItem_2.tilt = 320;
            scrollItem_2.frameUvX = 404;
            scrollItem_2.frameUvY = 320;
            scrollItem_2.posX = 728;
            scrollItem_2.posY = 338;
            scrollItem_2.velocityX = 0;
            scrollItem_2.velocityY = 0;
            scrollItem_2.alive = false;

            // 上锁/解锁标记
            Sprite scrollItem2_1 = new Sprite();
            scrollItem2_1.spriteKey = "lock_id";
            // Only the badge art depends on the lock; both branches leave the entry touchable, and
            // the lock itself is enforced when the entry is tapped in handleTouch.
            if (this.mainLevel < 6) {
                scrollItem2_1.text = "stageui_lock";
                scrollItem2_1.frameUvX = 132;
                scrollItem2_1.frameUvY = 175;
                scrollItem_2.touchable = true;
            } else {
                scrollItem2_1.text = "stageui_unlock";
                scrollItem2_1.frameUvX = 205;
                scrollItem2_1.frameUvY = 179;
                scrollItem_2.touchable = true;
            }
            scrollItem2_1.touchX = 144;
            scrollItem2_1.touchY = 80;

            // 二周目标题
            Sprite scrollItem2_2 = new Sprite();
            scrollItem2_2.spriteKey = "locktest2_id";
            scrollItem2_2.displayText = LocalizedText.forestStage[GamingControl.phaseStep];
            scrollItem2_2.text = "ty_all36_cn";
            scrollItem2_2.touchX = 60;
            scrollItem2_2.touchY = -100;
            scrollItem2_2.textScale = 2;
            scrollItem2_2.lineSpacing = 2;
            scrollItem_2.childArray = new Sprite[]{scrollItem2_1, scrollItem2_2};

            // 添加滚动条
            this.pageScroller.addItem(scrollItem);
            this.pageScroller.addItem(scrollItem_2);

            // 入场动画初始大小
            scrollItem.shadowY = 1;
            scrollItem.tilt = 1;
            this.open1Item = scrollItem;

            // 入场动画初始大小
            scrollItem_2.shadowY = 1;
            scrollItem_2.tilt = 1;
            this.open2Item = scrollItem_2;

            // 显示第一页
            this.pageScroller.setCurrentPage(0);

            // 设置显示层
            DrawEngine.getInstance().addContainer(this.buttonLayer);

            // 数据装载完成
            this.isLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 准备
     */
    public static void prepare() {
    }

    /**
     * 释放内存
     */
    public static void release() {
    }

    /**
     * 设置
     *
     * @throws GameException 错误发生
     */
    public final void layout() throws GameException {
        // Must run after the constructor and before handleTouch, because the title's start
        // position and target (timer) are set here. Clearing secondEntryStarted means open2Item
        // waits again for open1Item's peak.
        this.secondEntryStarted = false;

        // 背景
        this.backgroundSprite.spriteKey = "bg_id";
        this.backgroundSprite.text = "stageui_bg";
        this.backgroundSprite.shadowY = 1140;
        this.backgroundSprite.tilt = 640;
        this.backgroundSprite.posX = 480;
        this.backgroundSprite.posY = 320;
        this.backgroundSprite.velocityX = 0;
        this.backgroundSprite.velocityY = 0;
        this.backgroundSprite.alive = false;

        // 返回按钮
        this.exitBtn.spriteKey = "return_id";
        this.exitBtn.text = "stageui_return";
        this.exitBtn.shadowY = 126;
        this.exitBtn.tilt = 123;
        // realX is the draw engine's horizontal offset in unscaled units; it both chooses the exit
        // button's base x and shifts the button left by the same amount.
        float realX = DrawEngine.getInstance().getOffsetX()
                / DrawEngine.getInstance().getScaleX();
        // Example: offset 0 gives 72; an offset of 40 at scale 2 gives realX 20, so posX is 107 −
        // 20 = 87.
        this.exitBtn.posX = (realX > 0 ? 107 : 72)
                - DrawEngine.getInstance().getOffsetX()
                / DrawEngine.getInstance().getScaleX();
        // timer holds the same value as posX, here a resting x rather than a time.
        this.exitBtn.timer = (realX > 0 ? 107 : 72)
                - DrawEngine.getInstance().getOffsetX()
                / DrawEngine.getInstance().getScaleX();
        this.exitBtn.posY = 128;
        this.exitBtn.velocityX = 0;
        this.exitBtn.velocityY = 0;
        this.exitBtn.touchable = true;
        this.exitBtn.alive = false;

        // 左按钮
        this.prevBtn.spriteKey = "left_id";
        this.prevBtn.text = "stageui_left";
        this.prevBtn.shadowY = 122;
        this.prevBtn.tilt = 119;
        // The left arrow is moved left and the right arrow right by the same offset, so both stay
        // at the same distance from their screen edges.
        this.prevBtn.posX = 145
                - DrawEngine.getInstance().getOffsetX()
                / DrawEngine.getInstance().getScaleX();
        this.prevBtn.posY = 492;
        this.prevBtn.velocityX = 0;
        this.prevBtn.velocityY = 0;
        this.prevBtn.alive = false;

        // 右按钮
        this.nextBtn.spriteKey = "right_id";
        this.nextBtn.text = "stageui_right";
        this.nextBtn.shadowY = 122;
        this.nextBtn.tilt = 119;
        this.nextBtn.posX = 815
                + DrawEngine.getInstance().getOffsetX()
                / DrawEngine.getInstance().getScaleX();
        this.nextBtn.posY = 492;
        this.nextBtn.velocityX = 0;
        this.nextBtn.velocityY = 0;
        this.nextBtn.alive = false;

        // 标题（从屏幕外滑入，timer为目标位置）
        this.titleSprite.spriteKey = "title_id";
        this.titleSprite.text = "stageui_title" + selectedStage;
        this.titleSprite.shadowY = 265;
        this.titleSprite.tilt = 60;
        // The title starts 500 units to the right of its target in timer; handleTouch slides it
        // left until posX reaches timer.
        this.titleSprite.posX = 780
                + DrawEngine.getInstance().getOffsetX()
                / DrawEngine.getInstance().getScaleX()
                + 500;
        this.titleSprite.timer = 780
                + DrawEngine.getInstance().getOffsetX()
                / DrawEngine.getInstance().getScaleX();
        this.titleSprite.posY = 91;
        this.titleSprite.velocityX = 0;
        this.titleSprite.velocityY = 0;
        this.titleSprite.alive = false;

        // 添加背景部分
        this.backgroundLayer.putItem(this.backgroundSprite);

        // 添加按钮背景部分
        this.buttonLayer.putItem(this.exitBtn);
        this.buttonLayer.putItem(this.titleSprite);
    }

    /**
     * 触摸事件处理
     *
     * @param e 触摸事件
     */
    public final void handleTouch(TouchEvent e) {
        // Called on every update, with e null when there is no touch (hence the null check further
        // down). The first phase animates; the interactive phase starts once isLoaded has been
        // cleared.
        try {
            boolean pass = false;
            boolean pass2 = false;
            boolean isActionDone = false;

            if (this.isLoaded) {

                // 主入场画面
                if (!this.open1Item.visible) {
                    // Growth accelerates by 20 each call. From 1 the size goes 21, 61, 121, 201,
                    // 301, 421, 561; 561 passes 389 × 1.3 = 505.7, so it is clamped there, marked
                    // visible, and the second entry is allowed to start.
                    this.open1Item.fadeInTime += 20;
                    this.open1Item.shadowY += this.open1Item.fadeInTime;
                    if (this.open1Item.shadowY >= this.open1Item.frameUvX * 1.3f) {
                        this.open1Item.shadowY = this.open1Item.frameUvX * 1.3f;
                        this.open1Item.visible = true;
                        this.open1Item.fadeInTime = 0;
                        this.secondEntryStarted = true;
                    }
                } else {
                    // Shrink then accelerates by 10 each call: 495.7, 475.7, 445.7, 405.7, 355.7.
                    // The last value is at or below 389, so the size is clamped to 389 and paused
                    // marks the animation as finished.
                    this.open1Item.fadeInTime += 10;
                    this.open1Item.shadowY -= this.open1Item.fadeInTime;
                    if (this.open1Item.shadowY <= this.open1Item.frameUvX) {
                        this.open1Item.shadowY = this.open1Item.frameUvX;
                        this.open1Item.paused = true;
                        this.open1Item.fadeInTime = 0;
                    }
                }
                // Keeps tilt in the ratio frameUvY to frameUvX, so at rest 389 gives 389 × 331 /
                // 389 = 331.
                this.open1Item.tilt = this.open1Item.shadowY
                        * this.open1Item.frameUvY / this.open1Item.frameUvX;

                // 标题表示
                if (!this.titleSprite.visible) {
                    // The step grows by 10 each call, so the total moved is 10, 30, 60, …, 550; it
                    // first passes the 500-unit gap on the tenth step and is clamped to timer.
                    this.titleSprite.fadeInTime += 10;
                    this.titleSprite.posX -= this.titleSprite.fadeInTime;
                    if (this.titleSprite.posX <= this.titleSprite.timer) {
                        this.titleSprite.posX = this.titleSprite.timer;
                        this.titleSprite.visible = true;
                        this.titleSprite.fadeInTime = 0;
                    }
                }
                // 等待动画结束
                if (this.open1Item.paused
                        && this.titleSprite.visible) {
                    // pass and pass2 are recomputed on each call, so both entries must be paused
                    // and the title visible on the same call.
                    pass = true;
                }

                // 副入场画面
                if (this.secondEntryStarted) {
                    // Same grow-then-shrink sequence as open1Item, with open2Item's own sizes (404
                    // by 320, peak 525.2).
                    if (!this.open2Item.visible) {
                        this.open2Item.fadeInTime += 20;
                        this.open2Item.shadowY += this.open2Item.fadeInTime;
                        if (this.open2Item.shadowY >= this.open2Item.frameUvX * 1.3f) {
                            this.open2Item.shadowY = this.open2Item.frameUvX * 1.3f;
                            this.open2Item.visible = true;
                            this.open2Item.fadeInTime = 0;
                        }
                    } else {
                        this.open2Item.fadeInTime += 10;
                        this.open2Item.shadowY -= this.open2Item.fadeInTime;
                        if (this.open2Item.shadowY <= this.open2Item.frameUvX) {
                            this.open2Item.shadowY = this.open2Item.frameUvX;
                            this.open2Item.paused = true;
                            this.open2Item.fadeInTime = 0;
                        }
                    }
                    this.open2Item.tilt = this.open2Item.shadowY
                            * this.open2Item.frameUvY / this.open2Item.frameUvX;

                    // While the second entry runs, the title can advance a second step in the same
                    // call.
                    if (!this.titleSprite.visible) {
                        this.titleSprite.fadeInTime += 10;
                        this.titleSprite.posX -= this.titleSprite.fadeInTime;
                        if (this.titleSprite.posX <= this.titleSprite.timer) {
                            this.titleSprite.posX = this.titleSprite.timer;
                            this.titleSprite.visible = true;
                            this.titleSprite.fadeInTime = 0;
                        }
                    }
                    // 等待动画结束
                    if (this.open2Item.paused
                            && this.titleSprite.visible) {
                        pass2 = true;
                    }
                }

                // 动画结束
                if (pass && pass2) {
                    // Reached only after both entries have settled and the title has arrived, so
                    // the code below runs once per isLoaded cycle.
                    isActionDone = true;
                }

                // 动画执行结束
                if (isActionDone) {
                    // Advertising is shown when the screen becomes interactive and hidden again on
                    // each exit path below.
                    ItemFactory.showAdIfEnabled();

                    // guide0 makes the first entry bounce in the interactive phase.
                    if (mainLevel <= 1) {
                        guide0 = true;
                    }

                    // Each save key matching its expected value sets guide0 and moves the key to
                    // the next value, so that trigger fires once.
                    if (SaveData.readEncrypted("guide1").equals("6")) {
                        guide0 = true;
                        SaveData.writeEncrypted("guide1", "7");
                    }
                    if (SaveData.readEncrypted("guide8").equals("10")) {
                        guide0 = true;
                        SaveData.writeEncrypted("guide8", "11");
                    }

                    // resumePending is static, so a previous screen can request the second-entry
                    // bounce for the next instance; it is cleared so it fires once.
                    if (resumePending) {
                        guide1 = true;
                        resumePending = false;
                    }

                    // The gift dialog opens only when every nested check passes: mainLevel at
                    // least 5, sceneState Main, the chance roll, no open popups, and a free slot
                    // for Hero.roleType.
                    if (mainLevel >= 5) {
                        if (GamingControl.sceneState == GamingControl.OverForWhat.Main) {
                            if (ItemFactory.rollChance(0.0f)) {
                                if (!PopupManager.getInstance().hasPopups()) {
                                    int guideId = ItemFactory.findFreeGiftSlot(
                                            Hero.roleType);
                                    // A negative slot index means none is free, and no dialog is
                                    // shown.
                                    if (guideId >= 0) {
                                        GiftDialog view = new GiftDialog(
                                                ItemFactory
                                                        .getItemSetTitle(guideId),
                                                true, null);
                                        view.open(Hero.roleType,
                                                ItemFactory
                                                        .createWeapon2(
                                                                Hero.roleType,
                                                                guideId),
                                                ItemFactory.createDress(
                                                        Hero.roleType,
                                                        guideId),
                                                ItemFactory.createJewelry(
                                                        Hero.roleType,
                                                        guideId));
                                        // The callback carries the slot index so it can build the
                                        // purchase request for that pack.
                                        view.setOnStart(new UnlockHandler(this,
                                                guideId));
                                    }
                                }
                            }
                        }
                    }

                    // Clearing isLoaded switches later calls to the interactive branch, and the
                    // entry animation is not stepped again.
                    this.secondEntryStarted = false;
                    this.isLoaded = false;
                }
            } else {
                // 画面上各元素
                if (this.guide0) {
                    // The bounce is reapplied on every interactive call while the flag is set.
                    ItemFactory.bounceAnimate(this.pageScroller
                            .findItemByName("s1_id"));
                }
                if (this.guide1) {
                    ItemFactory.bounceAnimate(this.pageScroller
                            .findItemByName("s2_id"));
                }

                // 触摸处理
                if (e != null && e.up) {
                    // 寻找选中的按钮
                    Iterable<Sprite> overBoxes = this.buttonLayer.hitTestActive(
                            e.x, e.y);

                    // Only taps on release are handled. The first matching button acts, then the
                    // loop stops.
                    for (Sprite sprite : overBoxes) {
                        // 前页
                        if (sprite.spriteKey.equals("left_id")) {
                            SoundEngine.getInstance().playSound(
                                    "sound_btn");
                            // The page scroller receives the current page minus or plus one.
                            int nextPage = this.pageScroller.getCurrentPage();
                            this.pageScroller.setCurrentPage(nextPage - 1);
                            break;
                            // 次页
                        } else if (sprite.spriteKey.equals("right_id")) {
                            SoundEngine.getInstance().playSound(
                                    "sound_btn");
                            int nextPage = this.pageScroller.getCurrentPage();
                            this.pageScroller.setCurrentPage(nextPage + 1);
                            break;
                            // 退出
                        } else if (sprite.spriteKey.equals("return_id")) {
                            SoundEngine.getInstance().playSound(
                                    "sound_btn");
                            // Setting exitRequested ends the screen; overReason tells the caller
                            // whether to go back or forward.
                            this.exitRequested = true;
                            GamingControl.overReason = GamingControl.OverForWhat.Back;
                            ItemFactory.hideAdOnAndroid();
                            break;
                        }
                    }

                    // 寻找选中的关卡
                    Iterable<Sprite> vb = this.pageScroller
                            .getItemsAtTouch(e);
                    // Stage entries are checked on the same release, through the scroller's own
                    // hit test.
                    for (Sprite sprite : vb) {
                        if (sprite.spriteKey.equals("s1_id")) {
                            SoundEngine.getInstance().playSound(
                                    "sound_btn");
                            selectedStage = 1;
                            this.exitRequested = true;
                            GamingControl.overReason = GamingControl.OverForWhat.Forward;
                            ItemFactory.hideAdOnAndroid();
                            break;
                        } else if (sprite.spriteKey.equals("s2_id")) {
                            SoundEngine.getInstance().playSound(
                                    "sound_btn");

                            // A locked second stage shows a message and breaks without setting
                            // exitRequested, so the screen stays open.
                            if (this.mainLevel < 6) {
                                // 尚未解锁
                                ItemFactory.showMessage(
                                        LocalizedText.openAfterStage5[GamingControl.phaseStep]);
                                break;
                            } else {
                                // The "guide4" key moves from "0" to "1" only the first time the
                                // second stage is entered.
                                if (SaveData.readEncrypted("guide4").equals("0")) {
                                    SaveData.writeEncrypted("guide4", "1");
                                }
                                selectedStage = 2;
                            }

                            this.exitRequested = true;
                            GamingControl.overReason = GamingControl.OverForWhat.Forward;
                            ItemFactory.hideAdOnAndroid();
                            break;
                        }
                    }
                }

                // 更新按钮与滚动
                this.buttonLayer.pressItems(e);
                // Both are fed every interactive call, including when e is null.
                this.pageScroller.handleTouch(e);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 退出标记
     *
     * @return 退出标记
     */
    public final boolean getExitRequested() {
        // Polled by the caller; once true, the caller reads selectedStage and
        // GamingControl.overReason.
        return this.exitRequested;
    }


    /**
     * 内存释放
     */
    public final void dispose() {
        // The draw engine's containers are cleared and the scroller is detached; a GameException
        // from either is printed and not rethrown.
        try {
            // 清理界面
            DrawEngine.getInstance().clearContainers();

            this.pageScroller.detach();
        } catch (GameException e) {
            e.printStackTrace();
        }
    }


}
