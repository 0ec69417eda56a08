/*
 * Callback that reloads the owner scene's coin and gem labels from the saved "c" and "g" values; a
 * null read shows as the text null.
 */
package com.bratevia.golorunner.dialog;

import com.bratevia.golorunner.save.SaveData;

final class CoinGemUpdaterA implements Callback {
    final RoleChooseScene2 owner;

    CoinGemUpdaterA(RoleChooseScene2 owner)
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
