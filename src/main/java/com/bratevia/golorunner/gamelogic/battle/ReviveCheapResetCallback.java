/*
 * Callback that only clears the static addBloodPending flag; ReviveCheapCallback sets it as the
 * start action of its coin-shortfall dialog.
 */
package com.bratevia.golorunner.gamelogic.battle;

import com.bratevia.golorunner.dialog.Callback;

final class ReviveCheapResetCallback implements Callback {
    final ReviveCheapCallback owner;

    ReviveCheapResetCallback(ReviveCheapCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        GameplayScreen.addBloodPending = false;
    }
}
