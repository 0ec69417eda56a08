/*
 * Runs when the player confirms the unlock-all prompt: it reads the balance under key g and, if
 * the balance is at least 7000, stores it minus 7000 and redeems a code built from the selected
 * map, such as prince0020 for map 1; below 7000 it opens ChooseRoleScene instead.
 */
package com.bratevia.golorunner.gamelogic.stageselect;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.save.SaveData;
import com.bratevia.golorunner.reward.GiftCodeRedeemer;

final class PrinceUnlockCallback implements Callback {

    final GuideController controller;

    PrinceUnlockCallback(GuideController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        int coins = Integer.parseInt(SaveData.readEncrypted("g"));
        if (7000 > coins) {
            ChooseRoleScene chooseRolePopup = new ChooseRoleScene();
            chooseRolePopup.show();
        } else {
            coins -= 7000;
            SaveData.writeEncrypted("g", "" + coins);
            GiftCodeRedeemer.redeem("prince00" + (StageSelect.selectedStage + 19));
        }
    }
}
