/*
 * Sets the ShopScreen coin label from save key c and the gem label from g; a null read appears as
 * the text "null".
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RefreshWalletLabelsAlt implements Callback {
   final ShopScreen owner;

   RefreshWalletLabelsAlt(ShopScreen shopScreen) {
      this.owner = shopScreen;
   }

   @Override
   public final void run() {
      this.owner.coinLabel.tagName = SaveData.readEncrypted("c") + "";
      this.owner.gemLabel.tagName = SaveData.readEncrypted("g") + "";
   }
}
