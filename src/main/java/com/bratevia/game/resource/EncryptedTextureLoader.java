/*
 * Restores image files whose first 20 bytes were XORed, returning a decoded Pixmap, and gives
 * atlas pages textures built from EncryptedTextureData. decryptToPixmap works in the static
 * fileBytes buffer, keeps its result in the static pixmap field, and empties the buffer
 * afterwards.
 */
package com.bratevia.game.resource;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Page;

public final class EncryptedTextureLoader {
	private static String xorKey = "522icecry3330k";
	private static Pixmap pixmap = null;
	private static byte[] fileBytes = null;
	
	public static Pixmap decryptToPixmap(FileHandle fh){
		try {
			fileBytes = fh.readBytes();
			int l = fileBytes.length;
			int n = 0;
			// only the first 20 bytes are XOR-obfuscated
			for(int i = 0; i < l; i++){
				if(++n <= 20){
					// The compound XOR narrows the int hash to its low 8 bits, so all of the first
					// 20 bytes use one byte value.
					fileBytes[i] ^= xorKey.hashCode();
				} else
					fileBytes[i] = fileBytes[i];
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		pixmap = new Pixmap(fileBytes, 0, fileBytes.length);
		fileBytes = null;
		return pixmap;
	}
	
	public static void loadEncryptedPage(Page page) {
		EncryptedTextureData texData = new EncryptedTextureData(page.textureFile, page.format, page.useMipMaps);
	    // TextureAtlas uses a page texture that is already set rather than loading the page file
	    // itself.
	    page.texture = new Texture(texData);
    }
}
