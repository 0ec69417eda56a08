/*
 * Refreshes RoleChooser2's coin and gem labels from the saved "c" and "g" values after a coin
 * purchase fell short; CoinPurchase sets it as the start callback of RoleSelectScene.
 */
package com.bratevia.golorunner.gamelogic.chooserole;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class CoinShortageRefresh implements Callback {
    final CoinPurchase owner;

    CoinShortageRefresh(CoinPurchase purchase) {
        this.owner = purchase;
    }

    @Override
    public final void run() {
        // The chooser is reached through the CoinPurchase's owner field.
        this.owner.owner.coinLabel.tagName = "" + SaveData.readEncrypted("c");
        this.owner.owner.gemLabel.tagName = "" + SaveData.readEncrypted("g");
    }
}
