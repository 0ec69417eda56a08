/*
 * When run, reloads the main menu's coin and gem icon labels from the save. It also replaces the
 * menu's treasureCode with the value stored under "tre".
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.save.SaveData;

final class RefreshLabelsWithTreasureAction implements Callback {
    final MainMenu owner;

    RefreshLabelsWithTreasureAction(MainMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        this.owner.coinIcon.tagName = "" + SaveData.readEncrypted("c");
        this.owner.gemIcon.tagName = "" + SaveData.readEncrypted("g");
        this.owner.treasureCode = SaveData.readEncrypted("tre");
    }
}
