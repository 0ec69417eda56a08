/*
 * Defines a game stage that attaches its sprite groups, updates, regenerates, and exposes its
 * item, obstacle and building sprite lists.
 */
package com.bratevia.golorunner.gamelogic.building;

import com.bratevia.game.sprite.Sprite;

import java.util.ArrayList;

public interface GameStage {
	void attachGroups();
	void update();
	void regenerate();
	ArrayList<Sprite> getItems();
	ArrayList<Sprite> getObstacles();
	ArrayList<Sprite> getBuildings();
}
