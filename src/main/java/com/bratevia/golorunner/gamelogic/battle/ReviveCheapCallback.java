/*
 * Spends 1000 coins from encrypted save key "c" to add 10 to key "bd" and restore the blood bonus
 * on the gameplay screen; with fewer coins it shows a RoleSelectScene whose start action clears
 * addBloodPending. Either way the stored touch is then replayed against the HUD.
 */
package com.bratevia.golorunner.gamelogic.battle;

import com.bratevia.game.marker.TouchEvent;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

final class ReviveCheapCallback implements Callback {
    final GameplayScreen owner;
    private final TouchEvent position;

    ReviveCheapCallback(GameplayScreen screen, TouchEvent touch) {
        this.owner = screen;
        this.position = touch;
    }

    @Override
    public final void run() {
        // parseInt throws NumberFormatException if the saved value is not a number, and this
        // method does not catch it.
        int havec = Integer.parseInt(SaveData.readEncrypted("c"));
        // Exactly 1000 coins is enough: 1000 > 1000 is false, so the purchase goes through and
        // leaves 0.
        if (1000 > havec) {
            RoleSelectScene dialog = new RoleSelectScene(true);
            dialog.show();
            dialog.setOnStart(new ReviveCheapResetCallback(this));
        } else {
            SaveData.writeEncrypted("bd", "" + (10 + Integer.parseInt(SaveData.readEncrypted("bd"))));
            SaveData.writeEncrypted("c", "" + (havec - 1000));
            GameplayScreen screen = this.owner;
            // The screen's coin counter drops by the same 1000 so it matches the saved value.
            screen.coinCount = screen.coinCount - 1000;
            this.owner.restoreBloodBonus();
            ItemFactory.showMessage(LocalizedText.successMessage[GamingControl.phaseStep]);
            // The flag is cleared here only on success; on the short path ReviveCheapResetCallback
            // clears it instead.
            GameplayScreen.addBloodPending = false;
        }
        this.owner.hud.getControlGroup().hitTestActive(this.position.x, this.position.y);
    }
}
