/*
 * Defines a level's contract: reset, timed update, disposal, and four sprite lists of its
 * contents.
 */
package com.bratevia.golorunner.gamelogic.scene;

import com.bratevia.game.sprite.Sprite;

import java.util.ArrayList;

public interface Level {
    void reset();

    void update(float deltaTime);

    void dispose();

    ArrayList<Sprite> getWalls();

    ArrayList<Sprite> getCoins();

    ArrayList<Sprite> getEnemies();

    ArrayList<Sprite> getItems();
}
