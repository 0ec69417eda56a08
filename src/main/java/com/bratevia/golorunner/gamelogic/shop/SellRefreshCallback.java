/*
 * Callback that reloads the coin and gem counts from encrypted save keys "c" and "g" into the
 * EquipmentScreen's labels, so they show the latest saved values.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class SellRefreshCallback implements Callback {
    final EquipmentScreen owner;

    SellRefreshCallback(EquipmentScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        this.owner.coinLabel.tagName = "" + SaveData.readEncrypted("c");
        this.owner.gemLabel.tagName = "" + SaveData.readEncrypted("g");
    }
}
