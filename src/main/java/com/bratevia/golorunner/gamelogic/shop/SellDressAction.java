/*
 * Sells the dress selected in an ItemShop. It removes the dress from SaveData.dresses, refunds
 * part of the price in coins or gems, saves the list, and refocuses the shop on its first owned
 * item. The refund kind depends on whether priceButton.text is "ty_coin2".
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.save.SaveData;

import java.util.HashMap;

final class SellDressAction implements Callback {
   final ItemShop owner;

   SellDressAction(ItemShop shop) {
      this.owner = shop;
   }

   @Override
   public final void run() {
      if (SaveData.dresses != null) {
         // Removal happens before refreshOwnedItems, so the refresh runs against the list without
         // the sold dress.
         SaveData.dresses.remove(this.owner.selectedItem);
      }
      this.owner.refreshOwnedItems();
      this.owner.chooseFrame.shadowY = 86.0F;
      this.owner.chooseFrame.tilt = 86.0F;
      this.owner.chooseFrame.posX = this.owner.itemGrids[0].posX;
      this.owner.chooseFrame.posY = this.owner.itemGrids[0].posY;
      // coin-priced dresses refund half in coins, others a tenth in gems
      if (this.owner.priceButton.text.equals("ty_coin2")) {
         // Integer division truncates, so a cost of 250 adds 125 coins; the current balance must
         // parse as an int, or parseInt throws, uncaught here, before the new balance is written.
         int coins = Integer.parseInt(SaveData.readEncrypted("c"));
         SaveData.writeEncrypted("c", "" + (this.owner.priceButton.gridCols / 2 + coins));
         this.owner.coinLabel.tagName = "" + (coins + this.owner.priceButton.gridCols / 2);
         if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
               HashMap<String, String> map = new HashMap<>();
               map.put("selltype", "coin");
               map.put("price", "" + this.owner.priceButton.gridCols / 2);
               Class launcher = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
               launcher.getMethod("doUMEnvent", HashMap.class, String.class).invoke(launcher, map, "sell_dress");
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } else {
         int gems = Integer.parseInt(SaveData.readEncrypted("g"));
         // For example, a cost of 95 adds 9 gems and reports 9 as the sell price.
         SaveData.writeEncrypted("g", "" + (this.owner.priceButton.gridCols / 10 + gems));
         this.owner.gemLabel.tagName = "" + (gems + this.owner.priceButton.gridCols / 10);
         if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
               HashMap<String, String> map = new HashMap<>();
               map.put("selltype", "gem");
               map.put("price", "" + this.owner.priceButton.gridCols / 10);
               Class launcher = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
               launcher.getMethod("doUMEnvent", HashMap.class, String.class).invoke(launcher, map, "sell_dress");
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
      // Only the dress list is gated on SaveData.loaded; the refund above is saved regardless.
      if (SaveData.dresses != null && SaveData.loaded) {
         SaveData.writeEncrypted("dress", SaveData.dressesJson());
      }
      // At least one owned item must be left after the sale; the detail, option button and preview
      // all follow item 0, matching the frame moved to slot 0.
      Dresseddata firstDress = (Dresseddata) this.owner.ownedItems.get(0);
      this.owner.showItemDetail(firstDress);
      this.owner.optButton.userData2 = firstDress;
      this.owner.showPreview(firstDress);
   }
}
