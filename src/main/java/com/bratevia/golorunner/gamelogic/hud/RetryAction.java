/*
 * Acts as the gift dialog's return hook: running it asks ItemFactory to show an in-app purchase
 * ad, and it keeps a reference to the AdUnlockAction that created it.
 */
package com.bratevia.golorunner.gamelogic.hud;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.item.ItemFactory;

final class RetryAction implements Callback {
    final AdUnlockAction parent;
    RetryAction(AdUnlockAction outer) {
        parent = outer;
    }

    @Override
    public final void run() {
        ItemFactory.showIapAd();
    }
}
