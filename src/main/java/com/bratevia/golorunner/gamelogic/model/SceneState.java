/*
 * Defines a scene's contract: reset, per-frame update by elapsed time, three state queries, and
 * five sprite lists of its contents.
 */
package com.bratevia.golorunner.gamelogic.model;

import com.bratevia.game.sprite.Sprite;

import java.util.ArrayList;

public interface SceneState {
    void reset();

    void update(float deltaTime);

    boolean isDead();

    boolean isPaused();

    boolean isFinished();

    ArrayList<Sprite> getEnemies();

    ArrayList<Sprite> getCoins();

    ArrayList<Sprite> getBlocks();

    ArrayList<Sprite> getSpikes();

    ArrayList<Sprite> getPlatforms();
}
