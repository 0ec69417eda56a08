package com.bratevia.game.script.config.model;

/**
 * Top-level game config: design size and the folders of the other config sets.
 */
public final class GameConfig extends ConfigEntry
{
    /**
     * Strings start empty rather than null, so readers can compare them without a null check.
     */
    public String version = "";
    public String game = "";
    public String update = "";
    public int fps = 0;
    public int worldWidth = 0;
    public int worldHeight = 0;
    public int resolutionX = 0;
    public int resolutionY = 0;
    public boolean resourceLoad = false;
    public String objectConfig = "";
    public String movePathConfig = "";
    public String animationConfig = "";
    public String levelConfig = "";
    public String menuConfig = "";
    public String resourceConfig = "";
}
