/*
 * When run, sets the main menu's coin and gem icon labels from the encrypted save keys "c" and
 * "g".
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RefreshLabelsAction3 implements Callback {
    final MainMenu owner;

    RefreshLabelsAction3(MainMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        this.owner.coinIcon.tagName = "" + SaveData.readEncrypted("c");
        this.owner.gemIcon.tagName = "" + SaveData.readEncrypted("g");
    }
}
