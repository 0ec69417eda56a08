/*
 * Points the tutorial guide at the menu's stage button. It passes the button's shadowY and tilt,
 * then a bounce from the button's position to a point 55 units higher on the y axis.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.guide.GuideManager;

final class HighlightBottomButtonAction implements Callback {
    final MainMenu owner;

    HighlightBottomButtonAction(MainMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        GuideManager.getInstance().showBouncingGuide(this.owner.stageButton.shadowY, this.owner.stageButton.tilt, this.owner.stageButton.posX, this.owner.stageButton.posY, this.owner.stageButton.posX, this.owner.stageButton.posY + 55.0f);
    }
}
