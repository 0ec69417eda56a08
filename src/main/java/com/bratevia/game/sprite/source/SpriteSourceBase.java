/*
 * Abstract base that implements SpriteProvider but leaves getVisibleSprites to subclasses.
 */
package com.bratevia.game.sprite.source;

import com.bratevia.game.sprite.api.SpriteProvider;

public abstract class SpriteSourceBase implements SpriteProvider {
}
