package com.bratevia.golorunner.gamelogic.model;

/**
 * A building wave (StageConfig.WAVES and waveConfigs, read by StageLayout and building/StageSpawner):
 * a building with the items and obstacles on its roof. Every field is public and is read and
 * written in place, with no copying or validation.
 */
public final class ItemData {
    public int buildingType;
    public float scale;
    public float spacing;
    public float baseY;
    public boolean hasItems;
    public int itemType;
    public int itemCount;
    public float itemOffsetX;
    public float itemOffsetY;
    public boolean hasObstacles;
    public int obstacleType;
    public int obstacleCount;
    public float obstacleOffsetX;
    public float obstacleOffsetY;
    public float obstacleSpacing;
    public float obstacleScale = 1f;

    /** Every field at its default; the stage data sets the rest. */
    public ItemData() {
    }

    /**
     * Full constructor: the building gets no items, and item type and obstacle spacing are zero,
     * whatever the caller intends.
     */
    public ItemData(int buildingType, float scale, float spacing, float baseY, int itemCount, float itemOffsetX, float itemOffsetY, boolean hasObstacles, int obstacleType, int obstacleCount, float obstacleOffsetX, float obstacleOffsetY, float obstacleScale) {
        this.buildingType = buildingType;
        this.scale = scale;
        this.spacing = spacing;
        this.baseY = baseY;
        this.hasItems = false;
        this.itemType = 0;
        this.itemCount = itemCount;
        this.itemOffsetX = itemOffsetX;
        this.itemOffsetY = itemOffsetY;
        this.hasObstacles = hasObstacles;
        this.obstacleType = obstacleType;
        this.obstacleCount = obstacleCount;
        this.obstacleOffsetX = obstacleOffsetX;
        this.obstacleOffsetY = obstacleOffsetY;
        this.obstacleSpacing = 0f;
        this.obstacleScale = obstacleScale;
    }

    /**
     * Short constructor: the obstacle fields keep their Java defaults (false, 0, 0f), and
     * obstacleScale keeps its initializer of 1.
     */
    public ItemData(int buildingType, float scale, float spacing, float baseY, boolean hasItems, int itemCount, float itemOffsetX, float itemOffsetY) {
        this.buildingType = buildingType;
        this.scale = scale;
        this.spacing = spacing;
        this.baseY = baseY;
        this.hasItems = hasItems;
        this.itemType = 0;
        this.itemCount = itemCount;
        this.itemOffsetX = itemOffsetX;
        this.itemOffsetY = itemOffsetY;
    }
}
