package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.save.SaveData;

/**
 * Refreshes the balances and then starts play at the chosen level.
 */
final class StartGamingAction implements Callback {
   final StartScreen owner;
   private final int level;

   StartGamingAction(StartScreen screen, int level) {
      this.owner = screen;
      this.level = level;
   }

   @Override
   public final void run() {
      this.owner.coinLabel.tagName = SaveData.readEncrypted("c") + "";
      this.owner.gemLabel.tagName = SaveData.readEncrypted("g") + "";
      // The end reason and preset stage are set right after done. Anything that polls done
      // in between still sees the old values.
      this.owner.done = true;
      GamingControl.overReason = GamingControl.OverForWhat.Gaming;
      GameplayScreen.presetStage = this.level;
   }
}
