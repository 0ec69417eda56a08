/*
 * Placement record in a level: two id strings, a center position, an angle and a move path id, all
 * defaulting to empty or zero.
 */
package com.bratevia.game.script.config.model.data;

public final class LevelObject
{
	public String id = "";
    public String objectId = "";
    public float centerX = 0.0f;  
    public float centerY = 0.0f;
    public float angle = 0.0f;  
    public String movePathId = "";
}
