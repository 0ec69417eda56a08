/*
 * Reloads both balance labels of the role chooser from the save after the coin shop opened by a
 * short coin purchase. It reaches the chooser through the parent callback's owner.
 */
package com.bratevia.golorunner.gamelogic.chooserole;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RecheckBalanceCallback implements Callback {
    final BuyWithCoinCallback parent;

    RecheckBalanceCallback(final BuyWithCoinCallback parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.owner.coinLabel.tagName = new StringBuilder().append(SaveData.readEncrypted("c")).toString();
        this.parent.owner.gemLabel.tagName = new StringBuilder().append(SaveData.readEncrypted("g")).toString();
    }
}
