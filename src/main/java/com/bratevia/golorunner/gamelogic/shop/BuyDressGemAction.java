/*
 * Finishes a gem purchase of the dress selected in an ItemShop, like the coin path but on key g
 * and the gem label. The constructor's price acts as the gem balance and priceButton.gridCols as
 * the cost. A short balance opens a ChooseRoleScene whose start callback, a BuyDressGemRefresher,
 * reloads both wallet labels.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.save.SaveData;

import java.util.HashMap;

final class BuyDressGemAction implements Callback {
   final ItemShop owner;
   private final int price;

   BuyDressGemAction(ItemShop shop, int price) {
      this.owner = shop;
      this.price = price;
   }

   @Override
   public final void run() {
      // Example: price 80 and cost 50 write "30" to key g and the gem label; price 40 leaves save
      // data untouched and takes the else branch.
      if (this.price >= this.owner.priceButton.gridCols) {
         SaveData.writeEncrypted("g", "" + (this.price - this.owner.priceButton.gridCols));
         this.owner.gemLabel.tagName = "" + (this.price - this.owner.priceButton.gridCols);
         this.owner.selectedItem.NotOwn = false;
         // Ownership is updated first, so refreshOwnedItems and refreshGachaItems run only after
         // the dress is in SaveData.dresses with NotOwn false.
         SaveData.dresses.add(this.owner.selectedItem);
         this.owner.refreshOwnedItems();
         this.owner.refreshGachaItems();
         this.owner.showItemDetail(this.owner.selectedItem);
         this.owner.optButton.userData2 = this.owner.selectedItem;
         this.owner.showPreview(this.owner.selectedItem);
         // move the selection frame onto the last slot
         this.owner.chooseFrame.shadowY = 86.0F;
         this.owner.chooseFrame.tilt = 86.0F;
         this.owner.chooseFrame.posX = this.owner.itemGrids[this.owner.ownedItems.size() - 1].posX;
         this.owner.chooseFrame.posY = this.owner.itemGrids[this.owner.ownedItems.size() - 1].posY;
         // The dress list goes to key dress only once save data is loaded, and only then is
         // MainMenu.dressedDefaultShown set; the gem balance above is written regardless.
         if (SaveData.dresses != null && SaveData.loaded) {
            SaveData.writeEncrypted("dress", SaveData.dressesJson());
            MainMenu.dressedDefaultShown = true;
         }
         if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // notify the Android launcher through reflection
            try {
               HashMap<String, String> map = new HashMap<>();
               map.put("buytype", "gem");
               map.put("price", "" + this.owner.priceButton.gridCols);
               Class launcher = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
               launcher.getMethod("doUMEnvent", HashMap.class, String.class).invoke(launcher, map, "buy_dress");
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } else {
         ChooseRoleScene dialog = new ChooseRoleScene();
         dialog.setOnStart(new BuyDressGemRefresher(this));
         dialog.show();
      }
   }
}
