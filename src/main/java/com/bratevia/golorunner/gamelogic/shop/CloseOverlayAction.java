package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;

/**
 * Makes the main menu bounce its choose-role button when the callback runs.
 */
final class CloseOverlayAction implements Callback {
    final MainMenu owner;

    CloseOverlayAction(MainMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        this.owner.chooseRefreshPending = true;
    }
}
