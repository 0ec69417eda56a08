/*
 * Points the bouncing guide at the menu's dressed button, using frameUvX and frameUvY and a
 * 55-unit upward bounce. It then stores "2" under the save key "guide1", so the guide step is
 * written only after the pointer has been shown.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.guide.GuideManager;
import com.bratevia.golorunner.save.SaveData;

final class HighlightGuideButtonAction implements Callback {
    final MainMenu owner;

    HighlightGuideButtonAction(MainMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void run() {
        GuideManager.getInstance().showBouncingGuide(this.owner.dressedButton.frameUvX, this.owner.dressedButton.frameUvY, this.owner.dressedButton.posX, this.owner.dressedButton.posY, this.owner.dressedButton.posX, this.owner.dressedButton.posY + 55.0f);
        SaveData.writeEncrypted("guide1", "2");
    }
}
