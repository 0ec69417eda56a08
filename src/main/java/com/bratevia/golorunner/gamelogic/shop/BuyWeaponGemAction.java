/*
 * Finishes a gem purchase of the weapon selected in a ShopScreen, following the coin path on key g
 * and also advancing the tutorial guide. The constructor's price acts as the gem balance and
 * priceButton.gridCols as the cost. A short balance opens a ChooseRoleScene whose start callback
 * reloads the wallet labels.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.guide.GuideManager;
import com.bratevia.golorunner.guide.TouchArea;
import com.bratevia.golorunner.save.SaveData;

import java.util.HashMap;

final class BuyWeaponGemAction implements Callback {
   final ShopScreen owner;
   private final int price;

   BuyWeaponGemAction(ShopScreen shopScreen, int price) {
      this.owner = shopScreen;
      this.price = price;
   }

   @Override
   public final void run() {
      // Example: price 60 and cost 45 write "15" to key g and the gem label; price 30 changes
      // nothing before the dialog opens.
      if (this.price >= this.owner.priceButton.gridCols) {
         SaveData.writeEncrypted("g", "" + (this.price - this.owner.priceButton.gridCols));
         this.owner.gemLabel.tagName = "" + (this.price - this.owner.priceButton.gridCols);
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
         // Slot index itemsList.size() - 1 is read after refreshItemGrid and refreshShopGrid; an
         // empty list yields -1 and throws.
         this.owner.chooseFrame.posX = this.owner.itemCells[this.owner.itemsList.size() - 1].posX;
         this.owner.chooseFrame.posY = this.owner.itemCells[this.owner.itemsList.size() - 1].posY;
         if (SaveData.weapons != null && SaveData.loaded) {
            SaveData.writeEncrypted("wps", SaveData.weaponsJson());
            MainMenu.weaponDefaultShown = true;
         }
         // Only while TouchArea.visible, the current guide is hidden, key guide8 is set to "5",
         // and a bouncing guide is placed. That guide is anchored on returnButton's shadowY, tilt
         // and position and aimed 55 units below it. The guide step is saved before the new hint
         // appears.
         if (TouchArea.visible) {
            // advance the tutorial and point at the next target
            GuideManager.getInstance().hideGuide();
            SaveData.writeEncrypted("guide8", "5");
            GuideManager.getInstance()
                  .showBouncingGuide(this.owner.returnButton.shadowY, this.owner.returnButton.tilt, this.owner.returnButton.posX, this.owner.returnButton.posY, this.owner.returnButton.posX, this.owner.returnButton.posY - 55.0F);
         }
         if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // notify the Android launcher through reflection
            try {
               HashMap<String, String> map = new HashMap<>();
               map.put("buytype", "gem");
               map.put("price", "" + this.owner.priceButton.gridCols);
               Class launcher = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
               // Reflection errors are caught and printed, so they never undo the purchase.
               launcher.getMethod("doUMEnvent", HashMap.class, String.class).invoke(launcher, map, "buy_weapon");
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } else {
         ChooseRoleScene dialog = new ChooseRoleScene();
         dialog.setOnStart(new BuyWeaponGemRefresher(this));
         dialog.show();
      }
   }
}
