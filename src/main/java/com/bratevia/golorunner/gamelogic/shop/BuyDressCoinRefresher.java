/*
 * Reloads the owning ItemShop's coin and gem labels from save keys c and g, reaching the shop
 * through BuyDressCoinAction; a null read would display "null".
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class BuyDressCoinRefresher implements Callback {
   final BuyDressCoinAction owner;

   BuyDressCoinRefresher(BuyDressCoinAction action) {
      this.owner = action;
   }

   @Override
   public final void run() {
      this.owner.owner.coinLabel.tagName = SaveData.readEncrypted("c") + "";
      this.owner.owner.gemLabel.tagName = SaveData.readEncrypted("g") + "";
   }
}
