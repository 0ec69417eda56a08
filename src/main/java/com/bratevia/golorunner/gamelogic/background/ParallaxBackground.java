/*
 * Builds and animates a layered scrolling background. The constructor loads atlas regions, builds
 * a fixed sky layer and a single-moon layer, and seeds the grass, ShuTiao, cloud and optional
 * front layers. preloadAssets and preloadFrontAssets register those layers with DrawEngine. Each
 * update call cross-fades the sky after transitionTo or nextBackground queues a new sky texture.
 * It then tops up each scrolling layer with a randomly spaced sprite, and drops the first sprite
 * once the sprite after it has an anchorY below zero.
 */
package com.bratevia.golorunner.gamelogic.background;

import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteList;

import java.util.ArrayList;

public final class ParallaxBackground implements Scenery {
    /**
     * Read only in the constructor. When it is false the fronts list stays empty, so the front
     * pass in update does nothing.
     */
    public static boolean frontEnabled = false;

    /**
     * Returns stage, which follows whichever of transitionTo or nextBackground ran last.
     */
    @Override
    public final int getBackgroundIndex() {
        return stage;
    }

    public ParallaxBackground() {
        skyLayer = new SpriteList();
        moonLayer = new SpriteList();
        grassLayer = new SpriteList();
        shuTiaoLayer = new SpriteList();
        cloudLayer = new SpriteList();
        frontLayer = new SpriteList();
        moons = new ArrayList<Sprite>();
        grasses = new ArrayList<Sprite>();
        shuTiaos = new ArrayList<Sprite>();
        clouds = new ArrayList<Sprite>();
        fronts = new ArrayList<Sprite>();
        skySprite = new Sprite();
        tmpSprite = new Sprite();

        // Loads the regions of the gamingsl atlas that the sprites below name. A GameException
        // skips the rest of the loads, but it is only printed and construction continues.
        try{
            ResourceEngine.getInstance().loadRegion("gamingsl", "stars");
            ResourceEngine.getInstance().loadRegion("gamingsl", "momo");
            ResourceEngine.getInstance().loadRegion("gamingsl", "st1");
            ResourceEngine.getInstance().loadRegion("gamingsl", "st2");
            ResourceEngine.getInstance().loadRegion("gamingsl", "st3");
            ResourceEngine.getInstance().loadRegion("gamingsl", "sl1");
            ResourceEngine.getInstance().loadRegion("gamingsl", "sl2");
            ResourceEngine.getInstance().loadRegion("gamingsl", "cloud1");
            ResourceEngine.getInstance().loadRegion("gamingsl", "cloud2");
            ResourceEngine.getInstance().loadRegion("gamingsl", "cloud3");
            ResourceEngine.getInstance().loadRegion("gamingsl", "cloud4");
            ResourceEngine.getInstance().loadRegion("gamingsl", "cloud5");
            ResourceEngine.getInstance().loadRegion("gamingsl", "c1");
            ResourceEngine.getInstance().loadRegion("gamingsl", "c2");
            ResourceEngine.getInstance().loadRegion("gamingsl", "c3");
        }catch(GameException ex){
            ex.printStackTrace();
        }

        skySprite.spriteKey = "bg_id";
        skySprite.text = "sky_bgsl";
        //如果不是断点继续，不需要加载背景数量
        if (!StageConfig.loaded) {
            ItemFactory.rollDropCount(GameplayScreen.stageNumber);
            stage = 0;
        } else {
            stageIndex = 0;
            stage = stageIndex;
        }
        // Worked values: shadowY 1140, tilt 1020, posX 480, posY 400. The sky keeps alpha 1 until
        // a transition fades it.
        skySprite.shadowY = 1680.0F - 540.0F;
        skySprite.tilt = 1920.0F - 900.0F;
        skySprite.posX = 1920.0F / 4.0F;
        skySprite.posY = 900.0F / 2.0F - 50.0F;
        skySprite.velocityX = 0.0F;
        skySprite.velocityY = 0.085F;
        skySprite.alive = false;
        skySprite.alphaLevel = 1.0F;
        skyLayer.putItem(skySprite);

        Sprite bgSprite = new Sprite();
        bgSprite.spriteKey = "stars_id";
        bgSprite.text = "gamingsl_stars";
        // Stars: shadowY 1138, tilt 389, posX 480, posY 528.
        bgSprite.shadowY = 1680.0F - 542.0F;
        bgSprite.tilt = 1920.0F - 1531.0F;
        bgSprite.posX = 1920.0F / 4.0F;
        bgSprite.posY = 900.0F / 2.0F + 78.0F;
        bgSprite.velocityX = 0.0F;
        bgSprite.velocityY = 0.1F;
        bgSprite.scale = 0.1F;
        bgSprite.alphaLevel = 1.0F;
        skyLayer.putItem(bgSprite);

        Sprite moonSprite = new Sprite();
        // Only one moon is ever created, so its key ends in 0, and update never refills the moon
        // layer.
        moonSprite.spriteKey = "moon_id" + moonId;
        moonSprite.text = "gamingsl_momo";
        moonSprite.shadowY = 1680.0F - 1505.0F;
        moonSprite.tilt = 1920.0F - 1754.0F;
        moonSprite.posX = 1920.0F / 4.0F + 387.0F;
        moonSprite.posY = 900.0F / 2.0F + 100.0F;
        moonSprite.velocityX = 0.005F;
        moonSprite.velocityY = 0.1F;
        moonSprite.scale = 0.1F;
        moons.add(moonSprite);
        moonId++;
        if (moonId > 2147483646) {
            moonId = 0;
        }
        moonLayer.setItems(moons);
        // Seeds three grass, four ShuTiao and five cloud sprites. Each sprite is placed after the
        // previous one's posX, so the layers start already spread out.
        addGrass();
        addGrass();
        addGrass();
        grassLayer.setItems(grasses);

        addShuTiao();
        addShuTiao();
        addShuTiao();
        addShuTiao();
        shuTiaoLayer.setItems(shuTiaos);

        addCloud();
        addCloud();
        addCloud();
        addCloud();
        addCloud();
        cloudLayer.setItems(clouds);

        if (frontEnabled) {
            addFront();
            frontLayer.setItems(fronts);
        }
    }

