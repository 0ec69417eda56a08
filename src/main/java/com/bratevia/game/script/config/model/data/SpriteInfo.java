package com.bratevia.game.script.config.model.data;

/**
 * Physics settings of an object; density defaults to zero.
 */
public final class SpriteInfo 
{
	public String physicsType = "";
	public float friction = 0.0f;
	public float restitution = 0.0f;
	public float density = 0.0f;
	public boolean isSensor = false;
	public short groupIndex = 0;
	public boolean needContact = false;
	public boolean needTimeout = false;
	public boolean needRange = false;
}
