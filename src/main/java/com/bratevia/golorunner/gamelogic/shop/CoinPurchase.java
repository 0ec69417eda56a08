/*
 * Completes a coin purchase of the shop's pendingJewelry. The value given as price acts as the
 * player's coin balance, and priceIcon.gridCols acts as the cost. When the balance covers the
 * cost, it deducts the cost, marks the jewelry owned, adds it to the saved list and refreshes the
 * shop grids. It then moves the choose cursor onto the new item and persists the list. On Android
 * it also sends an analytics event. When coins are short, it opens a RoleSelectScene whose start
 * callback rereads both balances from the save.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.save.SaveData;

import java.util.HashMap;

final class CoinPurchase implements Callback {
    private final int price;
    final ShopScene owner;

    CoinPurchase(ShopScene shop, int price) {
        this.owner = shop;
        this.price = price;
    }

    @Override
    public final void run() {
        // A balance of 500 with a cost of 120 stores "380" under key "c" and shows the same text
        // on the coin label.
        if (this.price >= this.owner.priceIcon.gridCols) {
            SaveData.writeEncrypted("c", "" + (this.price - this.owner.priceIcon.gridCols));
            this.owner.coinDisplay.tagName = "" + (this.price - this.owner.priceIcon.gridCols);
            this.owner.pendingJewelry.NotOwn = false;
            SaveData.jewelry.add(this.owner.pendingJewelry);
            // Both grids are refreshed before the cursor moves, so that ownedJewelry already
            // includes the new piece.
            this.owner.refreshOwnedItems();
            this.owner.refreshShopItems();
            this.owner.showJewelryInfo(this.owner.pendingJewelry);
            this.owner.optionButton.userData2 = this.owner.pendingJewelry;
            this.owner.showSelectedIcon(this.owner.pendingJewelry);
            this.owner.chooseCursor.shadowY = 86.0f;
            this.owner.chooseCursor.tilt = (float) 86;
            // The cursor lands on the grid of the last owned item, which is the piece just bought.
            this.owner.chooseCursor.posX = this.owner.itemGrids[this.owner.ownedJewelry.size() - 1].posX;
            this.owner.chooseCursor.posY = this.owner.itemGrids[this.owner.ownedJewelry.size() - 1].posY;
            // The jewelry JSON is written only when the list exists and the save has been loaded.
            if (!(SaveData.jewelry == null || !SaveData.loaded)) {
                SaveData.writeEncrypted("jewe", SaveData.jewelryJson());
                MainMenu.jewelryDefaultShown = true;
            }
            if (Gdx.app.getType() == ApplicationType.Android) {
                try {
                    HashMap<String, String> eventParams = new HashMap();
                    eventParams.put("buytype", "coin");
                    // The event records the cost, not the remaining balance.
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
        // The remaining path, where the balance is below the cost, changes no save data.
        RoleSelectScene r = new RoleSelectScene();
        r.setOnStart(new CoinRefreshListener(this));
        r.show();
    }
}
