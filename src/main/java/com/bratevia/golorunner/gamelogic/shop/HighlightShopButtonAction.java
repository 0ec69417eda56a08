/*
 * Points the bouncing guide at the menu's endless button. The button's timer and timeAccum fields
 * serve as the start x and y, and the end point lies 55 units above on y.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.guide.GuideManager;

final class HighlightShopButtonAction implements Callback {
    final MainMenu owner;

    HighlightShopButtonAction(MainMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        GuideManager.getInstance().showBouncingGuide(this.owner.endlessButton.shadowY, this.owner.endlessButton.tilt, this.owner.endlessButton.timer, this.owner.endlessButton.timeAccum, this.owner.endlessButton.timer, this.owner.endlessButton.timeAccum + 55.0f);
    }
}
