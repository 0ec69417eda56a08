/*
 * Empty marker interface; AnimationManager stores one but calls nothing on it.
 */
package com.bratevia.game.animation;

public interface AnimationListener {

}
