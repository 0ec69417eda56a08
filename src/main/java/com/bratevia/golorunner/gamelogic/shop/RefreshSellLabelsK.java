/*
 * Writes the stored c and g values into the DressScreen's coin and gem labels, turning each read
 * into a string with "" concatenation.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RefreshSellLabelsK implements Callback {
   final DressScreen owner;

   RefreshSellLabelsK(DressScreen screen) {
      this.owner = screen;
   }

   @Override
   public final void run() {
      this.owner.coinLabel.tagName = SaveData.readEncrypted("c") + "";
      this.owner.gemLabel.tagName = SaveData.readEncrypted("g") + "";
   }
}
