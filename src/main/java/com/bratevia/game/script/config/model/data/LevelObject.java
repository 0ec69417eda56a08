package com.bratevia.game.script.config.model.data;

/**
 * One object placed in a level, with position and angle.
 */
public final class LevelObject
{
	public String id = "";
    public String type = "";
    public float x = 0.0f;  
    public float y = 0.0f;
    public float angle = 0.0f;  
    public String target = "";
}
