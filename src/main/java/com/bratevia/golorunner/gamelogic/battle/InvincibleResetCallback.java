/*
 * Callback that only clears the static invincibleBonusPending flag; ReviveCheapInvincibleCallback
 * sets it as the start action of its coin-shortfall dialog.
 */
package com.bratevia.golorunner.gamelogic.battle;

import com.bratevia.golorunner.dialog.Callback;

final class InvincibleResetCallback implements Callback {
    final ReviveCheapInvincibleCallback owner;

    InvincibleResetCallback(ReviveCheapInvincibleCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        GameplayScreen.invincibleBonusPending = false;
    }
}
