package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.GamingControl.OverForWhat;

/**
 * Sets the over reason to jewelry before opening, since openShop reads it on entry.
 */
final class OpenJewelryShopAction implements Callback {
    final MainMenu owner;

    OpenJewelryShopAction(MainMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        GamingControl.overReason = OverForWhat.JewelryShop;
        MainMenu.openShop(this.owner);
    }
}
