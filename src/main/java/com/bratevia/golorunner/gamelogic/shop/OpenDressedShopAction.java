package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.GamingControl.OverForWhat;

/**
 * Sets the over reason before openShop, so the shop opens on the dressed section.
 */
final class OpenDressedShopAction implements Callback {
    final MainMenu owner;

    OpenDressedShopAction(MainMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        GamingControl.overReason = OverForWhat.DressedShop;
        MainMenu.openShop(this.owner);
    }
}
