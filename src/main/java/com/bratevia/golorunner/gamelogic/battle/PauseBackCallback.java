/*
 * Pause-menu callback that, unless ItemFactory reports a completed set, asks the platform launcher
 * class for a purchase or message whose id depends on the level, and otherwise shows the pack-full
 * hint. In every case it then stops gameplay and returns to the menu with the PauseBack reason.
 * Launcher calls go through reflection, so a missing class or method only prints a stack trace.
 */
package com.bratevia.golorunner.gamelogic.battle;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.resources.LocalizedText;

final class PauseBackCallback implements Callback {
    final GameplayScreen owner;
    private final int level;

    PauseBackCallback(GameplayScreen screen, int rak) {
        this.owner = screen;
        this.level = rak;
    }

    @Override
    public final void run() {
        if (!ItemFactory.hasCompletedSet()) {
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                try {
                    Class<?> gameApp = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                    // For level 2 the id suffix is 7 - 2 = 5, giving "prince005", and the integer
                    // argument is 2 * 2 + 6 = 10.
                    gameApp.getMethod("sendMsg", String.class, Integer.TYPE).invoke(gameApp, "prince00" + (7 - this.level), Integer.valueOf((this.level * 2) + 6));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                try {
                    Class<?> gameApp = ClassLoaderUtil.loadClassByName("com.bratevia.glwz.GameApplication");
                    // iOS passes only the id; platform types other than Android and iOS skip the
                    // request entirely.
                    gameApp.getMethod("purchase", String.class).invoke(gameApp, "prince00" + (7 - this.level));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            ItemFactory.showMessage(LocalizedText.packFullHint[GamingControl.phaseStep]);
        }
        // Runs whatever the purchase branch did, and the over reason is assigned before
        // returnToMenu is called.
        this.owner.stopGameplay();
        GamingControl.overReason = GamingControl.OverForWhat.PauseBack;
        this.owner.returnToMenu();
    }
}
