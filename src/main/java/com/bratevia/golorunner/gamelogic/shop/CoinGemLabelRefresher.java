/*
 * Reloads the saved values under keys "c" and "g" into an EquipmentScreen's coin and gem labels
 * whenever this callback runs.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class CoinGemLabelRefresher implements Callback {
    final EquipmentScreen owner;

    CoinGemLabelRefresher(EquipmentScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.coinLabel.tagName = "" + SaveData.readEncrypted("c");
        owner.gemLabel.tagName = "" + SaveData.readEncrypted("g");
    }
}
