/*
 * Builds an endless side-scrolling course from the StageConfig.objectConfigs entries, one entry
 * per road segment. Each entry places one road sprite after the previous one and may add rows of
 * rocks, items, obstacles and enemies positioned relative to that road. Every sprite goes into one
 * of five lists, and each list is handed to a SpriteList container that DrawEngine draws. Each
 * update() appends segments as the newest road nears the screen and drops the oldest entries once
 * a list is long enough. It also marks each sprite interactive or not by whether it overlaps the
 * screen, and animates collected items. The owner learns about game over, wave and stage-change
 * requests through isDead, isPaused and isFinished.
 */
package com.bratevia.golorunner.gamelogic.model;

import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.enemy.BullEnemy;
import com.bratevia.golorunner.gamelogic.enemy.EnemyBase;
import com.bratevia.golorunner.gamelogic.enemy.GhostMonster;
import com.bratevia.golorunner.gamelogic.enemy.MummyEnemy;
import com.bratevia.golorunner.gamelogic.enemy.SkeletonEnemy;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelect;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteList;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Call order the code relies on: the constructor spawns the first ten segments, reset() registers
 * the containers with DrawEngine, and update() then runs once per frame. isPaused and isFinished
 * are read-and-clear, so each raised flag is reported to only one caller.
 */
public final class RoadSpawner implements SceneState {
    /**
     * Index of the next StageConfig.objectConfigs entry to turn into a segment; it advances by one
     * per successful spawnRoadSegment call.
     */
    private int nextRoadIndex;
    /**
     * When true, each update() that spawns a segment adds four more; it is cleared only by
     * isPaused().
     */
    private boolean spawnWave;
    /**
     * Raised once when exactly seven config entries remain unread while StageConfig.loaded is
     * false; it is consumed by isFinished().
     */
    private boolean spawnNextStage;
    private float logicTimeStep;
    /**
     * Each container is paired with the list of the same kind through setItems, and it is
     * refreshed whenever that list changes; mBossContainer has no list here and is only passed to
     * the enemy constructors.
     */
    private SpriteList mRoadContainer=null;
    private SpriteList mRockContainer=null;
    private SpriteList mItemContainer=null;
    private SpriteList mEnemyContainer=null;
    private SpriteList mObstacleContainer=null;
    private SpriteList mBossContainer=null;
    private ArrayList<Sprite> mRoadSprites=null;
    private ArrayList<Sprite> mRockSprites=null;
    private ArrayList<Sprite> mItemSprites=null;
    private ArrayList<Sprite> mObstacleSprites=null;
    private ArrayList<Sprite> mEnemySprites=null;
    /**
     * Set once the config entries run out, and reported by isDead().
     */
    private boolean mGameDead=false;
    public static Sprite lastEntity=null;
    /**
     * Lists must exist before the segments are spawned, and setItems runs only after all ten
     * spawns, so the containers see the full starting course.
     */
    public RoadSpawner(){
		mRoadContainer=new SpriteList();
		mRockContainer=new SpriteList();
		mItemContainer=new SpriteList();
		mEnemyContainer=new SpriteList();
		mObstacleContainer=new SpriteList();
		mBossContainer=new SpriteList();
		mRoadSprites=new ArrayList<Sprite>();
		mRockSprites=new ArrayList<Sprite>();
		mItemSprites=new ArrayList<Sprite>();
		mObstacleSprites=new ArrayList<Sprite>();
		mEnemySprites=new ArrayList<Sprite>();
		preloadAssets();
		// Ten segments are spawned up front; if the config has fewer entries, the extra calls just
		// set mGameDead and return.
		spawnRoadSegment();spawnRoadSegment();spawnRoadSegment();
		spawnRoadSegment();spawnRoadSegment();spawnRoadSegment();
		spawnRoadSegment();spawnRoadSegment();spawnRoadSegment();spawnRoadSegment();
		mRoadContainer.setItems(mRoadSprites);
		mRockContainer.setItems(mRockSprites);
		mObstacleContainer.setItems(mObstacleSprites);
		mItemContainer.setItems(mItemSprites);
		mEnemyContainer.setItems(mEnemySprites);
    }
	/**
	 * Loads every region the spawner later names as "gaming_" plus a suffix. Everything sits in
	 * one try, so a GameException stops loading the remaining regions and is only printed.
	 */
	private static void preloadAssets(){
		try{
			ResourceEngine.getInstance().loadRegion("gaming","road1");
			ResourceEngine.getInstance().loadRegion("gaming","road2");
			ResourceEngine.getInstance().loadRegion("gaming","road3");
			ResourceEngine.getInstance().loadRegion("gaming","road4");
			ResourceEngine.getInstance().loadRegion("gaming","road5");
			ResourceEngine.getInstance().loadRegion("gaming","road6");
			ResourceEngine.getInstance().loadRegion("gaming","road7");
			ResourceEngine.getInstance().loadRegion("gaming","rock1");
			ResourceEngine.getInstance().loadRegion("gaming","rock2");
			ResourceEngine.getInstance().loadRegion("gaming","rock3");
			ResourceEngine.getInstance().loadRegion("gaming","rock4");
			ResourceEngine.getInstance().loadRegion("gaming","rock5");
			ResourceEngine.getInstance().loadRegion("gaming","item0");
			ResourceEngine.getInstance().loadRegion("gaming","item10");
			ResourceEngine.getInstance().loadRegion("gaming","item11");
			ResourceEngine.getInstance().loadRegion("gaming","item12");
			ResourceEngine.getInstance().loadRegion("gaming","item13");
			ResourceEngine.getInstance().loadRegion("gaming","zhangai0");
			ResourceEngine.getInstance().loadRegion("gaming","zhangai1");
			ResourceEngine.getInstance().loadRegion("gaming","zhangai2");
			ResourceEngine.getInstance().loadRegion("gaming","zhangai2-1");
			ResourceEngine.getInstance().loadRegion("gaming","zhangai2-2");
			ResourceEngine.getInstance().loadRegion("gaming","zhangai10");
			ResourceEngine.getInstance().loadRegion("gaming","zhangai11");
			ResourceEngine.getInstance().loadRegion("gaming","zhangai11-2");
			// The concatenation gives woodboxbroken0001 through woodboxbroken0008; with i at 10 or
			// more the name would get an extra digit.
			for(int i = 1;i < 9; i++){
				ResourceEngine.getInstance().loadRegion("gaming","woodboxbroken00"+"0"+i);
			}
		}catch(GameException e){
			e.printStackTrace();
		}
	}

