/*
 * Callback that reloads the coin and gem counts from encrypted save keys "c" and "g" into the
 * shop's labels, reaching the ItemShop through the CraftHandler's owner field.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class CraftRefreshCallback implements Callback {
    final CraftHandler owner;

    CraftRefreshCallback(CraftHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void run() {
        this.owner.owner.coinLabel.tagName = "" + SaveData.readEncrypted("c");
        this.owner.owner.gemLabel.tagName = "" + SaveData.readEncrypted("g");
    }
}
