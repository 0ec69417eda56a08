/*
 * When run, copies the saved coin and gem values under "c" and "g" into the main menu's icon
 * labels.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RefreshLabelsAction2 implements Callback {
    final MainMenu owner;

    RefreshLabelsAction2(MainMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        this.owner.coinIcon.tagName = "" + SaveData.readEncrypted("c");
        this.owner.gemIcon.tagName = "" + SaveData.readEncrypted("g");
    }
}
