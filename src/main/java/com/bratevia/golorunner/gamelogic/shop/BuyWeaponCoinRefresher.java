/*
 * Resets the ShopScreen's coin and gem labels to the stored c and g values, reached via
 * BuyWeaponCoinAction.owner; nothing is written back to save data.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class BuyWeaponCoinRefresher implements Callback {
   final BuyWeaponCoinAction owner;

   BuyWeaponCoinRefresher(BuyWeaponCoinAction action) {
      this.owner = action;
   }

   @Override
   public final void run() {
      this.owner.owner.coinLabel.tagName = SaveData.readEncrypted("c") + "";
      this.owner.owner.gemLabel.tagName = SaveData.readEncrypted("g") + "";
   }
}
