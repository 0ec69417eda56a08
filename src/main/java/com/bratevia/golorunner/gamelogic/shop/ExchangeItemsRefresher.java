/*
 * Reloads the ShopScreen's coin and gem labels from save keys c and g, reaching the screen through
 * ExchangeItemsAction.owner; the exchange itself is not retried.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class ExchangeItemsRefresher implements Callback {
   final ExchangeItemsAction owner;

   ExchangeItemsRefresher(ExchangeItemsAction action) {
      this.owner = action;
   }

   @Override
   public final void run() {
      this.owner.owner.coinLabel.tagName = SaveData.readEncrypted("c") + "";
      this.owner.owner.gemLabel.tagName = SaveData.readEncrypted("g") + "";
   }
}
