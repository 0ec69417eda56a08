/*
 * A callback that, when run, reads the encrypted save values under keys "c" and "g" and writes
 * them as text into the owning EquipScreen's coin and gem labels.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class CurrencyLabelRefresh implements Callback
{
    final EquipScreen owner;

    CurrencyLabelRefresh(EquipScreen screen) {
        owner = screen;
    }

    @Override
    public final void run() {
        owner.coinLabel.tagName = String.valueOf(SaveData.readEncrypted("c"));
        owner.gemLabel.tagName = String.valueOf(SaveData.readEncrypted("g"));
    }
}
