/*
 * When run, reloads the shop's coin and gem labels from the save keys "c" and "g". It holds the
 * ShopScene directly rather than through a parent callback.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RefreshCountersListener implements Callback {
    final ShopScene owner;

    RefreshCountersListener(ShopScene shop) {
        this.owner = shop;
    }

    @Override
    public final void run() {
        this.owner.coinDisplay.tagName = "" + SaveData.readEncrypted("c");
        this.owner.gemDisplay.tagName = "" + SaveData.readEncrypted("g");
    }
}
