/*
 * Acts as the gift dialog's start hook. If no completed set is held, it looks up a platform
 * launcher class by name and calls its purchase entry point through reflection, using a product id
 * built from the gift slot. If a completed set is held, it instead shows a localized pack-full
 * message. Platforms other than Android and iOS do nothing.
 */
package com.bratevia.golorunner.gamelogic.hud;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.resources.LocalizedText;

import java.lang.reflect.Method;

final class PurchaseAction implements Callback {
    /**
     * levelIndex is the gift slot chosen by AdUnlockAction.
     */
    final AdUnlockAction parent; private final int levelIndex;
    
    PurchaseAction(AdUnlockAction outer, int level) {
        parent = outer; levelIndex = level;
    }

    @Override
    public final void run() {
        if (!ItemFactory.hasCompletedSet()) {
            if (Gdx.app.getType() == ApplicationType.Android) {
                try {
                    // invoke is given the Class object as its receiver, which works only for a
                    // static method; otherwise the exception is caught and printed.
                    Class<?> klass = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                    Method m1 = klass.getMethod("sendMsg", String.class, int.class);
                    // For slot 2 this sends "prince005" with 10; for slot 0 it sends "prince007"
                    // with 6.
                    m1.invoke(klass, "prince00" + (7 - levelIndex), levelIndex * 2 + 6);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (Gdx.app.getType() == ApplicationType.iOS) {
                try {
                    Class<?> klass = ClassLoaderUtil.loadClassByName("com.bratevia.glwz.GameApplication");
                    Method m1 = klass.getMethod("purchase", String.class);
                    // The iOS path sends only the product id, built the same way as on Android.
                    m1.invoke(klass, "prince00" + (7 - levelIndex));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // GamingControl.phaseStep selects which entry of packFullHint is shown.
            ItemFactory.showMessage(LocalizedText.packFullHint[GamingControl.phaseStep]);
        }
    }
}
