/*
 * When run, hands RoleChooseScene2's static defaultMode to the menu's startRaid. The mode is read
 * at run time, not when the callback is built.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.RoleChooseScene2;

/**
 * Starts the raid mode the endless dialog chose.
 */
final class ShowPanelAction implements Callback {
    final MainMenu owner;

    ShowPanelAction(MainMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        this.owner.startRaid(RoleChooseScene2.defaultMode);
    }
}
