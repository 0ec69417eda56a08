/*
 * When run, reloads the shop's coin and gem labels from the encrypted save keys "c" and "g". Its
 * body is the same as RefreshCountersListener.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RefreshCurrencyListener implements Callback {
    final ShopScene owner;

    RefreshCurrencyListener(ShopScene shop) {
        this.owner = shop;
    }

    @Override
    public final void run() {
        this.owner.coinDisplay.tagName = "" + SaveData.readEncrypted("c");
        this.owner.gemDisplay.tagName = "" + SaveData.readEncrypted("g");
    }
}
