/*
 * Dialog callback that clears the static addBloodPending flag on GameplayScreen and then runs the
 * HUD control group's active hit test at the touch position captured at construction.
 */
package com.bratevia.golorunner.gamelogic.battle;

import com.bratevia.game.marker.TouchEvent;
import com.bratevia.golorunner.dialog.Callback;

final class AddBloodCancelCallback implements Callback {
    final GameplayScreen owner;
    private final TouchEvent position;

    AddBloodCancelCallback(GameplayScreen screen, TouchEvent touch) {
        this.owner = screen;
        this.position = touch;
    }

    @Override
    public final void run() {
        GameplayScreen.addBloodPending = false;
        // The coordinates come from the TouchEvent passed in at construction, so the triggering
        // tap is hit-tested once this callback runs.
        this.owner.hud.getControlGroup().hitTestActive(this.position.x, this.position.y);
    }
}
