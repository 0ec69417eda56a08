/*
 * Sets the ItemShop's coin label to the stored c value and its gem label to g; a null read shows
 * as "null".
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RefreshDressLabelsU implements Callback {
   final ItemShop owner;

   RefreshDressLabelsU(ItemShop shop) {
      this.owner = shop;
   }

   @Override
   public final void run() {
      this.owner.coinLabel.tagName = SaveData.readEncrypted("c") + "";
      this.owner.gemLabel.tagName = SaveData.readEncrypted("g") + "";
   }
}
