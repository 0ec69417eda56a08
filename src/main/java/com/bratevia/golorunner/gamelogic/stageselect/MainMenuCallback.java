/*
 * Start action for the weapon-story dialog: it sets the controller's exit toward Main and stores
 * "1" under guide7 and guide8, so guide7Seen reads true on later visits.
 */
package com.bratevia.golorunner.gamelogic.stageselect;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.save.SaveData;

final class MainMenuCallback implements Callback {

    final GuideController controller;

    MainMenuCallback(GuideController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.exitRequested = true;
        GamingControl.overReason = GamingControl.OverForWhat.Main;
        SaveData.writeEncrypted("guide7", "1");
        SaveData.writeEncrypted("guide8", "1");
    }
}
