package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.save.SaveData;

import java.util.HashMap;

/**
 * Buys the selected dress with gems. The price field holds the current gem balance.
 */
final class BuyDressGemAction implements Callback {
   final ItemShop owner;
   private final int price;

   BuyDressGemAction(ItemShop shop, int price) {
      this.owner = shop;
      this.price = price;
   }

   @Override
   public final void run() {
      if (this.price >= this.owner.detailView.value) {
         // The remaining gems are the balance minus the value, for example 40 - 25 = 15.
         SaveData.writeEncrypted("g", "" + (this.price - this.owner.detailView.value));
         this.owner.gemLabel.tagName = "" + (this.price - this.owner.detailView.value);
         this.owner.selectedDress.NotOwn = false;
         SaveData.dresses.add(this.owner.selectedDress);
         this.owner.reloadItems();
         this.owner.refreshSlots();
         this.owner.showDetails(this.owner.selectedDress);
         this.owner.previewView.userData = this.owner.selectedDress;
         ItemShop.selectItem(this.owner, this.owner.selectedDress);
         // move the selection frame onto the last slot
         this.owner.selectionFrame.width = 86.0F;
         this.owner.selectionFrame.height = 86.0F;
         // This relies on the bought dress being last once the items reload.
         this.owner.selectionFrame.x = this.owner.slots[this.owner.items.size() - 1].x;
         this.owner.selectionFrame.y = this.owner.slots[this.owner.items.size() - 1].y;
         if (SaveData.dresses != null && SaveData.loaded) {
            SaveData.writeEncrypted("dress", SaveData.dressesJson());
            InventoryFlags.dressesChanged = true;
         }
         if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // notify the Android launcher through reflection
            try {
               HashMap<String, String> map = new HashMap<>();
               map.put("buytype", "gem");
               map.put("price", "" + this.owner.detailView.value);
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