    /**
     * Called once per layer on each update. When the newest sprite's anchorY has come down to the
     * screen width or less, one sprite of the matching type is appended. After each change the
     * list is passed to setItems again.
     */
    private void updateLayer(SpriteList layer, ArrayList<Sprite> l, LayerType2 layerType) {
        try {
            // An empty list skips all work, as fronts does when frontEnabled was false.
            if (l.size() > 0) {
                if (l.get(l.size() - 1).anchorY <= DrawEngine.getInstance().getScreenWidth()) {
                    if (layerType == LayerType2.Grass) {
                        addGrass();
                    } else if (layerType == LayerType2.ShuTiao) {
                        addShuTiao();
                    } else if (layerType == LayerType2.Cloud) {
                        addCloud();
                    } else if (layerType == LayerType2.Front) {
                        addFront();
                    }
                    layer.setItems(l);
                }
                // At most one sprite is dropped per call, and only once the second sprite's
                // anchorY is negative. The first sprite therefore stays until its successor
                // crosses zero.
                if (l.size() >= 2) {
                    Sprite g = l.get(1);
                    if (g.anchorY < 0.0F) {
                        l.remove(0);
                        layer.setItems(l);
                    }
                }
                for (Sprite g : l) {
                    // interactive is true only while the span anchorY ± opacity overlaps 0 to the
                    // screen width. For example, anchorY -50 with opacity 40 gives -10 < 0, so it
                    // is false; anchorY -30 gives 10, so it is true.
                    if (g.anchorY + g.opacity < 0.0F || g.anchorY - g.opacity > DrawEngine.getInstance().getScreenWidth()) {
                        g.interactive = false;
                    } else {
                        g.interactive = true;
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Appends one cloud spaced from the last cloud's posX, so the list order is the left-to-right
     * order.
     */
    private void addCloud() {
        try {
            Sprite g = new Sprite();
            g.spriteKey = "cloud_id" + cloudId;
            // Math.random() * 5 + 1 lies in [1, 6), so the cast picks cloud1 to cloud5.
            g.text = "gamingsl_cloud" + (int) (Math.random() * 5.0 + 1.0);
            // A size factor in [0.8, 1.15), applied to both entries of the region size.
            float rf = (float) (0.8f + Math.random() * 0.35f);
            g.shadowY = ResourceEngine.getInstance().getRegionSize(g.text)[0] * rf;
            g.tilt = ResourceEngine.getInstance().getRegionSize(g.text)[1] * rf;
            // posY lands between 420 and 720.
            g.posY = Math.round(420 + Math.random() * 300);
            g.velocityX = 0.1F;
            g.velocityY = 0.1F;
            g.scale = 0.1f;
            // The first cloud starts at posX -100. Later clouds sit 400 to 900 past the previous
            // one, for example 200 then 200 + 650 = 850.
            if (clouds.size() <= 0) {
                g.posX = -100;
            } else {
                g.posX = clouds.get(clouds.size() - 1).posX + Math.round(400 + Math.random() * 500);
            }
            clouds.add(g);
            cloudId++;
            // The counter only feeds spriteKey. It wraps to 0 once it reaches Integer.MAX_VALUE,
            // before ++ could overflow to a negative value.
            if (cloudId > 2147483646) {
                cloudId = 0;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void addShuTiao() {
        try {
            Sprite g = new Sprite();
            g.spriteKey = "shutiao_id" + shuTiaoId;
            // k is 1, 2 or 3. st3 gets the smaller 1.2 base scale and the others get 1.65, times a
            // factor in [0.95, 1.05).
            int k = (int) (Math.random() * 3.0 + 1.0);
            g.text = "gamingsl_st" + k;
            float n = 1.65f;
            if (k == 3) {
                n = 1.2f;
            }
            float rf = (float) (0.95f + Math.random() * 0.1f);
            g.shadowY = ResourceEngine.getInstance().getRegionSize(g.text)[0] * (n * rf);
            g.tilt = ResourceEngine.getInstance().getRegionSize(g.text)[1] * (n * rf);
            // posY is half of tilt, so a tilt of 300 gives 150.
            g.posY = g.tilt / 2;
            g.velocityX = 0.25F;
            g.velocityY = 0.25F;
            g.scale = 0.25f;
            // The first sprite is at posX 10, and the rest follow 600 to 950 apart.
            if (shuTiaos.size() <= 0) {
                g.posX = 10;
            } else {
                g.posX = shuTiaos.get(
                        shuTiaos.size() - 1).posX + Math.round(600 + Math.random() * 350);
            }
            shuTiaos.add(g);
            shuTiaoId++;
            // Same wrap as cloudId.
            if (shuTiaoId > 2147483646) {
                shuTiaoId = 0;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void addGrass() {
        try {
            Sprite g = new Sprite();
            g.spriteKey = "senglin_id" + grassId;
            // Picks sl1 or sl2.
            g.text = "gamingsl_sl" + (int) (Math.random() * 2.0 + 1.0);
            float rf = (float) (0.95f + Math.random() * 0.1f);
            // The factor ends up in [1.425, 1.575).
            rf *= 1.5F;
            g.shadowY = ResourceEngine.getInstance().getRegionSize(g.text)[0] * rf;
            g.tilt = ResourceEngine.getInstance().getRegionSize(g.text)[1] * rf;
            // Half of tilt, lowered by 0 to 5.
            g.posY = g.tilt / 2 - Math.round(Math.random() * 5);
            g.velocityX = 0.35F;
            g.velocityY = 0.35F;
            g.scale = 0.35f;
            if (grasses.size() <= 0) {
                g.posX = 10;
            } else {
                // Grass gaps are the widest of the layers, from 1000 to 2200.
                g.posX = grasses.get(grasses.size() - 1).posX + Math.round(1000 + Math.random() * 1200);
            }
            grasses.add(g);
            grassId++;
            if (grassId > 2147483646) {
                grassId = 0;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void addFront() {
        try {
            Sprite g = new Sprite();
            g.spriteKey = "front_id" + frontId;
            // Picks c1 to c3, with a factor in [0.9, 1.2).
            g.text = "gamingsl_c" + (int) (Math.random() * 3.0 + 1.0);
            float rf = (float) (0.9f + Math.random() * 0.3f);
            g.shadowY = ResourceEngine.getInstance().getRegionSize(g.text)[0] * rf;
            g.tilt = ResourceEngine.getInstance().getRegionSize(g.text)[1] * rf;
            g.posY = g.tilt / 2;
            g.velocityX = 1.1F;
            g.velocityY = 1.1F;
            g.scale = 1.0f;
            // The first front sprite starts 800 to 2000 in rather than at the edge. Later ones
            // follow 500 to 3000 apart.
            if (fronts.size() <= 0) {
                g.posX = Math.round(800 + Math.random() * 1200);
            } else {
                g.posX = fronts.get(fronts.size() - 1).posX + Math.round(500 + Math.random() * 2500);
            }
            fronts.add(g);
            frontId++;
            if (frontId > 2147483646) {
                frontId = 0;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Registers the sky, moon, cloud, ShuTiao and grass layers in that order. It skips any layer
     * DrawEngine already holds, so repeated calls add nothing twice. The front layer is registered
     * only by preloadFrontAssets.
     */
    @Override
    public final void preloadAssets() {
        try{
            if (!DrawEngine.getInstance().hasContainer(skyLayer)) {
                DrawEngine.getInstance().addContainer(skyLayer);
            }
            if (!DrawEngine.getInstance().hasContainer(moonLayer)) {
                DrawEngine.getInstance().addContainer(moonLayer);
            }
            if (!DrawEngine.getInstance().hasContainer(cloudLayer)) {
                DrawEngine.getInstance().addContainer(cloudLayer);
            }
            if (!DrawEngine.getInstance().hasContainer(shuTiaoLayer)) {
                DrawEngine.getInstance().addContainer(shuTiaoLayer);
            }
            if (!DrawEngine.getInstance().hasContainer(grassLayer)) {
                DrawEngine.getInstance().addContainer(grassLayer);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Queues a cross-fade to the sky for the given stage. Values of 0 and 6 or more map to
     * sky_bgsl with stage 0; others map to sky_bgsl plus the number, so 3 gives sky_bgsl3. It sets
     * stage but not stageIndex, so a later nextBackground still advances from stageIndex.
     */
    @Override
    public final void transitionTo(int stage) {
        transitioning = true;
        tmpSprite.spriteKey = "gaming_tmpid";
        if (stage >= 6) {
            stage = 0;
            tmpSprite.text = "sky_bgsl";
        } else {
            if (stage == 0) {
                tmpSprite.text = "sky_bgsl";
            } else {
                tmpSprite.text = "sky_bgsl" + stage;
            }
        }
        this.stage = stage;
        // The incoming sprite starts fully transparent. update raises its alpha while lowering
        // skySprite's.
        tmpSprite.shadowY = 1680.0F;
        tmpSprite.tilt = 900.0F;
        tmpSprite.posX = 1920.0F / 4.0F;
        tmpSprite.posY = 900.0F / 2.0F;
        tmpSprite.velocityX = 0.0F;
        tmpSprite.velocityY = 0.0F;
        tmpSprite.alive = false;
        tmpSprite.alphaLevel = 0.0F;
        skyLayer.putItem(tmpSprite);
    }

    /**
     * stageIndex is advanced only by nextBackground. stage is what getBackgroundIndex reports.
     */
    private int stageIndex;
    private int stage = 0;

    /**
     * Registers the front layer on its own. If frontEnabled was false at construction, the layer
     * holds no sprites.
     */
    @Override
    public final void preloadFrontAssets() {
        try{
            if (!DrawEngine.getInstance().hasContainer(frontLayer)) {
                DrawEngine.getInstance().addContainer(frontLayer);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public final void update() {
        // Each call moves 0.005 of alpha from skySprite to tmpSprite, so a fade takes about 200
        // calls.
        if (transitioning) {
            skySprite.alphaLevel -= 0.005F;
            tmpSprite.alphaLevel += 0.005F;
            // The clamping lets the exact comparisons below succeed despite float drift.
            if (skySprite.alphaLevel <= 0.0F) {
                skySprite.alphaLevel = 0.0F;
            }
            if (tmpSprite.alphaLevel >= 1.0F) {
                tmpSprite.alphaLevel = 1.0F;
            }
            boolean complete = false;
            if (skySprite.alphaLevel == 0.0F && tmpSprite.alphaLevel == 1.0F) {
                // On completion skySprite takes the new texture at full alpha and the temporary
                // sprite is removed by its key, leaving one sky sprite again.
                skySprite.text = tmpSprite.text;
                skySprite.alphaLevel = 1.0F;
                skyLayer.removeItemByName(tmpSprite.spriteKey);
                complete = true;
            }
            if (complete) {
                transitioning = false;
            }
        }
        // The sky and moon layers are not refilled; only these four scroll.
        updateLayer(grassLayer, grasses, LayerType2.Grass);
        updateLayer(shuTiaoLayer, shuTiaos, LayerType2.ShuTiao);
        updateLayer(cloudLayer, clouds, LayerType2.Cloud);
        updateLayer(frontLayer, fronts, LayerType2.Front);
    }

    /**
     * Advances stageIndex by one and wraps 5 to 0 with the plain sky_bgsl texture; from 2 it
     * queues sky_bgsl3. The fade itself runs in update.
     */
    @Override
    public final void nextBackground() {
        transitioning = true;
        tmpSprite.spriteKey = "gaming_tmpid";
        int nextStage = stageIndex + 1;
        if (nextStage >= 6) {
            nextStage = 0;
            tmpSprite.text = "sky_bgsl";
        } else {
            tmpSprite.text = "sky_bgsl" + nextStage;
        }
        stageIndex = nextStage;
        stage = stageIndex;
        tmpSprite.shadowY = 1680.0F;
        tmpSprite.tilt = 900.0F;
        tmpSprite.posX = 1920.0F / 4.0F;
        tmpSprite.posY = 900.0F / 2.0F;
        tmpSprite.velocityX = 0.0F;
        tmpSprite.velocityY = 0.0F;
        tmpSprite.alive = false;
        tmpSprite.alphaLevel = 0.0F;
        skyLayer.putItem(tmpSprite);
    }

    /**
     * The moon and scrolling layers get their matching ArrayLists through setItems, while the sky
     * layer takes single sprites through putItem.
     */
    private SpriteList skyLayer = null;
    private SpriteList moonLayer = null;
    private SpriteList grassLayer = null;
    private SpriteList shuTiaoLayer = null;
    private SpriteList cloudLayer = null;
    private SpriteList frontLayer = null;
    private ArrayList<Sprite> moons = null;
    private ArrayList<Sprite> grasses = null;
    private ArrayList<Sprite> shuTiaos = null;
    private ArrayList<Sprite> clouds = null;
    private ArrayList<Sprite> fronts = null;
    /**
     * Per-layer counters appended to spriteKey, as in cloud_id7, so each sprite in a layer has its
     * own key.
     */
    private int grassId,  shuTiaoId,  cloudId,  frontId,  moonId;
    /**
     * tmpSprite is reused for every transition under the key gaming_tmpid. It is put into skyLayer
     * when a transition starts and removed when the fade completes.
     */
    private Sprite skySprite = null;
    private Sprite tmpSprite = null;
    private boolean transitioning;
}
