/*
 * Callback that stops gameplay, records WinBack as the game-over reason in GamingControl, and
 * returns the gameplay screen to the menu, assigning the reason between the two owner calls.
 */
package com.bratevia.golorunner.gamelogic.battle;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.GamingControl;

final class WinBackCallback implements Callback {
    final GameplayScreen owner;

    WinBackCallback(GameplayScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        this.owner.stopGameplay();
        GamingControl.overReason = GamingControl.OverForWhat.WinBack;
        this.owner.returnToMenu();
    }
}
