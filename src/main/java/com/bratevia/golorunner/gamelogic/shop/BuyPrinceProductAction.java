/*
 * Handles a tap on one prince product. If ItemFactory reports the set as complete, it shows a
 * localized hint and stops. Otherwise it finds the platform launcher class by name and calls its
 * purchase method by reflection, on Android or iOS only. Both platforms build the product id from
 * princeIndex in the same way.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.resources.LocalizedText;

final class BuyPrinceProductAction implements Callback {
    final MainMenu owner;
    private final int princeIndex;

    BuyPrinceProductAction(MainMenu menu, int princeIndex) {
        this.owner = menu;
        this.princeIndex = princeIndex;
    }

    @Override
    public final void run() {
        if (ItemFactory.hasCompletedSet()) {
            ItemFactory.showMessage(LocalizedText.packFullHint[GamingControl.phaseStep]);
        } else if (Gdx.app.getType() == ApplicationType.Android) {
            try {
                Class appClass = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                Class[] paramTypes = new Class[]{String.class, Integer.TYPE};
                // For index 1 this sends "prince006" with count 8, since 7 - 1 = 6 and 1 * 2 + 6 =
                // 8. Any reflection failure is only printed, so the tap does nothing further.
                appClass.getMethod("sendMsg", paramTypes).invoke(appClass, new Object[]{"prince00" + (7 - this.princeIndex), Integer.valueOf((this.princeIndex * 2) + 6)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Gdx.app.getType() == ApplicationType.iOS) {
            try {
                Class iosAppClass = ClassLoaderUtil.loadClassByName("com.bratevia.glwz.GameApplication");
                // iOS gets the same product id as Android but no count argument.
                iosAppClass.getMethod("purchase", String.class).invoke(iosAppClass, "prince00" + (7 - this.princeIndex));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
