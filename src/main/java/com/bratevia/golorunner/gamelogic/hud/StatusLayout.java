/*
 * Builds the in-game status overlay in one sprite group: health pips, kill, coin, gem and timer
 * readouts, add-blood and invincible item buttons, and a fury gauge with a moving marker. attach
 * registers the group with the draw engine at most once. Each call to updateHud rewrites the text
 * tags, recomputes the pip alphas and moves the fury fill, which rises by one unit per call but
 * drops at once. The saved "ad" flag and SetBonusFlags.hasMaxHp are read only at construction and
 * fix the coin position and the pip count.
 */
package com.bratevia.golorunner.gamelogic.hud;

import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.setbonus.SetBonusFlags;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.save.SaveData;

public final class StatusLayout {
    private SpriteHitSelector controlGroup = null;
    private Sprite[] bloodIcons = null;
    private Sprite killedIcon = null;
    private Sprite coinIcon = null;
    private Sprite gemIcon = null;
    private Sprite clockIcon = null;
    private Sprite addBloodButton = null;
    private Sprite invincibleButton = null;
    private Sprite furyBar = null;
    private Sprite furyBackground = null;
    private Sprite furyPIcon = null;
    /**
     * True only when the saved "ad" value is "1"; it decides where the coin readout sits.
     */
    private boolean adEnabled = false;

