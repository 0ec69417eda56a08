/*
 * Contract for loading, scrolling and switching the scrolling game background.
 */
package com.bratevia.golorunner.gamelogic.background;

public interface Scenery {

	void preloadAssets();

	void preloadFrontAssets();

	void update();

	void nextBackground();

	int getBackgroundIndex();

	void transitionTo(int index);

}
