/*
 * Callback run after a purchase that skips the result panel's revive step, resets its type, marks
 * a per-stage guide key as done in encrypted save data, reports to the Android launcher through
 * reflection, and finally refreshes the result panel. The selected stage number drives both the
 * save key and the ids sent.
 */
package com.bratevia.golorunner.gamelogic.battle;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.dialog.Callback;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelect;
import com.bratevia.golorunner.save.SaveData;

import java.util.HashMap;

/**
 * After a purchase, resets the result panel to mode 2 when the hero died on its feet (revived in
 * place) and 3 otherwise, and marks this stage's guide as done.
 */
final class PurchaseCallback implements Callback {
    final GameplayScreen owner;

    PurchaseCallback(GameplayScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        this.owner.resultPanel.skipRevive();
        this.owner.resultPanel.setResultType(this.owner.player.isJumpLocked() ? 2 : 3);
        // Stage 1 writes key "guide5" with value "1".
        SaveData.writeEncrypted("guide" + (StageSelect.selectedStage + 4), "1");
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
                Class<?> gameApp = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                // Stage 1 sends id "prince0020" with amount 8; this message goes out for every
                // stage on Android, unlike the analytics events below.
                gameApp.getMethod("sendMsg", String.class, Integer.TYPE).invoke(gameApp, "prince00" + (StageSelect.selectedStage + 19), Integer.valueOf(8));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The price map is filled only for stages 1 and 2, each with its own event name; other
        // stages build an empty map and send no event.
        HashMap<String, String> eventData = new HashMap<>();
        if (StageSelect.selectedStage == 1) {
            eventData.put("price", "8");
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                try {
                    Class<?> gameApp = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                    // The launcher class object is passed as the invoke target, so the reflective
                    // call works only if the method is static; any failure just prints a stack
                    // trace.
                    gameApp.getMethod("doUMEnvent", HashMap.class, String.class).invoke(gameApp, eventData, "purchase_glcb");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else if (StageSelect.selectedStage == 2) {
            eventData.put("price", "8");
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                try {
                    Class<?> gameApp = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                    gameApp.getMethod("doUMEnvent", HashMap.class, String.class).invoke(gameApp, eventData, "purchase_aysl");
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        // Refresh runs last so the panel redraws with the type set above even when a reflective
        // call failed.
        this.owner.refreshResultPanel();
    }
}
