/*
 * Callback that sets the owner scene's coin and gem labels from the saved "c" and "g" values; a
 * null read becomes the text null.
 */
package com.bratevia.golorunner.dialog;

import com.bratevia.golorunner.save.SaveData;

final class CoinGemUpdaterB implements Callback {
    final RoleChooseScene2 owner;

    CoinGemUpdaterB(RoleChooseScene2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.coinLabel.tagName = "" + SaveData.readEncrypted("c");
        owner.gemLabel.tagName = "" + SaveData.readEncrypted("g");
    }
}
