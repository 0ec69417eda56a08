package com.bratevia.game.script.config.model.data;

/**
 * One animation frame: a region key, its size, alpha (0..255) and duration in milliseconds.
 */
public final class FrameData
{
	public String resourceId = "";
	public float width = 0.0f;
	public float height = 0.0f;
	/**
	 * Alpha runs 0..255, not 0..1; divide by 255 for a colour.
	 */
	public float alpha = 0.0f;
	public float duration = 0.0f;
}
