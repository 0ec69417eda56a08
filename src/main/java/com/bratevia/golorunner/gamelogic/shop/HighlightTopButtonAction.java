/*
 * Points the bouncing guide at the menu's weapon button, using frameUvX and frameUvY. The bounce
 * here is 70 units upward instead of the 55 used by the other highlight actions.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.guide.GuideManager;

final class HighlightTopButtonAction implements Callback {
    final MainMenu owner;

    HighlightTopButtonAction(MainMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        GuideManager.getInstance().showBouncingGuide(this.owner.weaponButton.frameUvX, this.owner.weaponButton.frameUvY, this.owner.weaponButton.posX, this.owner.weaponButton.posY, this.owner.weaponButton.posX, this.owner.weaponButton.posY + 70.0f);
    }
}
