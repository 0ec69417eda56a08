/*
 * Builds and scrolls a multi-layer background: a sky sprite plus mountain, grass, ShuTiao, cloud
 * and optional front layers, each held both as a SpriteList handed to DrawEngine and as an
 * ArrayList this class grows and trims. The constructor loads regions and seeds each list;
 * preloadAssets and preloadFrontAssets then register the layers with DrawEngine. Each update call
 * advances any sky crossfade and recycles every layer, appending sprites ahead and dropping them
 * behind. nextBackground and transitionTo start a crossfade by adding nextSkyBg at zero alpha to
 * the sky layer.
 */
package com.bratevia.golorunner.gamelogic.background;

import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteList;

import java.util.ArrayList;
import java.util.Iterator;

public final class SceneryManager implements Scenery {

	/**
	 * Read only in the constructor, so it must be set before a SceneryManager is built; when false
	 * the fronts list stays empty and the front layer never gets items.
	 */
	public static boolean frontLayerEnabled = false;

	private SpriteList skyLayer = null;

	private SpriteList mountainLayer = null;

	private SpriteList grassLayer = null;

	private SpriteList shuTiaoLayer = null;

	private SpriteList cloudLayer = null;

	private SpriteList frontLayer = null;

	/**
	 * Each ArrayList mirrors the sprites of its SpriteList; the add methods append to it and
	 * recycleLayer removes from its head, then pushes it back with setItems.
	 */
	private ArrayList<Sprite> mountains = null;

	private ArrayList<Sprite> grasses = null;

	private ArrayList<Sprite> shuTiaos = null;

	private ArrayList<Sprite> clouds = null;

	private ArrayList<Sprite> fronts = null;

	/**
	 * Sequence counters make each spriteKey unique within a layer, such as grass_id0, grass_id1;
	 * each wraps to 0 after reaching Integer.MAX_VALUE.
	 */
	private int mountainSeq = 0;

	private int grassSeq = 0;

	private int shuTiaoSeq = 0;

	private int cloudSeq = 0;

	private int frontSeq = 0;

	/**
	 * skyBg is the visible sky; nextSkyBg is the single reused sprite that fades in over it during
	 * a transition.
	 */
	private Sprite skyBg = null;

	private Sprite nextSkyBg = null;
	
	/**
	 * Base for nextBackground; set only by the constructor's StageConfig.loaded branch and by
	 * nextBackground.
	 */
	private int stageIndex;

	/**
	 * Value reported by getBackgroundIndex; updated by the constructor, nextBackground and
	 * transitionTo.
	 */
	private int currentIndex = 0;

	/**
	 * True from the start of a crossfade until update finishes it.
	 */
	private boolean transitioning;

