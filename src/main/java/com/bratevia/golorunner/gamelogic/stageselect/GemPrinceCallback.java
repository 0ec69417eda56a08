/*
 * Runs when the player confirms the unlock prompt opened from a locked stage button. It reads the
 * balance under key g and opens ChooseRoleScene when the balance is below 7000. Otherwise it
 * stores the balance minus 7000 and redeems a code built from the selected map.
 */
package com.bratevia.golorunner.gamelogic.stageselect;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.reward.GiftCodeRedeemer;
import com.bratevia.golorunner.save.SaveData;

final class GemPrinceCallback implements Callback {

    final GuideController controller;

    GemPrinceCallback(GuideController controller) {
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
            // Map 1 gives prince0020 and map 2 gives prince0021.
            GiftCodeRedeemer.redeem("prince00" + (StageSelect.selectedStage + 19));
        }
    }
}
