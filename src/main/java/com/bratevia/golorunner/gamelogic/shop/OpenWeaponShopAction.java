package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.GamingControl.OverForWhat;

/**
 * Sets the over reason, then asks the menu to exit, so the weapon shop opens next.
 */
final class OpenWeaponShopAction implements Callback {
    final MainMenu owner;

    OpenWeaponShopAction(MainMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        GamingControl.overReason = OverForWhat.WeaponShop;
        this.owner.exitRequested = true;
    }
}
