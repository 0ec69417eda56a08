/*
 * Callback that only clears the static lowHealthAlert flag; ReviveCostlyCallback sets it as the
 * start action of its coin-shortfall dialog.
 */
package com.bratevia.golorunner.gamelogic.battle;

import com.bratevia.golorunner.dialog.Callback;

final class ReviveCostlyResetCallback implements Callback {
    final ReviveCostlyCallback owner;

    ReviveCostlyResetCallback(ReviveCostlyCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        GameplayScreen.lowHealthAlert = false;
    }
}
