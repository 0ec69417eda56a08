/*
 * Holds the font, font color and optional background drawable that a StyledLabel reads when
 * measuring, laying out and drawing its text.
 */
package com.bratevia.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class LabelStyle {

	public BitmapFont font;

	public Color fontColor;

	public Drawable background;

	public LabelStyle() {
	}

	public LabelStyle(BitmapFont font, Color fontColor) {
		this.font = font;
		this.fontColor = fontColor;
	}
}
