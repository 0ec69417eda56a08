package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.GamingControl.OverForWhat;

/**
 * Sets the over reason to the jewelry shop, then asks the menu to exit.
 */
final class OpenJewelryShopAction implements Callback {
    final MainMenu owner;

    OpenJewelryShopAction(MainMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        GamingControl.overReason = OverForWhat.JewelryShop;
        this.owner.exitRequested = true;
    }
}
