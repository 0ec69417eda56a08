/*
 * Screen contract: per-frame step, touch input, app pause and resume, enter, leave and a finish
 * check.
 */
package com.bratevia.game.screen;

public interface GameScreen {

	void step();

	boolean touchDown(int x, int y);
	
	void onAppPause();

	boolean touchUp(int x, int y);

	void onAppResume();

	boolean touchDragged(int x, int y);

	boolean isFinished();

	void leave();

	void entered();

}
