/*
 * Resyncs a ShopScreen's coin and gem labels with save keys c and g each time run is called;
 * nothing is written back to save data.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RefreshWalletLabels implements Callback {
   final ShopScreen owner;

   RefreshWalletLabels(ShopScreen shopScreen) {
      this.owner = shopScreen;
   }

   @Override
   public final void run() {
      this.owner.coinLabel.tagName = SaveData.readEncrypted("c") + "";
      this.owner.gemLabel.tagName = SaveData.readEncrypted("g") + "";
   }
}
