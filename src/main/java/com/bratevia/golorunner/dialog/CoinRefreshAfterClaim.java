/*
 * Start callback that ClaimHandler gives to RoleSelectScene when coins fall short; it reloads the
 * claiming scene's coin and gem labels through claimHandler.owner.
 */
package com.bratevia.golorunner.dialog;

import com.bratevia.golorunner.save.SaveData;

final class CoinRefreshAfterClaim implements Callback {
    final ClaimHandler claimHandler;

    CoinRefreshAfterClaim(ClaimHandler claimHandler)
    {
        this.claimHandler = claimHandler;
    }

    @Override
    public final void run()
    {
        claimHandler.owner.coinLabel.tagName = "" + SaveData.readEncrypted("c");
        claimHandler.owner.gemLabel.tagName = "" + SaveData.readEncrypted("g");
    }
}