	/**
	 * Constructor.
	 */
	public SceneryManager() {
		this.skyLayer = new SpriteList();
		this.mountainLayer = new SpriteList();
		this.grassLayer = new SpriteList();
		this.shuTiaoLayer = new SpriteList();
		this.cloudLayer = new SpriteList();
		this.frontLayer = new SpriteList();
		this.mountains = new ArrayList<Sprite>();
		this.grasses = new ArrayList<Sprite>();
		this.shuTiaos = new ArrayList<Sprite>();
		this.clouds = new ArrayList<Sprite>();
		this.fronts = new ArrayList<Sprite>();
		this.skyBg = new Sprite();
		this.nextSkyBg = new Sprite();
		// A GameException is only printed, so construction goes on with whatever regions did load.
		try {
			ResourceEngine.getInstance().loadRegion("gaming", "grass");
			ResourceEngine.getInstance().loadRegion("gaming", "mountain");
			ResourceEngine.getInstance().loadRegion("gaming", "st1");
			ResourceEngine.getInstance().loadRegion("gaming", "st2");
			ResourceEngine.getInstance().loadRegion("gaming", "st3");
			ResourceEngine.getInstance().loadRegion("gaming", "st4");
			ResourceEngine.getInstance().loadRegion("gaming", "cloud1");
			ResourceEngine.getInstance().loadRegion("gaming", "cloud2");
			ResourceEngine.getInstance().loadRegion("gaming", "cloud3");
			ResourceEngine.getInstance().loadRegion("gaming", "cloud4");
			ResourceEngine.getInstance().loadRegion("gaming", "cloud5");
			ResourceEngine.getInstance().loadRegion("gaming", "front1");
			ResourceEngine.getInstance().loadRegion("gaming", "front2");
			ResourceEngine.getInstance().loadRegion("gaming", "front3");
			ResourceEngine.getInstance().loadRegion("gaming", "front4");
		} catch (GameException e) {
			e.printStackTrace();
		}
		this.skyBg.spriteKey = "bg_id";
		this.skyBg.text = "sky_bg";
		// Without StageConfig, the sky suffix comes from ItemFactory.rollDropCount on the stage
		// number and 0 keeps the plain sky_bg; with it, a 0.6 chance picks stageIndex 1 to 5 via
		// (int)(random*5+1), otherwise stageIndex is 0.
		if (!StageConfig.loaded) {
			int stage = ItemFactory.rollDropCount(GameplayScreen.stageNumber);
			if (stage > 0)
				skyBg.text = "sky_bg" + stage;
			currentIndex = stage;
		} else {
			if (ItemFactory.rollChance(0.6F)) {
				stageIndex = (int) (Math.random() * 5 + 1);
				skyBg.text = "sky_bg" + stageIndex;
			} else {
				this.stageIndex = 0;
			}
			currentIndex = this.stageIndex;
		}
		// Same fixed geometry as nextSkyBg gets in transitionTo and nextBackground, so the two
		// sprites overlap exactly during a crossfade.
		this.skyBg.shadowY = 1680F;
		this.skyBg.tilt = 900F;
		this.skyBg.posX = 480F;
		this.skyBg.posY = 450F;
		this.skyBg.velocityX = 0F;
		this.skyBg.velocityY = 0F;
		this.skyBg.alive = false;
		this.skyBg.alphaLevel = 1.0F;
		this.skyLayer.putItem(this.skyBg);
		// Seed counts are one mountain, five grass, four ShuTiao and five clouds; each add call
		// places its sprite relative to the previous one, and setItems follows each batch to hand
		// the filled list to its layer.
		addMountain();
		this.mountainLayer.setItems(this.mountains);
		addGrass();
		addGrass();
		addGrass();
		addGrass();
		addGrass();
		this.grassLayer.setItems(this.grasses);
		addShuTiao();
		addShuTiao();
		addShuTiao();
		addShuTiao();
		this.shuTiaoLayer.setItems(this.shuTiaos);
		addCloud();
		addCloud();
		addCloud();
		addCloud();
		addCloud();
		this.cloudLayer.setItems(this.clouds);
		if (SceneryManager.frontLayerEnabled) {
			addFront();
			this.frontLayer.setItems(this.fronts);
		}
	}

