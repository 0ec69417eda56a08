package com.bratevia.golorunner.gamelogic.chooserole;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.input.LogoLoader;

/**
 * Runs when leaving the shop is confirmed: keeps the main-menu target or falls back
 * to the stage, unloads the item assets and marks the screen as exited.
 */
final class ExitCallback implements Callback {
    final ShopScreen screen;

    ExitCallback(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // A Main exit reason is kept as it is. Any other reason is replaced with Stage.
        if (GamingControl.overReason == GamingControl.OverForWhat.Main) {
            GamingControl.overReason = GamingControl.OverForWhat.Main;
        } else {
            GamingControl.overReason = GamingControl.OverForWhat.Stage;
        }

        // Both item asset sets are unloaded before exited is set, so they are gone when the screen
        // is next polled.
        LogoLoader.unloadItemAssets();
        LogoLoader.unloadItemUiAssets();
        this.screen.exited = true;
    }
}
