/*
 * When run, rereads the save keys "c" and "g" into the main menu's coin and gem icon labels.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RefreshLabelsAction implements Callback {
    final MainMenu owner;

    RefreshLabelsAction(MainMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        this.owner.coinIcon.tagName = "" + SaveData.readEncrypted("c");
        this.owner.gemIcon.tagName = "" + SaveData.readEncrypted("g");
    }
}
