/*
 * When run, copies the encrypted save values under "c" and "g" into the start screen's coin and
 * gem labels, so they show the current balances.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class UpdateLabelsAction implements Callback {
    final StartScreen owner;

    UpdateLabelsAction(StartScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        this.owner.coinLabel.tagName = "" + SaveData.readEncrypted("c");
        this.owner.gemLabel.tagName = "" + SaveData.readEncrypted("g");
    }
}