	/**
	 * Keeps a layer's strip filled; type selects which add method appends. The catch-all only
	 * prints, so a failure in one layer still lets update recycle the rest.
	 */
	private void recycleLayer(SpriteList layer, ArrayList<Sprite> layerList,
			LayerType type) {
		try {
			// Empty lists, such as the front list when disabled, are skipped entirely.
			if (layerList.size() > 0) {
				Sprite lastItem = layerList.get(layerList.size() - 1);
				// Once the last sprite's anchorY has come within the screen width, one more is
				// appended past it, so the strip keeps extending ahead of the view; at most one is
				// added per call.
				if (lastItem.anchorY <= DrawEngine.getInstance()
						.getScreenWidth()) {
					if (type == LayerType.Grass) {
						addGrass();
					} else if (type == LayerType.Mountain) {
						addMountain();
					} else if (type == LayerType.ShuTiao) {
						addShuTiao();
					} else if (type == LayerType.Cloud) {
						addCloud();
					} else if (type == LayerType.Front) {
						addFront();
					}
					layer.setItems(layerList);
				}
				// The head is dropped only once the second sprite's anchorY is below 0, which
				// keeps at least one sprite and removes at most one per call.
				if (layerList.size() >= 2) {
					Sprite firstItem = layerList.get(1);
					if (firstItem.anchorY < 0) {
						layerList.remove(0);
						layer.setItems(layerList);
					}
				}
				// A sprite is marked interactive only while the span anchorY ± opacity overlaps 0
				// to screen width; for example anchorY -50 with opacity 40 gives -10 < 0, so it is
				// turned off.
				for (Iterator<Sprite> iterator = layerList.iterator(); iterator
						.hasNext();) {
					Sprite item = iterator.next();
					if ((item.anchorY + item.opacity < 0)
							|| (item.anchorY - item.opacity > DrawEngine
									.getInstance().getScreenWidth())) {
						item.interactive = false;
					} else {
						item.interactive = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Add a new cloud at the end of list.
	 */
	private void addCloud() {
		try {
			Sprite cloud = new Sprite();
			cloud.spriteKey = "cloud_id" + this.cloudSeq;
			float scale = 0;
			// Math.round of random*4+1 yields 1 to 5, with 1 and 5 each half as likely as 2, 3 or
			// 4.
			int index = (int) Math.round(Math.random() * 4 + 1);
			cloud.text = "gaming_cloud" + index;
			// Size is the region size scaled by 0.8 to 1.15; index 4 then replaces it with a fixed
			// 473 by 418 scaled the same way and uses posY 250 to 450 instead of 400 to 700.
			scale = (float) (Math.random() * 0.35F + 0.8F);
			cloud.shadowY = ResourceEngine.getInstance().getRegionSize(
					cloud.text)[0]
					* scale;
			cloud.tilt = ResourceEngine.getInstance().getRegionSize(cloud.text)[1]
					* scale;
			if (index == 4) {
				cloud.shadowY = 473F * scale;
				cloud.tilt = 418F * scale;
				cloud.posY = Math.round(Math.random() * 200 + 250);
			} else {
				cloud.posY = Math.round(Math.random() * 300 + 400);
			}
			cloud.velocityX = 0.1F;
			cloud.velocityY = 0.1F;
			cloud.scale = 0.2F;
			// The first cloud starts at posX -100; each later one is placed 500 to 1000 past the
			// previous.
			if (this.clouds.size() <= 0) {
				cloud.posX = -100F;
			} else {
				Sprite lastItem = this.clouds.get(this.clouds.size() - 1);
				cloud.posX = lastItem.posX
						+ Math.round(Math.random() * 500 + 500);
			}
			this.clouds.add(cloud);
			this.cloudSeq++;
			if (this.cloudSeq > Integer.MAX_VALUE - 1) {
				this.cloudSeq = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Add a new shutiao at the end of list.
	 */
	private void addShuTiao() {
		try {
			Sprite st = new Sprite();
			st.spriteKey = "shutiao_id" + this.shuTiaoSeq;
			// Picks region 1 to 4 (Math.round of random*3+1, so 1 and 4 are half as likely) and a
			// scale of 0.95 to 1.05.
			st.text = "gaming_st"
					+ Math.round(Math.random() * 3 + 1);
			float scale = (float) (Math.random() * 0.1F + 0.95F);
			st.shadowY = ResourceEngine.getInstance()
					.getRegionSize(st.text)[0] * scale;
			st.tilt = scale
					* ResourceEngine.getInstance().getRegionSize(st.text)[1];
			// posY is half the scaled height minus 0 to 100, so a tilt of 300 gives 150 down to
			// 50.
			st.posY = st.tilt / 2 - Math.round(Math.random() * 100);
			st.velocityX = 0.5F;
			st.velocityY = 0.5F;
			st.scale = 0.5F;
			// The first sits at posX 10, and each later one 350 to 1050 past the previous.
			if (this.shuTiaos.size() <= 0) {
				st.posX = 10F;
			} else {
				Sprite lastItem = this.shuTiaos.get(this.shuTiaos.size() - 1);
				st.posX = lastItem.posX
						+ Math.round(Math.random() * 700 + 350);
			}
			this.shuTiaos.add(st);
			this.shuTiaoSeq++;
			if (this.shuTiaoSeq > Integer.MAX_VALUE - 1) {
				this.shuTiaoSeq = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Add a new mountain at the end of list.
	 */
	private void addMountain() {
		Sprite mountain = new Sprite();
		mountain.spriteKey = "mountain_id" + this.mountainSeq;
		mountain.text = "gaming_mountain";
		// Fixed size; the spacing equals the 1140 width, so from posX 480 mountains sit at 480,
		// 1620, 2760 with no gaps.
		mountain.shadowY = 1140F;
		mountain.tilt = 475F;
		mountain.posY = 237F;
		mountain.velocityX = 0.15F;
		mountain.velocityY = 0.15F;
		mountain.scale = 0.25F;
		if (this.mountains.size() <= 0) {
			mountain.posX = 480F;
		} else {
			Sprite lastItem = this.mountains.get(this.mountains.size() - 1);
			mountain.posX = lastItem.posX + 1140F;
		}
		this.mountains.add(mountain);
		this.mountainSeq++;
		if (this.mountainSeq > Integer.MAX_VALUE - 1) {
			this.mountainSeq = 0;
		}
	}

	/**
	 * Add a new grass at the end of list.
	 */
	private void addGrass() {
		Sprite grass = new Sprite();
		grass.spriteKey = "grass_id" + this.grassSeq;
		grass.text = "gaming_grass";
		// Scale 0.9 to 1.1 applies to the 988 by 405 base size; posY is 100 to 200, and spacing is
		// 670 to 1070 past the previous grass, with the first at 0.
		float scale = (float) (Math.random() * 0.2F + 0.9F);
		grass.shadowY = 988F * scale;
		grass.tilt = scale * 405F;
		grass.posY = Math.round(Math.random() * (200 - 100) + 100);
		grass.velocityX = 0.4F;
		grass.velocityY = 0.4F;
		grass.scale = 0.4F;
		if (this.grasses.size() <= 0) {
			grass.posX = 0F;
		} else {
			Sprite lastItem = this.grasses.get(this.grasses.size() - 1);
			grass.posX = lastItem.posX
					+ Math.round(Math.random() * (1070 - 670) + 670);
		}
		this.grasses.add(grass);
		this.grassSeq++;
		if (this.grassSeq > Integer.MAX_VALUE - 1) {
			this.grassSeq = 0;
		}
	}

	/**
	 * Add a new front item at the end of list.
	 */
	private void addFront() {
		try {
			Sprite front = new Sprite();
			front.spriteKey = "front_id" + this.frontSeq;
			// (int) truncation of random*3+1 yields 1 to 3 with equal odds.
			front.text = "gaming_front"
					+ ((int) (Math.random() * 3 + 1));
			float scale = (float) (Math.random() * 0.4F + 0.8F);
			front.shadowY = ResourceEngine.getInstance().getRegionSize(
					front.text)[0]
					* scale;
			front.tilt = scale
					* ResourceEngine.getInstance().getRegionSize(front.text)[1];
			front.posY = front.tilt / 2;
			front.velocityX = 1.1F;
			front.velocityY = 1.1F;
			front.scale = 1.0F;
			// The first front lands 800 to 5000 out and later ones 500 to 3500 past the previous,
			// so fronts appear far apart.
			if (this.fronts.size() <= 0) {
				front.posX = Math.round(Math.random() * 4200 + 800);
			} else {
				Sprite lastItem = this.fronts.get(this.fronts.size() - 1);
				front.posX = lastItem.posX
						+ Math.round(Math.random() * 3000 + 500);
			}
			this.fronts.add(front);
			this.frontSeq++;
			if (this.frontSeq > Integer.MAX_VALUE - 1) {
				this.frontSeq = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void preloadAssets() {
		// The hasContainer checks make repeated calls harmless: each layer is added to DrawEngine
		// at most once, in the order sky, cloud, mountain, grass, ShuTiao. The front layer is left
		// to preloadFrontAssets.
		try {
			if (!DrawEngine.getInstance().hasContainer(this.skyLayer)) {
				DrawEngine.getInstance().addContainer(this.skyLayer);
			}
			if (!DrawEngine.getInstance().hasContainer(this.cloudLayer)) {
				DrawEngine.getInstance().addContainer(this.cloudLayer);
			}
			if (!DrawEngine.getInstance().hasContainer(this.mountainLayer)) {
				DrawEngine.getInstance().addContainer(this.mountainLayer);
			}
			if (!DrawEngine.getInstance().hasContainer(this.grassLayer)) {
				DrawEngine.getInstance().addContainer(this.grassLayer);
			}
			if (!DrawEngine.getInstance().hasContainer(this.shuTiaoLayer)) {
				DrawEngine.getInstance().addContainer(this.shuTiaoLayer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void transitionTo(int index) {

		// Index 6 or more wraps to 0 and 0 uses the plain sky_bg, so 7 gives sky_bg with
		// currentIndex 0, and 3 gives sky_bg3. stageIndex is not changed here, so a later
		// nextBackground counts from the old stage.
		transitioning = true;
		this.nextSkyBg.spriteKey = "gaming_tmpid";
		if (index >= 6) {
			this.nextSkyBg.text = "sky_bg";
			index = 0;
		} else if (index == 0) {
			this.nextSkyBg.text = "sky_bg";
		} else {
			this.nextSkyBg.text = "sky_bg" + index;
		}
		this.currentIndex = index;
		this.nextSkyBg.shadowY = 1680F;
		this.nextSkyBg.tilt = 900F;
		this.nextSkyBg.posX = 480F;
		this.nextSkyBg.posY = 450F;
		this.nextSkyBg.velocityX = 0F;
		this.nextSkyBg.velocityY = 0F;
		this.nextSkyBg.alive = false;
		// nextSkyBg starts invisible; update raises its alpha to 1 while lowering skyBg's.
		this.nextSkyBg.alphaLevel = 0.0F;
		this.skyLayer.putItem(this.nextSkyBg);
	}

	@Override
	public final void preloadFrontAssets() {
		try {
			if (!DrawEngine.getInstance().hasContainer(this.frontLayer)) {
				DrawEngine.getInstance().addContainer(this.frontLayer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void update() {

		// Each call moves both alphas by 0.005, so a full fade from 1 to 0 takes about 200
		// updates. Clamping to exactly 0 and 1 lets the equality test below succeed despite float
		// rounding.
		if (transitioning) {
			skyBg.alphaLevel -= 0.005F;
			nextSkyBg.alphaLevel += 0.005F;
			boolean done = false;
			if (skyBg.alphaLevel <= 0) {
				skyBg.alphaLevel = 0F;
			}
			if (nextSkyBg.alphaLevel >= 1.0F) {
				nextSkyBg.alphaLevel = 1.0F;
			}
			// On completion skyBg takes the new region name and returns to full alpha, and the
			// temporary sprite is removed by its gaming_tmpid key, leaving one sky sprite.
			if (skyBg.alphaLevel == 0F && nextSkyBg.alphaLevel == 1.0F) {
				skyBg.text = nextSkyBg.text;
				skyBg.alphaLevel = 1.0F;
				skyLayer.removeItemByName(nextSkyBg.spriteKey);
				done = true;
			}
			if (done)
				transitioning = false;
		}

		// Every layer is recycled on every call; the front list is empty unless frontLayerEnabled
		// was set at construction, and its call does nothing otherwise.
		recycleLayer(this.mountainLayer, this.mountains, LayerType.Mountain);
		recycleLayer(this.grassLayer, this.grasses, LayerType.Grass);
		recycleLayer(this.shuTiaoLayer, this.shuTiaos, LayerType.ShuTiao);
		recycleLayer(this.cloudLayer, this.clouds, LayerType.Cloud);
		recycleLayer(this.frontLayer, this.fronts, LayerType.Front);
	}

	@Override
	public final void nextBackground() {
		transitioning = true;
		nextSkyBg.spriteKey = "gaming_tmpid";
		// Advances from stageIndex and wraps after 5: stageIndex 5 gives index 6, which becomes 0
		// and the plain sky_bg.
		int index = stageIndex + 1;
		if (index >= 6) {
			nextSkyBg.text = "sky_bg";
			index = 0;
		} else {
			nextSkyBg.text = "sky_bg" + index;
		}
		this.stageIndex = index;
		this.currentIndex = this.stageIndex;
		nextSkyBg.shadowY = 1680F;
		nextSkyBg.tilt = 900F;
		nextSkyBg.posX = 480F;
		nextSkyBg.posY = 450F;
		nextSkyBg.velocityX = 0F;
		nextSkyBg.velocityY = 0F;
		nextSkyBg.alive = false;
		nextSkyBg.alphaLevel = 0.0F;
		this.skyLayer.putItem(nextSkyBg);
	}

	@Override
	public final int getBackgroundIndex() {
		return this.currentIndex;
	}
}
