/*
 * Puts the saved c and g values into a StartScreen's coin and gem labels; only label text changes,
 * and save data is left as is.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RefreshResultLabelsF implements Callback {
   final StartScreen owner;

   RefreshResultLabelsF(StartScreen screen) {
      this.owner = screen;
   }

   @Override
   public final void run() {
      this.owner.coinLabel.tagName = SaveData.readEncrypted("c") + "";
      this.owner.gemLabel.tagName = SaveData.readEncrypted("g") + "";
   }
}
