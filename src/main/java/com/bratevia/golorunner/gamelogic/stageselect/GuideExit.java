package com.bratevia.golorunner.gamelogic.stageselect;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.save.SaveData;

/**
 * Callback for when the guide is dismissed: stores the guide4 flag and goes back.
 */
final class GuideExit implements Callback {
    final GuideController controller;

    GuideExit(GuideController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // The flag is written before leaving, so the guide is already marked as seen when the
        // return to stage select takes effect.
        SaveData.writeEncrypted("guide4", "1");
        controller.exitRequested = true;
        GamingControl.overReason = GamingControl.OverForWhat.Back;
        StageSelect.selectedStage = 2;
        StageSelect.resumePending = true;
    }
}
