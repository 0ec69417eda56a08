/*
 * Keeps one lazily created instance that shows an on-screen guide: an arrow sprite plus up to two
 * text tips, all held in one sprite group registered with the DrawEngine. The two show-guide
 * methods clear that group, place the arrow, store its base Y and publish a rectangle through
 * TouchArea's static fields. animateGuide then moves the arrow 2 units per call while
 * TouchArea.visible is set. showTip and showHint append tip sprites to the same group, so they
 * only last when called after a show-guide call, since the next show or hideGuide clears them.
 * hideGuide empties and unregisters the group and turns TouchArea off.
 */
package com.bratevia.golorunner.guide;

import com.bratevia.game.exception.GameException;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteList;

public final class GuideManager {
    private static GuideManager instance = null;
    public static int guideStage = 1;
    public static int tipStage = 1;

    private SpriteList guideGroup = null;   // Guide sprite group
    private Sprite guideSprite = null;
    private Sprite tip1Sprite = null;
    private Sprite tip2Sprite = null;

    /**
     * Set false by either show-guide method and true after showTip or showHint.
     */
    private boolean tipShowing;
    private int state;  // 0 = shown, 1 = hidden

    /**
     * Builds the three sprites once; tips get their text, tint and placement only when shown, and
     * the arrow gets its position in the show methods.
     */
    private GuideManager() {
        // Initialize the guide arrow
        guideSprite = new Sprite();
        guideSprite.spriteKey = "guideanim_id";
        guideSprite.text = "ty_guide";
        guideSprite.shadowY = 67.0f;
        guideSprite.tilt = 84.0f;
        guideSprite.alive = false;
        guideSprite.velocityX = 0.0f;
        guideSprite.velocityY = 0.0f;

        guideGroup = new SpriteList();

        // Initialize tip 1
        tip1Sprite = new Sprite();
        tip1Sprite.spriteKey = "tip1_id";
        tip1Sprite.text = "";
        tip1Sprite.posX = 0;
        tip1Sprite.posY = 0;
        tip1Sprite.shadowY = 127.0f;
        tip1Sprite.tilt = 127.0f;

        // Initialize tip 2
        tip2Sprite = new Sprite();
        tip2Sprite.spriteKey = "tip2_id";
        tip2Sprite.text = "";
        tip2Sprite.posX = 0;
        tip2Sprite.posY = 0;
        tip2Sprite.shadowY = 127.0f;
        tip2Sprite.tilt = 127.0f;
    }

    public static GuideManager getInstance() {
        if (instance == null) {
            instance = new GuideManager();
        }
        return instance;
    }

