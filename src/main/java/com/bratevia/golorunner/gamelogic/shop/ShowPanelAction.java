package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.RoleChooseScene2;

/**
 * Forwards RoleChooseScene2.state to the menu's touch handler.
 */
final class ShowPanelAction implements Callback {
    final MainMenu owner;

    ShowPanelAction(MainMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        this.owner.onTouch(RoleChooseScene2.defaultMode);
    }
}
