/*
 * Builds, once, a loading-screen layer of four sprites (background, logo, a random tip line and a
 * labelled icon) whose image regions depend on whether GamingControl.phase is 0. load must run
 * before the layer is shown: it loads the atlas regions, picks a tip, creates text fonts whose
 * keys it records in tipTexts, centres the tip and registers the layer once. unload reverses this
 * by removing the layer, disposing each recorded font and both atlases, and clearing loaded.
 */
package com.bratevia.golorunner.loading;

import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;

import java.util.ArrayList;
import java.util.Iterator;

public final class LoadingScreen {
    private static LoadingScreen instance = null;

    private SpriteHitSelector sceneLayer = null;
    private Sprite blackSprite = null;
    private Sprite tipsSprite = null;
    private Sprite iconSprite = null;
    private Sprite logoSprite = null;
    /**
     * Font keys created by load; each load appends two keys, and unload disposes every key listed
     * and then empties the list.
     */
    private ArrayList<String> tipTexts = null;
    /**
     * True only after load finishes without a GameException; region load errors are caught
     * separately and do not stop it.
     */
    private boolean loaded;

    private LoadingScreen() {
        tipTexts = new ArrayList<String>();
        try {
            sceneLayer = new SpriteHitSelector();
            blackSprite = new Sprite();
            tipsSprite = new Sprite();
            iconSprite = new Sprite();
            logoSprite = new Sprite();

            blackSprite.spriteKey = "loading_black_id";
            // Region names for the sprites are chosen from the phase at construction time only,
            // while load re-reads the phase when loading regions.
            if (GamingControl.phase == 0) {
                blackSprite.text = "loading_black";
            } else {
                blackSprite.text = "loading_cn_black";
            }
            blackSprite.shadowY = 1140;
            blackSprite.tilt = 640;
            blackSprite.posX = 480;
            blackSprite.posY = 320;
            blackSprite.velocityX = 0;
            blackSprite.velocityY = 0;
            blackSprite.alive = false;

            logoSprite.spriteKey = "loading_pic_id";
            if (GamingControl.phase == 0) {
                logoSprite.text = "loading_loadinglogo";
            } else {
                logoSprite.text = "loading_cn_loadinglogo_cn";
            }
            logoSprite.shadowY = 646;
            logoSprite.tilt = 327;
            logoSprite.posX = 480;
            logoSprite.posY = 350;
            logoSprite.velocityX = 0;
            logoSprite.velocityY = 0;
            logoSprite.alive = false;

            tipsSprite.spriteKey = "loading_tips_id";
            // Only Y is fixed here; load sets the text, wrap width and a centred X.
            tipsSprite.posY = 180;
            tipsSprite.velocityX = 0;
            tipsSprite.velocityY = 0;
            tipsSprite.alive = false;

            iconSprite.spriteKey = "loading_info_id";
            if (GamingControl.phase == 0) {
                iconSprite.text = "loading_loadingicon";
            } else {
                iconSprite.text = "loading_cn_loadingicon";
            }
            iconSprite.shadowY = 53;
            iconSprite.tilt = 69;
            // phaseStep indexes the localized text arrays here and in load.
            iconSprite.tagName = LocalizedText.loadingLabel[GamingControl.phaseStep];
            iconSprite.groupName = "";
            iconSprite.layer = 1;
            iconSprite.offsetX = 60;
            // Shifts the icon by the draw engine's offset divided by its scale: an offset of 40 at
            // scale 2 gives 720 + 20 = 740.
            iconSprite.posX = 720 + ( DrawEngine.getInstance().getOffsetX() )/( DrawEngine.getInstance().getScaleX());
            iconSprite.posY = 60;
            iconSprite.velocityX = 0;
            iconSprite.velocityY = 0;
            iconSprite.alive = false;

            sceneLayer.putItem(blackSprite);
            sceneLayer.putItem(logoSprite);
            sceneLayer.putItem(tipsSprite);
            sceneLayer.putItem(iconSprite);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /** Create or fetch the singleton instance */
    public static LoadingScreen getInstance() {
        if (instance == null) {
            instance = new LoadingScreen();
        }
        return instance;
    }

    /** Load loading-screen resources */
    public final void load() {
        try {
            // Region loading failures are caught here, so the tip and fonts are still prepared and
            // loaded can still become true.
            try {
                if (GamingControl.phase == 0) {
                    ResourceEngine.getInstance().loadRegion("loading", "black");
                    ResourceEngine.getInstance().loadRegion("loading", "loadinglogo");
                    ResourceEngine.getInstance().loadRegion("loading", "loadingicon");
                } else {
                    ResourceEngine.getInstance().loadRegion("loading_cn", "black");
                    ResourceEngine.getInstance().loadRegion("loading_cn", "loadinglogo_cn");
                    ResourceEngine.getInstance().loadRegion("loading_cn", "loadingicon");
                }
            } catch (GameException e1) {
                e1.printStackTrace();
            }

            // Randomly choose a tip
            String[] tipKeys = new String[]{
                    LocalizedText.coolDownDescription[GamingControl.phaseStep],
                    LocalizedText.treasureChestHint[GamingControl.phaseStep],
                    LocalizedText.attackRhythmHint[GamingControl.phaseStep],
                    LocalizedText.rooftopHint[GamingControl.phaseStep],
                    LocalizedText.multipleRoutesHint[GamingControl.phaseStep],
                    LocalizedText.weaponTypesHint[GamingControl.phaseStep],
                    LocalizedText.equipAfterBuyHint[GamingControl.phaseStep],
                    LocalizedText.superPotionHint[GamingControl.phaseStep],
                    LocalizedText.rewardAfterStageHint[GamingControl.phaseStep]
            };
            // Math.random() is in [0, 1), so this yields 1..9 and the index 0..8 covers all nine
            // keys: 0.5 gives 5.5, cast to 5, picking index 4.
            int randomTip = (int) (Math.random() * 9 + 1);
            tipsSprite.displayText = tipKeys[randomTip - 1];
            tipsSprite.text = ItemFactory.ensureFont(tipsSprite.displayText, 28);
            iconSprite.groupName = ItemFactory.ensureFont(iconSprite.tagName, 28);
            // Both keys are recorded so unload can dispose them.
            tipTexts.add(tipsSprite.text);
            tipTexts.add(iconSprite.groupName);
            tipsSprite.maxWidth = 950;
            // Centres the tip on x = 480 using its width when wrapped at 950: a wrapped width of
            // 600 gives posX = 180.
            tipsSprite.posX = 480 - (ItemFactory.measureWrappedTextWidth(tipsSprite.text, tipsSprite.displayText, 950) / 2.0f);

            // The check avoids registering the layer twice when load runs again.
            if (!DrawEngine.getInstance().hasContainer(sceneLayer)) {
                DrawEngine.getInstance().addContainer(sceneLayer);
            }

            loaded = true;
        } catch (GameException e1) {
            e1.printStackTrace();
        }
    }

    /** Returns whether the loading screen has completed loading */
    public final boolean isLoaded() {
        return loaded;
    }

    /** Unload loading-screen resources */
    public final void unload() {
        try {
            // The layer leaves the draw engine before its fonts are disposed.
            DrawEngine.getInstance().removeContainer(sceneLayer);
            // A failing disposeFont jumps to the outer catch, skipping atlas disposal and leaving
            // loaded true.
            Iterator<String> it = tipTexts.iterator();
            while (it.hasNext()) {
                ResourceEngine.getInstance().disposeFont(it.next());
            }
            tipTexts.clear();

            try {
                // Both atlases are disposed regardless of the current phase.
                ResourceEngine.getInstance().disposeAtlas("loading");
                ResourceEngine.getInstance().disposeAtlas("loading_cn");
            } catch (GameException e1) {
                e1.printStackTrace();
            }
            loaded = false;
        } catch (GameException e1) {
            e1.printStackTrace();
        }
    }
}
