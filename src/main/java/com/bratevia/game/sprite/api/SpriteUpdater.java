package com.bratevia.game.sprite.api;

import com.bratevia.game.sprite.Sprite;

import java.util.ArrayList;

/**
 * 
 * update sprites by configurations
 *
 */
public interface SpriteUpdater {

	/**
	 * @param sprites sprites to update
	 */
	public void applyAnimations(ArrayList<Sprite> sprites);

}
