package com.bratevia.game.script.config.model.data;

/**
 * One menu entry with its text, region key and centred bounds.
 */
public final class MenuItem
{
	public String menuId = "";
	public String resourceId = "";
	public String text = "";
	public String note = "";
	/**
	 * Bounds are centred: the left edge is centerX minus width / 2.
	 */
	public float centerX = 0.0f;
	public float centerY = 0.0f;
	public float width = 0.0f;
	public float height = 0.0f;
}
