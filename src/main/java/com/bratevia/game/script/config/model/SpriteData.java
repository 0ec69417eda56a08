package com.bratevia.game.script.config.model;

import com.bratevia.game.script.config.model.data.SpriteInfo;

/**
 * Sprite entry; physics stays null until a reader sets it.
 */
public final class SpriteData extends ConfigEntry
{
    public float width = 0.0f;
    public float height = 0.0f;
    public String shape = "";
    public boolean collision = false;
    public boolean isLinePoint = false;
    public String resourceId = "";
    public SpriteInfo physics = null;
}
