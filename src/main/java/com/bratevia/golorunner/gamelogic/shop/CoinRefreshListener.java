/*
 * Runs when the dialog opened by a short-coin CoinPurchase starts. It reaches the shop through the
 * parent purchase and reloads the coin and gem labels from the save.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class CoinRefreshListener implements Callback {
    final CoinPurchase parent;

    CoinRefreshListener(CoinPurchase p) {
        this.parent = p;
    }

    @Override
    public final void run() {
        this.parent.owner.coinDisplay.tagName = "" + SaveData.readEncrypted("c");
        this.parent.owner.gemDisplay.tagName = "" + SaveData.readEncrypted("g");
    }
}