	 /**
	  * Turns the config entry at nextRoadIndex into one road sprite plus its optional rocks,
	  * items, obstacles and enemies. It positions the road from the last road in mRoadSprites, so
	  * calls must stay in config order.
	  */
	 private void spawnRoadSegment() {
		try{
			Sprite road=new Sprite();
			// Past the last entry, nothing is spawned and the game is flagged dead; nextRoadIndex
			// stays put, so later calls keep landing here.
			if (nextRoadIndex > StageConfig.objectConfigs.size() -1) {
				mGameDead = true;
				return;
			}
			// A random UUID suffix makes each key unique even when the same config entry yields
			// identical sprites.
			road.spriteKey = "road_id" + UUID.randomUUID();
			// The config fields are reused under other meanings: type is the road id, lives is the
			// road frame (the road1 to road7 artwork), and speed is an extra horizontal gap in
			// pixels.
			int roadId = StageConfig.objectConfigs.get(nextRoadIndex).type ;
			int roadFrame = StageConfig.objectConfigs.get(nextRoadIndex).lives;
			int gapBetweenSegments = (int) StageConfig.objectConfigs.get(nextRoadIndex).speed;
			// Only on stage 1 with a loaded config, frames 1, 2 and 3 can each swap to 7, 5 or 6
			// when ItemFactory.rollChance(0.1f) returns true.
			if (StageConfig.loaded && StageSelect.selectedStage == 1) {
				//let road varied base on randomise
				if(roadFrame == 1){
					if(ItemFactory.rollChance(0.1f)) roadFrame = 7;
				}
				if(roadFrame == 2){
					if(ItemFactory.rollChance(0.1f)) roadFrame = 5;
				}
				if(roadFrame == 3){
					if(ItemFactory.rollChance(0.1f)) roadFrame = 6;
				}
			}
			road.text = "gaming_road" + roadFrame;
			// Element 0 of the region size goes into shadowY and element 1 into tilt. shadowY acts
			// as the horizontal extent in the placement maths below and tilt as the vertical
			// extent.
			road.shadowY = ResourceEngine.getInstance().getRegionSize(road.text)[0];
			road.tilt = ResourceEngine.getInstance().getRegionSize(road.text)[1];
			road.tiltVelocity = road.shadowY - 12;
			road.glow = road.tilt - 12;
			// posY is half of tilt minus a per-frame offset; for example, a frame 5 road with tilt
			// 100 gets posY 50 - 33 = 17.
			if(roadFrame == 3){
				road.posY = road.tilt / 2 - 2;
			}else if(roadFrame == 5){
				road.posY = road.tilt / 2 - 33;
			}else if(roadFrame == 6){
				road.posY = road.tilt / 2 - 0.5f;
			}else if(roadFrame == 7){
				road.posY = road.tilt / 2 - 16;
			}else if(roadFrame == 4){
				road.posY = road.tilt / 2 - 12;
			}else{
				road.posY = road.tilt / 2 - 15;
			}
			// gridRows keeps the final frame so the next segment can look up its join offset
			// against this one.
			road.gridCols = roadId;
			road.gridRows = roadFrame;
			// The first road of the course always starts at x = -304.
			if (mRoadSprites.size() <= 0) {
				road.posX = -304;
			}else{
				Sprite lastRoad = mRoadSprites.get(mRoadSprites.size() - 1);
				// -8 is the overlap used for any frame pair not listed below; the listed pairs
				// tune how far adjacent road pieces overlap.
				float gapOffset = -8.0f;
				if(lastRoad.gridRows == 1 && roadFrame == 1){
					gapOffset = -4.0f;
				}else if(lastRoad.gridRows == 1 && roadFrame == 2){
					gapOffset = -8.0f;
				}else if(lastRoad.gridRows == 1 && roadFrame == 7){
					gapOffset = -5.0f;
				}else if(lastRoad.gridRows == 1 && roadFrame == 3){
					gapOffset = -7.0f;
				}else if(lastRoad.gridRows == 2 && roadFrame == 2){
					gapOffset = -10.0f;
				}else if(lastRoad.gridRows == 2 && roadFrame == 1){
					gapOffset = -6.0f;
				}else if(lastRoad.gridRows == 2 && roadFrame == 3){
					gapOffset = -9.0f;
				}else if(lastRoad.gridRows == 2 && roadFrame == 4){
					gapOffset = -8.0f;
				}else if(lastRoad.gridRows == 3 && roadFrame == 3){
					gapOffset = -8.0f;
				}else if(lastRoad.gridRows == 3 && roadFrame == 1){
					gapOffset = -3.0f;
				}else if(lastRoad.gridRows == 3 && roadFrame == 2){
					gapOffset = -5.0f;
				}else if(lastRoad.gridRows == 4 && roadFrame == 2){
					gapOffset = -8.0f;
				}else if(lastRoad.gridRows == 7 && roadFrame == 1){
					gapOffset = -5.0f;
				}
				// posX is treated as a centre, so the right edge of the last road plus half this
				// road's width gives the new centre. Example: last road at 0 with shadowY 400, new
				// shadowY 300, frames 1 then 1 (-4) and gap 0 give 200 + 150 - 4 = 346.
				float lastRoadRight = lastRoad.posX + lastRoad.shadowY / 2.0f;
				road.posX = lastRoadRight + road.shadowY / 2.0f + gapOffset + gapBetweenSegments;
			}
			mRoadSprites.add(road);
			// Rocks are added when flipped is set. Their type, count, scale, x offset, spacing and
			// y offset come from jumps, shots, width, height, radius and velocity.
			if (StageConfig.objectConfigs.get(nextRoadIndex).flipped) {
				int rockType = StageConfig.objectConfigs.get(nextRoadIndex).jumps;
				int rockCount = StageConfig.objectConfigs.get(nextRoadIndex).shots;
				float rockScale = StageConfig.objectConfigs.get(nextRoadIndex).width;
				float rockXOffset = StageConfig.objectConfigs.get(nextRoadIndex).height;
				int rockSpacing = (int) StageConfig.objectConfigs.get(nextRoadIndex).radius;
				float rockYOffset = StageConfig.objectConfigs.get(nextRoadIndex).velocity;
				if (StageConfig.loaded && StageSelect.selectedStage == 1) {
					// Math.round of a value in [1, 4) yields 1 to 4, but 1 and 4 cover half-width
					// ranges: 1 in 6 each, against 1 in 3 each for 2 and 3.
					rockType = (int) Math.round(1+Math.random()*3);
				}
				for (int rowIndex = 0; rowIndex < rockCount; rowIndex++){
					Sprite rock = new Sprite();
					rock.spriteKey = "rock_id" + rowIndex + UUID.randomUUID();
					rock.text = "gaming_rock" + rockType;
					rock.shadowY = ResourceEngine.getInstance().getRegionSize(rock.text)[0] * rockScale;
					rock.tilt = ResourceEngine.getInstance().getRegionSize(rock.text)[1] * rockScale;
					rock.tiltVelocity = rock.shadowY - 2 * rockScale;
					rock.glow = rock.tilt - 4 * rockScale;
					// Each rock sits on top of the road: the road's top (posY + tilt/2) plus half
					// the rock's height, less 5, plus the configured y offset.
					rock.posY = road.posY + road.tilt / 2 + rock.tilt / 2 - 5 + rockYOffset;
					// Rocks in a row are spaced by their own scaled width plus rockSpacing. For
					// example, width 60 and spacing 10 put rock 2 at road.posX + offset + 140.
					rock.posX = road.posX + rockXOffset + rowIndex * (rock.shadowY + rockSpacing);
					mRockSprites.add(rock);
				}
			}
			// Items are added when grounded is set. Either the frameIds array lists several item
			// ids, each laid out as its own row shifted by pivot, or the single id in score is
			// used.
			if (StageConfig.objectConfigs.get(nextRoadIndex).grounded) {
				int itemIndex = StageConfig.objectConfigs.get(nextRoadIndex).score;
				int itemCount = StageConfig.objectConfigs.get(nextRoadIndex).combo;
				float itemXOffset = StageConfig.objectConfigs.get(nextRoadIndex).originX;
				int itemYOffset = (int) StageConfig.objectConfigs.get(nextRoadIndex).originY;
				int[] fixedFrames = StageConfig.objectConfigs.get(nextRoadIndex).frameIds;
				float frameSpacing = StageConfig.objectConfigs.get(nextRoadIndex).pivot;
				if(fixedFrames != null){
					for(int fixedFrameIndex = 0; fixedFrameIndex < fixedFrames.length; fixedFrameIndex++){
						int fixedFrame = fixedFrames[fixedFrameIndex];
						for (int rowIndex = 0; rowIndex < itemCount; rowIndex++){
							Sprite item = new Sprite();
							item.spriteKey = "rockitem_id" + fixedFrame + rowIndex + UUID.randomUUID();
							item.text = "gaming_item" + fixedFrame;
							// Fixed pixel sizes per item id; frameUvX/frameUvY keep the original
							// size so the collect animation in update() can scale back to it. Ids
							// other than 0 and 10 to 13 get no size here.
							if(fixedFrame == 0){
								item.shadowY = 46;
								item.tilt = 56;
								item.frameUvX = 46;
								item.frameUvY = 56;
							}else if(fixedFrame == 10){
								item.shadowY = 66;
								item.tilt = 87;
								item.frameUvX = 66;
								item.frameUvY = 87;
							}else if(fixedFrame == 11){
								item.shadowY = 63;
								item.tilt = 67;
								item.frameUvX = 63;
								item.frameUvY = 67;
							}else if(fixedFrame == 12){
								item.shadowY = 69;
								item.tilt = 77;
								item.frameUvX = 69;
								item.frameUvY = 77;
							}else if(fixedFrame == 13){
								item.shadowY = 50;
								item.tilt = 94;
								item.frameUvX = 50;
								item.frameUvY = 94;
							}
							item.tiltVelocity = item.shadowY;
							item.glow = item.tilt;
							item.posY = road.posY + road.tilt / 2 + itemYOffset;
							// Each item is spaced by its width plus 30, and each id row by
							// frameSpacing. Example: item 0 (width 46), row 2, second id with
							// frameSpacing 100 gives road.posX + offset + 152 + 100.
							item.posX = road.posX + itemXOffset + rowIndex * (item.shadowY + 30) + fixedFrameIndex * frameSpacing;
							item.gridCols = fixedFrame;
							item.autoRotate = false;
							// Items with id 10 are not added while Hero.equippedWeapon is
							// non-null.
							if(fixedFrame == 10 && !(Hero.equippedWeapon == null)){
								
							}else{
								mItemSprites.add(item);
							}
						}
					}
				}else{
					// Same layout as the multi-id branch, without the per-id row shift.
					for (int rowIndex = 0; rowIndex < itemCount; rowIndex++){
						Sprite item = new Sprite();
						item.spriteKey = "roaditem_id" + itemIndex + rowIndex + UUID.randomUUID();
						item.text = "gaming_item" + itemIndex;
						if(itemIndex == 0){
							item.shadowY = 46;
							item.tilt = 56;
							item.frameUvX = 46;
							item.frameUvY = 56;
						}else if(itemIndex == 10){
							item.shadowY = 66;
							item.tilt = 87;
							item.frameUvX = 66;
							item.frameUvY = 87;
						}else if(itemIndex == 11){
							item.shadowY = 63;
							item.tilt = 67;
							item.frameUvX = 63;
							item.frameUvY = 67;
						}else if(itemIndex == 12){
							item.shadowY = 69;
							item.tilt = 77;
							item.frameUvX = 69;
							item.frameUvY = 77;
						}else if(itemIndex == 13){
							item.shadowY = 50;
							item.tilt = 94;
							item.frameUvX = 50;
							item.frameUvY = 94;
						}
						item.tiltVelocity = item.shadowY;
						item.glow = item.tilt;
						item.posY = road.posY + road.tilt / 2 + itemYOffset;
						item.posX = road.posX + itemXOffset + rowIndex * (item.shadowY + 30);
						item.gridCols = itemIndex;
						item.autoRotate = false;
						if(itemIndex == 10 && !(Hero.equippedWeapon == null)){

						}else{
							mItemSprites.add(item);
						}
					}
				}
			}
			// Obstacles are added when looping is set. Type, count, scale, x offset, y offset,
			// spacing, id list and id-row spacing come from phase, index, scale, offsetX, offsetY,
			// rotation, pathPoints and progress.
			if (StageConfig.objectConfigs.get(nextRoadIndex).looping) {
				int obstacleType = StageConfig.objectConfigs.get(nextRoadIndex).phase;
				int obstacleCount = StageConfig.objectConfigs.get(nextRoadIndex).index;
				float obstacleScale = StageConfig.objectConfigs.get(nextRoadIndex).scale;
				float obstacleXOffset = StageConfig.objectConfigs.get(nextRoadIndex).offsetX;
				int obstacleYOffset = (int) StageConfig.objectConfigs.get(nextRoadIndex).offsetY;
				int obstacleSpacing = (int) StageConfig.objectConfigs.get(nextRoadIndex).rotation;
				int[] fixedFrames = StageConfig.objectConfigs.get(nextRoadIndex).pathPoints;
				float frameSpacing = StageConfig.objectConfigs.get(nextRoadIndex).progress;
				if(fixedFrames != null){
					for(int fixedFrameIndex = 0; fixedFrameIndex < fixedFrames.length; fixedFrameIndex++){
						int fixedFrame = fixedFrames[fixedFrameIndex];
						for (int rowIndex = 0; rowIndex < obstacleCount; rowIndex++){
							Sprite obstacle = new Sprite();
							obstacle.spriteKey = "rockobstacle_id" + fixedFrame + rowIndex + UUID.randomUUID();
							obstacle.text = "gaming_zhangai" + fixedFrame;
							// Base sizes are multiplied by obstacleScale, and tiltVelocity/glow
							// are set smaller than the drawn size. Only ids 0, 1 and 2 set
							// autoRotate false; 10 and 11 leave it as the Sprite had it.
							if(fixedFrame == 0){
								obstacle.shadowY = 40 * obstacleScale;
								obstacle.tilt = 90 * obstacleScale;
								obstacle.frameUvX = 40 * obstacleScale;
								obstacle.frameUvY = 90 * obstacleScale;
								obstacle.tiltVelocity = obstacle.shadowY - 24 * obstacleScale;
								obstacle.glow = obstacle.tilt - 20 * obstacleScale;
								obstacle.autoRotate = false;
							}else if(fixedFrame == 1){
								obstacle.shadowY = 90 * obstacleScale;
								obstacle.tilt = 98 * obstacleScale;
								obstacle.frameUvX = 90 * obstacleScale;
								obstacle.frameUvY = 98 * obstacleScale;
								obstacle.tiltVelocity = obstacle.shadowY - 60 * obstacleScale;
								obstacle.glow = obstacle.tilt - 28 * obstacleScale;
								obstacle.autoRotate = false;
							}else if(fixedFrame == 10){
								obstacle.shadowY = 105 * obstacleScale;
								obstacle.tilt = 105 * obstacleScale;
								obstacle.frameUvX = 105 * obstacleScale;
								obstacle.frameUvY = 105 * obstacleScale;
								obstacle.tiltVelocity = obstacle.shadowY - 6 * obstacleScale;
								obstacle.glow = obstacle.tilt - 6 * obstacleScale;
							}else if(fixedFrame == 11){
								obstacle.shadowY = 108 * obstacleScale;
								obstacle.tilt = 115 * obstacleScale;
								obstacle.frameUvX = 108 * obstacleScale;
								obstacle.frameUvY = 115 * obstacleScale;
								obstacle.tiltVelocity = obstacle.shadowY - 6 * obstacleScale;
								obstacle.glow = obstacle.tilt - 6 * obstacleScale;
							}else if(fixedFrame == 2){
								obstacle.shadowY = 70 * obstacleScale;
								obstacle.tilt = 101 * obstacleScale;
								obstacle.frameUvX = 70 * obstacleScale;
								obstacle.frameUvY = 101 * obstacleScale;
								obstacle.tiltVelocity = obstacle.shadowY - 20 * obstacleScale;
								obstacle.glow = obstacle.tilt - 40 * obstacleScale;
								obstacle.autoRotate = false;
							}
							// Like rocks, obstacles rest on the road top, here with a 4-pixel sink
							// plus the configured y offset.
							obstacle.posY = road.posY + road.tilt / 2 + obstacle.tilt / 2 - 4 + obstacleYOffset;
							obstacle.posX = road.posX + obstacleXOffset + rowIndex * (obstacle.shadowY + obstacleSpacing) + fixedFrameIndex * frameSpacing;
							obstacle.gridCols = fixedFrame;
							// moveSpeed carries the obstacle's scale.
							obstacle.moveSpeed = obstacleScale;
							mObstacleSprites.add(obstacle);
						}
					}
				}else{
					for (int rowIndex = 0; rowIndex < obstacleCount; rowIndex++){
						Sprite obstacle = new Sprite();
						obstacle.spriteKey = "roadobstacle_id" + obstacleType + rowIndex + UUID.randomUUID();
						obstacle.text = "gaming_zhangai" + obstacleType;
						if(obstacleType == 0){
							obstacle.shadowY = 40 * obstacleScale;
							obstacle.tilt = 90 * obstacleScale;
							obstacle.frameUvX = 40 * obstacleScale;
							obstacle.frameUvY = 90 * obstacleScale;
							obstacle.tiltVelocity = obstacle.shadowY - 24 * obstacleScale;
							obstacle.glow = obstacle.tilt - 20 * obstacleScale;
							obstacle.autoRotate = false;
						}else if(obstacleType == 1){
							obstacle.shadowY = 90 * obstacleScale;
							obstacle.tilt = 98 * obstacleScale;
							obstacle.frameUvX = 90 * obstacleScale;
							obstacle.frameUvY = 98 * obstacleScale;
							obstacle.tiltVelocity = obstacle.shadowY - 60 * obstacleScale;
							obstacle.glow = obstacle.tilt - 28 * obstacleScale;
							obstacle.autoRotate = false;
						}else if(obstacleType == 10){
							obstacle.shadowY = 105 * obstacleScale;
							obstacle.tilt = 105 * obstacleScale;
							obstacle.frameUvX = 105 * obstacleScale;
							obstacle.frameUvY = 105 * obstacleScale;
							obstacle.tiltVelocity = obstacle.shadowY - 6 * obstacleScale;
							obstacle.glow = obstacle.tilt - 6 * obstacleScale;
						}else if(obstacleType == 11){
							obstacle.shadowY = 108 * obstacleScale;
							obstacle.tilt = 115 * obstacleScale;
							obstacle.frameUvX = 108 * obstacleScale;
							obstacle.frameUvY = 115 * obstacleScale;
							obstacle.tiltVelocity = obstacle.shadowY - 6 * obstacleScale;
							obstacle.glow = obstacle.tilt - 6 * obstacleScale;
						}else if(obstacleType == 2){
							obstacle.shadowY = 70 * obstacleScale;
							obstacle.tilt = 101 * obstacleScale;
							obstacle.frameUvX = 70 * obstacleScale;
							obstacle.frameUvY = 101 * obstacleScale;
							obstacle.tiltVelocity = obstacle.shadowY - 20 * obstacleScale;
							obstacle.glow = obstacle.tilt - 40 * obstacleScale;
							obstacle.autoRotate = false;
						}
						obstacle.posY = road.posY + road.tilt / 2 + obstacle.tilt / 2 - 4 + obstacleYOffset;
						obstacle.posX = road.posX + obstacleXOffset + rowIndex * (obstacle.shadowY + obstacleSpacing);
						obstacle.gridCols = obstacleType;
						obstacle.moveSpeed = obstacleScale;
						mObstacleSprites.add(obstacle);
					}
				}
			}
			// Enemies are added when dead is set. The many config fields are mapped to enemy
			// parameters in the lines below, under names that differ from the config's.
			if (StageConfig.objectConfigs.get(nextRoadIndex).dead) {
				int enemyType = StageConfig.objectConfigs.get(nextRoadIndex).cooldown;
				int baseSkinId = StageConfig.objectConfigs.get(nextRoadIndex).ammo;
				int enemyCount = StageConfig.objectConfigs.get(nextRoadIndex).enemyCount;
				int startFrame = StageConfig.objectConfigs.get(nextRoadIndex).burst;
				int endFrame = StageConfig.objectConfigs.get(nextRoadIndex).frames;
				float enemyScale = StageConfig.objectConfigs.get(nextRoadIndex).range;
				float enemyXOffset = StageConfig.objectConfigs.get(nextRoadIndex).knockback;
				float enemyYOffset = StageConfig.objectConfigs.get(nextRoadIndex).timer;
				float enemySpacing = StageConfig.objectConfigs.get(nextRoadIndex).elapsed;
				int atkAnimStart = StageConfig.objectConfigs.get(nextRoadIndex).endFrame;
				int jumpAnimFrame = StageConfig.objectConfigs.get(nextRoadIndex).startFrame;
				float atkCooldown = StageConfig.objectConfigs.get(nextRoadIndex).damage;
				int deathFrame = StageConfig.objectConfigs.get(nextRoadIndex).loops;
				// ammo and frames are re-read on every pass, because the loop below strips flag
				// bands off these copies and each enemy must start from the raw values.
				for (int enemyIndex = 0; enemyIndex < enemyCount; enemyIndex++) {
					int duplicatedEnemyId = StageConfig.objectConfigs.get(nextRoadIndex).ammo;
					int duplicatedEnemyIndex = StageConfig.objectConfigs.get(nextRoadIndex).frames;
					EnemyBase enemy = null;
					// Types 1 to 4 pick the enemy class, all sharing mBossContainer. Any other
					// type leaves enemy null.
					if(enemyType == 1){
						enemy = new SkeletonEnemy(enemyScale,mBossContainer);
					}else if(enemyType == 2){
						enemy = new MummyEnemy(enemyScale,mBossContainer);
					}else if(enemyType == 3){
						enemy = new BullEnemy(enemyScale,mBossContainer);
					}else if(enemyType == 4){
						enemy = new GhostMonster(enemyScale,mBossContainer);
					}
					// skin ids at or above 10000 carry extra behaviour flags in their upper digits
					if(duplicatedEnemyId >= 160000){
						duplicatedEnemyId = duplicatedEnemyId - 160000;
						enemy.canApplyStatus = true;enemy.canJump = true;
					}else if(duplicatedEnemyId >= 150000){
						duplicatedEnemyId = duplicatedEnemyId - 150000;
						enemy.isShielded = true;enemy.canApplyStatus = true;
					}else if(duplicatedEnemyId >= 140000){
						duplicatedEnemyId = duplicatedEnemyId - 140000;
						enemy.isShielded = true;enemy.canApplyStatus = true;enemy.isMultiStrike = true;
					}else if(duplicatedEnemyId >= 130000){
						duplicatedEnemyId = duplicatedEnemyId - 130000;
						enemy.isShielded = true;enemy.canDebuff = true;enemy.isMultiStrike = true;
					}else if(duplicatedEnemyId >= 120000){
						duplicatedEnemyId = duplicatedEnemyId - 120000;
						enemy.canApplyStatus = true;enemy.canJump = true;enemy.isMultiStrike = true;
					}else if(duplicatedEnemyId >= 110000){
						duplicatedEnemyId = duplicatedEnemyId - 110000;
						enemy.isFlying = true;enemy.canApplyStatus = true;
					}else if(duplicatedEnemyId >= 100000){
						duplicatedEnemyId = duplicatedEnemyId - 100000;
						enemy.isFlying = true;
					}else if(duplicatedEnemyId >= 90000){
						duplicatedEnemyId = duplicatedEnemyId - 90000;
						enemy.isMultiStrike=true;enemy.canDebuff = true;
					}else if(duplicatedEnemyId >= 80000){
						duplicatedEnemyId = duplicatedEnemyId - 80000;
						enemy.canJump=true;enemy.isShielded=true;
					}else if(duplicatedEnemyId >= 70000){
						duplicatedEnemyId = duplicatedEnemyId - 70000;
						enemy.canDebuff=true;enemy.isShielded=true;
					}else if(duplicatedEnemyId >= 60000){
						duplicatedEnemyId = duplicatedEnemyId - 60000;
						enemy.isMultiStrike = true;enemy.canApplyStatus = true;
					}else if(duplicatedEnemyId >= 50000){
						duplicatedEnemyId = duplicatedEnemyId - 50000;
						enemy.isMultiStrike = true;
					}else if(duplicatedEnemyId >= 40000){
						duplicatedEnemyId = duplicatedEnemyId - 40000;
						enemy.canDebuff = true;
					}else if(duplicatedEnemyId >= 30000){
						duplicatedEnemyId = duplicatedEnemyId - 30000;
						enemy.isShielded = true;
					}else if(duplicatedEnemyId >= 20000){
						duplicatedEnemyId = duplicatedEnemyId - 20000;
						enemy.canJump = true;
					}else if(duplicatedEnemyId >= 10000){
						duplicatedEnemyId = duplicatedEnemyId - 10000;
						enemy.canApplyStatus = true;
					}
					// With a loaded config, non-stunned, non-boss skeletons, bulls and ghosts may
					// get a random skin. isStunned and isBoss are read here before they are set
					// from the frames value further down.
					if(StageConfig.loaded){
						if(enemyType==1&&!enemy.isStunned&&!enemy.isBoss){
							// Skeleton skins 13 to 16 and 21 to 24 are kept as configured; any
							// other skeleton skin is replaced by the first entry of a shuffled
							// list that leaves those eight ids out.
							if(duplicatedEnemyId>= 13 && duplicatedEnemyId<= 16){

							}else if(duplicatedEnemyId >= 21 && duplicatedEnemyId<= 24){

							}else{
								duplicatedEnemyId = ItemFactory.shuffleArray(new int[]{1,2,3,4,5,6,7,8,9,10,11,12,17,18,19,20,25,26,27,28})[0];
							}
						}
						if(enemyType==3&&!enemy.isStunned&&!enemy.isBoss){
							// Bull skins below 8 are re-rolled within 0 to 7, while higher ids
							// stay; ghosts are always re-rolled within 0 to 5.
							if(duplicatedEnemyId < 8){
								duplicatedEnemyId = ItemFactory.shuffleArray(new int[]{0,1,2,3,4, 5,6,7})[0];	
							}
						}
						if(enemyType==4&&!enemy.isStunned&&!enemy.isBoss){
								duplicatedEnemyId = ItemFactory.shuffleArray(new int[]{0,1,2,3,4, 5})[0];
						}
					}
					// The enemy type doubles as scoreValue, and the animation, attack, health and
					// knockback fields take the config values mapped above.
					enemy.scoreValue = enemyType;
					enemy.moveSpeed2 = enemyScale;
					enemy.spriteKey = "enemy_id" + enemyType + enemyIndex + UUID.randomUUID();
					enemy.animState2 = startFrame;
					enemy.targetX = atkAnimStart;
					enemy.savedTargetX = atkAnimStart;
					enemy.attackInterval = atkCooldown;
					enemy.health = jumpAnimFrame;
					enemy.maxHealth = jumpAnimFrame;
					enemy.knockbackDistance = deathFrame;
					enemy.knockbackBase = deathFrame;
					// Default hit size is 200 by 136 times the scale. Skins 3 and 4 narrow it to
					// 180, skin 2 raises glow to 140, and mummies override both with 120 by 155
					// whatever the skin.
					enemy.tiltVelocity = 200*enemyScale;
					enemy.glow = 136*enemyScale;
					if(duplicatedEnemyId == 3||duplicatedEnemyId == 4){
						enemy.tiltVelocity = 180*enemyScale;
						enemy.glow = 136*enemyScale;
					}else if(duplicatedEnemyId == 2){
						enemy.tiltVelocity = 200*enemyScale;
						enemy.glow = 140*enemyScale;
					}
					if(enemyType==2){
						enemy.tiltVelocity = 120*enemyScale;
						enemy.glow = 155*enemyScale;
					}
					// Bulls get 300 x scale extra shadowY. Example: scale 0.5 gives tiltVelocity
					// 100 and shadowY 250.
					enemy.shadowY = enemy.tiltVelocity +(enemyType==3?300*enemyScale:0);
					enemy.angle = 0;
					enemy.anchorX = enemy.glow/2;
					// Enemies in one entry are spaced by a fixed enemySpacing, not by their width;
					// their feet sit 4 pixels into the road top plus enemyYOffset.
					enemy.posX = road.posX + enemyXOffset + enemyIndex * enemySpacing;
					enemy.posY = road.posY + road.tilt / 2 - 4 + enemyYOffset;
					// timer and timeAccum keep the spawn position.
					enemy.timer = enemy.posX;
					enemy.timeAccum = enemy.posY;
					// Skeletons, bulls and ghosts get a horizontal scale of -1 on their skeleton;
					// mummies keep their default facing.
					if(enemyType==1){
					enemy.skeletonData.setScaleX(-1f);}
					if(enemyType==3){
					enemy.skeletonData.setScaleX(-1f);}
					if(enemyType==4){
					enemy.skeletonData.setScaleX(-1f);}
					// frames carries its own flag bands: above 20000 marks a boss and above 10000
					// a stunned enemy, and the remainder becomes attackPower. Because the tests
					// are strict, exactly 20000 lands in the stunned band with attackPower 10000;
					// 20005 gives a boss with attackPower 5.
					if(duplicatedEnemyIndex > 20000){
						enemy.isBoss = true;
						duplicatedEnemyIndex = duplicatedEnemyIndex - 20000;
					}else if(duplicatedEnemyIndex > 10000){
						enemy.isStunned = true;
						duplicatedEnemyIndex = duplicatedEnemyIndex - 10000;
					}
					enemy.attackPower = duplicatedEnemyIndex;
					// The skin is applied by the name "skin" plus the decoded id, then the slots
					// are reset to the setup pose.
					enemy.enemyName = "skin"+duplicatedEnemyId;
					enemy.skeletonData.setSkin(enemy.enemyName);
					enemy.skeletonData.setSlotsToSetupPose();
					// Animation speed scales with the attack cooldown: 1.5 gives 1.0, 0.75 gives
					// 1.5 and 0 gives 2.0. Each type then applies its own factor (1, 0.9, 0.88 or
					// 0.95).
					float mult = (1.5f - atkCooldown) / 1.5f;
					float animSpeed = 1.0f+mult;
					// startFrame picks the looping animation per type; values other than 1 to 3
					// set no animation here.
					if(enemyType==1){
						if(startFrame==1){
							enemy.animState.setAnimation(0, "breath", true);
							enemy.animState.setTimeScale(animSpeed*1f);
						}else if(startFrame==2){
							enemy.animState.setAnimation(0, "walk", true);
							enemy.animState.setTimeScale(animSpeed*1f);
						}else if(startFrame==3){
							enemy.animState.setAnimation(0, "weapon_attack", true);
							enemy.animState.setTimeScale(animSpeed*1f);
						}
					}else if(enemyType==2){
						if(startFrame==1){
							enemy.animState.setAnimation(0, "jump", true);
							enemy.animState.setTimeScale(animSpeed*0.9f);
						}else if(startFrame==2){
							enemy.animState.setAnimation(0, "jump", true);
							enemy.animState.setTimeScale(animSpeed*0.9f);
						}else if(startFrame==3){
							enemy.animState.setAnimation(0, "atk", true);
							enemy.animState.setTimeScale(animSpeed*0.9f);
						}
					}else if(enemyType==3){
						if(startFrame==1){
							enemy.animState.setAnimation(0, "breath", true);
							enemy.animState.setTimeScale(animSpeed*0.88f);
						}else if(startFrame==2){
							enemy.animState.setAnimation(0, "walk", true);
							enemy.animState.setTimeScale(animSpeed*0.88f);
						}else if(startFrame==3){
							enemy.animState.setAnimation(0, "weapon_attack", true);
							enemy.animState.setTimeScale(animSpeed*0.88f);
						}
					}else if(enemyType==4){
						if(startFrame==1){
							enemy.animState.setAnimation(0, "breath", true);
							enemy.animState.setTimeScale(animSpeed*0.95f);
						}else if(startFrame==2){
							enemy.animState.setAnimation(0, "breath", true);
							enemy.animState.setTimeScale(animSpeed*0.95f);
						}else if(startFrame==3){
							enemy.animState.setAnimation(0, "atk", true);
							enemy.animState.setTimeScale(animSpeed*0.95f);
						}
					}
					// onDeath() is called only after every field, skin and animation is set, and
					// before the enemy joins the list.
					enemy.onDeath();
					mEnemySprites.add(enemy);
				}
			}
			// nextRoadIndex advances only if no exception was thrown above.
			nextRoadIndex++;
			// Wraps to 0 when the index reaches Integer.MAX_VALUE, so the next increment cannot
			// overflow.
			if (nextRoadIndex > 2147483646) {
				nextRoadIndex = 0;
			}
			// Uses == 7, so the request is raised once, on the spawn that leaves exactly seven
			// unread entries.
			if(!StageConfig.loaded&&StageConfig.objectConfigs.size()-nextRoadIndex==7){
				spawnNextStage = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
    }

    /**
     * Registers each of the six containers with DrawEngine unless it is already there, so calling
     * reset() again never adds duplicates.
     */
    @Override
    public final void reset() {
		try{
			if (!DrawEngine.getInstance().hasContainer(mRoadContainer)) {
				DrawEngine.getInstance().addContainer(mRoadContainer);
			}
			if (!DrawEngine.getInstance().hasContainer(mRockContainer)) {
				DrawEngine.getInstance().addContainer(mRockContainer);
			}
			if (!DrawEngine.getInstance().hasContainer(mObstacleContainer)) {
				DrawEngine.getInstance().addContainer(mObstacleContainer);
			}
			if (!DrawEngine.getInstance().hasContainer(mItemContainer)) {
				DrawEngine.getInstance().addContainer(mItemContainer);
			}
			if (!DrawEngine.getInstance().hasContainer(mEnemyContainer)) {
				DrawEngine.getInstance().addContainer(mEnemyContainer);
			}
			if (!DrawEngine.getInstance().hasContainer(mBossContainer)) {
				DrawEngine.getInstance().addContainer(mBossContainer);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
    }

    /**
     * Per-frame work: extend the course, trim old sprites, update each sprite's interactive flag
     * from its screen overlap, and then animate collected items.
     */
    @Override
    public final void update(float delta) {
        logicTimeStep = delta;
		try{
			if (mRoadSprites.size() > 0) {
				Sprite lastRoad = mRoadSprites.get(mRoadSprites.size() - 1);
				// A new segment is spawned once the newest road's anchorY is at or before the
				// screen width. It requires at least two roads, and only one check happens per
				// update, so at most one segment (or five with spawnWave) is added per frame.
				if (mRoadSprites.size() > 1 && lastRoad.anchorY<=DrawEngine.getInstance().getScreenWidth()) {
					spawnRoadSegment();
					// spawnWave is not cleared here, so while it stays set every spawning update
					// adds four extra segments.
					if (spawnWave) {
						spawnRoadSegment();spawnRoadSegment();spawnRoadSegment();spawnRoadSegment();
					}
					// The lists are re-assigned after spawning so the containers pick up the
					// appended sprites.
					mRoadContainer.setItems(mRoadSprites);
					mRockContainer.setItems(mRockSprites);
					mItemContainer.setItems(mItemSprites);
					mObstacleContainer.setItems(mObstacleSprites);
					mEnemyContainer.setItems(mEnemySprites);
				}
				// Removes at most one road per frame, and only once 16 or more exist and the
				// second road's anchorY is below 0.
				if(mRoadSprites.size()>=16&&mRoadSprites.get(1).anchorY<0){
					mRoadSprites.remove(0);
					mRoadContainer.setItems(mRoadSprites);
				}
				// A road is interactive only if its anchorY range, widened by opacity, overlaps 0
				// to the screen width and its pivotX range, widened by pixelX, overlaps 0 to the
				// screen height.
				for(Sprite road:mRoadSprites){
					if(((road.anchorY+road.opacity)<0)||(road.anchorY-road.opacity>DrawEngine.getInstance().getScreenWidth())){
						road.interactive = false;
					}else{
						if(((road.pivotX+road.pixelX)<0)||(road.pivotX-road.pixelX>DrawEngine.getInstance().getScreenHeight())){
							road.interactive = false;
						}else{
							road.interactive = true;
						}
					}
				}
				// Rocks, items, obstacles and enemies use the same trimming rule with thresholds
				// of 30, 10, 12 and 2.
				if(mRockSprites.size()>=30&&mRockSprites.get(1).anchorY<0){
					mRockSprites.remove(0);
					mRockContainer.setItems(mRockSprites);	
				}
				for(Sprite rock:mRockSprites){
					if(((rock.anchorY+rock.opacity)<0)||(rock.anchorY-rock.opacity>DrawEngine.getInstance().getScreenWidth())){
						rock.interactive = false;
					}else{
						if(((rock.pivotX+rock.pixelX)<0)||(rock.pivotX-rock.pixelX>DrawEngine.getInstance().getScreenHeight())){
							rock.interactive = false;
						}else{
							rock.interactive = true;
						}
					}
				}
				if(mItemSprites.size()>=10&&mItemSprites.get(1).anchorY<0){
					mItemSprites.remove(0);
					mItemContainer.setItems(mItemSprites);
				}
				for(Sprite item:mItemSprites){
					// Items 10, 12 and 13 add frameCount + 3 to pixelY each frame and wrap it to 0
					// at 360. With frameCount 0 that is 3 per frame, a full cycle every 120
					// frames.
					if(item.gridCols==10||item.gridCols==12||item.gridCols==13){
						item.pixelY = item.pixelY+(item.frameCount+3);
						if(item.pixelY>=360) item.pixelY = 0;
					}
					if(((item.anchorY+item.opacity)<0)||(item.anchorY-item.opacity>DrawEngine.getInstance().getScreenWidth())){
						item.interactive = false;
					}else{
						if(((item.pivotX+item.pixelX)<0)||(item.pivotX-item.pixelX>DrawEngine.getInstance().getScreenHeight())){
							item.interactive = false;
						}else{
							item.interactive = true;
						}
					}
				}
				if(mObstacleSprites.size()>=12&&mObstacleSprites.get(1).anchorY<0){
					mObstacleSprites.remove(0);
					mObstacleContainer.setItems(mObstacleSprites);
				}
				for(Sprite obstacle:mObstacleSprites){
					if(((obstacle.anchorY+obstacle.opacity)<0)||(obstacle.anchorY-obstacle.opacity>DrawEngine.getInstance().getScreenWidth())){
						obstacle.interactive = false;
					}else{
						if(((obstacle.pivotX+obstacle.pixelX)<0)||(obstacle.pivotX-obstacle.pixelX>DrawEngine.getInstance().getScreenHeight())){
							obstacle.interactive = false;
						}else{
							obstacle.interactive = true;
						}
					}
				}
				if(mEnemySprites.size()>=2&&mEnemySprites.get(1).anchorY<0){
					mEnemySprites.remove(0);
					mEnemyContainer.setItems(mEnemySprites);
				}
				// Enemies are checked on the horizontal range only.
				for(Sprite enemy:mEnemySprites){
					if(((enemy.anchorY+enemy.opacity)<0)||(enemy.anchorY-enemy.opacity>DrawEngine.getInstance().getScreenWidth())){
						enemy.interactive = false;
					}else{
						enemy.interactive = true;
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// This runs outside the try, so an exception here is not caught inside update(). Items
		// with flipY set play the collect animation each frame until they fade out.
		for(Sprite item:mItemSprites){
			if(item.flipY==true){
				if(item.gridCols==10||item.gridCols==12||item.gridCols==13){
					// Raising frameCount to 22 makes the spin step 25 per frame.
					item.frameCount = 22;
				}
				// fadeInTime drops 0.8 per frame, so the item's posY changes by 13 + fadeInTime.
				// Starting from 0, that is 12.2, then 11.4, and so on, turning negative after the
				// 16th frame.
				item.fadeInTime-=0.8f;
				item.posY+=13+item.fadeInTime;
				item.alphaLevel-=0.05f;
				// Width shrinks by 1 per frame down to 5 below the original width, and tilt
				// follows the original aspect ratio. For item 0 that is 41 by about 49.9 (56/46 x
				// 41).
				item.shadowY-=1f;
				if(item.shadowY<=(item.frameUvX-5)) item.shadowY=(item.frameUvX-5);
				item.tilt = item.frameUvY/item.frameUvX*item.shadowY;
				// Starting from alpha 1, the item fades out in 20 frames; then it is reset, stops
				// animating and is disabled.
				if(item.alphaLevel<=0f){
					item.alphaLevel=0f;
					item.fadeInTime=0f;
					item.flipY=false;
					item.enabled = false;
				}
			}
		}
    }

    /**
     * Becomes true only after spawnRoadSegment has run out of config entries.
     */
    @Override
    public final boolean isDead() {
        return mGameDead;
    }

    /**
     * Read-and-clear: returns the pending wave request and resets it, so a second call returns
     * false.
     */
    @Override
    public final boolean isPaused() {
        boolean val = spawnWave;
        spawnWave = false;
        return val;
    }
	
	/**
	 * Read-and-clear as well, reporting the stage-change request raised in spawnRoadSegment.
	 */
	@Override
    public final boolean isFinished() {
        boolean val = spawnNextStage;
        spawnNextStage = false;
        return val;
    }
 
    /**
     * Each getter returns the live list, not a copy, so the caller sees later spawns and removals.
     * getEnemies hands out the road list.
     */
    @Override
    public final ArrayList<Sprite> getEnemies() { return mRoadSprites; }
	
    /**
     * getCoins hands out the rock list.
     */
    @Override
    public final ArrayList<Sprite> getCoins() { return mRockSprites; }
	
    /**
     * getBlocks hands out the enemy list.
     */
    @Override
    public final ArrayList<Sprite> getBlocks() { return mEnemySprites; }
	
    /**
     * getSpikes hands out the item list.
     */
    @Override
    public final ArrayList<Sprite> getSpikes() { return mItemSprites; }
	
	/**
	 * getPlatforms hands out the obstacle list.
	 */
	@Override
    public final ArrayList<Sprite> getPlatforms() { return mObstacleSprites; }
 
}
