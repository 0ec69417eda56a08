/*
 * Finishes a coin purchase of the weapon selected in a ShopScreen. The constructor's price acts as
 * the coin balance and priceButton.gridCols as the cost. A covering balance pays the cost, adds
 * the weapon to SaveData.weapons, redraws both grids and the detail, and saves the list under wps.
 * A short balance opens a RoleSelectScene that reloads the wallet labels.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.save.SaveData;

import java.util.HashMap;

final class BuyWeaponCoinAction implements Callback {
   final ShopScreen owner;
   private final int price;

   BuyWeaponCoinAction(ShopScreen shopScreen, int price) {
      this.owner = shopScreen;
      this.price = price;
   }

   @Override
   public final void run() {
      // Example: price 1200 and cost 1000 write "200" to key c and to the coin label; price 900
      // goes straight to the dialog.
      if (this.price >= this.owner.priceButton.gridCols) {
         SaveData.writeEncrypted("c", "" + (this.price - this.owner.priceButton.gridCols));
         this.owner.coinLabel.tagName = "" + (this.price - this.owner.priceButton.gridCols);
         this.owner.selectedWeapon.NotOwn = false;
         SaveData.weapons.add(this.owner.selectedWeapon);
         this.owner.refreshItemGrid();
         this.owner.refreshShopGrid();
         this.owner.showWeaponDetail(this.owner.selectedWeapon);
         this.owner.optionButton.userData2 = this.owner.selectedWeapon;
         this.owner.showSelectedIcon(this.owner.selectedWeapon);
         // move the selection frame onto the last slot
         this.owner.chooseFrame.shadowY = 86.0F;
         this.owner.chooseFrame.tilt = 86.0F;
         // The frame goes to the itemCells slot at itemsList.size() - 1, read after
         // refreshItemGrid; an empty itemsList gives -1 and throws.
         this.owner.chooseFrame.posX = this.owner.itemCells[this.owner.itemsList.size() - 1].posX;
         this.owner.chooseFrame.posY = this.owner.itemCells[this.owner.itemsList.size() - 1].posY;
         // MainMenu.weaponDefaultShown is set only when the weapons list is actually written,
         // which needs SaveData.loaded.
         if (SaveData.weapons != null && SaveData.loaded) {
            SaveData.writeEncrypted("wps", SaveData.weaponsJson());
            MainMenu.weaponDefaultShown = true;
         }
         if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // notify the Android launcher through reflection
            try {
               HashMap<String, String> map = new HashMap<>();
               map.put("buytype", "coin");
               map.put("price", "" + this.owner.priceButton.gridCols);
               Class launcher = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
               // Any reflection failure is printed and ignored.
               launcher.getMethod("doUMEnvent", HashMap.class, String.class).invoke(launcher, map, "buy_weapon");
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } else {
         RoleSelectScene dialog = new RoleSelectScene();
         dialog.setOnStart(new BuyWeaponCoinRefresher(this));
         dialog.show();
      }
   }
}
