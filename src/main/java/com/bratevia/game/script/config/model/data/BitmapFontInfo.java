package com.bratevia.game.script.config.model.data;

import com.badlogic.gdx.graphics.Color;

/**
 * A bitmap font entry; file is the path shared by its ".fnt" and ".png".
 */
public final class BitmapFontInfo
{
	public String id = "";
	/**
	 * Path without extension: append .fnt or .png for either part.
	 */
	public String file = "";
	public String type = "";
	public String style = "";
	public int size = 0;
	public Color color = null;
}
