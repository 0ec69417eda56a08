/*
 * Copies the stored c and g balances into the StartScreen's coin and gem labels as strings, so
 * they reflect save data when run.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RefreshResultLabelsD implements Callback {
   final StartScreen owner;

   RefreshResultLabelsD(StartScreen screen) {
      this.owner = screen;
   }

   @Override
   public final void run() {
      this.owner.coinLabel.tagName = SaveData.readEncrypted("c") + "";
      this.owner.gemLabel.tagName = SaveData.readEncrypted("g") + "";
   }
}
