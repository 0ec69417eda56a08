package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;

/**
 * Closes the main menu's overlay when the callback runs.
 */
final class CloseOverlayAction implements Callback {
    final MainMenu owner;

    CloseOverlayAction(MainMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        MainMenu.closeOverlay(this.owner);
    }
}
