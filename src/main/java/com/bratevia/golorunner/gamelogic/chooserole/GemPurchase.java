/*
 * Gem counterpart of CoinPurchase, run with the gem balance and the discounted price captured by
 * onTouch. On success it saves the reduced balance under "g", updates the gem label, marks
 * selectedRole as owned and adds it to SaveData.jewelry, writes that list when the save is loaded,
 * blanks the card's buy button and price label, and shows a toast. With too few gems it opens
 * ChooseRoleScene. Every card built by buildRoleCards marks its button with currency type 1, so
 * the buy buttons on this screen use this class.
 */
package com.bratevia.golorunner.gamelogic.chooserole;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 用宝石购买饰品
 */
final class GemPurchase implements Callback {
    final RoleChooser2 owner;
    private final int balance;
    private final int price;
    /**
     * Card position in listView, taken from the buy button's frameIndex.
     */
    private final int slot;

    GemPurchase(RoleChooser2 chooser, int held, int cost, int position) {
        this.owner = chooser;
        this.balance = held;
        this.price = cost;
        this.slot = position;
    }

    @Override
    public final void run() {
        // The check uses the captured snapshot, and a balance equal to the price is enough.
        if (this.balance >= this.price) {
            SaveData.writeEncrypted("g", this.balance - this.price + "");
            this.owner.gemLabel.tagName = "" + (this.balance - this.price);
            this.owner.selectedRole.NotOwn = false;
            SaveData.jewelry.add(this.owner.selectedRole);
            if (SaveData.jewelry != null && SaveData.loaded) {
                SaveData.writeEncrypted("jewe", SaveData.jewelryJson());
            }
            Sprite item = this.owner.listView.getItems().get(this.slot);
            // Example: buying the third card (slot 2) blanks children 4 and 5 of items[2], so that
            // card cannot be bought again.
            item.childArray[4].text = "";
            item.childArray[4].tagName = "";
            item.childArray[4].childTouchable = false;
            item.childArray[5].text = "";
            item.childArray[5].tagName = "";


            if (Gdx.app.getType() == Application.ApplicationType.Android) {

                try {

                    HashMap map = new HashMap();

                    map.put("buytype", "gem");

                    map.put("price", "" + this.price);


                    Class clazz = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");

                    Method method = clazz.getMethod("doUMEnvent", HashMap.class, String.class);

                    // Reflection errors are caught and printed; the purchase is already saved by
                    // then.
                    method.invoke(clazz, map, "buy_jewelry");

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            ItemFactory.showToast(LocalizedText.boughtEquipHint[GamingControl.phaseStep]);
        } else {
            (new ChooseRoleScene()).show();
        }
    }
}
