package com.bratevia.game.sprite.api;

import com.bratevia.game.sprite.Sprite;

import java.util.ArrayList;

/**
 * Implementations return the sprites to draw for a camera rectangle.
 */
public interface SpriteProvider {

	/**
	 * 
	 * @param cameraPosX
	 * @param cameraPosY
	 * @param width
	 * @param height
	 * 
	 * @return viewport sprites
	 */
	public ArrayList<Sprite> getVisibleSprites(float cameraPosX,
			float cameraPosY, float width, float height);

}
