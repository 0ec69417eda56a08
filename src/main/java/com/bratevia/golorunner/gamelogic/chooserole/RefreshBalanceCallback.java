/*
 * Reloads the coin and gem labels of the role chooser from the saved balances. It is the start
 * callback of the coin shop opened by tapping the coin label.
 */
package com.bratevia.golorunner.gamelogic.chooserole;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RefreshBalanceCallback implements Callback {
    final RoleChooser owner;

    RefreshBalanceCallback(final RoleChooser owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.coinLabel.tagName = new StringBuilder().append(SaveData.readEncrypted("c")).toString();
        this.owner.gemLabel.tagName = new StringBuilder().append(SaveData.readEncrypted("g")).toString();
    }
}
