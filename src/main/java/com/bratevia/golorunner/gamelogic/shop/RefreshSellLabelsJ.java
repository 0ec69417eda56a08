/*
 * Reloads a DressScreen's coin and gem labels from save keys c and g when run; save data itself is
 * only read.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RefreshSellLabelsJ implements Callback {
   final DressScreen owner;

   RefreshSellLabelsJ(DressScreen screen) {
      this.owner = screen;
   }

   @Override
   public final void run() {
      this.owner.coinLabel.tagName = SaveData.readEncrypted("c") + "";
      this.owner.gemLabel.tagName = SaveData.readEncrypted("g") + "";
   }
}
