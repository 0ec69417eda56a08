package com.bratevia.game.script.config.model.data;

/**
 * Sprite display settings; zoom defaults to zero.
 */
public final class SpriteInfo 
{
	public String name = "";
	public float x = 0.0f;
	public float y = 0.0f;
	public float zoom = 0.0f;
	public boolean visible = false;
	public short priority = 0;
	public boolean cycle = false;
	public boolean fliped = false;
	public boolean cyclic = false;
}
