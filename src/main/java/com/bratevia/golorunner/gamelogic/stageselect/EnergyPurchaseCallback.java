/*
 * Runs when the player confirms the clear-cooldown prompt that GuideController opens for one stage
 * button. If the balance snapshot is at least controller.energyCost, it stores the reduced balance
 * under key g, blanks the button's countdown child and records stage state "0" through
 * ItemFactory. Otherwise it opens ChooseRoleScene, whose start action refreshes the controller's
 * labels.
 */
package com.bratevia.golorunner.gamelogic.stageselect;

import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.save.SaveData;

final class EnergyPurchaseCallback implements Callback {

    final GuideController controller;

    private final int energy;
    private final Sprite stageSprite;
    private final int stageId;

    EnergyPurchaseCallback(GuideController controller, int energy, Sprite stageSprite, int stageId) {
        this.controller = controller;
        this.energy = energy;
        this.stageSprite = stageSprite;
        this.stageId = stageId;
    }

    @Override
    public final void run() {
        // energy is the balance read when the dialog opened and is not read again here; for
        // example, 100 with a cost of 60 stores "40".
        if (energy >= controller.energyCost) {
            SaveData.writeEncrypted("g", "" + (energy - controller.energyCost));
            stageSprite.childArray[0].frameCount = 0;
            stageSprite.childArray[0].displayText = "";
            stageSprite.childArray[0].text = "";
            // With frameCount and spawnTime at zero, the per-call countdown tick in handleTouch
            // skips this button.
            stageSprite.childArray[0].spawnTime = 0L;
            ItemFactory.setStageState(stageId, StageSelect.selectedStage, "0");
        } else {
            ChooseRoleScene popup = new ChooseRoleScene();
            popup.setOnStart(new RefreshLabelsCallback(this));
            popup.show();
        }
    }
}
