/*
 * Builds the in-game control overlay: left and right action buttons, skill and block buttons, and
 * a pause button, all in one sprite group that attach registers with the draw engine at most once.
 * onTouch hit-tests releases against the pause button to open a PauseMenu, and forwards every
 * event to the buttons and, while it is visible, to the menu. The game loop then polls the menu's
 * state through isActive, tryUseSkill and isBlocking, while the getters hand out the individual
 * button sprites.
 */
package com.bratevia.golorunner.gamelogic.hud;

import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.save.SaveData;

import java.util.Iterator;

public final class ControlLayout {
    private SpriteHitSelector controlGroup = null;
    private Sprite leftButton = null;
    private Sprite rightButton = null;
    private Sprite skillButton = null;
    private Sprite blockButton = null;
    private Sprite pauseButton = null;
    private PauseMenu bonusMenu = null;
    /**
     * Set only when the saved "ad" value equals "1"; it moves the pause button down 40 units when
     * ads are off.
     */
    private boolean adEnabled = false;

    public ControlLayout() {
        try {
            // Any exception in this constructor is caught at the end, so a failure partway leaves
            // the later fields at null.
            adEnabled = SaveData.readEncrypted("ad").equals("1");

            controlGroup = new SpriteHitSelector();

            leftButton = new Sprite();
            rightButton = new Sprite();
            pauseButton = new Sprite();
            skillButton = new Sprite();
            blockButton = new Sprite();

            leftButton.spriteKey = "left_id";
            leftButton.text = "ui_atkbtn";
            leftButton.shadowY = 135;
            leftButton.tilt = 135;
            // Left-side controls subtract offsetX/scaleX and right-side ones add it, pushing them
            // toward the screen edges; with offsetX 40 and scaleX 2, this button sits at 80 and
            // the right button at 880.
            leftButton.posX = 100 - DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
            leftButton.posY = 90;
            leftButton.velocityX = 0;
            leftButton.velocityY = 0;
            leftButton.touchable = true;
            leftButton.alive = false;
            leftButton.alphaLevel = 0.7f;

            rightButton.spriteKey = "right_id";
            rightButton.text = "ui_jumpbtn";
            rightButton.shadowY = 135;
            rightButton.tilt = 135;
            rightButton.posX = 860 + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
            rightButton.posY = 90;
            rightButton.velocityX = 0;
            rightButton.velocityY = 0;
            rightButton.touchable = true;
            rightButton.alive = false;
            rightButton.alphaLevel = 0.7f;

            skillButton.spriteKey = "skillbtn_id";
            skillButton.text = "ui_skill";
            skillButton.shadowY = 243 / 2f;
            skillButton.tilt = 243 / 2f;
            skillButton.posX = 260 - DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
            skillButton.posY = 90;
            skillButton.velocityX = 0;
            skillButton.velocityY = 0;
            // Skill and block start neither touchable nor enabled; this class never turns them on,
            // so callers reach them through the getters.
            skillButton.touchable = false;
            skillButton.alive = false;
            skillButton.alphaLevel = 0.85f;
            skillButton.enabled = false;

            blockButton.spriteKey = "blockbtn_id";
            blockButton.text = "ui_block";
            blockButton.shadowY = 243 / 2f;
            blockButton.tilt = 243 / 2f;
            blockButton.posX = 700 + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
            blockButton.posY = 90;
            blockButton.velocityX = 0;
            blockButton.velocityY = 0;
            blockButton.touchable = false;
            blockButton.alive = false;
            blockButton.alphaLevel = 0.85f;
            blockButton.enabled = false;

            pauseButton.spriteKey = "pause_id";
            pauseButton.text = "ui_pause";
            pauseButton.shadowY = 45 + 3;
            pauseButton.tilt = 45;
            pauseButton.posX = 890 + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
            // The pause button is at y 538 when ads are enabled and at 498 otherwise.
            pauseButton.posY = 538 - (adEnabled == false ? 40 : 0);
            pauseButton.velocityX = 0;
            pauseButton.velocityY = 0;
            pauseButton.touchable = true;
            pauseButton.alive = false;

            controlGroup.putItem(leftButton);
            controlGroup.putItem(rightButton);
            controlGroup.putItem(skillButton);
            controlGroup.putItem(blockButton);
            controlGroup.putItem(pauseButton);

            // The menu exists from construction, so onTouch, resetState and the polling methods
            // can call it directly.
            bonusMenu = new PauseMenu();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The hasContainer check means repeated calls register the group only once.
     */
    public final void attach() {
        try {
            if (!DrawEngine.getInstance().hasContainer(controlGroup)) {
                DrawEngine.getInstance().addContainer(controlGroup);
            }
        } catch (GameException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only a release on the pause button opens the menu; every event is still passed to the buttons,
     * and reaches the menu while it is shown.
     */
    public final void onTouch(TouchEvent event) {
        // 若有触控，则检查是否触碰到了按钮
        if (event != null && event.up) {
            // Only sprites under the release point are checked, and a match is made by comparing
            // spriteKey with the pause button's key rather than by object identity.
            Iterator<Sprite> buttons = controlGroup.hitTestActive(event.x, event.y).iterator();
            while (buttons.hasNext()) {
                if (buttons.next().spriteKey.equals(pauseButton.spriteKey)) {
                    // 音效
                    try {
                        SoundEngine.getInstance().playSound("sound_btn");
                    } catch (GameException ex) {
                        ex.printStackTrace();
                    }

                    // 打开暂停菜单
                    bonusMenu.show();
                    // Stops after the first match, so the sound plays and the menu opens once per
                    // release.
                    break;
                }
            }
        }

        // Runs for every event, not just releases, so the buttons see both presses and releases.
        controlGroup.pressItems(event);
        if (bonusMenu.isVisible()) {
            // 仅在显示菜单时才接收事件
            bonusMenu.handleTouch(event);
        }
    }

    /**
     * Opens the pause menu the same way a pause-button release does, but without the button sound.
     */
    public final void resetState() {
        bonusMenu.show();
    }

    /**
     * True while the pause menu is on screen.
     */
    public final boolean isActive() {
        return bonusMenu.isVisible();
    }

    // 返回并清除菜单的重新开始请求
    public final boolean tryUseSkill() {
        // Because the request is cleared as it is read, a single restart request makes this return
        // true only once.
        boolean skillTrigger = bonusMenu.isRestartRequested();
        if (skillTrigger) {
            bonusMenu.clearRestartRequest();
        }
        return skillTrigger;
    }

    // 返回菜单的返回请求
    public final boolean isBlocking() {
        // Unlike tryUseSkill, no clear call is made here; any reset is left to
        // consumeReturnRequest.
        return bonusMenu.consumeReturnRequest();
    }

    public final Sprite getLeftButton() {
        return leftButton;
    }

    public final Sprite getRightButton() {
        return rightButton;
    }

    public final Sprite getBlockButton() {
        return blockButton;
    }

    public final Sprite getSkillButton() {
        return skillButton;
    }
}
