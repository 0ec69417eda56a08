/*
 * Start action for the super-stage tip dialog: it sets the controller's exit with reason Forward,
 * the same result as starting a stage without the tip.
 */
package com.bratevia.golorunner.gamelogic.stageselect;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.GamingControl;

final class GuideExitCallback implements Callback {

    final GuideController controller;

    GuideExitCallback(GuideController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.exitRequested = true;
        GamingControl.overReason = GamingControl.OverForWhat.Forward;
    }
}
