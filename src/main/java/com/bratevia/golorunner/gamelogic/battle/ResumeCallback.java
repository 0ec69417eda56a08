package com.bratevia.golorunner.gamelogic.battle;

import com.bratevia.golorunner.dialog.Callback;

/**
 * Puts the result panel back into mode 2 when the player is alive, mode 3 otherwise, then
 * refreshes it.
 */
final class ResumeCallback implements Callback {
    final GameplayScreen owner;

    ResumeCallback(GameplayScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        this.owner.resultPanel.setMode(this.owner.player.isAlive() ? 2 : 3);
        this.owner.refreshResultPanel();
    }
}
