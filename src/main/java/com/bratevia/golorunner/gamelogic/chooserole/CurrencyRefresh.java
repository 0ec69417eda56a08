/*
 * Copies the saved "c" and "g" values into RoleChooser2's coin and gem labels; onTouch attaches it
 * to the RoleSelectScene opened by tapping the coin label.
 */
package com.bratevia.golorunner.gamelogic.chooserole;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class CurrencyRefresh implements Callback {
    final RoleChooser2 owner;

    CurrencyRefresh(RoleChooser2 chooser) {
        this.owner = chooser;
    }

    @Override
    public final void run() {
        this.owner.coinLabel.tagName = "" + SaveData.readEncrypted("c");
        this.owner.gemLabel.tagName = "" + SaveData.readEncrypted("g");
    }
}
