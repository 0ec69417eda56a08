/*
 * Start callback of the leave confirmation dialog opened in onTouch: it keeps an end reason of
 * Main and turns any other reason into Stage, then sets the chooser's finished flag, which
 * isFinished reports.
 */
package com.bratevia.golorunner.gamelogic.chooserole;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.GamingControl;

/**
 * 确认离开后结束界面
 */
final class ExitCallback2 implements Callback {
    final RoleChooser2 owner;

    ExitCallback2(RoleChooser2 chooser) {
        this.owner = chooser;
    }

    @Override
    public final void run() {
        // Example: a reason of Main stays Main, while any other value, null included, becomes
        // Stage.
        if (GamingControl.overReason == GamingControl.OverForWhat.Main) {
            GamingControl.overReason = GamingControl.OverForWhat.Main;
        } else {
            GamingControl.overReason = GamingControl.OverForWhat.Stage;
        }

        this.owner.finished = true;
    }
}
