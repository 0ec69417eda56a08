/*
 * Runs when the dialog opened by SellItemHandler for short coins starts. It reaches the shop
 * through the handler and reloads the coin and gem labels from the save.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class SellRefreshListener implements Callback {
    final SellItemHandler parent;

    SellRefreshListener(SellItemHandler p) {
        this.parent = p;
    }

    @Override
    public final void run() {
        this.parent.owner.coinDisplay.tagName = "" + SaveData.readEncrypted("c");
        this.parent.owner.gemDisplay.tagName = "" + SaveData.readEncrypted("g");
    }
}
