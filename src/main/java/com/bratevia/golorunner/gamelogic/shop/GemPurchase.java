/*
 * Completes a gem purchase of the shop's pendingJewelry. The value given as price acts as the gem
 * balance, and priceIcon.gridCols acts as the cost. When the balance is enough, it deducts the
 * cost, marks the piece owned, saves it, refreshes the shop grids and moves the cursor to it. On
 * Android it also reports an analytics event. When gems are short, it opens a ChooseRoleScene
 * whose start callback reloads both balances.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.save.SaveData;

import java.util.HashMap;

final class GemPurchase implements Callback {
    final ShopScene owner;
    private final int price;

    GemPurchase(ShopScene shop, int price) {
        this.owner = shop;
        this.price = price;
    }

    @Override
    public final void run() {
        // A balance of 40 with a cost of 15 stores "25" under key "g" and on the gem label.
        if (this.price >= this.owner.priceIcon.gridCols) {
            SaveData.writeEncrypted("g", "" + (this.price - this.owner.priceIcon.gridCols));
            this.owner.gemDisplay.tagName = "" + (this.price - this.owner.priceIcon.gridCols);
            this.owner.pendingJewelry.NotOwn = false;
            SaveData.jewelry.add(this.owner.pendingJewelry);
            // The refresh must come before the cursor lines below, so that the last owned slot is
            // the new piece.
            this.owner.refreshOwnedItems();
            this.owner.refreshShopItems();
            this.owner.showJewelryInfo(this.owner.pendingJewelry);
            this.owner.optionButton.userData2 = this.owner.pendingJewelry;
            this.owner.showSelectedIcon(this.owner.pendingJewelry);
            this.owner.chooseCursor.shadowY = 86.0f;
            this.owner.chooseCursor.tilt = (float) 86;
            this.owner.chooseCursor.posX = this.owner.itemGrids[this.owner.ownedJewelry.size() - 1].posX;
            this.owner.chooseCursor.posY = this.owner.itemGrids[this.owner.ownedJewelry.size() - 1].posY;
            // The jewelry list is persisted only when it is non-null and the save has been loaded.
            if (!(SaveData.jewelry == null || !SaveData.loaded)) {
                SaveData.writeEncrypted("jewe", SaveData.jewelryJson());
                MainMenu.jewelryDefaultShown = true;
            }
            if (Gdx.app.getType() == ApplicationType.Android) {
                try {
                    HashMap<String, String> eventParams = new HashMap();
                    // This matches the coin event except for the buy type "gem".
                    eventParams.put("buytype", "gem");
                    eventParams.put("price", this.owner.priceIcon.gridCols + "");
                    Class<?> appClass = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                    Class[] paramTypes = new Class[]{HashMap.class, String.class};
                    appClass.getMethod("doUMEnvent", paramTypes).invoke(appClass, new Object[]{eventParams, "buy_jewelry"});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // Here the balance is below the cost, and nothing is deducted or saved.
        ChooseRoleScene r = new ChooseRoleScene();
        r.setOnStart(new GemRefreshListener(this));
        r.show();
    }
}
