/*
 * Gift-dialog callback that either starts a purchase for one pack or reports that the packs are
 * complete. When ItemFactory.hasCompletedSet is false, it looks up the launcher class for the
 * current platform by name and calls it through reflection; otherwise it shows a localized hint.
 */
package com.bratevia.golorunner.gamelogic.stageselect;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.resources.LocalizedText;

import java.lang.reflect.Method;

/**
 * 礼包购买回调
 */
final class UnlockHandler implements Callback {
    final StageSelect owner;
    private final int packIndex;

    UnlockHandler(StageSelect owner, int packIndex) {
        this.owner = owner;
        this.packIndex = packIndex;
    }


    @Override
    public final void run() {
        // packIndex 2 gives the key "prince005" and, on Android, the number 2 × 2 + 6 = 10.
        // Reflection errors are printed, and platforms other than Android and iOS do nothing.
        if (!ItemFactory.hasCompletedSet()) {
            if (Gdx.app.getType() == ApplicationType.Android) {
                try {
                    Class<?> android = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                    Method method = android.getMethod("sendMsg", String.class,
                            int.class);
                    method.invoke(android, "prince00" + (7 - this.packIndex), this.packIndex * 2 + 6);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Gdx.app.getType() == ApplicationType.iOS) {
                try {
                    Class<?> ioscontrol = ClassLoaderUtil.loadClassByName("com.bratevia.glwz.GameApplication");
                    Method method = ioscontrol.getMethod("purchase",
                            String.class);
                    method.invoke(ioscontrol, "prince00" + (7 - this.packIndex));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ItemFactory.showMessage(LocalizedText.packFullHint[GamingControl.phaseStep]);
        }
    }
}
