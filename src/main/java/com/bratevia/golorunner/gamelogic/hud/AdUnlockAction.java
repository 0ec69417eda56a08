/*
 * Re-enables the result panel's button and stat groups and makes its restart, return and revive
 * buttons touchable. It then may open a gift dialog for the hero's role showing the weapon, dress
 * and jewelry built for the chosen slot. The dialog's return hook runs a RetryAction and its start
 * hook runs a PurchaseAction that carries that slot.
 */
package com.bratevia.golorunner.gamelogic.hud;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.dialog.GiftDialog;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;
import com.bratevia.golorunner.item.ItemFactory;

/**
 * Callback that unlocks the result panel's buttons and stats, then offers a gift set only when a
 * free slot exists, bonus is at least 5 and no preset stage is active.
 */
final class AdUnlockAction implements Callback {
    final ResultPanel screen;
    AdUnlockAction(ResultPanel panel) {
        screen = panel;
    }

    @Override
    public final void run() {
        screen.buttonGroup.locked = false;
        screen.statGroup.locked = false;
        screen.restartButton.touchable = true;
        screen.returnButton.touchable = true;
        screen.reviveButton.touchable = true;

        // A negative result means there is no free slot, so the dialog is skipped.
        int slot = ItemFactory.findFreeGiftSlot(Hero.roleType);
        if (slot >= 0 && screen.bonus >= 5 && GameplayScreen.presetStage == -1) {
            GiftDialog dialog;
            Callback retryAction;
            Callback purchaseAction;

            retryAction = new RetryAction(this);
            dialog = new GiftDialog(ItemFactory.getItemSetTitle(slot), false, screen.skeleton);
            dialog.open(Hero.roleType,
                    ItemFactory.createWeapon2(Hero.roleType, slot),
                    ItemFactory.createDress(Hero.roleType, slot),
                    ItemFactory.createJewelry(Hero.roleType, slot));
            dialog.setOnReturn(retryAction);
            // The slot index is passed on because the purchase step derives its product identifier
            // and its second argument from it.
            purchaseAction = new PurchaseAction(this, slot);
            dialog.setOnStart(purchaseAction);
        }
    }
}
