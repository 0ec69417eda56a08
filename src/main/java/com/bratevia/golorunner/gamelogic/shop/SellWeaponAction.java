/*
 * Sells the ShopScreen's selected weapon. It removes the weapon from the saved list and rebuilds
 * the grid, refunds part of the price in coins or gems, and reports the sale on Android. It then
 * saves the weapon list and selects the first remaining item.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.save.SaveData;

import java.util.HashMap;

final class SellWeaponAction implements Callback
{
    final ShopScreen owner;

    SellWeaponAction(ShopScreen screen) {
        owner = screen;
    }

    @Override
    public final void run() {
        // The weapon is removed before refreshItemGrid, so the rebuilt grid no longer shows it.
        // The selection frame then resets to the first cell at 86 by 86.
        if (SaveData.weapons != null) {
            SaveData.weapons.remove(owner.selectedWeapon);
        }
        owner.refreshItemGrid();
        owner.chooseFrame.shadowY = 86.0f;
        owner.chooseFrame.tilt = 86.0f;
        owner.chooseFrame.posX = owner.itemCells[0].posX;
        owner.chooseFrame.posY = owner.itemCells[0].posY;
        // A price shown with ty_coin2 refunds half of gridCols in coins; anything else refunds a
        // tenth in gems. Integer division truncates, so gridCols 25 gives 12 coins or 2 gems.
        if (owner.priceButton.text.equals("ty_coin2")) {
            // Integer.parseInt throws NumberFormatException if the stored value is not a decimal
            // integer, and run does not catch it.
            final int coins = Integer.parseInt(SaveData.readEncrypted("c"));
            SaveData.writeEncrypted("c", "" + (owner.priceButton.gridCols / 2 + coins));
            owner.coinLabel.tagName = "" + (coins + owner.priceButton.gridCols / 2);
            // The sale event is sent by reflection only on Android. A failure there is printed,
            // and the refund already written stays.
            if (Gdx.app.getType() == ApplicationType.Android) {
                try {
                    final HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("selltype", "coin");
                    hashMap.put("price", "" + owner.priceButton.gridCols / 2);
                    final Class launcherClass = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                    launcherClass.getMethod("doUMEnvent", HashMap.class, String.class).invoke(launcherClass, hashMap, "sell_weapon");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        else {
            final int gems = Integer.parseInt(SaveData.readEncrypted("g"));
            SaveData.writeEncrypted("g", "" + (owner.priceButton.gridCols / 10 + gems));
            owner.gemLabel.tagName = "" + (gems + owner.priceButton.gridCols / 10);
            if (Gdx.app.getType() == ApplicationType.Android) {
                try {
                    final HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("selltype", "gem");
                    hashMap.put("price", "" + owner.priceButton.gridCols / 2);
                    final Class launcherClass = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                    launcherClass.getMethod("doUMEnvent", HashMap.class, String.class).invoke(launcherClass, hashMap, "sell_weapon");
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // The weapon list is written back only once save data is loaded.
        if (SaveData.weapons != null && SaveData.loaded) {
            SaveData.writeEncrypted("wps", SaveData.weaponsJson());
        }
        // The first item after the refresh becomes the detail view, the option button's target and
        // the selected icon, matching the frame moved to cell 0.
        final Weapondata weapondata = (Weapondata)owner.itemsList.get(0);
        owner.showWeaponDetail(weapondata);
        owner.optionButton.userData2 = weapondata;
        owner.showSelectedIcon(weapondata);
    }
}
