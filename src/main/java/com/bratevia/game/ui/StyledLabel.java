/*
 * A libGDX scene2d widget that draws text from a BitmapFontCache, with an optional background, its
 * own font scale, optional wrapping and color overrides per glyph range. measureText fills
 * textSize for the preferred-size queries and is rerun lazily once invalidate sets layoutDirty.
 * layout places the glyphs inside the widget bounds by the alignment bits and writes them into the
 * font cache, which draw then tints and renders. Measuring and layout apply scaleX and scaleY to
 * the font data only for the length of the call and then restore the font's previous scale.
 */
package com.bratevia.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class StyledLabel extends Widget {
	/**
	 * Scratch objects shared by every instance; their contents only matter inside the call that
	 * fills them.
	 */
	private static final Color tempColor = new Color();
	private static final GlyphLayout tempLayout = new GlyphLayout();

	private final GlyphLayout layoutCache;
	private final Vector2 textSize;
	private final com.badlogic.gdx.utils.StringBuilder text;
	private LabelStyle style;
	private BitmapFontCache fontCache;
	/**
	 * libGDX Align bits (8 left, 16 right, 2 top, 4 bottom) placing the text block in the widget;
	 * textAlign aligns the lines within the block.
	 */
	private int alignment;
	private int textAlign;
	private boolean wrap, layoutDirty;
	private float prefHeightCache, scaleX, scaleY;
	private String ellipsis;
	// Color overrides per glyph range: key x is the start index, key y the end index.
	private HashMap<Vector2, Color> glyphColors;

	/**
	 * Throws IllegalArgumentException for a null style or a style without a font; non-empty text
	 * also sizes the widget to its preferred size straight away.
	 */
	public StyledLabel(CharSequence text, LabelStyle style) {
		this.layoutCache = new GlyphLayout();
		this.textSize = new Vector2();
		this.text = new com.badlogic.gdx.utils.StringBuilder();
		this.alignment = 8;
		this.textAlign = 8;
		this.layoutDirty = true;
		this.scaleX = 1.0F;
		this.scaleY = 1.0F;
		this.glyphColors = null;
		if (text != null)
			this.text.append(text);

		if (style == null)
			throw new IllegalArgumentException("style cannot be null.");

		if (style.font == null)
			throw new IllegalArgumentException("Missing MyLabelStyle font.");

		this.style = style;
		this.fontCache = style.font.newFontCache();
		this.invalidateHierarchy();
		if (text != null && text.length() > 0)
			this.setSize(this.getPrefWidth(), this.getPrefHeight());

	}

	/**
	 * When wrapping without ellipsis the text is wrapped at the widget width minus the background
	 * insets, so the result depends on the current width.
	 */
	private void measureText() {
		BitmapFont font = this.fontCache.getFont();
		float oldScaleX = font.getScaleX();
		float oldScaleY = font.getScaleY();
		if (this.scaleX != 1.0F || this.scaleY != 1.0F)
			font.getData().setScale(this.scaleX, this.scaleY);

		// Cleared here so the preferred-size getters skip measuring until the next invalidate.
		this.layoutDirty = false;
		GlyphLayout layout = tempLayout;
		if (this.wrap && this.ellipsis == null) {
			float width = this.getWidth();
			Drawable background = this.style.background;
			if (background != null)
				width -= background.getLeftWidth() + background.getRightWidth();

			layout.setText(this.fontCache.getFont(), this.text, Color.WHITE,
					width, 8, true);
		} else {
			layout.setText(this.fontCache.getFont(), this.text);
		}

		this.textSize.set(layout.width, layout.height);
		// Restores the font's own scale so other text drawn with this font is unaffected.
		if (this.scaleX != 1.0F || this.scaleY != 1.0F)
			font.getData().setScale(oldScaleX, oldScaleY);

	}

	public LabelStyle getStyle() {

		return this.style;
	}

	/**
	 * Keeps the given map itself; draw later overwrites the alpha of each Color in it, and each
	 * key's x and y are cast to int as the start and end glyph index.
	 */
	public void setGlyphColors(HashMap<Vector2, Color> glyphColors) {
		this.glyphColors = glyphColors;
	}

	/**
	 * From now on getPrefWidth reports 0 and layout wraps at the actual width; no method here
	 * turns wrapping off again.
	 */
	public void enableWrap() {
		this.wrap = true;
		this.invalidateHierarchy();
	}



	/**
	 * Validates first so any pending layout has refilled the cache. The actor color times
	 * parentAlpha tints the background, then, further multiplied by fontColor, the whole glyph
	 * cache.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		this.validate();
		Color color = tempColor.set(this.getColor());
		color.a *= parentAlpha;
		if (this.style.background != null) {
			batch.setColor(color.r, color.g, color.b, color.a);
			this.style.background.draw(batch, this.getX(), this.getY(),
					this.getWidth(), this.getHeight());
		}

		if (this.style.fontColor != null)
			color.mul(this.style.fontColor);

		this.fontCache.tint(color);
		float alpha = color.a;
		// Range colors are applied after the tint so they replace it inside their ranges, each
		// taking the tint's alpha so fading still applies.
		if (this.glyphColors != null) {
			Map.Entry<Vector2, Color> entry;
			// The setColors call sits in the loop's update clause and runs after the body has
			// fetched the entry and set its alpha.
			for (Iterator<Map.Entry<Vector2, Color>> iterator = this.glyphColors.entrySet().iterator(); iterator
					.hasNext(); this.fontCache.setColors(entry.getValue(),
					(int) entry.getKey().x, (int) entry.getKey().y)) {
				entry = iterator.next();
				entry.getValue().a = alpha;
			}

		}
		this.fontCache.setPosition(this.getX(), this.getY());
		this.fontCache.draw(batch);
	}

	/**
	 * Measured text height plus twice the font descent times scaleY, plus the background's top and
	 * bottom insets.
	 */
	@Override
	public float getPrefHeight() {
		if (this.layoutDirty)
			this.measureText();

		float height = this.textSize.y - this.style.font.getDescent() * 2.0F
				* this.scaleY;
		Drawable background = this.style.background;
		if (background != null)
			height += background.getTopHeight() + background.getBottomHeight();

		return height;
	}

	@Override
	public float getPrefWidth() {
		// With wrapping the width is left to the parent, and the wrapped height then follows from
		// that width.
		if (this.wrap)
			return 0.0F;
		if (this.layoutDirty)
			this.measureText();
		float width = this.textSize.x;
		Drawable background = this.style.background;
		if (background != null)
			width += background.getLeftWidth() + background.getRightWidth();

		return width;
	}
	
	/**
	 * Marks the measurement stale in addition to the usual scene2d invalidation.
	 */
	@Override
	public void invalidate() {
		super.invalidate();
		this.layoutDirty = true;
	}

	@Override
	public void layout() {
		BitmapFont font = this.fontCache.getFont();
		float oldScaleX = font.getScaleX();
		float oldScaleY = font.getScaleY();
		if (this.scaleX != 1.0F || this.scaleY != 1.0F)
			font.getData().setScale(this.scaleX, this.scaleY);

		// When wrapping, the preferred height depends on the width just assigned; if it changed,
		// the parent is asked to lay out again.
		boolean wrap = this.wrap && this.ellipsis == null;
		if (wrap) {
			float prefHeight = this.getPrefHeight();
			if (prefHeight != this.prefHeightCache) {
				this.prefHeightCache = prefHeight;
				this.invalidateHierarchy();
			}
		}

		float width = this.getWidth();
		float height = this.getHeight();
		float x = 0.0F;
		float y = 0.0F;
		Drawable background = this.style.background;
		if (background != null) {
			x = background.getLeftWidth();
			y = background.getBottomHeight();
			width -= background.getLeftWidth() + background.getRightWidth();
			height -= background.getTopHeight() + background.getBottomHeight();
		}

		float textWidth = 0.0F;
		float textHeight = 0.0F;
		GlyphLayout layout = this.layoutCache;
		// A single unwrapped line uses the font's cap height and is not measured, so the full
		// inner width is kept.
		if (!wrap && this.text.indexOf("\n") == -1) {
			textHeight = font.getData().capHeight;
		} else {
			layout.setText(font, this.text, 0, this.text.length, Color.WHITE,
					width, this.textAlign, wrap, this.ellipsis);
			textWidth = layout.width;
			textHeight = layout.height;
			// Left (bit 8) keeps x, right (bit 16) shifts by the spare width, anything else
			// centres: with inner width 100 and text 60, right adds 40 and centre adds 20.
			if ((this.alignment & 8) == 0) {
				if ((this.alignment & 16) != 0) {
					x += width - textWidth;
					width = textWidth;
				} else {
					x += (width - textWidth) / 2.0F;
					width = textWidth;
				}
			} else {
				width = textWidth;
			}
		}

		float textY = y;
		// Top (bit 2), bottom (bit 4), otherwise centred; a flipped font swaps which end of the
		// box counts as 0.
		if ((this.alignment & 2) != 0)
			textY = (this.fontCache.getFont().isFlipped() ? 0.0F : height
					- textHeight) + textY + this.style.font.getDescent();
		else if ((this.alignment & 4) != 0)
			textY = (this.fontCache.getFont().isFlipped() ? height
					- textHeight : 0.0F) + textY - this.style.font.getDescent();
		else
			textY += (height - textHeight) / 2.0F;
		// An unflipped font draws downward from the given y, so y moves up by the text height.
		if (!this.fontCache.getFont().isFlipped())
			textY += textHeight;
		// Laid out again with the final width, so line alignment works within the block's own
		// width.
		layout.setText(font, this.text, 0, this.text.length, Color.WHITE,
				width, this.textAlign, wrap, this.ellipsis);
		this.fontCache.setText(layout, x, textY);
		if (this.scaleX != 1.0F || this.scaleY != 1.0F)
			font.getData().setScale(oldScaleX, oldScaleY);

	}

	@Override
	public String toString() {
		return super.toString() + ": " + this.text;
	}

}
