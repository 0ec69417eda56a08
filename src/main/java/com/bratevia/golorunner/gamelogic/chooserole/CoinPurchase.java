/*
 * Completes or redirects a coin purchase of one jewelry offer from RoleChooser2's card list.
 * onTouch builds it with the coin balance read at that moment, the discounted price and the card's
 * position, and sets it as the start callback of the buy confirmation dialog. With enough coins,
 * run() deducts the price in the save, marks the chooser's selectedRole as owned, stores it in the
 * jewelry list, disables that card's buy button and shows a toast. Otherwise it opens
 * RoleSelectScene with a CoinShortageRefresh that re-reads the balance labels.
 */
package com.bratevia.golorunner.gamelogic.chooserole;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 用金币购买饰品
 */
final class CoinPurchase implements Callback {
    /**
     * Package-visible so CoinShortageRefresh can reach the chooser's labels through it.
     */
    final RoleChooser2 owner;
    /**
     * Coin count captured in onTouch when the dialog was built; run() compares against and deducts
     * from this snapshot rather than re-reading the save.
     */
    private final int balance;
    private final int price;
    /**
     * Index of the card among listView's items, taken from the buy button's frameIndex.
     */
    private final int slot;

    CoinPurchase(RoleChooser2 chooser, int held, int cost, int position) {
        this.owner = chooser;
        this.balance = held;
        this.price = cost;
        this.slot = position;

    }

    @Override
    public final void run() {
        // Example: a balance of 500 and a price of 110 saves "390" under key "c" and shows 390 in
        // the coin label, while a balance of 100 takes the else branch. Equal amounts count as
        // affordable.
        if (this.balance >= this.price) {
            // The subtraction runs before the string concatenation, so the saved text is the new
            // number, not the two values joined.
            SaveData.writeEncrypted("c", this.balance - this.price + "");
            this.owner.coinLabel.tagName = "" + (this.balance - this.price);
            // selectedRole was set by onTouch just before this callback was created; clearing
            // NotOwn and adding it to SaveData.jewelry gives the player the item.
            this.owner.selectedRole.NotOwn = false;
            SaveData.jewelry.add(this.owner.selectedRole);
            // The jewelry list is written to the save only once SaveData.loaded is set.
            if (SaveData.jewelry != null && SaveData.loaded) {
                SaveData.writeEncrypted("jewe", SaveData.jewelryJson());
            }
            // Children 4 and 5 of the card are the buy button and the price label, as laid out by
            // buildRoleCards.
            Sprite item = this.owner.listView.getItems().get(this.slot);
            // Clears the buy button's art and text and its childTouchable flag, and empties the price
            // label, so the same card cannot be bought twice.
            item.childArray[4].text = "";
            item.childArray[4].tagName = "";
            item.childArray[4].childTouchable = false;
            item.childArray[5].text = "";
            item.childArray[5].tagName = "";
            // The event call below is attempted only on Android.
            if (Gdx.app.getType() == Application.ApplicationType.Android) {

                try {

                    HashMap map = new HashMap();

                    map.put("buytype", "coin");

                    map.put("price", "" + this.price);


                    // The launcher class is looked up by name at run time, and its doUMEnvent
                    // method receives a map with the currency and price plus the name buy_jewelry.
                    Class clazz = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");

                    Method method = clazz.getMethod("doUMEnvent", HashMap.class, String.class);

                    // The Class object is passed as receiver, which Method.invoke ignores for a
                    // static method. Any failure is caught and printed, and by then the save
                    // changes above are already made.
                    method.invoke(clazz, map, "buy_jewelry");

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            ItemFactory.showToast(LocalizedText.boughtEquipHint[GamingControl.phaseStep]);
        } else {
            // Reached when the snapshot balance is below the price, the case in which onTouch
            // relabelled the dialog's OK button with ty_recharge.
            RoleSelectScene scene = new RoleSelectScene();
            scene.setOnStart(new CoinShortageRefresh(this));
            scene.show();
        }
    }
}
