/*
 * Runs the same refresh as CurrencyLabelRefresh: it reads the encrypted save values "c" and "g"
 * and sets them as the tag text of the EquipScreen's coin and gem labels.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class CurrencyLabelRefreshAlt implements Callback
{
    final EquipScreen owner;

    CurrencyLabelRefreshAlt(EquipScreen screen) {
        owner = screen;
    }

    @Override
    public final void run() {
        owner.coinLabel.tagName = String.valueOf(SaveData.readEncrypted("c"));
        owner.gemLabel.tagName = String.valueOf(SaveData.readEncrypted("g"));
    }
}
