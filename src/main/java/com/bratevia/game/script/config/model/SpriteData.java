package com.bratevia.game.script.config.model;

import com.bratevia.game.script.config.model.data.SpriteInfo;

/**
 * Sprite entry; shape stays null until a reader sets it.
 */
public final class SpriteData extends ConfigEntry
{
    public float x = 0.0f;
    public float y = 0.0f;
    public String texturePath = "";
    public boolean flipX = false;
    public boolean flipY = false;
    public String text = "";
    public SpriteInfo shape = null;
}
