package com.bratevia.golorunner.gamelogic.model;

/**
 * Mutable item record; every field is public and is read and written in place, with no copying or
 * validation.
 */
public final class ItemData {
    public int type;
    public float x;
    public float y;
    public float radius;
    public boolean active;
    public int counter;
    public int level;
    public float speedX;
    public float speedY;
    public boolean visible;
    public int lives;
    public int rank;
    public float wobble;
    public float phase;
    public float startTime;
    public float scale = 1f;

    /**
     * Full constructor: the item starts inactive with counter and startTime at zero, whatever the
     * caller intends.
     */
    public ItemData(int type, float x, float y, float radius, int level, float speedX, float speedY, boolean visible, int lives, int rank, float wobble, float phase, float scale) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.active = false;
        this.counter = 0;
        this.level = level;
        this.speedX = speedX;
        this.speedY = speedY;
        this.visible = visible;
        this.lives = lives;
        this.rank = rank;
        this.wobble = wobble;
        this.phase = phase;
        this.startTime = 0f;
        this.scale = scale;
    }

    /**
     * Short constructor: visible, lives, rank, wobble, phase and startTime keep their Java
     * defaults (false, 0, 0f), and scale keeps its initializer of 1.
     */
    public ItemData(int type, float x, float y, float radius, boolean active, int level, float speedX, float speedY) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.active = active;
        this.counter = 0;
        this.level = level;
        this.speedX = speedX;
        this.speedY = speedY;
    }
}
