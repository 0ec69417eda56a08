/*
 * Finishes a coin purchase of the dress selected in an ItemShop. The constructor's price acts as
 * the coin balance and priceButton.gridCols as the cost. A balance that covers the cost pays it,
 * records the dress as owned and refocuses the shop on it. A short balance opens a RoleSelectScene
 * that reloads the wallet labels.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.save.SaveData;

import java.util.HashMap;

final class BuyDressCoinAction implements Callback {
   final ItemShop owner;
   private final int price;

   BuyDressCoinAction(ItemShop shop, int price) {
      this.owner = shop;
      this.price = price;
   }

   @Override
   public final void run() {
      // A balance equal to the cost is enough: price 500 and cost 300 write "200" to key c and to
      // the coin label, and 300 and 300 write "0".
      if (this.price >= this.owner.priceButton.gridCols) {
         SaveData.writeEncrypted("c", "" + (this.price - this.owner.priceButton.gridCols));
         this.owner.coinLabel.tagName = "" + (this.price - this.owner.priceButton.gridCols);
         this.owner.selectedItem.NotOwn = false;
         SaveData.dresses.add(this.owner.selectedItem);
         this.owner.refreshOwnedItems();
         this.owner.refreshGachaItems();
         this.owner.showItemDetail(this.owner.selectedItem);
         this.owner.optButton.userData2 = this.owner.selectedItem;
         this.owner.showPreview(this.owner.selectedItem);
         // move the selection frame onto the last slot
         this.owner.chooseFrame.shadowY = 86.0F;
         this.owner.chooseFrame.tilt = 86.0F;
         // Index ownedItems.size() - 1 is read after the refresh calls above; an empty ownedItems
         // gives -1 and throws.
         this.owner.chooseFrame.posX = this.owner.itemGrids[this.owner.ownedItems.size() - 1].posX;
         this.owner.chooseFrame.posY = this.owner.itemGrids[this.owner.ownedItems.size() - 1].posY;
         if (SaveData.dresses != null && SaveData.loaded) {
            SaveData.writeEncrypted("dress", SaveData.dressesJson());
            MainMenu.dressedDefaultShown = true;
         }
         if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // notify the Android launcher through reflection
            try {
               HashMap<String, String> map = new HashMap<>();
               map.put("buytype", "coin");
               map.put("price", "" + this.owner.priceButton.gridCols);
               Class launcher = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
               // Reflection failures are caught and printed, so the purchase stays committed; the
               // reported price is the cost, not the new balance.
               launcher.getMethod("doUMEnvent", HashMap.class, String.class).invoke(launcher, map, "buy_dress");
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } else {
         RoleSelectScene dialog = new RoleSelectScene();
         dialog.setOnStart(new BuyDressCoinRefresher(this));
         dialog.show();
      }
   }
}
