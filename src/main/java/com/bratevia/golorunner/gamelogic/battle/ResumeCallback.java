package com.bratevia.golorunner.gamelogic.battle;

import com.bratevia.golorunner.dialog.Callback;

/**
 * Puts the result panel back into mode 2 when the hero died on its feet (revived in place), mode
 * 3 otherwise, then refreshes it.
 */
final class ResumeCallback implements Callback {
    final GameplayScreen owner;

    ResumeCallback(GameplayScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        this.owner.resultPanel.setResultType(this.owner.player.isJumpLocked() ? 2 : 3);
        this.owner.refreshResultPanel();
    }
}
