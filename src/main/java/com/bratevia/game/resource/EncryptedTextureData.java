/*
 * Supplies libGDX with the pixels of a scrambled texture file, decrypted on demand. prepare
 * decrypts the file into a pixmap, redraws it into the requested format when that differs, and
 * records its size. consumePixmap then hands that pixmap to the uploader and forgets it, so
 * prepare must run before each upload.
 */
package com.bratevia.game.resource;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Texture data of a scrambled atlas page; the pixmap is prepared through
 * EncryptedTextureLoader.decryptToPixmap, again after a context loss.
 */
public final class EncryptedTextureData implements TextureData {
	private final FileHandle file;
	private final Format format;
	private final boolean useMipMaps;
	/**
	 * Set by prepare and cleared by consumePixmap, which makes isPrepared false until the next
	 * prepare.
	 */
	private Pixmap pixmap = null;
	/**
	 * Width and height outlive the pixmap, so the sizes stay readable after upload.
	 */
	private int width = 0;
	private int height = 0;

	public EncryptedTextureData(FileHandle file, Format format, boolean useMipMaps) {
		this.file = file;
		this.format = format;
		this.useMipMaps = useMipMaps;
	}

	@Override
	public TextureDataType getType() {
		return TextureDataType.Pixmap;
	}

	@Override
	public boolean isPrepared() {
		return pixmap != null;
	}

	@Override
	public void prepare() {
		pixmap = EncryptedTextureLoader.decryptToPixmap(file);
		if (format != null && pixmap.getFormat() != format) {
			Pixmap converted = new Pixmap(pixmap.getWidth(), pixmap.getHeight(), format);
			// Without this, drawing would blend source alpha onto the blank target instead of
			// copying it.
			converted.setBlending(Pixmap.Blending.None);
			converted.drawPixmap(pixmap, 0, 0);
			pixmap.dispose();
			pixmap = converted;
		}
		width = pixmap.getWidth();
		height = pixmap.getHeight();
	}

	@Override
	public Pixmap consumePixmap() {
		if (pixmap == null)
			throw new GdxRuntimeException("Call prepare() before calling consumePixmap()");
		Pixmap p = pixmap;
		pixmap = null;
		return p;
	}

	@Override
	public boolean disposePixmap() {
		// True hands disposal to the uploader, since consumePixmap keeps no reference.
		return true;
	}

	@Override
	public void consumeCustomData(int target) {
		throw new GdxRuntimeException("This TextureData implementation does not upload data itself");
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public Format getFormat() {
		return format != null ? format : Format.RGBA8888;
	}

	@Override
	public boolean useMipMaps() {
		return useMipMaps;
	}

	@Override
	public boolean isManaged() {
		return true;
	}
}
