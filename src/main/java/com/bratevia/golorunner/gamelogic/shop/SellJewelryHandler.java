/*
 * Runs after a jewelry sale is confirmed. It removes ShopScene.pendingJewelry from the saved
 * jewelry list and rebuilds the owned grid, then puts the cursor back on the first cell. It
 * credits coins or gems and, on Android, reports the sale by reflection. It then saves the list
 * and shows the first owned item.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.save.SaveData;

import java.lang.reflect.Method;
import java.util.HashMap;

final class SellJewelryHandler implements Callback {
    final ShopScene owner;

    SellJewelryHandler(ShopScene owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (SaveData.jewelry != null) {
            SaveData.jewelry.remove(owner.pendingJewelry);
        }
        // The rebuild has to follow the removal so that the grid and the later get(0) both see the
        // list without the sold item.
        owner.refreshOwnedItems();
        owner.chooseCursor.shadowY = 86;
        owner.chooseCursor.tilt = 86;
        owner.chooseCursor.posX = owner.itemGrids[0].posX;
        owner.chooseCursor.posY = owner.itemGrids[0].posY;
        // The price icon's texture name picks the currency. The coin icon pays half of gridCols
        // and any other icon pays a tenth, both by integer division, so a gridCols of 250 returns
        // 125 coins or 25 gems, and a gridCols of 9 returns 0 gems.
        if (owner.priceIcon.text.equals("ty_coin2")) {
            int iCoin = Integer.parseInt(SaveData.readEncrypted("c"));
            SaveData.writeEncrypted("c", "" + (iCoin + owner.priceIcon.gridCols / 2));
            owner.coinDisplay.tagName = "" + (iCoin + owner.priceIcon.gridCols / 2);

            // The report runs only on Android. doUMEnvent is looked up by name on a launcher class
            // and invoked with the currency and amount. Any reflection failure is printed, and the
            // sale stands because the balance has already been written.
            if (Gdx.app.getType() == ApplicationType.Android) {
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("selltype", "coin");
                    map.put("price", owner.priceIcon.gridCols / 2 + "");
                    Class<?> cls = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                    Method method = cls.getMethod("doUMEnvent", HashMap.class, String.class);
                    method.invoke(cls, map, "sell_jewelry");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            int iGem = Integer.parseInt(SaveData.readEncrypted("g"));
            SaveData.writeEncrypted("g", "" + (iGem + owner.priceIcon.gridCols / 10));
            owner.gemDisplay.tagName = "" + (iGem + owner.priceIcon.gridCols / 10);

            if (Gdx.app.getType() == ApplicationType.Android) {
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("selltype", "gem");
                    map.put("price", owner.priceIcon.gridCols / 10 + "");
                    Class<?> cls = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                    Method method = cls.getMethod("doUMEnvent", HashMap.class, String.class);
                    method.invoke(cls, map, "sell_jewelry");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The jewelry list is written back under "jewe" only when it exists and SaveData.loaded is
        // set.
        if (SaveData.jewelry != null) {
            if (SaveData.loaded) {
                SaveData.writeEncrypted("jewe", SaveData.jewelryJson());
            }
        }
        // After the rebuild, ownedJewelry must still hold at least one item, or get(0) throws. The
        // first item becomes the shown info, the option button's payload and the selected icon.
        Jewelrydata jewel = (Jewelrydata) owner.ownedJewelry.get(0);
        owner.showJewelryInfo(jewel);
        owner.optionButton.userData2 = jewel;
        owner.showSelectedIcon(jewel);
    }
}
