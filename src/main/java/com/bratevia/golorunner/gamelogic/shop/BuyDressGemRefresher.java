/*
 * Reads keys c and g from save data into the coin and gem labels of the ItemShop behind a
 * BuyDressGemAction; a null value shows as "null".
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class BuyDressGemRefresher implements Callback {
   final BuyDressGemAction owner;

   BuyDressGemRefresher(BuyDressGemAction action) {
      this.owner = action;
   }

   @Override
   public final void run() {
      this.owner.owner.coinLabel.tagName = SaveData.readEncrypted("c") + "";
      this.owner.owner.gemLabel.tagName = SaveData.readEncrypted("g") + "";
   }
}
