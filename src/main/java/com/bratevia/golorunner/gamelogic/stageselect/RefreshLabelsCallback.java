/*
 * Start action of the ChooseRoleScene opened when a cooldown clear is unaffordable: it copies the
 * saved values under keys c and g into the tagName of the controller's coin and gem labels.
 */
package com.bratevia.golorunner.gamelogic.stageselect;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RefreshLabelsCallback implements Callback {

    final EnergyPurchaseCallback parent;

    RefreshLabelsCallback(EnergyPurchaseCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.controller.coinLabel.tagName = "" + SaveData.readEncrypted("c");
        parent.controller.gemLabel.tagName = "" + SaveData.readEncrypted("g");
    }
}