    /** Show the guide arrow with blink disabled */
    public final void showBouncingGuide(float touchW, float touchH, float touchCX, float touchCY,
                                  float hoverY, float targetY) {
        // Configure the touch area
        TouchArea.width = touchW;
        TouchArea.height = touchH;
        TouchArea.centerX = touchCX;
        TouchArea.centerY = touchCY;
        TouchArea.tipMessage = "";

        // Showing a guide resets the tip flag and marks the state as shown before any sprite work,
        // so both hold even if the group update throws.
        tipShowing = false;
        state = 0;

        try {
            // Clearing first drops any arrow or tips left from an earlier guide, so only the new
            // arrow is in the group.
            guideGroup.clear();

            guideSprite.keepAlive = false;
            guideSprite.blink = false;
            // posX takes hoverY, which is also kept in timer; posY starts at targetY, the same
            // value stored as the bounce base below.
            guideSprite.posX = hoverY;
            guideSprite.posY = targetY;
            guideSprite.timer = hoverY;
            guideSprite.timeAccum = targetY;  // base Y the arrow bounces around

            guideGroup.putItem(guideSprite);
            DrawEngine.getInstance().addContainer(guideGroup);
            // Set last, after the group is registered; animateGuide does nothing until this flag
            // is true.
            TouchArea.visible = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Show a tip */
    public final void showTip(float x, float y, String fontKey, boolean placeLeft) {
        try {
            tip1Sprite.posX = x;
            tip1Sprite.posY = y;
            tip1Sprite.displayText = fontKey;
            // text becomes the key ItemFactory.ensureFont returns for the display string; showHint
            // passes 26 where this passes 36.
            tip1Sprite.text = ItemFactory.ensureFont(tip1Sprite.displayText, 36);

            // Blue tint
            tip1Sprite.placeholderColor = GameUtils.argbToColor(-16750849L);
            tip1Sprite.textScale = 2.0f;
            tip1Sprite.lineSpacing = 2.0f;
            tip1Sprite.velocityX = 0.0f;
            tip1Sprite.velocityY = 0.0f;

            // Left placement shifts posX left by the measured text width plus 80: with x = 400 and
            // a width of 120, posX = 400 - (120 + 80) = 200; right placement just sets posX to x +
            // 80.
            if (placeLeft) {
                tip1Sprite.posX -= ItemFactory.measureTextWidth(tip1Sprite.text, tip1Sprite.displayText) + 80.0f;
            } else {
                tip1Sprite.posX = x + 80;
            }

            // Added after the arrow, so it shares the group's lifetime and disappears on the next
            // clear.
            guideGroup.putItem(tip1Sprite);
            DrawEngine.getInstance().addContainer(guideGroup);
        } catch (GameException e1) {
            e1.printStackTrace();
        }
        // Set outside the try, so it turns true even when building the tip throws.
        tipShowing = true;
    }

    /** Show the second tip at a fixed position */
    public final void showHint(String fontKey) {
        try {
            tip2Sprite.posX = 110.0f;
            tip2Sprite.posY = 430.0f;
            tip2Sprite.displayText = fontKey;
            tip2Sprite.text = ItemFactory.ensureFont(tip2Sprite.displayText, 26);

            // Blue tint
            tip2Sprite.placeholderColor = GameUtils.argbToColor(-16750849L);
            tip2Sprite.textScale = 2.0f;
            tip2Sprite.lineSpacing = 2.0f;
            tip2Sprite.velocityX = 0.0f;
            tip2Sprite.velocityY = 0.0f;

            guideGroup.putItem(tip2Sprite);
            DrawEngine.getInstance().addContainer(guideGroup);
        } catch (GameException e1) {
            e1.printStackTrace();
        }
        tipShowing = true;
    }

    /** Animate the guide arrow */
    public final void animateGuide() {
        // guideSprite.visible serves as the direction flag: while false posY drops 2 per call
        // until it reaches base - 15, then flips; while true it rises 2 until base + 15. With base
        // 300 and posY starting at 300, the 8th call gives 284, clamped to 285 and flipped; 15
        // more calls reach 315 and flip back.
        if (TouchArea.visible) {
            try {
                if (guideSprite.visible == false) {
                    guideSprite.posY -= 2.0f;
                    if ((guideSprite.posY) <= (guideSprite.timeAccum - 15)) {
                        guideSprite.posY = guideSprite.timeAccum - 15;
                        guideSprite.visible = true;
                    }
                } else {
                    guideSprite.posY += 2.0f;
                    if (guideSprite.posY >= (guideSprite.timeAccum + 15)) {
                        guideSprite.visible = false;
                        guideSprite.posY = guideSprite.timeAccum + 15;
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /** Show the guide arrow with blink enabled */
    public final void showStaticGuide(float touchW, float touchH, float touchCX, float touchCY,
                                float hoverY, float targetY) {
        // Configure the touch area
        TouchArea.width = touchW;
        TouchArea.height = touchH;
        TouchArea.centerX = touchCX;
        TouchArea.centerY = touchCY;
        TouchArea.tipMessage = "";

        tipShowing = false;
        state = 0;

        try {
            guideGroup.clear();

            guideSprite.keepAlive = false;
            // The only step that differs from showBouncingGuide; animateGuide still moves this
            // arrow, since it checks only TouchArea.visible.
            guideSprite.blink = true;
            guideSprite.posX = hoverY;
            guideSprite.posY = targetY;
            guideSprite.timer = hoverY;
            guideSprite.timeAccum = targetY; // base Y the arrow bounces around

            guideGroup.putItem(guideSprite);
            DrawEngine.getInstance().addContainer(guideGroup);
            TouchArea.visible = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Hide the guide */
    public final void hideGuide() {
        try {
            guideGroup.clear();
            // Hiding is done by clearing the group and then removing its container; TouchArea
            // is cleared afterwards so animation and hit tests stop.
            DrawEngine.getInstance().removeContainer(guideGroup);
            TouchArea.visible = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the try, so state reads hidden even when removing the container throws.
        state = 1;
    }
}
