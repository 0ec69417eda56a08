/*
 * Builds a row of building sprites from the StageConfig.WAVES entries, one wave per building, and
 * can place a run of item sprites and a run of obstacle sprites relative to each building. The
 * three sprite lists are wrapped in SpriteList groups, and attachGroups hands those groups to
 * DrawEngine. Each update call spawns the next building once the newest one reaches the screen
 * width, trims the oldest sprites, sets interactive flags and animates flagged items. stageIndex
 * advances once per completed spawn, and no new buildings appear after the last wave. regenerate
 * restarts at wave 0 and places the next building from RoadSpawner.lastEntity.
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

public final class StageLayout implements GameStage {


	/**
	 * 是否处在游戏重新生成状态
	 */
	private boolean rebuilding;
	/**
	 * 阶段指数
	 */
	private int stageIndex;
	/**
	 * 建筑物群组
	 */
	private SpriteList buildingGroup = null;
	/**
	 * 道具群组
	 */
	private SpriteList itemGroup = null;
	/**
	 * 障碍物群组
	 */
	private SpriteList obstacleGroup = null;
	/**
	 * 建筑sprite
	 */
	private ArrayList<Sprite> buildings = null;
	/**
	 * 道具sprite
	 */
	private ArrayList<Sprite> items = null;
	/**
	 * 障碍物sprite
	 */
	private ArrayList<Sprite> obstacles = null;

	/**
	 * 默认构造器
	 */
	public StageLayout() {
		buildingGroup = new SpriteList();
		itemGroup = new SpriteList();
		obstacleGroup = new SpriteList();
		buildings = new ArrayList<Sprite>();
		items = new ArrayList<Sprite>();
		obstacles = new ArrayList<Sprite>();
		try {
			// A region load failure is only printed, so construction continues and spawnBuilding
			// still runs with the "gaming_b1" to "gaming_b3" keys it forms.
			ResourceEngine.getInstance().loadRegion("gaming", "b1");
			ResourceEngine.getInstance().loadRegion("gaming", "b2");
			ResourceEngine.getInstance().loadRegion("gaming", "b3");
		} catch (GameException e) {
			e.printStackTrace();
		}
		// If WAVES is empty, no building is added, and update then skips its whole try block.
		spawnBuilding();
		buildingGroup.setItems(buildings);
		itemGroup.setItems(items);
		obstacleGroup.setItems(obstacles);
	}

	/**
	 * 创建新建筑物
	 */
	private void spawnBuilding() {
		try {
			// During regenerate, the wave sequence restarts from the first entry.
			if (rebuilding) {
				stageIndex = 0;
			}
			Sprite bSprite = new Sprite();
			// Once stageIndex passes the last wave, the method returns and adds nothing, so the
			// building row stops growing.
			if (stageIndex > StageConfig.WAVES.size() - 1) {
				return;
			}
			int type = StageConfig.WAVES.get(stageIndex).buildingType;
			float scale = StageConfig.WAVES.get(stageIndex).scale;
			float distance = StageConfig.WAVES.get(stageIndex).spacing;
			float minY = StageConfig.WAVES.get(stageIndex).baseY;
			bSprite.spriteKey = "Building_id" + UUID.randomUUID();
			bSprite.text = "gaming_b" + type;
			// Both sizes come from the region size scaled by the wave scale. For example, a region
			// width of 400 at scale 0.5 gives shadowY 200.
			bSprite.shadowY = ResourceEngine.getInstance().getRegionSize(bSprite.text)[0]*scale;
			bSprite.tilt = ResourceEngine.getInstance().getRegionSize(bSprite.text)[1]*scale;
			if(type == 1){
				bSprite.tiltVelocity = 274*scale;
			}else if(type == 2){
				bSprite.tiltVelocity = 834*scale;
			}else if(type == 3){
				bSprite.tiltVelocity = 274*scale;
			}

			bSprite.glow = 100*scale;
			if(type == 1){
				bSprite.angle = -16.5f*scale;
				bSprite.anchorX = 255*scale;
			}else if(type == 2){
				bSprite.angle = -75.5f*scale;
				bSprite.anchorX = 156.5f*scale;
			}else if(type == 3){
				bSprite.angle = -66f*scale;
				bSprite.anchorX = 149.5f*scale;
			}
			// Offsets the centre by half of tilt, which puts the sprite's lower edge at the wave's
			// baseY.
			bSprite.posY = minY+bSprite.tilt/2;
			bSprite.velocityX = 0.6f;
			bSprite.velocityY = 0.6f;
			if (rebuilding) {
				if (RoadSpawner.lastEntity != null) {
					// Sets posX from the road's last entity plus the spacing, minus 0.4 of the
					// camera x because velocityX is 0.6. A camera x of 1000 subtracts 400. If
					// lastEntity is null, posX keeps its default.
					bSprite.posX = RoadSpawner.lastEntity.posX + 304 - 304 - 124 - 250 + distance - DrawEngine.getInstance().getCamera().getPosX() * (1 - bSprite.velocityX);
				}
			} else {
				if (buildings.size() <= 0) {
					bSprite.posX = distance;
				} else {
					Sprite last = buildings.get(buildings.size() - 1);
					// Places centres half of each shadowY apart plus the spacing. With last.posX
					// 500, last.shadowY 200, new shadowY 300 and distance 50, this gives
					// 500+100+150+50 = 800.
					bSprite.posX =last.posX + last.shadowY/2+ bSprite.shadowY/2+ distance;
				}
			}
			buildings.add(bSprite);
			if (StageConfig.WAVES.get(stageIndex).hasItems) {
				int itemType = StageConfig.WAVES.get(stageIndex).itemType;
				int itemCount = StageConfig.WAVES.get(stageIndex).itemCount;
				// The int cast drops any fraction of itemOffsetX, and the result is used as an x
				// offset.
				int itemPostY = (int) StageConfig.WAVES.get(stageIndex).itemOffsetX;
				int itemOffsetY = (int) StageConfig.WAVES.get(stageIndex).itemOffsetY;
				for (int i = 0; i < itemCount; i++) {
					Sprite item = new Sprite();
					item.spriteKey = "buliditem_id" + itemType + i + UUID.randomUUID();
					item.text = "gaming_item" + itemType;
					// An itemType outside these five values leaves the size fields at the Sprite
					// defaults.
					if (itemType == 0) {
						item.shadowY = 46;
						item.tilt = 56;
						item.frameUvX = 46;
						item.frameUvY = 56;
					} else if (itemType == 10) {
						item.shadowY = 66;
						item.tilt = 87;
						item.frameUvX = 66;
						item.frameUvY = 87;
					} else if (itemType == 11) {
						item.shadowY = 63;
						item.tilt = 67;
						item.frameUvX = 63;
						item.frameUvY = 67;
					} else if (itemType == 12) {
						item.shadowY = 69;
						item.tilt = 77;
						item.frameUvX = 69;
						item.frameUvY = 77;
					} else if (itemType == 13) {
						item.shadowY = 50;
						item.tilt = 94;
						item.frameUvX = 50;
						item.frameUvY = 94;
					}
					item.autoRotate = false;
					item.tiltVelocity = item.shadowY;
					item.glow = item.tilt;
					// Stacks the item on top of the building. With building posY 200 and tilt 200,
					// a type 0 item (tilt 56) sits at 200+100+28 = 328 plus itemOffsetY.
					item.posY = bSprite.posY + bSprite.tilt / 2 + item.tilt / 2 + itemOffsetY;
					// Items step right by their width plus 30, so type 0 items are 76 apart.
					item.posX = bSprite.posX + itemPostY + i * (item.shadowY + 30);
					item.velocityX = 0.6f;
					item.velocityY = 0.6f;
					// gridCols records the item type, and update uses it to choose the spinning
					// and fading behaviour.
					item.gridCols = itemType;
					items.add(item);
				}
			}
			if(StageConfig.WAVES.get(stageIndex).hasObstacles){
				int type1 = StageConfig.WAVES.get(stageIndex).obstacleType;
				int count = StageConfig.WAVES.get(stageIndex).obstacleCount;
				// scale1 holds obstacleOffsetX and is used as the x offset from the building.
				float scale1 = StageConfig.WAVES.get(stageIndex).obstacleOffsetX;
				int postY = (int) StageConfig.WAVES.get(stageIndex).obstacleOffsetY;
				int offsetY = (int) StageConfig.WAVES.get(stageIndex).obstacleSpacing;
				float speed = StageConfig.WAVES.get(stageIndex).obstacleScale;
				for (int i = 0; i < count; i++) {
					Sprite obstacle = new Sprite();
					obstacle.spriteKey = "buildobstacle_id" + type1 + i + UUID.randomUUID();
					obstacle.text = "gaming_zhangai" + type1;
					// Each size is scaled by obstacleScale. Types 10 and 11 leave autoRotate as it
					// was, and any other type keeps the Sprite defaults.
					if (type1 == 0) {
						obstacle.shadowY = 40* speed;
						obstacle.tilt = 90* speed;
						obstacle.frameUvX = 40* speed;
						obstacle.frameUvY = 90* speed;
						obstacle.tiltVelocity = obstacle.shadowY - 24 * speed;
						obstacle.glow = obstacle.tilt - 20* speed;
						obstacle.autoRotate = false;
					} else if (type1 == 1) {
						obstacle.shadowY = 90 * speed;
						obstacle.tilt = 98 * speed;
						obstacle.frameUvX = 90 * speed;
						obstacle.frameUvY = 98 * speed;
						obstacle.tiltVelocity = obstacle.shadowY - 60* speed;
						obstacle.glow = obstacle.tilt - 28* speed;
						obstacle.autoRotate = false;
					} else if (type1 == 10) {
						obstacle.shadowY = 105 * speed;
						obstacle.tilt = 105 * speed;
						obstacle.frameUvX = 105* speed;
						obstacle.frameUvY = 105* speed;
						obstacle.tiltVelocity = obstacle.shadowY - 6* speed;
						obstacle.glow = obstacle.tilt - 6* speed;
					} else if (type1 == 11) {
						obstacle.shadowY = 108* speed;
						obstacle.tilt = 115* speed;
						obstacle.frameUvX = 108* speed;
						obstacle.frameUvY = 115* speed;
						obstacle.tiltVelocity = obstacle.shadowY - 6* speed;
						obstacle.glow = obstacle.tilt - 6* speed;
					} else if (type1 == 2) {
						obstacle.shadowY = 70* speed;
						obstacle.tilt = 101* speed;
						obstacle.frameUvX = 70* speed;
						obstacle.frameUvY = 101* speed;
						obstacle.tiltVelocity = obstacle.shadowY - 20* speed;
						obstacle.glow = obstacle.tilt - 40* speed;
						obstacle.autoRotate = false;
					}
					// Same stacking as items, but lowered by 4 before adding the wave's y offset.
					obstacle.posY = bSprite.posY + bSprite.tilt / 2 + obstacle.tilt / 2 - 4+ postY;
					// Obstacles step right by their scaled width plus obstacleSpacing.
					obstacle.posX =bSprite.posX + scale1+i*(obstacle.shadowY+offsetY);
					obstacle.gridCols = type1;
					obstacle.moveSpeed = speed;
					obstacle.velocityX = 0.6f;
					obstacle.velocityY = 0.6f;
					obstacles.add(obstacle);
				}
			}

			// Only reached when the spawn completes. If an exception is thrown earlier, the index
			// stays put and the next call retries the same wave, even though sprites added before
			// the throw remain.
			stageIndex ++;
			if(stageIndex > Integer.MAX_VALUE - 1){
				stageIndex = 0;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void attachGroups() {
		try {
			// Each group is added only when hasContainer reports it absent, so this method can be
			// called more than once.
			if(!DrawEngine.getInstance().hasContainer(buildingGroup)){
				DrawEngine.getInstance().addContainer(buildingGroup);
			}
			if(!DrawEngine.getInstance().hasContainer(itemGroup)){
				DrawEngine.getInstance().addContainer(itemGroup);
			}
			if(!DrawEngine.getInstance().hasContainer(obstacleGroup)){
				DrawEngine.getInstance().addContainer(obstacleGroup);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void update() {
		SpriteList buildingGroup = this.buildingGroup;
		ArrayList<Sprite> buildings = this.buildings;
		SegmentType bug_fix_divide = SegmentType.Building;
		try {
			if (buildings.size() > 0) {
				// A new building is spawned once the newest one's screen x reaches the screen
				// width, so the row stays ahead of the right edge.
				if (buildings.get(buildings.size() - 1).anchorY <= DrawEngine.getInstance().getScreenWidth()) {
					if (bug_fix_divide == SegmentType.Building) {
						spawnBuilding();
					}
					// The lists are pushed to their groups again after a spawn, because new
					// sprites may have been appended.
					buildingGroup.setItems(buildings);
					itemGroup.setItems(items);
					obstacleGroup.setItems(obstacles);
				}
				// The head is dropped only when the second building's x is below zero, so at least
				// one building always remains, and only one is removed per call.
				if (buildings.size() >= 2) {
					if (buildings.get(1).anchorY < 0) {
						buildings.remove(0);
						buildingGroup.setItems(buildings);
					}
				}
				for (Sprite s : buildings) {
					// interactive is set only while the sprite, padded by its size, overlaps the
					// screen.
					if (s.anchorY + s.opacity < 0 || s.anchorY - s.opacity > DrawEngine.getInstance().getScreenWidth()) {
						s.interactive = false;
					} else {
						if (s.pivotX + s.pixelX < 0 || s.pivotX - s.pixelX > DrawEngine.getInstance().getScreenHeight()) {
							s.interactive = false;
						} else {
							s.interactive = true;
						}
					}
				}
				// Items are trimmed only once at least ten exist, again by one per call, judged by
				// the second item's x.
				if (items.size() >= 10) {
					if (items.get(1).anchorY < 0) {
						items.remove(0);
						itemGroup.setItems(items);
					}
				}
				for (Sprite s : items) {
					// Item types 10, 12 and 13 advance pixelY by frameCount + 3 and wrap at 360.
					// With frameCount 0, a wrap comes after 120 calls.
					if (s.gridCols == 10 || s.gridCols == 12 || s.gridCols == 13) {
						s.pixelY += s.frameCount + 3;
						if (s.pixelY >= 360) {
							s.pixelY = 0;
						}
					}
					if (s.anchorY + s.opacity < 0 || s.anchorY - s.opacity > DrawEngine.getInstance().getScreenWidth()) {
						s.interactive = false;
					} else {
						if (s.pivotX + s.pixelX < 0 || s.pivotX - s.pixelX > DrawEngine.getInstance().getScreenHeight()) {
							s.interactive = false;
						} else {
							s.interactive = true;
						}
					}
				}
				// Obstacles are trimmed once at least four exist.
				if(obstacles.size()>=4){
					if (obstacles.get(1).anchorY < 0) {
						obstacles.remove(0);
						obstacleGroup.setItems(obstacles);
					}
				}
				for (Sprite s : obstacles) {
					if (s.anchorY + s.opacity < 0 || s.anchorY - s.opacity > DrawEngine.getInstance().getScreenWidth()) {
						s.interactive = false;
					} else {
						if (s.pivotX + s.pixelX < 0 || s.pivotX - s.pixelX > DrawEngine.getInstance().getScreenHeight()) {
							s.interactive = false;
						} else {
							s.interactive = true;
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// This loop sits outside the try block, so flagged items keep animating even when the
		// building list is empty.
		for (Sprite s : items) {
			if (s.flipY) {
				if (s.gridCols == 10 || s.gridCols == 12 || s.gridCols == 13) {
					// Raising frameCount to 22 makes the spin step 25 per call.
					s.frameCount = 22;
				}
				s.fadeInTime -= 1;
				// fadeInTime drops by one each call, so the downward step shrinks over time.
				s.posY += 18 + s.fadeInTime;
				// Alpha falls 0.05 per call, so a flagged item starting at 1 reaches 0 after 20
				// calls.
				s.alphaLevel -= 0.05f;
				s.shadowY -= 1;
				// shadowY shrinks by one per call and is floored five below frameUvX. For type 0,
				// the floor is 41.
				if (s.shadowY <= s.frameUvX - 5) {
					s.shadowY = s.frameUvX - 5;
				}
				// Keeps the original frameUvY/frameUvX ratio. For type 0 at shadowY 41, tilt
				// becomes 56/46*41 ≈ 49.9.
				s.tilt = s.frameUvY / s.frameUvX * s.shadowY;
				// At zero alpha, the item is disabled and its fade state is cleared.
				if (s.alphaLevel <= 0) {
					s.alphaLevel = 0;
					s.fadeInTime = 0;
					s.userData6 = false;
					s.enabled = false;
				}
			}
		}
	}

	@Override
	public final void regenerate() {
		// The flag holds for exactly one spawn. spawnBuilding catches its own exceptions, so the
		// reset on the next line always runs, and later spawns chain from the last building again.
		rebuilding = true;
		spawnBuilding();
		rebuilding = false;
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