    public StatusLayout() {
        try {
            adEnabled = SaveData.readEncrypted("ad").equals("1");

            controlGroup = new SpriteHitSelector();

            killedIcon = new Sprite();
            coinIcon = new Sprite();
            gemIcon = new Sprite();
            clockIcon = new Sprite();
            addBloodButton = new Sprite();
            invincibleButton = new Sprite();
            furyBar = new Sprite();
            furyBackground = new Sprite();
            furyPIcon = new Sprite();

            // The pip count is fixed here, so a later change to hasMaxHp takes effect only in a
            // new StatusLayout.
            bloodIcons = new Sprite[SetBonusFlags.hasMaxHp ? (5) : (4)]; // 4-5条血
            for (int i = 0; i < bloodIcons.length; i++) {
                bloodIcons[i] = new Sprite();
                bloodIcons[i].spriteKey = "blood_id" + i;
                bloodIcons[i].text = "ui_blood";
                bloodIcons[i].shadowY = 51 * 0.75f;
                bloodIcons[i].tilt = 37.4f;
                // Pips are spaced 47.6 apart, so pip 2 sits at 41 + 95.2 = 136.2 before the edge
                // offset is subtracted.
                bloodIcons[i].posX = 41 + i * 56 * 0.85f
                        - DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
                bloodIcons[i].posY = 600;
                bloodIcons[i].velocityX = 0;
                bloodIcons[i].velocityY = 0;
                bloodIcons[i].alive = false;

                controlGroup.putItem(bloodIcons[i]);
            }

            killedIcon.spriteKey = "killed_id";
            killedIcon.text = "ui_killed";
            killedIcon.shadowY = 41;
            killedIcon.tilt = 46f;
            killedIcon.posX = 603 - 50 + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
            killedIcon.posY = 600;
            killedIcon.velocityX = 0;
            killedIcon.velocityY = 0;
            killedIcon.alive = false;
            killedIcon.tagName = "";
            killedIcon.offsetX = 50;
            killedIcon.layer = 1;
            killedIcon.groupName = "ty_all24_cn";
            // updateHud rewrites this icon's tag but never sets enabled, so it stays disabled
            // unless a caller changes it.
            killedIcon.enabled = false;

            coinIcon.spriteKey = "coin_id";
            coinIcon.text = "ui_coin";
            coinIcon.shadowY = 35.88f;
            coinIcon.tilt = 35.88f;
            // With ads on, the coin sits at (638, 600) beside the gem; with ads off, it takes x
            // 800 directly below the gem, at y 550.
            if (adEnabled) {
               coinIcon.posX = 638 + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
            } else {
               coinIcon.posX = 850 - 50 + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
            }
            coinIcon.posY = (adEnabled ? (600) : (550));
            coinIcon.velocityX = 0;
            coinIcon.velocityY = 0;
            coinIcon.alive = false;
            coinIcon.tagName = "";
            coinIcon.offsetX = 48;
            coinIcon.layer = 1;
            coinIcon.groupName = "ty_all24_cn";

            gemIcon.spriteKey = "gem_id";
            gemIcon.text = "ui_gem";
            gemIcon.shadowY = 40.48f;
            gemIcon.tilt = 34.96f;
            gemIcon.posX = 850 - 50 + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
            gemIcon.posY = 600;
            gemIcon.velocityX = 0;
            gemIcon.velocityY = 0;
            gemIcon.alive = false;
            gemIcon.tagName = "";
            gemIcon.offsetX = 50;
            gemIcon.layer = 1;
            gemIcon.groupName = "ty_all24_cn";

            clockIcon.spriteKey = "clock_id";
            clockIcon.text = "ui_clock";
            clockIcon.shadowY = 41.399998f;
            clockIcon.tilt = 46.8f;
            clockIcon.posX = 41
                    - DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
            clockIcon.posY = 538;
            clockIcon.velocityX = 0;
            clockIcon.velocityY = 0;
            clockIcon.alive = false;
            // The clock shows formatHours(0) until the first updateHud call.
            clockIcon.tagName = GameUtils.formatHours(0);
            clockIcon.offsetX = 50;
            clockIcon.layer = 1;
            clockIcon.groupName = "ty_all24_cn";

            addBloodButton.spriteKey = "addBlood_id";
            addBloodButton.text = "addblood_addblood";
            addBloodButton.shadowY = 84;
            addBloodButton.tilt = 84;
            addBloodButton.posX = 100 - DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
            addBloodButton.posY = 265;
            addBloodButton.velocityX = 0;
            addBloodButton.velocityY = 0;
            addBloodButton.tagName = "";
            addBloodButton.groupName = "ty_all22_cn";
            addBloodButton.offsetX = 25;
            addBloodButton.offsetY = -25;
            addBloodButton.layer = 0;
            addBloodButton.alive = false;
            addBloodButton.touchable = true;

            invincibleButton.spriteKey = "invincibleItem_id";
            invincibleButton.text = "addblood_addunbeat";
            invincibleButton.shadowY = 84;
            invincibleButton.tilt = 84;
            invincibleButton.posX = 100 - DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
            invincibleButton.posY = 365;
            invincibleButton.velocityX = 0;
            invincibleButton.velocityY = 0;
            invincibleButton.tagName = "";
            invincibleButton.groupName = "ty_all22_cn";
            invincibleButton.offsetX = 25;
            invincibleButton.offsetY = -25;
            invincibleButton.layer = 0;
            invincibleButton.alive = false;
            invincibleButton.touchable = true;

            furyBackground.spriteKey = "furybg_id";
            furyBackground.text = "ui_furybg";
            // updateHud treats shadowY (219.6) as the fury bar's full length, spineRotation as its
            // current fill and spineScaleX as the fill's centre x.
            furyBackground.shadowY = 73.2f * 3;
            furyBackground.tilt = 10.2f * 3;
            furyBackground.posX = 100 + 35 - DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
            furyBackground.posY = 470;
            furyBackground.velocityX = 0;
            furyBackground.velocityY = 0;
            furyBackground.alive = false;

            furyBar.spriteKey = "fury_id";
            furyBar.text = "ui_fury1";
            furyBar.shadowY = 73.2f * 3;
            furyBar.tilt = 10.2f * 3;
            furyBar.posX = 100 + 35 - DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
            furyBar.posY = 470;
            furyBar.tooltipText = "mask_masksq";
            furyBar.spineRotation = 0;
            furyBar.spineAlpha = 20;
            // This starts as the bar's left edge: 135 − 109.8 = 25.2, before the edge offset.
            furyBar.spineScaleX = furyBar.posX - furyBar.shadowY / 2;
            furyBar.spineScaleY = furyBar.posY;
            furyBar.velocityX = 0;
            furyBar.velocityY = 0;
            furyBar.marginLeft = 0;
            furyBar.marginTop = 0;
            furyBar.alive = false;

            furyPIcon.spriteKey = "furyP_id";
            furyPIcon.text = "ui_furyp";
            furyPIcon.shadowY = 37 * 0.9f;
            furyPIcon.tilt = 64 * 0.9f;
            // The marker stays at x 0 and disabled until the first updateHud call places and
            // enables it.
            furyPIcon.posX = 0;
            furyPIcon.posY = 470 + 6 + 6;
            furyPIcon.velocityX = 0;
            furyPIcon.velocityY = 0;
            furyPIcon.alive = false;
            furyPIcon.enabled = false;

            controlGroup.putItem(killedIcon);
            controlGroup.putItem(coinIcon);
            controlGroup.putItem(gemIcon);
            controlGroup.putItem(clockIcon);
            controlGroup.putItem(addBloodButton);
            controlGroup.putItem(invincibleButton);
            controlGroup.putItem(furyBackground);
            controlGroup.putItem(furyBar);
            controlGroup.putItem(furyPIcon);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final Sprite getAddBloodButton() {
        return addBloodButton;
    }

    public final void updateHud(
            int time, String coinText, String gemText, int hpKilled,
            int hpNow, int addBloodCount, int invincibleCount, float furyRampProgress) {
        clockIcon.tagName = GameUtils.formatHours(time);
        coinIcon.tagName = coinText;
        gemIcon.tagName = gemText;
        killedIcon.tagName = "" + hpKilled;
        addBloodButton.tagName = "x" + addBloodCount;
        invincibleButton.tagName = "x" + invincibleCount;

        // 最多4/5条血
        int i = 0;
        // Every pip is cleared first so that a drop in hp hides pips left lit by the previous
        // call.
        for (i = 0; i < bloodIcons.length; i++) {
            bloodIcons[i].alphaLevel = 0;
        }
        // Each 25 hp is half a pip: 70 hp rounds to 3, giving pip 0 full (alpha 1) and pip 1 half
        // (0.4); 60 hp rounds to 2, giving one full pip. hpNow must round to at most twice the pip
        // count (below 212.5 with four pips, below 262.5 with five) to stay inside the array.
        int hp = Math.round(hpNow / 25.0f);
        for (i = 0; i < hp; i++) {
            if (i % 2 == 0) {
                bloodIcons[i / 2].alphaLevel = 0.4f;
            } else {
                bloodIcons[(i - 1) / 2].alphaLevel = 1;
            }
        }

        // Target fill width: progress 50 gives 219.6 × 50 / 100 = 109.8.
        float yy = furyBar.shadowY * furyRampProgress / 100;
        // Rising fill grows one unit per call and snaps to the target, so going from 100 to 109.8
        // takes 10 calls; a falling target is applied at once.
        if (yy >= furyBar.spineRotation) {
            furyBar.spineRotation += 1;
            if (furyBar.spineRotation >= yy) {
                furyBar.spineRotation = yy;
            }
        } else {
            furyBar.spineRotation = yy;
        }

        // Clamps the fill to [0, full length], which covers progress above 100 or below 0.
        if (furyBar.spineRotation >= furyBar.shadowY) {
            furyBar.spineRotation = furyBar.shadowY;
        }
        if (furyBar.spineRotation <= 0) {
            furyBar.spineRotation = 0;
        }
        // Centre of the fill, at the left edge plus half the fill: with a fill of 109.8 it is 25.2
        // + 54.9 = 80.1, before the edge offset.
        furyBar.spineScaleX = furyBar.posX - furyBar.shadowY / 2
                + furyBar.spineRotation / 2;

        // The marker sits at the right end of the fill (80.1 + 54.9 = 135) and never closer than
        // 10 units to the bar's left edge.
        furyPIcon.posX = furyBar.spineScaleX + furyBar.spineRotation / 2;
        if (furyPIcon.posX <= furyBar.posX - furyBar.shadowY / 2 + 10) {
            furyPIcon.posX = furyBar.posX - furyBar.shadowY / 2 + 10;
        }
        furyPIcon.enabled = true;

        // The texture switches on the raw progress, not the eased fill, so ui_fury2 can appear
        // before the bar has finished growing.
        if (furyRampProgress >= 100) {
            furyBar.text = "ui_fury2";
        } else {
            furyBar.text = "ui_fury1";
        }
    }

    public final Sprite getInvincibleButton() {
        return invincibleButton;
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

    public final SpriteHitSelector getControlGroup() {
        return controlGroup;
    }
}
