/*
 * Reloads the ItemShop's coin and gem labels from save keys c and g when run as a Callback; it
 * reads save data but never writes it.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RefreshDressLabelsT implements Callback {
   final ItemShop owner;

   RefreshDressLabelsT(ItemShop shop) {
      this.owner = shop;
   }

   @Override
   public final void run() {
      this.owner.coinLabel.tagName = SaveData.readEncrypted("c") + "";
      this.owner.gemLabel.tagName = SaveData.readEncrypted("g") + "";
   }
}
