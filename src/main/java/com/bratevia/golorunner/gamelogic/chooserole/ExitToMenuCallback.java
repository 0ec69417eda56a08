/*
 * Runs when the leave dialog is confirmed. It keeps an overReason of Main and turns any other
 * reason into Stage, then unloads the item assets. Finally it sets the flag that
 * RoleChooser.isExitRequested reports.
 */
package com.bratevia.golorunner.gamelogic.chooserole;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.GamingControl.OverForWhat;
import com.bratevia.golorunner.gamescenes.input.LogoLoader;

final class ExitToMenuCallback implements Callback {
    final RoleChooser owner;

    ExitToMenuCallback(final RoleChooser owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (GamingControl.overReason == OverForWhat.Main) {
            GamingControl.overReason = OverForWhat.Main;
        }
        else {
            GamingControl.overReason = OverForWhat.Stage;
        }
        LogoLoader.unloadItemAssets();
        LogoLoader.unloadItemUiAssets();
        this.owner.exitRequested = true;
    }
}
