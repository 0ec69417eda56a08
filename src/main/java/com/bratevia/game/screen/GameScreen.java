package com.bratevia.game.screen;

public interface GameScreen {

	void show();

	boolean touchDown(int x, int y);
	
	void hide();

	boolean touchUp(int x, int y);

	void pause();

	boolean touchDragged(int x, int y);

	boolean isFinished();

	void resume();

	void dispose();

}
