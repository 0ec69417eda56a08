/*
 * Spends 1000 coins from encrypted save key "c" to add 6 to key "invincible" and restore
 * invincibility on the gameplay screen; with fewer coins it shows a RoleSelectScene whose start
 * action clears invincibleBonusPending. Either way the stored touch is then replayed against the
 * HUD.
 */
package com.bratevia.golorunner.gamelogic.battle;

import com.bratevia.game.marker.TouchEvent;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

final class ReviveCheapInvincibleCallback implements Callback {
    final GameplayScreen owner;
    private final TouchEvent position;

    ReviveCheapInvincibleCallback(GameplayScreen screen, TouchEvent touch) {
        this.owner = screen;
        this.position = touch;
    }

    @Override
    public final void run() {
        int havec = Integer.parseInt(SaveData.readEncrypted("c"));
        // Exactly 1000 coins passes this check, leaving 0; 999 opens the dialog and changes no
        // save value.
        if (1000 > havec) {
            RoleSelectScene dialog = new RoleSelectScene(true);
            dialog.show();
            dialog.setOnStart(new InvincibleResetCallback(this));
        } else {
            // The saved count is read back and incremented, so purchases stack: an "invincible" of
            // 6 becomes 12.
            SaveData.writeEncrypted("invincible", "" + (6 + Integer.parseInt(SaveData.readEncrypted("invincible"))));
            SaveData.writeEncrypted("c", "" + (havec - 1000));
            GameplayScreen screen = this.owner;
            screen.coinCount = screen.coinCount - 1000;
            this.owner.restoreInvincibility();
            ItemFactory.showMessage(LocalizedText.successMessage[GamingControl.phaseStep]);
            // Cleared here only on success; on the short path InvincibleResetCallback clears it
            // instead.
            GameplayScreen.invincibleBonusPending = false;
        }
        // Runs on both paths, so the tap is hit-tested whether or not the purchase happened.
        this.owner.hud.getControlGroup().hitTestActive(this.position.x, this.position.y);
    }
}
