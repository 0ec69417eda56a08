/*
 * Spends 2000 coins to add 10 to "bd" and 6 to "invincible" in one purchase, then restores both
 * bonuses on the gameplay screen; with fewer coins it shows a RoleSelectScene and returns early.
 * Unlike the cheap variants it replays no touch and clears lowHealthAlert rather than a pending
 * flag.
 */
package com.bratevia.golorunner.gamelogic.battle;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

final class ReviveCostlyCallback implements Callback {
    final GameplayScreen owner;

    ReviveCostlyCallback(GameplayScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        int havec = Integer.parseInt(SaveData.readEncrypted("c"));
        // The early return leaves the save untouched: 1999 coins opens the dialog, while 2000 buys
        // and leaves 0.
        if (2000 > havec) {
            RoleSelectScene dialog = new RoleSelectScene(true);
            dialog.show();
            dialog.setOnStart(new ReviveCostlyResetCallback(this));
            return;
        }
        // Both counts are read back and incremented, so purchases stack: a "bd" of 10 becomes 20.
        SaveData.writeEncrypted("bd", "" + (10 + Integer.parseInt(SaveData.readEncrypted("bd"))));
        SaveData.writeEncrypted("invincible", "" + (6 + Integer.parseInt(SaveData.readEncrypted("invincible"))));
        SaveData.writeEncrypted("c", "" + (havec - 2000));
        GameplayScreen screen = this.owner;
        screen.coinCount = screen.coinCount - 2000;
        this.owner.restoreBonuses();
        ItemFactory.showMessage(LocalizedText.successMessage[GamingControl.phaseStep]);
        // Cleared here on success; on the short path ReviveCostlyResetCallback clears it instead.
        GameplayScreen.lowHealthAlert = false;
    }
}
