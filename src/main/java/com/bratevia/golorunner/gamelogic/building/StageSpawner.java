/*
 * Builds a scrolling row of buildings, each with its roof items and obstacles, from the wave
 * entries in StageConfig.waveConfigs. Each spawnNext() call reads the wave at waveIndex, appends
 * sprites to three lists and advances the index. The constructor spawns the first wave, and
 * update() spawns another whenever the last building's anchorY is at or below the screen width.
 * update() also drops sprites that have passed zero, sets each sprite's interactive flag and
 * animates collected items. The three SpriteList layers show those lists; attachGroups() hands the
 * layers to DrawEngine, and regenerate() restarts from wave 0.
 */
package com.bratevia.golorunner.gamelogic.building;

import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.gamelogic.model.RoadSpawner;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.item.SpriteList;

import java.util.ArrayList;
import java.util.UUID;

public final class StageSpawner implements GameStage {

	/**
	 * Index of the next entry in StageConfig.waveConfigs; once it reaches the list size,
	 * spawnNext() adds nothing until a reset.
	 */
	private int waveIndex;
	private boolean resetting;
	/**
	 * Draw containers that show the lists below; setItems is called again after the lists change
	 * so they show the new contents.
	 */
	private SpriteList buildingLayer = null;
	private SpriteList itemLayer = null;
	private SpriteList obstacleLayer = null;
	/**
	 * The getters return these live lists, so changes made by callers also change what this class
	 * updates and draws.
	 */
	private ArrayList<Sprite> buildings = null;
	private ArrayList<Sprite> items = null;
	private ArrayList<Sprite> obstacles = null;
	
	public StageSpawner() {
		buildingLayer = new SpriteList();
		itemLayer = new SpriteList();
		obstacleLayer = new SpriteList();
		buildings = new ArrayList<Sprite>();
		items = new ArrayList<Sprite>();
		obstacles = new ArrayList<Sprite>();
	    // All loads share one try, so the first failing region skips the rest; the error is only
	    // printed and construction goes on.
	    try {
		    ResourceEngine.getInstance().loadRegion("gamingsl", "b1");
		    ResourceEngine.getInstance().loadRegion("gamingsl", "b2");
		    ResourceEngine.getInstance().loadRegion("gamingsl", "b3");
		    // The roof items and obstacles are gamingsl regions too.
		    for (String region : new String[]{"item0", "item10", "item11", "item12", "item13", "zhangai0", "zhangai1", "zhangai2", "zhangai10", "zhangai11"}) {
		    	ResourceEngine.getInstance().loadRegion("gamingsl", region);
		    }
	    } catch (GameException e) {
	    	e.printStackTrace();
	    }
	    // The first wave is spawned before setItems so the layers start with its sprites.
	    spawnNext();
	    buildingLayer.setItems(buildings);
	    itemLayer.setItems(items);
	    obstacleLayer.setItems(obstacles);
	}
	
