/*
 * Completes a gem purchase of the role chooser's selected dress after the buy dialog is confirmed,
 * following the same steps as BuyWithCoinCallback on the gem balance. When the gems captured at
 * dialog time cover the price, it saves the remaining gems, marks the dress owned and stores the
 * dress list, blanks the bought card, reports the purchase on Android and shows a toast.
 */
package com.bratevia.golorunner.gamelogic.chooserole;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

import java.util.HashMap;

final class BuyWithGemCallback implements Callback {
    final RoleChooser owner;
    private final int gemsHeld;
    private final int price;
    private final int slotIndex;

    BuyWithGemCallback(final RoleChooser owner, final int gemsHeld, final int price, final int slotIndex) {
        super();
        this.owner = owner;
        this.gemsHeld = gemsHeld;
        this.price = price;
        this.slotIndex = slotIndex;
    }

    @Override
    public final void run() {
        if (this.gemsHeld >= this.price) {
            // Example: 30 gems held and a price of 24 store "6" under the key the gem label is
            // read from.
            SaveData.writeEncrypted("g", new StringBuilder().append(this.gemsHeld - this.price).toString());
            this.owner.gemLabel.tagName = new StringBuilder().append(this.gemsHeld - this.price).toString();
            this.owner.selectedRole.NotOwn = false;
            SaveData.dresses.add(this.owner.selectedRole);
            if (SaveData.dresses != null && SaveData.loaded) {
                SaveData.writeEncrypted("dress", SaveData.dressesJson());
            }
            // slotIndex comes from the button's frameIndex, which equals the card's position in
            // roleList.
            final Sprite card = this.owner.roleList.getItems().get(this.slotIndex);
            card.childArray[4].text = "";
            card.childArray[4].tagName = "";
            card.childArray[4].childTouchable = false;
            card.childArray[5].text = "";
            card.childArray[5].tagName = "";
            // Only Android builds report the purchase; reflection errors are printed and
            // swallowed.
            if (Gdx.app.getType() == ApplicationType.Android) {
                try {
                    final HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("buytype", "gem");
                    hashMap.put("price", new StringBuilder().append(this.price).toString());
                    final Class<?> appClass = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                    appClass.getMethod("doUMEnvent", new Class[]{HashMap.class, String.class}).invoke(appClass, new Object[]{hashMap, "buy_dress"});
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            ItemFactory.showToast(LocalizedText.boughtEquipHint[GamingControl.phaseStep]);
        }
        else {
            // Too few gems: a ChooseRoleScene opens with no start callback, so the labels are not
            // refreshed from here.
            new ChooseRoleScene().show();
        }
    }
}
