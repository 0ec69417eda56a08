/*
 * Completes a coin purchase of the role chooser's selected dress after the buy dialog is
 * confirmed. If the balance captured when the dialog opened covers the price, it saves the new
 * balance, marks the dress owned and saves the dress list, blanks the card's button, reports the
 * purchase on Android and shows a toast. Otherwise it opens a RoleSelectScene that refreshes the
 * balance labels.
 */
package com.bratevia.golorunner.gamelogic.chooserole;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

import java.util.HashMap;

final class BuyWithCoinCallback implements Callback {
    final RoleChooser owner;
    /**
     * Balance read when the dialog was built; the new balance is derived from it, not reread from
     * the save.
     */
    private final int coinsHeld;
    private final int price;
    private final int slotIndex;

    BuyWithCoinCallback(final RoleChooser owner, final int coinsHeld, final int price, final int slotIndex) {
        super();
        this.owner = owner;
        this.coinsHeld = coinsHeld;
        this.price = price;
        this.slotIndex = slotIndex;
    }

    @Override
    public final void run() {
        if (this.coinsHeld >= this.price) {
            // Example: 500 coins held and a price of 400 store "100", and the coin label shows the
            // same value.
            SaveData.writeEncrypted("c", new StringBuilder().append(this.coinsHeld - this.price).toString());
            this.owner.coinLabel.tagName = new StringBuilder().append(this.coinsHeld - this.price).toString();
            this.owner.selectedRole.NotOwn = false;
            SaveData.dresses.add(this.owner.selectedRole);
            if (SaveData.dresses != null && SaveData.loaded) {
                SaveData.writeEncrypted("dress", SaveData.dressesJson());
            }
            // Children 4 and 5 are the choose button and price label built in
            // RoleChooser.buildRoleCards; the bought card loses its button art and price text, and
            // the button's childTouchable is turned off.
            final Sprite card = this.owner.roleList.getItems().get(this.slotIndex);
            card.childArray[4].text = "";
            card.childArray[4].tagName = "";
            card.childArray[4].childTouchable = false;
            card.childArray[5].text = "";
            card.childArray[5].tagName = "";
            if (Gdx.app.getType() == ApplicationType.Android) {
                try {
                    final HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("buytype", "coin");
                    hashMap.put("price", new StringBuilder().append(this.price).toString());
                    final Class<?> appClass = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                    // Reported by reflection; any failure is only printed, since the purchase is
                    // already saved.
                    appClass.getMethod("doUMEnvent", new Class[]{HashMap.class, String.class}).invoke(appClass, new Object[]{hashMap, "buy_dress"});
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            ItemFactory.showToast(LocalizedText.boughtEquipHint[GamingControl.phaseStep]);
        }
        else {
            final RoleSelectScene coinShop = new RoleSelectScene();
            coinShop.setOnStart(new RecheckBalanceCallback(this));
            coinShop.show();
        }
    }
}
