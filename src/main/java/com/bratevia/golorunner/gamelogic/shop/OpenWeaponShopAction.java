package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.GamingControl.OverForWhat;

/**
 * The over reason is set before openShop, so the shop opens on the weapon section.
 */
final class OpenWeaponShopAction implements Callback {
    final MainMenu owner;

    OpenWeaponShopAction(MainMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        GamingControl.overReason = OverForWhat.WeaponShop;
        MainMenu.openShop(this.owner);
    }
}