	// Spawns the next configured building together with its items and obstacles.
	private void spawnNext() {
		try {
			// Only regenerate() sets this flag, so a reset always restarts from wave 0 and places that
			// building relative to RoadSpawner.lastEntity rather than the previous building.
			if (resetting) {
				waveIndex = 0;
			}
			Sprite building = new Sprite();
			// With an empty config list, size() - 1 is -1 and nothing is spawned.
			if (waveIndex <= StageConfig.waveConfigs.size() - 1) {
				int buildtype = StageConfig.waveConfigs.get(waveIndex).buildingType;
				float scale = StageConfig.waveConfigs.get(waveIndex).scale;
				float scaleX = StageConfig.waveConfigs.get(waveIndex).spacing;
				float scaleY = StageConfig.waveConfigs.get(waveIndex).baseY;
				// Types 1 and 2 get a larger scale and type 3 keeps the configured one; for
				// example, scale 1 with type 2 becomes 1.15, so tiltVelocity below is 329 * 1.15 =
				// 378.35.
				if (buildtype == 1) {
					scale *= 1.1f;
				}
				if (buildtype == 2) {
					scale *= 1.15f;
				}
				building.spriteKey = "Building_id" + UUID.randomUUID();
				building.text = "gamingsl_b" + buildtype;
				building.shadowY = ResourceEngine.getInstance().getRegionSize(building.text)[0] * scale;
				building.tilt = ResourceEngine.getInstance().getRegionSize(building.text)[1] * scale;
				if (buildtype == 1) {
					building.tiltVelocity = (472f * scale);
				} else if (buildtype == 2) {
					building.tiltVelocity = (329f * scale);
				} else if (buildtype == 3) {
					building.tiltVelocity = (290f * scale);
				}
				building.glow = (100f * scale);
				if (buildtype == 1) {
					building.angle = (-77f * scale);
					building.anchorX = (120f * scale);
				} else if (buildtype == 2) {
					building.angle = (-3f * scale);
					building.anchorX = (167.5f * scale);
				} else if (buildtype == 3) {
					building.angle = (-54f * scale);
					building.anchorX = (296.5f * scale);
				}
				// posY centres the building on half its tilt above the configured baseY.
				building.posY = building.tilt / 2f + scaleY;
				building.velocityX = 0.6f;
				building.velocityY = 0.6f;
				if (resetting) {
					if (RoadSpawner.lastEntity != null) {
						// The +304 and -304 cancel; the result is lastEntity.posX - 374 + spacing -
						// camera x * 0.4. When lastEntity is null, posX keeps the Sprite
						// default.
						building.posX = (RoadSpawner.lastEntity.posX + 304f - 304f - 124f - 250f + scaleX - DrawEngine.getInstance().getCamera()
								.getPosX() * (1 - building.velocityX));
					}
				} else {
					// Without a reset, buildings chain left to right: the first sits at spacing,
					// and each later one sits half of each shadowY plus spacing past the last
					// sprite in the list. For example, lastX 1000, last shadowY 200, new shadowY
					// 300 and spacing 50 give 1000 + 100 + 150 + 50 = 1300.
					if (buildings.size() <= 0) {
						building.posX = scaleX;
					} else {
						Sprite lastBuilding = buildings.get(buildings.size() - 1);
						float lastX = lastBuilding.posX;
						building.posX = (lastX + lastBuilding.shadowY / 2f + building.shadowY / 2f + scaleX);
					}
				}
				buildings.add(building);
				// Type 1 adds a second sprite 300 * scale to the right at the same posY. It
				// becomes the last entry, so the next building is measured from it rather than
				// from the building.
				if (buildtype == 1) {
					Sprite attachedDoor = new Sprite();
					attachedDoor.spriteKey = building.spriteKey + "_more";
					attachedDoor.text = "";
					attachedDoor.shadowY = (316f * scale);
					attachedDoor.tilt = (100f * scale);
					attachedDoor.tiltVelocity = (attachedDoor.shadowY);
					attachedDoor.glow = (attachedDoor.tilt);
					attachedDoor.angle = (0f);
					attachedDoor.anchorX = (0f);
					attachedDoor.velocityX = 0.6f;
					attachedDoor.velocityY = 0.6f;
					attachedDoor.posX = building.posX + (scale * 300f);
					attachedDoor.posY = building.posY;
					buildings.add(attachedDoor);
				}
				if (StageConfig.waveConfigs.get(waveIndex).hasItems) {
					int itemtype = StageConfig.waveConfigs.get(waveIndex).itemType;
					int count = StageConfig.waveConfigs.get(waveIndex).itemCount;
					int offset = (int)StageConfig.waveConfigs.get(waveIndex).itemOffsetX;
					int vertical = (int)StageConfig.waveConfigs.get(waveIndex).itemOffsetY;
					// Items stand in a row on top of the building, each shadowY + 30 apart; for
					// type 0 (shadowY 46) item x = 2 sits at building.posX + offset + 152.
					for (int x = 0; x < count; x++) {
						Sprite item = new Sprite();
						item.spriteKey = "buliditem_id" + itemtype + x + UUID.randomUUID();
						item.text = "gamingsl_item" + itemtype;
						if (itemtype == 0) {
							item.shadowY = 46f;
							item.tilt = 56f;
							item.frameUvX = 46f;
							item.frameUvY = 56f;
						} else if (itemtype == 10) {
							item.shadowY = 66f;
							item.tilt = 87f;
							item.frameUvX = 66f;
							item.frameUvY = 87f;
						} else if (itemtype == 11) {
							item.shadowY = 63f;
							item.tilt = 67f;
							item.frameUvX = 63f;
							item.frameUvY = 67f;
						} else if (itemtype == 12) {
							item.shadowY = 69f;
							item.tilt = 77f;
							item.frameUvX = 69f;
							item.frameUvY = 77f;
						} else if (itemtype == 13) {
							item.shadowY = 50f;
							item.tilt = 94f;
							item.frameUvX = 50f;
							item.frameUvY = 94f;
						}
						item.autoRotate = false;
						item.tiltVelocity = item.shadowY;
						item.glow = item.tilt;
						item.posY = building.posY + building.tilt / 2f + item.tilt / 2f + vertical;
						item.posX = building.posX + offset + x * (item.shadowY + 30f);
						item.velocityX = 0.6f;
						item.velocityY = 0.6f;
						// gridCols records the item type, and update() uses it to pick which items
						// spin.
						item.gridCols = itemtype;
						items.add(item);
					}
				}
				if (StageConfig.waveConfigs.get(waveIndex).hasObstacles) {
					int obstacles = StageConfig.waveConfigs.get(waveIndex).obstacleType;
					int count = StageConfig.waveConfigs.get(waveIndex).obstacleCount;
					float offset = StageConfig.waveConfigs.get(waveIndex).obstacleOffsetX;
					int vertical = (int)StageConfig.waveConfigs.get(waveIndex).obstacleOffsetY;
					int gap = (int)StageConfig.waveConfigs.get(waveIndex).obstacleSpacing;
					float size = StageConfig.waveConfigs.get(waveIndex).obstacleScale;
					// Obstacles are spaced shadowY + obstacleSpacing apart; for type 0 with
					// obstacleScale 1 and spacing 20 that is 72 per obstacle.
					for (int x = 0; x < count; x++) {
						Sprite obstacle = new Sprite();
						obstacle.spriteKey = "buildobstacle_id" + obstacles + x + UUID.randomUUID();
						obstacle.text = "gamingsl_zhangai" + obstacles;
						if (obstacles == 0) {
							obstacle.shadowY = 52f * size;
							obstacle.tilt = 90f * size;
							obstacle.frameUvX = 52f * size;
							obstacle.frameUvY = 90f * size;
							obstacle.tiltVelocity = obstacle.shadowY - 24f * size;
							obstacle.glow = obstacle.tilt - 20f * size;
							obstacle.autoRotate = false;
						} else if (obstacles == 1) {
							obstacle.shadowY = 104f * size;
							obstacle.tilt = 112f * size;
							obstacle.frameUvX = 104f * size;
							obstacle.frameUvY = 112f * size;
							obstacle.tiltVelocity = obstacle.shadowY - 60f * size;
							obstacle.glow = obstacle.tilt - 28f * size;
							vertical -= 10;
							obstacle.autoRotate = false;
						} else if (obstacles == 10) {
							obstacle.shadowY = 117f * size;
							obstacle.tilt = 100f * size;
							obstacle.frameUvX = 117f * size;
							obstacle.frameUvY = 100f * size;
							obstacle.tiltVelocity = obstacle.shadowY - 6f * size;
							obstacle.glow = obstacle.tilt - 6f * size;
						} else if (obstacles == 11) {
							obstacle.shadowY = 139f * size;
							obstacle.tilt = 90f * size;
							obstacle.frameUvX = 139f * size;
							obstacle.frameUvY = 90f * size;
							obstacle.tiltVelocity = obstacle.shadowY - 6f * size;
							obstacle.glow = obstacle.tilt - 6f * size;
						} else if (obstacles == 2) {
							obstacle.shadowY = 70f * size;
							obstacle.tilt = 101f * size;
							obstacle.frameUvX = 70f * size;
							obstacle.frameUvY = 101f * size;
							obstacle.tiltVelocity = obstacle.shadowY - 20f * size;
							obstacle.glow = obstacle.tilt - 40f * size;
							obstacle.autoRotate = false;
						}
						obstacle.posY = building.posY + building.tilt / 2f + obstacle.tilt / 2f - 4f + vertical;
						obstacle.posX = building.posX + offset + x * (obstacle.shadowY + gap);
						obstacle.gridCols = obstacles;
						// moveSpeed keeps the obstacle's scale factor.
						obstacle.moveSpeed = size;
						obstacle.velocityX = 0.6f;
						obstacle.velocityY = 0.6f;
						this.obstacles.add(obstacle);
					}
				}
				// waveIndex advances only when the wave spawns without an exception, so a failed
				// wave is tried again on the next call.
				waveIndex++;
				// Wraps to 0 before the increment can pass Integer.MAX_VALUE.
				if (waveIndex > 2147483646) {
					waveIndex = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void attachGroups() {
		try {
			// The containment checks make repeated attachGroups() calls add each layer only once.
			if (!DrawEngine.getInstance().hasContainer(buildingLayer)) {
		    	DrawEngine.getInstance().addContainer(buildingLayer);
		    }
		    if (!DrawEngine.getInstance().hasContainer(itemLayer)) {
		    	DrawEngine.getInstance().addContainer(itemLayer);
		    }
		    if (!DrawEngine.getInstance().hasContainer(obstacleLayer)) {
		    	DrawEngine.getInstance().addContainer(obstacleLayer);
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void update() {
		// section is always Building, so the spawn check below always passes.
		final SpriteList repeatSprite = buildingLayer;
		final ArrayList<Sprite> spriteList = buildings;
		final SectionType section = SectionType.Building;
		try {
			if (spriteList.size() > 0) {
				// A new wave is spawned when the last sprite's anchorY is at or below the screen
				// width; once the waves run out this still calls setItems but adds nothing.
				if (spriteList.get(spriteList.size() - 1).anchorY <= DrawEngine.getInstance().getScreenWidth()) {
					if (section == SectionType.Building) {
						spawnNext();
					}
					repeatSprite.setItems(spriteList);
					itemLayer.setItems(items);
					obstacleLayer.setItems(obstacles);
				}
				// At most one building is removed per update: only when the second's anchorY is
				// below zero and the first's anchorY plus half its opacity is also below zero.
				if (spriteList.size() >= 2 && spriteList.get(1).anchorY < 0f) {
					Sprite emptySprite = spriteList.get(0);
					if (emptySprite.anchorY + emptySprite.opacity / 2f < 0f) {
						spriteList.remove(0);
					}
					repeatSprite.setItems(spriteList);
				}
				// A sprite is interactive only when anchorY ± opacity overlaps 0 to the screen
				// width and pivotX ± pixelX overlaps 0 to the screen height.
				for (Sprite roadSprite : spriteList) {
					if (roadSprite.anchorY + roadSprite.opacity < 0f || roadSprite.anchorY - roadSprite.opacity > DrawEngine.getInstance().getScreenWidth()) {
						roadSprite.interactive = false;
					} else {
						if (roadSprite.pivotX + roadSprite.pixelX < 0f || roadSprite.pivotX - roadSprite.pixelX > DrawEngine.getInstance().getScreenHeight()) {
							roadSprite.interactive = false;
						} else {
							roadSprite.interactive = true;
						}
					}
				}
				// Items are trimmed one per update and only once at least 10 exist, judged by the
				// second item's anchorY.
				if (items.size() >= 10 && items.get(1).anchorY < 0f) {
					items.remove(0);
					itemLayer.setItems(items);
				}
				for (Sprite roadSprite : items) {
					// Item types 10, 12 and 13 spin: pixelY grows by frameCount + 3 each update, 3
					// normally and 25 after collection sets frameCount to 22, and returns to 0 at
					// 360.
					if (roadSprite.gridCols == 10 || roadSprite.gridCols == 12 || roadSprite.gridCols == 13) {
						roadSprite.pixelY += (roadSprite.frameCount + 3);
						if (roadSprite.pixelY >= 360f) {
							roadSprite.pixelY = 0;
						}
					}
					if (roadSprite.anchorY + roadSprite.opacity < 0f || roadSprite.anchorY - roadSprite.opacity > DrawEngine.getInstance().getScreenWidth()) {
						roadSprite.interactive = false;
					} else {
						if (roadSprite.pivotX + roadSprite.pixelX < 0f || roadSprite.pivotX - roadSprite.pixelX > DrawEngine.getInstance().getScreenHeight()) {
							roadSprite.interactive = false;
						} else {
							roadSprite.interactive = true;
						}
					}
				}
				// Obstacles follow the same trimming rule as items, with a threshold of 4.
				if (obstacles.size() >= 4 && obstacles.get(1).anchorY < 0f) {
					obstacles.remove(0);
					obstacleLayer.setItems(obstacles);
				}
				for (Sprite roadSprite : obstacles) {
					if (roadSprite.anchorY + roadSprite.opacity < 0f || roadSprite.anchorY - roadSprite.opacity > DrawEngine.getInstance().getScreenWidth()) {
						roadSprite.interactive = false;
					} else {
						if (roadSprite.pivotX + roadSprite.pixelX < 0f || roadSprite.pivotX - roadSprite.pixelX > DrawEngine.getInstance().getScreenHeight()) {
							roadSprite.interactive = false;
						} else {
							roadSprite.interactive = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Animate collected items rising and fading out
		items.forEach(t -> {
			// flipY marks an item to animate, and the animation runs outside the try so it still
			// happens when the code above throws.
			if (t.flipY) {
				if (t.gridCols == 10 || t.gridCols == 12 || t.gridCols == 13) {
					t.frameCount = 22;
				}
				// fadeInTime falls by 1 each update, so the rise of 18 + fadeInTime shrinks by 1
				// per update.
				t.fadeInTime -= 1f;
				t.posY += 18f + t.fadeInTime;
				// From an alphaLevel of 1, the item fades to 0 after 20 updates.
				t.alphaLevel -= 0.05f;
				t.shadowY -= 1f;
				// shadowY shrinks by 1 per update but never below frameUvX - 5; for item 0 that
				// floor is 41.
				if (t.shadowY <= t.frameUvX - 5f) {
					t.shadowY = t.frameUvX - 5f;
				}
				// tilt keeps the item's frameUvY / frameUvX ratio; for item 0 at shadowY 41 it
				// becomes 56 / 46 * 41 ≈ 49.9.
				t.tilt = t.frameUvY / t.frameUvX * t.shadowY;
				// Once fully faded, the item is turned off and its fade values are reset.
				if (t.alphaLevel <= 0f) {
					t.alphaLevel = 0f;
					t.fadeInTime = 0f;
					t.userData6 = false;
					t.enabled = false;
				}
			}
		});
	}

	@Override
	public final void regenerate() {
		resetting = true;
		spawnNext();
		resetting = false;
	}
	
	@Override
	public final ArrayList<Sprite> getItems() {
		return items;
	}

	@Override
	public final ArrayList<Sprite> getObstacles() {
		return obstacles;
	}

	@Override
	public final ArrayList<Sprite> getBuildings() {
		return buildings;
	}
	
	
}
