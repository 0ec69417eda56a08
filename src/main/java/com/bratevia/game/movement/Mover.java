/*
 * Tracks an x/y offset as the sum of a base, moved freely through moveBy, and an accumulated part
 * that clampMove lets grow only once a position passes a threshold (boundW, boundH) and never lets
 * fall below zero. The bounce methods drive short back-and-forth motion through moveBy. startShake
 * or onLanded arms a bounce, and each bounce call advances one step until the set number of
 * repeats ends and shaking clears. reset returns motion, bounce and lock state to starting values.
 */
package com.bratevia.game.movement;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public final class Mover {

    public float offsetScale;
    /** Lowest value the hero's height zoom (speedScale) may reach. */
    public float minZoom = 0.7f;
    private String tag = null;
    protected Vector2 position = null;
    public float speedScale = 1.0f;
    /**
     * Current bounce step; it grows by 2 (vertical) or 1 (horizontal) per call and drops to 0 each
     * time it reaches bounceLimit.
     */
    private float bounceTimer = 0.0f;
    /**
     * Clamped movement total; clampMove keeps it at zero or above.
     */
    private float accumX;
    private float accumY;
    /**
     * Sum of every moveBy call, bounce steps included.
     */
    private float baseX;
    private float baseY;
    private float deltaX;
    private float deltaY;
    private float inputX;
    private float inputY;
    /**
     * Net displacement of the running bounce; zeroed when the last repeat ends.
     */
    private float bounceOffset = 0.0f;
    private boolean bouncingDown = false;
    private boolean shaking = false;
    private boolean shakeFrozen = false;
    private float bounceLimit = 1.5f;
    private int bounceRepeats = 1;
    private boolean lockX;
    private boolean movementLocked;
    private boolean lockY;
    private ArrayList<Float> frames = null;
    private float targetX = 0.0f;
    private float targetY = 0.0f;

    public Mover(int screenWidth, int screenHeight) {
        speedScale = 1.0f;

        // Thresholds start at a quarter of the width and half of the height, e.g. 800×480 gives
        // 200 and 240; setBoundW and setBoundH replace them with fixed values.
        boundW = screenWidth * 1.0f / 4.0f;
        boundH = screenHeight * 1.0f / 2.0f;
        position = new Vector2(-1.0f, -1.0f);
    }

    public final void setBoundW() {
        this.boundW = 250.0f;
    }

    public final void setTag(String n) {
        this.tag = n;
    }

    public final void moveBy(float dx, float dy) {
        inputX = dx;
        inputY = dy;
        baseX += inputX;
        baseY += inputY;
    }

    protected final void clampMove(float moveX, float moveY, float posX, float posY) {
        if (lockX == true)
            moveX = 0.0f;

        if (lockY == true)
            moveY = 0.0f;

        deltaX = moveX;
        deltaY = moveY;

        // At or below the threshold, a forward move is absorbed entirely.
        if (moveX >= 0 && posX <= boundW)
            deltaX = 0;

        if (moveY >= 0 && posY <= boundH)
            deltaY = 0;

        // A forward move larger than the current overshoot is cut to the overshoot: boundW 200,
        // posX 230, moveX 50 gives deltaX 30, while posX 260 keeps the full 50.
        if (moveX > 0 && posX - boundW > 0) {
            if (posX - boundW < moveX)
                deltaX = posX - boundW;
        }

        if (moveY > 0 && posY - boundH > 0) {
            if (posY - boundH < moveY)
                deltaY = posY - boundH;
        }

        // A backward move from below the threshold is reduced by the shortfall: boundW 200, posX
        // 180, moveX -50 gives deltaX -50 - (-20) = -30.
        if (moveX < 0 && posX - boundW < 0) {
            if (posX - boundW > moveX)
                deltaX = moveX - (posX - boundW);
        }

        if (moveY < 0 && posY - boundH < 0) {
            if (posY - boundH > moveY)
                deltaY = moveY - (posY - boundH);
        }

        accumX += deltaX;
        accumY += deltaY;

        // If the total would go negative, the step shrinks to land exactly on zero: accumX 10 with
        // deltaX -30 ends with deltaX -10 and accumX 0.
        if (accumX < 0.0f) {
            deltaX -= accumX;
            accumX = 0.0f;
        }

        if (accumY < 0.0f) {
            deltaY -= accumY;
            accumY = 0.0f;
        }

    }

    /**
     * bounceTimer and direction are kept, so a shake started mid-bounce continues from the current
     * step.
     */
    public final void startShake(float l, int c) {
        bounceRepeats = c;
        shakeFrozen = false;
        shaking = true;
        bounceLimit = l;
    }

    /**
     * A landing gives the view one small bounce at the default amplitude, unless a shake is
     * already running.
     */
    public final void onLanded() {
        if (!shaking)
            startShake(1.5f, 1);
    }

    public final void setBoundH() {
        boundH = 390.0f;
    }

    public final String getTag() {
        return tag;
    }

    public final boolean hasTag() {
        return this.tag != null;
    }

    public final void lockHorizontal() {
        lockX = true;
    }

    private float boundW;
    private float boundH;

    public final float getBoundW() {
        return boundW;
    }

    public final float getBoundH() {
        return boundH;
    }

    public final boolean isShakeFrozen() {
        return this.shakeFrozen;
    }

    public final boolean isShaking() {
        return this.shaking;
    }

    /**
     * Does not check shaking itself. From a fresh state with limit 1.5, one repeat takes two
     * calls, +2 then -2, which leaves the base where it started.
     */
    public final void bounceVertical() {
        bounceTimer += 2.0f;

        if (bouncingDown == true) {
            moveBy(0, -bounceTimer);
            bounceOffset -= bounceTimer;
        } else {
            moveBy(0, bounceTimer);
            bounceOffset += bounceTimer;
        }

        if (bounceTimer >= bounceLimit) {
            bounceTimer = 0;

            if (bouncingDown == false) {
                bouncingDown = true;
            } else {
                bouncingDown = false;

                // Only a finished downward half counts as one repeat.
                bounceRepeats--;

                if (bounceRepeats <= 0) {
                    shaking = false;
                    bounceOffset = 0;
                }
            }
        }
    }

    /**
     * Same cycle with a step growing by 1: with limit 1.5, one repeat is +1, +2, -1, -2 over four
     * calls.
     */
    public final void bounceHorizontal() {
        bounceTimer += 1;

        if (bouncingDown == true) {
            moveBy(-bounceTimer, 0);
            bounceOffset -= bounceTimer;
        } else {
            moveBy(bounceTimer, 0);
            bounceOffset += bounceTimer;
        }

        if (bounceTimer >= bounceLimit) {
            bounceTimer = 0;

            if (bouncingDown == false) {
                bouncingDown = true;
            } else {
                bouncingDown = false;

                bounceRepeats--;

                if (bounceRepeats <= 0) {
                    shaking = false;
                    bounceOffset = 0;
                }
            }
        }
    }

    public final float getPosX() {
        return accumX + baseX;
    }

    public final void lockMovement() {
        this.movementLocked = true;
    }

    public final float getPosY() {
        return accumY + baseY;
    }

    /**
     * boundW, boundH, bounceRepeats, shakeFrozen and movementLocked keep their values, so bounds
     * set earlier survive.
     */
    public final void reset() {
        bounceTimer = 0.0f;
        bounceOffset = 0.0f;
        bouncingDown = false;
        shaking = false;
        bounceLimit = 1.5f;

        lockX = false;
        lockY = false;

        accumX = 0.0f;
        accumY = 0.0f;
        baseX = 0.0f;
        baseY = 0.0f;
        deltaX = 0.0f;
        deltaY = 0.0f;
        inputX = 0.0f;
        inputY = 0.0f;

        this.tag = null;
        position.x = -1.0f;
        position.y = -1.0f;

        this.speedScale = 1.0f;
        frames = null;
    }
}
