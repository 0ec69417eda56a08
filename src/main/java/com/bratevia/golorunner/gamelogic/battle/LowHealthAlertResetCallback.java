/*
 * Callback that only clears the static lowHealthAlert flag on GameplayScreen, with no other effect
 * on the owning screen.
 */
package com.bratevia.golorunner.gamelogic.battle;

import com.bratevia.golorunner.dialog.Callback;

final class LowHealthAlertResetCallback implements Callback {
    final GameplayScreen owner;

    LowHealthAlertResetCallback(GameplayScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        GameplayScreen.lowHealthAlert = false;
    }
}
