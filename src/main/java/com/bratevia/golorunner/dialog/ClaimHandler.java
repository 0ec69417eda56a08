/*
 * Callback that spends a coin cost against the coin total captured at construction. With enough
 * coins it writes the reduced total, detaches and releases the owner scene's assets, and finishes
 * the scene with nextResult as defaultMode. Otherwise it opens RoleSelectScene with a start
 * callback that refreshes the owner's counters.
 */
package com.bratevia.golorunner.dialog;

import com.bratevia.game.movement.DrawEngine;
import com.bratevia.golorunner.save.SaveData;
import com.bratevia.golorunner.guide.GuideManager;
import com.bratevia.golorunner.guide.TouchArea;

final class ClaimHandler implements Callback {
    final RoleChooseScene2 owner;
    private final int coins;
    private final int cost;
    private final int nextResult;

    ClaimHandler(RoleChooseScene2 owner, int coins, int cost, int nextResult)
    {
        this.owner = owner;
        this.coins = coins;
        this.cost = cost;
        this.nextResult = nextResult;
    }

    @Override
    public final void run()
    {
        // While the guide touch area is visible, running this also hides the guide and stores 5
        // under guide3.
        if (TouchArea.visible)
        {
            GuideManager.getInstance().hideGuide();
            SaveData.writeEncrypted("guide3", "5");
        }

        if(coins >= cost)
        {
            // Uses the stored coins, not a fresh read; e.g. coins 120 and cost 50 write "70".
            SaveData.writeEncrypted("c", (new Integer(coins - cost)).toString());
            // Removal failures are ignored so the assets are still released and the scene still
            // finishes.
            try {
                DrawEngine.getInstance().removeContainer(owner.bgGroup);
                DrawEngine.getInstance().removeContainer(owner.mainGroup);
            } catch (Exception e) {
            }

            owner.releaseAssets();

            owner.defaultMode = nextResult;
            // Status 3 closes the scene, so its exit callback starts the chosen stage.
            owner.markFinished();
        }
        else
        {
            // not enough coins: open the other scene and refresh the labels from there
            RoleSelectScene scene = new RoleSelectScene();
            scene.setOnStart(new CoinRefreshAfterClaim(this));
            scene.show();
        }
    }
}
