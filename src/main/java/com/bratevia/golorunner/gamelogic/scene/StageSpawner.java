/*
 * Builds a stage from config-driven segments. Each spawnSegment call reads the
 * StageConfig.enemyConfigs entry at segmentIndex and appends ground rocks, then optional items,
 * obstacles and enemies, all placed relative to that segment's first rock. The constructor loads
 * the atlas regions, pre-builds ten segments and binds the four sprite lists to their SpriteList
 * batches, and reset registers those batches with the DrawEngine. Each frame, update spawns
 * another segment when the last rock comes within range, trims passed sprites, flags on-screen
 * ones as interactive and animates collected items. The getters hand out the live lists, and
 * dispose rewinds segmentIndex to zero and spawns the first segment again.
 */
package com.bratevia.golorunner.gamelogic.scene;

import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.gamelogic.enemy.BullEnemy;
import com.bratevia.golorunner.gamelogic.enemy.EnemyBase;
import com.bratevia.golorunner.gamelogic.enemy.GhostMonster;
import com.bratevia.golorunner.gamelogic.enemy.MummyEnemy;
import com.bratevia.golorunner.gamelogic.enemy.SkeletonEnemy;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteList;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 关卡生成器，负责动态生成地面、障碍物、道具和敌人
 */
public final class StageSpawner implements Level {
    // 地面批处理列表
    private SpriteList rockBatch = null;
    // 道具批处理列表
    private SpriteList itemBatch = null;
    // 敌人批处理列表
    private SpriteList enemyBatch = null;
    // 障碍物批处理列表
    private SpriteList obstacleBatch = null;
    // 传给敌人构造函数的批处理列表
    private SpriteList backgroundBatch = null;

    // 地面列表
    private ArrayList<Sprite> rocks = null;
    // 道具列表
    private ArrayList<Sprite> items = null;
    // 障碍物列表
    private ArrayList<Sprite> obstacles = null;
    // 敌人列表
    private ArrayList<Sprite> enemies = null;

    // 重置标志
    private boolean resetting;
    // 每帧更新时传入的时间增量
    private float deltaTime;
    // 当前生成阶段索引
    private int segmentIndex;


    /**
     * Every batch and list is created before any segment is spawned, because spawnSegment appends
     * straight into rocks, items, obstacles and enemies. The background batch is passed to each
     * enemy constructor but is never given a list here.
     */
    public StageSpawner() {
        rockBatch = new SpriteList();
        itemBatch = new SpriteList();
        enemyBatch = new SpriteList();
        obstacleBatch = new SpriteList();
        backgroundBatch = new SpriteList();

        rocks = new ArrayList<>();
        items = new ArrayList<>();
        obstacles = new ArrayList<>();
        enemies = new ArrayList<>();

        // The rocks, items and obstacles are regions of the gaming atlas, which nothing else loads
        // in this area (zhangai11-2 is an opened chest); a rock without its region has no
        // size and is not built.
        try {
            for (String region : new String[]{"rock1", "rock2", "rock3", "rock4", "rock5", "item0", "item10", "item11",
                    "item12", "item13", "zhangai0", "zhangai1", "zhangai2", "zhangai10", "zhangai11", "zhangai11-2"}) {
                // A failure on one region throws out of the whole loop, so later names in the
                // array are not loaded; the exception is only printed and construction carries on.
                ResourceEngine.getInstance().loadRegion("gaming", region);
            }
        } catch (GameException e) {
            e.printStackTrace();
        }

        // 预先生成若干段关卡
        for (int i = 0; i < 10; i++) {
            // Each call advances segmentIndex, so this consumes config entries 0 to 9. If the
            // config list is shorter, the extra calls add nothing.
            spawnSegment();
        }

        // Binding happens only after all ten segments exist; update calls setItems again after
        // each later spawn or removal.
        rockBatch.setItems(rocks);
        obstacleBatch.setItems(obstacles);
        itemBatch.setItems(items);
        enemyBatch.setItems(enemies);
    }

    /**
     * Builds one segment from the config entry at segmentIndex and then advances the index; once
     * the index passes the last entry, the method adds nothing until dispose rewinds it. Items,
     * obstacles and enemies are placed from r, the segment's first rock, so any entry that has
     * them needs a rockCount of at least one. Any exception aborts the rest of the segment:
     * sprites already added stay in their lists, segmentIndex is not advanced, and the next call
     * reads the same entry again.
     */
    private void spawnSegment() {

        try {

            // Only dispose sets this, so a rewind restarts from entry 0 within the same call.
            if (resetting) {
                segmentIndex = 0;
            }

            // Entries are indexed from 0, so with 12 configs the indices 0 to 11 spawn and index
            // 12 skips everything, including the increment at the end.
            if (segmentIndex <= StageConfig.enemyConfigs.size() - 1) {
                // 生成地面，r 记录本段的第一块地面
                Sprite r = null;
                int rockCount = StageConfig.enemyConfigs.get(segmentIndex).rockCount;
                int rockStyle = StageConfig.enemyConfigs.get(segmentIndex).rockStyle;

                float rockScale = StageConfig.enemyConfigs.get(segmentIndex).rockScale;
                float rockStartX = StageConfig.enemyConfigs.get(segmentIndex).rockStartX;
                float rockStartY = StageConfig.enemyConfigs.get(segmentIndex).rockStartY;
                float rockGap = StageConfig.enemyConfigs.get(segmentIndex).rockGap;
                for (int i = 0; i < rockCount; i++) {
                    Sprite rock = new Sprite();
                    // The random UUID keeps keys distinct even when the same entry is spawned
                    // again after a rewind.
                    rock.spriteKey = "rock_id" + rockCount + UUID.randomUUID();
                    rock.text = "gaming_rock" + rockStyle;

                    // Index 0 of the scaled region size goes into shadowY and index 1 into tilt.
                    // The text joins the atlas and region names, as gaming_rock3 for style 3.
                    rock.shadowY = ResourceEngine.getInstance().getRegionSize(rock.text)[0] * rockScale;
                    rock.tilt = ResourceEngine.getInstance().getRegionSize(rock.text)[1] * rockScale;
                    // tiltVelocity and glow sit just inside the scaled size, because 20 * 0.1 and
                    // 40 * 0.1 trim 2 and 4 units per unit of scale. A 200 by 80 region at scale 1
                    // gives 198 and 76.
                    rock.tiltVelocity = rock.shadowY - 20 * 0.1f * rockScale;
                    rock.glow = rock.tilt - 40 * 0.1f * rockScale;
                    rock.posY = rockStartY;
                    // Rocks are laid left to right, each one stepping by its scaled width plus
                    // rockGap. With width 200, gap 10 and start 0, the positions are 0, 210 and
                    // 420.
                    rock.posX = i * (rock.shadowY + rockGap) + rockStartX;
                    rock.gridCols = rockStyle;
                    rocks.add(rock);
                    // Only the first rock is kept as r, the anchor for every other sprite in this
                    // segment.
                    if (i == 0) {
                        r = rock;
                    }
                }

                //生成道具
                if (StageConfig.enemyConfigs.get(segmentIndex).hasItems) {
                    Sprite i = null;
                    int itemStyle = StageConfig.enemyConfigs.get(segmentIndex).itemStyle;
                    int itemCount = StageConfig.enemyConfigs.get(segmentIndex).itemCount;

                    float itemStartX = StageConfig.enemyConfigs.get(segmentIndex).itemStartX;
                    // The cast drops any fraction of itemStartY before it is added to the
                    // position.
                    int itemStartY = (int) StageConfig.enemyConfigs.get(segmentIndex).itemStartY;
                    int[] random_itemStyleList = StageConfig.enemyConfigs.get(segmentIndex).itemStyles;
                    float itemGap = StageConfig.enemyConfigs.get(segmentIndex).itemGroupGap;
                    // With an itemStyles array, each listed style produces a full group of
                    // itemCount items, and each group is shifted by itemGroupGap. Without the
                    // array, a single group uses itemStyle.
                    if (random_itemStyleList != null) {

                        //按样式列表逐组生成
                        for (int m = 0; m < random_itemStyleList.length; m++) {
                            itemStyle = random_itemStyleList[m];

                            for (int k = 0; k < itemCount; k++) {

                                i = new Sprite();
                                i.spriteKey = "rockitem_" + "id" + itemStyle + k + UUID.randomUUID();
                                i.text = "gaming_item" + itemStyle;
                                // Item sizes are fixed per style and are not scaled. frameUvX and
                                // frameUvY keep the starting size so the pick-up animation in
                                // update can shrink shadowY and restore the aspect ratio. A style
                                // other than 0 or 10 to 13 leaves these fields as a new Sprite has
                                // them.
                                if (itemStyle == 0) {
                                    i.shadowY = 46;
                                    i.tilt = 56;
                                    i.frameUvX = 46;
                                    i.frameUvY = 56;
                                } else if (itemStyle == 10) {
                                    i.shadowY = 66;
                                    i.tilt = 87;
                                    i.frameUvX = 66;
                                    i.frameUvY = 87;
                                } else if (itemStyle == 11) {
                                    i.shadowY = 63;
                                    i.tilt = 67;
                                    i.frameUvX = 63;
                                    i.frameUvY = 67;
                                } else if (itemStyle == 12) {
                                    i.shadowY = 69;
                                    i.tilt = 77;
                                    i.frameUvX = 69;
                                    i.frameUvY = 77;
                                } else if (itemStyle == 13) {
                                    i.shadowY = 50;
                                    i.tilt = 94;
                                    i.frameUvX = 50;
                                    i.frameUvY = 94;
                                }

                                i.tiltVelocity = i.shadowY;
                                i.glow = i.tilt;
                                // Items sit at the first rock's posY plus half its tilt, then the
                                // configured offset, whichever rock actually lies under them.
                                i.posY = r.posY + r.tilt / 2 + itemStartY;
                                // Within a group, items step by their width plus a fixed 30, and
                                // groups step by itemGroupGap. Style 0 (width 46) with k = 2, m =
                                // 1 and a 300 gap gives r.posX + itemStartX + 152 + 300.
                                i.posX = r.posX + itemStartX + k * (i.shadowY + 30) + m * itemGap;
                                i.gridCols = itemStyle;
                                i.autoRotate = false;
                                items.add(i);
                            }
                        }

                    } else {
                        //普通
                        for (int k = 0; k < itemCount; k++) {

                            i = new Sprite();
                            i.spriteKey = "rockitem_" + "id" + itemStyle + k + UUID.randomUUID();
                            i.text = "gaming_item" + itemStyle;

                            if (itemStyle == 0) {
                                i.shadowY = 46;
                                i.tilt = 56;
                                i.frameUvX = 46;
                                i.frameUvY = 56;
                            } else if (itemStyle == 10) {
                                i.shadowY = 66;
                                i.tilt = 87;
                                i.frameUvX = 66;
                                i.frameUvY = 87;
                            } else if (itemStyle == 11) {
                                i.shadowY = 63;
                                i.tilt = 67;
                                i.frameUvX = 63;
                                i.frameUvY = 67;
                            } else if (itemStyle == 12) {
                                i.shadowY = 69;
                                i.tilt = 77;
                                i.frameUvX = 69;
                                i.frameUvY = 77;
                            } else if (itemStyle == 13) {
                                i.shadowY = 50;
                                i.tilt = 94;
                                i.frameUvX = 50;
                                i.frameUvY = 94;
                            }

                            i.tiltVelocity = i.shadowY;
                            i.glow = i.tilt;
                            i.posY = r.posY + r.tilt / 2 + itemStartY;
                            // This uses the same spacing as the grouped branch, with no group
                            // offset.
                            i.posX = r.posX + itemStartX + k * (i.shadowY + 30);
                            i.gridCols = itemStyle;
                            i.autoRotate = false;
                            items.add(i);
                        }
                    }
                }

                if (StageConfig.enemyConfigs.get(segmentIndex).hasObstacles) {
                    //生成障碍物
                    Sprite o = null;
                    int obstacleStyle = StageConfig.enemyConfigs.get(segmentIndex).obstacleStyle;
                    int obstacleCount = StageConfig.enemyConfigs.get(segmentIndex).obstacleCount;

                    float obstacleStartX = StageConfig.enemyConfigs.get(segmentIndex).obstacleStartX;
                    float scale = StageConfig.enemyConfigs.get(segmentIndex).obstacleScale;
                    // Both offsets are cast to int, so fractional obstacleStartY or obstacleGap
                    // values are truncated.
                    int obstacleStartY = (int) StageConfig.enemyConfigs.get(segmentIndex).obstacleStartY;
                    int obstacleGap = (int) StageConfig.enemyConfigs.get(segmentIndex).obstacleGap;
                    int[] random_obstacleStyleList = StageConfig.enemyConfigs.get(segmentIndex).obstacleStyles;
                    float itemGap = StageConfig.enemyConfigs.get(segmentIndex).obstacleGroupGap;
                    // As with items, an obstacleStyles array makes one group per listed style. The
                    // group shift comes from obstacleGroupGap, held in the local named itemGap.
                    if (random_obstacleStyleList != null) {

                        //按样式列表逐组生成
                        for (int m = 0; m < random_obstacleStyleList.length; m++) {
                            obstacleStyle = random_obstacleStyleList[m];

                            for (int k = 0; k < obstacleCount; k++) {

                                o = new Sprite();
                                o.spriteKey = "rockobstacle_" + "id" + obstacleStyle + k + UUID.randomUUID();
                                o.text = "gaming_zhangai" + obstacleStyle;

                                // Unlike items, obstacle sizes are multiplied by obstacleScale,
                                // and tiltVelocity and glow are trimmed by a per-style amount.
                                // Style 1 at scale 1 gives 90 by 98, with 30 and 70. Styles 10 and
                                // 11 leave autoRotate as a new Sprite has it, and any other style
                                // leaves every size field unset here.
                                if (obstacleStyle == 0) {
                                    o.shadowY = 40 * scale;
                                    o.tilt = 90 * scale;
                                    o.frameUvX = 40 * scale;
                                    o.frameUvY = 90 * scale;
                                    o.tiltVelocity = o.shadowY - 60 * 0.4f * scale;
                                    o.glow = o.tilt - 50 * 0.4f * scale;
                                    o.autoRotate = false;
                                } else if (obstacleStyle == 1) {
                                    o.shadowY = 90 * scale;
                                    o.tilt = 98 * scale;
                                    o.frameUvX = 90 * scale;
                                    o.frameUvY = 98 * scale;
                                    o.tiltVelocity = o.shadowY - 60 * 1.0f * scale;
                                    o.glow = o.tilt - 70 * 0.4f * scale;
                                    o.autoRotate = false;
                                } else if (obstacleStyle == 10) {
                                    o.shadowY = 105 * scale;
                                    o.tilt = 105 * scale;
                                    o.frameUvX = 105 * scale;
                                    o.frameUvY = 105 * scale;
                                    o.tiltVelocity = o.shadowY - 15 * 0.4f * scale;
                                    o.glow = o.tilt - 15 * 0.4f * scale;
                                } else if (obstacleStyle == 11) {
                                    o.shadowY = 108 * scale;
                                    o.tilt = 115 * scale;
                                    o.frameUvX = 108 * scale;
                                    o.frameUvY = 115 * scale;
                                    o.tiltVelocity = o.shadowY - 15 * 0.4f * scale;
                                    o.glow = o.tilt - 15 * 0.4f * scale;
                                } else if (obstacleStyle == 2) {
                                    o.shadowY = 70 * scale;
                                    o.tilt = 101 * scale;
                                    o.frameUvX = 70 * scale;
                                    o.frameUvY = 101 * scale;
                                    o.tiltVelocity = o.shadowY - 50 * 0.4f * scale;
                                    o.glow = o.tilt - 100 * 0.4f * scale;
                                    o.autoRotate = false;
                                }

                                // posY adds the obstacle's own half tilt on top of the rock's half
                                // tilt, less 4, so a taller obstacle is placed higher for the same
                                // obstacleStartY.
                                o.posY = r.posY + r.tilt / 2 + o.tilt / 2 - 4 + obstacleStartY;
                                // Within a group, obstacles step by their width plus obstacleGap.
                                // For example, style 0 at scale 1 with a gap of 20 puts the second
                                // obstacle 60 further along.
                                o.posX = r.posX + obstacleStartX + k * (o.shadowY + obstacleGap) + m * itemGap;
                                o.gridCols = obstacleStyle;
                                o.moveSpeed = scale;
                                this.obstacles.add(o);
                            }
                        }

                    } else {
                        //普通
                        for (int k = 0; k < obstacleCount; k++) {

                            o = new Sprite();
                            o.spriteKey = "rockobstacle_" + "id" + obstacleStyle + k + UUID.randomUUID();
                            o.text = "gaming_zhangai" + obstacleStyle;

                            if (obstacleStyle == 0) {
                                o.shadowY = 40 * scale;
                                o.tilt = 90 * scale;
                                o.frameUvX = 40 * scale;
                                o.frameUvY = 90 * scale;
                                o.tiltVelocity = o.shadowY - 60 * 0.4f * scale;
                                o.glow = o.tilt - 50 * 0.4f * scale;
                                o.autoRotate = false;
                            } else if (obstacleStyle == 1) {
                                o.shadowY = 90 * scale;
                                o.tilt = 98 * scale;
                                o.frameUvX = 90 * scale;
                                o.frameUvY = 98 * scale;
                                o.tiltVelocity = o.shadowY - 60 * 1.0f * scale;
                                o.glow = o.tilt - 70 * 0.4f * scale;
                                o.autoRotate = false;
                            } else if (obstacleStyle == 10) {
                                o.shadowY = 105 * scale;
                                o.tilt = 105 * scale;
                                o.frameUvX = 105 * scale;
                                o.frameUvY = 105 * scale;
                                o.tiltVelocity = o.shadowY - 15 * 0.4f * scale;
                                o.glow = o.tilt - 15 * 0.4f * scale;
                            } else if (obstacleStyle == 11) {
                                o.shadowY = 108 * scale;
                                o.tilt = 115 * scale;
                                o.frameUvX = 108 * scale;
                                o.frameUvY = 115 * scale;
                                o.tiltVelocity = o.shadowY - 15 * 0.4f * scale;
                                o.glow = o.tilt - 15 * 0.4f * scale;
                            } else if (obstacleStyle == 2) {
                                o.shadowY = 70 * scale;
                                o.tilt = 101 * scale;
                                o.frameUvX = 70 * scale;
                                o.frameUvY = 101 * scale;
                                o.tiltVelocity = o.shadowY - 50 * 0.4f * scale;
                                o.glow = o.tilt - 100 * 0.4f * scale;
                                o.autoRotate = false;
                            }

                            o.posY = r.posY + r.tilt / 2 + o.tilt / 2 - 4 + obstacleStartY;
                            // This uses the same spacing as the grouped branch, with no group
                            // offset.
                            o.posX = r.posX + obstacleStartX + k * (o.shadowY + obstacleGap);
                            o.gridCols = obstacleStyle;
                            o.moveSpeed = scale;
                            this.obstacles.add(o);
                        }
                    }
                }

                if (StageConfig.enemyConfigs.get(segmentIndex).hasEnemies) {
                    //生成敌人
                    EnemyBase enemy = null;
                    int enemyType = StageConfig.enemyConfigs.get(segmentIndex).enemyType;

                    int skinId = StageConfig.enemyConfigs.get(segmentIndex).enemySkin;
                    int enemyCount = StageConfig.enemyConfigs.get(segmentIndex).enemyCount;
                    // enemyScale is read into enemyMoveSpeed, which serves both as the constructor
                    // argument and as the size multiplier below.
                    float enemyMoveSpeed = StageConfig.enemyConfigs.get(segmentIndex).enemyScale;

                    int senemyStatus = StageConfig.enemyConfigs.get(segmentIndex).enemyStatus;//1，呼吸待机	2，走动状态	3，攻击状态
                    int enemyNo = StageConfig.enemyConfigs.get(segmentIndex).enemyNo;

                    float senemyStartX = StageConfig.enemyConfigs.get(segmentIndex).enemyStartX;
                    float enemyStartY = StageConfig.enemyConfigs.get(segmentIndex).enemyStartY;
                    float enemyGap = StageConfig.enemyConfigs.get(segmentIndex).enemyGap;

                    int enemyTargetX = StageConfig.enemyConfigs.get(segmentIndex).enemyTargetX;
                    int enemyHealth = StageConfig.enemyConfigs.get(segmentIndex).enemyHealth;
                    float enemyAtkCD = StageConfig.enemyConfigs.get(segmentIndex).enemyAtkCD;
                    int enemyAtkRange = StageConfig.enemyConfigs.get(segmentIndex).enemyAtkRange;

                    for (int k = 0; k < enemyCount; k++) {
                        // 每个敌人都从配置重新读取，避免上一个敌人的扣减影响下一个
                        int random_enemyStyle = StageConfig.enemyConfigs.get(segmentIndex).enemySkin;

                        // enemyNo is also read fresh for each enemy, since the boss and stun
                        // thresholds below subtract from the local copy.
                        int random_enemyStatus = StageConfig.enemyConfigs.get(segmentIndex).enemyNo;


                        // For a type outside 1 to 4, enemy stays null, so the first access to it
                        // throws and the outer catch ends the segment without advancing
                        // segmentIndex.
                        if (enemyType == 1) {
                            enemy = new SkeletonEnemy(enemyMoveSpeed, this.backgroundBatch);
                        } else if (enemyType == 2) {
                            enemy = new MummyEnemy(enemyMoveSpeed, this.backgroundBatch);
                        } else if (enemyType == 3) {
                            enemy = new BullEnemy(enemyMoveSpeed, this.backgroundBatch);
                        } else if (enemyType == 4) {
                            enemy = new GhostMonster(enemyMoveSpeed, this.backgroundBatch);
                        }

                        // 皮肤编号的万位以上部分编码敌人的附加属性
                        if (random_enemyStyle >= 160000) {
                            random_enemyStyle = random_enemyStyle - 160000;
                            enemy.canApplyStatus = true;
                            enemy.canJump = true;
                        } else if (random_enemyStyle >= 150000) {
                            random_enemyStyle = random_enemyStyle - 150000;
                            enemy.isShielded = true;
                            enemy.canApplyStatus = true;
                        } else if (random_enemyStyle >= 140000) {
                            random_enemyStyle = random_enemyStyle - 140000;
                            enemy.isShielded = true;
                            enemy.canApplyStatus = true;
                            enemy.isMultiStrike = true;
                        } else if (random_enemyStyle >= 130000) {
                            random_enemyStyle = random_enemyStyle - 130000;
                            enemy.isShielded = true;
                            enemy.canDebuff = true;
                            enemy.isMultiStrike = true;
                        } else if (random_enemyStyle >= 120000) {
                            random_enemyStyle = random_enemyStyle - 120000;
                            enemy.canApplyStatus = true;
                            enemy.canJump = true;
                            enemy.isMultiStrike = true;
                        } else if (random_enemyStyle >= 110000) {
                            random_enemyStyle = random_enemyStyle - 110000;
                            enemy.isFlying = true;
                            enemy.canApplyStatus = true;
                        } else if (random_enemyStyle >= 100000) {
                            random_enemyStyle = random_enemyStyle - 100000;
                            enemy.isFlying = true;
                        } else if (random_enemyStyle >= 90000) {
                            random_enemyStyle = random_enemyStyle - 90000;
                            enemy.isMultiStrike = true;
                            enemy.canDebuff = true;
                        } else if (random_enemyStyle >= 80000) {
                            random_enemyStyle = random_enemyStyle - 80000;
                            enemy.canJump = true;
                            enemy.isShielded = true;
                        } else if (random_enemyStyle >= 70000) {
                            random_enemyStyle = random_enemyStyle - 70000;
                            enemy.canDebuff = true;
                            enemy.isShielded = true;
                        } else if (random_enemyStyle >= 60000) {
                            random_enemyStyle = random_enemyStyle - 60000;
                            enemy.isMultiStrike = true;
                            enemy.canApplyStatus = true;
                        } else if (random_enemyStyle >= 50000) {
                            random_enemyStyle = random_enemyStyle - 50000;
                            enemy.isMultiStrike = true;
                        } else if (random_enemyStyle >= 40000) {
                            random_enemyStyle = random_enemyStyle - 40000;
                            enemy.canDebuff = true;
                        } else if (random_enemyStyle >= 30000) {
                            random_enemyStyle = random_enemyStyle - 30000;
                            enemy.isShielded = true;
                        } else if (random_enemyStyle >= 20000) {
                            random_enemyStyle = random_enemyStyle - 20000;
                            enemy.canJump = true;
                        } else if (random_enemyStyle >= 10000) {
                            random_enemyStyle = random_enemyStyle - 10000;
                            enemy.canApplyStatus = true;
                        }

                        // When StageConfig.loaded is set, the skin may be replaced by element 0 of
                        // ItemFactory.shuffleArray over a candidate list. Type 1 keeps skins 13 to
                        // 16 and 21 to 24 and replaces all others. Type 3 replaces only skins
                        // below 8. Type 4 always replaces, and type 2 keeps its skin. The
                        // isStunned and isBoss checks read the flags as the new enemy was
                        // constructed, because enemyNo sets them further down.
                        if (StageConfig.loaded) {
                            if (enemyType == 1) {
                                if (!enemy.isStunned && !enemy.isBoss) {
                                    if (!(random_enemyStyle >= 13 && random_enemyStyle <= 16) && !(random_enemyStyle >= 21 && random_enemyStyle <= 24)) {
                                        random_enemyStyle = ItemFactory.shuffleArray(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 17, 18, 19, 20, 25, 26, 27, 28})[0];
                                    }
                                }
                            } else if (enemyType == 3) {
                                if (!enemy.isStunned && !enemy.isBoss) {
                                    if (random_enemyStyle < 8) {
                                        random_enemyStyle = ItemFactory.shuffleArray(new int[]{0, 1, 2, 3, 4, 5, 6, 7})[0];
                                    }
                                }
                            } else if (enemyType == 4) {
                                if (!enemy.isStunned && !enemy.isBoss) {
                                    random_enemyStyle = ItemFactory.shuffleArray(new int[]{0, 1, 2, 3, 4, 5})[0];
                                }
                            }
                        }

                        // The current and saved target values start equal, as do the two knockback
                        // values. Health starts at full.
                        enemy.scoreValue = enemyType;
                        enemy.moveSpeed2 = enemyMoveSpeed;
                        enemy.spriteKey = "rockenemy_" + "id" + enemyType + k + UUID.randomUUID();
                        enemy.animState2 = senemyStatus;
                        enemy.targetX = enemyTargetX;
                        enemy.savedTargetX = enemyTargetX;
                        enemy.attackInterval = enemyAtkCD;
                        enemy.health = enemyHealth;
                        enemy.maxHealth = enemyHealth;
                        enemy.knockbackDistance = enemyAtkRange;
                        enemy.knockbackBase = enemyAtkRange;

                        // Base sizes scale with enemyMoveSpeed: 180 by 136 per unit, 200 by 140
                        // for skin 2, and 120 by 155 for type 2 whatever the skin, since the type
                        // check runs after the skin check. At scale 0.5, a type 2 enemy gets 60
                        // and 77.5.
                        enemy.tiltVelocity = 180 * enemyMoveSpeed;
                        enemy.glow = 136 * enemyMoveSpeed;

                        if (random_enemyStyle == 3) {
                            enemy.tiltVelocity = 180 * 1.0f * enemyMoveSpeed;
                            enemy.glow = 136 * 1.0f * enemyMoveSpeed;
                        } else if (random_enemyStyle == 2) {
                            enemy.tiltVelocity = 200 * 1.0f * enemyMoveSpeed;
                            enemy.glow = 140 * 1.0f * enemyMoveSpeed;
                        }

                        if (enemyType == 2) {
                            enemy.tiltVelocity = 120 * 1.0f * enemyMoveSpeed;
                            enemy.glow = 155 * 1.0f * enemyMoveSpeed;
                        }

                        // Type 3 extends shadowY by 300 units per unit of scale beyond
                        // tiltVelocity; at scale 0.5 with skin 0, that is 90 + 150 = 240.
                        if (enemyType == 3) {
                            enemy.shadowY = enemy.tiltVelocity + 300 * enemyMoveSpeed;
                        } else {
                            enemy.shadowY = enemy.tiltVelocity;
                        }

                        enemy.angle = 0;
                        // anchorX is half of glow, for example 68 when glow is 136.
                        enemy.anchorX = enemy.glow / 2;

                        enemy.posX = r.posX + senemyStartX + k * enemyGap;
                        enemy.posY = r.posY + r.tilt / 2 - 4 + enemyStartY;

                        // The spawn position is copied into timer and timeAccum only after posX
                        // and posY are final.
                        enemy.timer = enemy.posX;
                        enemy.timeAccum = enemy.posY;

                        // Types 1, 3 and 4 are mirrored on X, while type 2 keeps its skeleton's
                        // scale.
                        if (enemyType == 1) {
                            enemy.skeletonData.setScaleX(-1f);
                        } else if (enemyType == 3) {
                            enemy.skeletonData.setScaleX(-1f);
                        } else if (enemyType == 4) {
                            enemy.skeletonData.setScaleX(-1f);
                        }

                        // The comparisons are strict. 20005 sets isBoss and leaves an attack power
                        // of 5, while exactly 20000 falls to the stun branch and leaves 10000.
                        // 10000 itself sets neither flag.
                        if (random_enemyStatus > 20000) {
                            enemy.isBoss = true;
                            random_enemyStatus -= 20000;
                        } else if (random_enemyStatus > 10000) {
                            enemy.isStunned = true;
                            random_enemyStatus -= 10000;
                        }
                        enemy.attackPower = random_enemyStatus;

                        // The skin name is built from the style left after flag stripping and any
                        // replacement above, for example skin3.
                        enemy.enemyName = "skin" + random_enemyStyle;
                        enemy.skeletonData.setSkin(enemy.enemyName);

                        enemy.skeletonData.setSlotsToSetupPose();

                        // The animation factor rises as enemyAtkCD falls: a cooldown of 1.5 gives
                        // 1.0, 0.75 gives 1.5 and 3.0 gives 0, and any cooldown above 3 makes it
                        // negative.
                        float skinFloat = 1.0f + (1.5f - enemyAtkCD) / 1.5f;

                        // Each type multiplies the factor by its own constant (1.0, 0.9, 0.88 or
                        // 0.95) and picks its own animation name per status. Type 2 uses jump for
                        // both statuses 1 and 2, and type 4 uses breath for both. A status outside
                        // 1 to 3 sets no animation. For example, type 3 with a cooldown of 0.75
                        // runs at 1.5 * 0.88 = 1.32.
                        if (enemyType == 1) {
                            if (senemyStatus == 1) {
                                enemy.animState.setAnimation(0, "breath", true);
                                enemy.animState.setTimeScale(skinFloat * 1.0f);
                            } else if (senemyStatus == 2) {
                                enemy.animState.setAnimation(0, "walk", true);
                                enemy.animState.setTimeScale(skinFloat * 1.0f);
                            } else if (senemyStatus == 3) {
                                enemy.animState.setAnimation(0, "weapon_attack", true);
                                enemy.animState.setTimeScale(skinFloat * 1.0f);
                            }
                        } else if (enemyType == 2) {
                            if (senemyStatus == 1) {
                                enemy.animState.setAnimation(0, "jump", true);
                                enemy.animState.setTimeScale(skinFloat * 0.9f);
                            } else if (senemyStatus == 2) {
                                enemy.animState.setAnimation(0, "jump", true);
                                enemy.animState.setTimeScale(skinFloat * 0.9f);
                            } else if (senemyStatus == 3) {
                                enemy.animState.setAnimation(0, "atk", true);
                                enemy.animState.setTimeScale(skinFloat * 0.9f);
                            }
                        } else if (enemyType == 3) {
                            if (senemyStatus == 1) {
                                enemy.animState.setAnimation(0, "breath", true);
                                enemy.animState.setTimeScale(skinFloat * 0.88f);
                            } else if (senemyStatus == 2) {
                                enemy.animState.setAnimation(0, "walk", true);
                                enemy.animState.setTimeScale(skinFloat * 0.88f);
                            } else if (senemyStatus == 3) {
                                enemy.animState.setAnimation(0, "weapon_attack", true);
                                enemy.animState.setTimeScale(skinFloat * 0.88f);
                            }
                        } else if (enemyType == 4) {
                            if (senemyStatus == 1) {
                                enemy.animState.setAnimation(0, "breath", true);
                                enemy.animState.setTimeScale(skinFloat * 0.95f);
                            } else if (senemyStatus == 2) {
                                enemy.animState.setAnimation(0, "breath", true);
                                enemy.animState.setTimeScale(skinFloat * 0.95f);
                            } else if (senemyStatus == 3) {
                                enemy.animState.setAnimation(0, "atk", true);
                                enemy.animState.setTimeScale(skinFloat * 0.95f);
                            }
                        }

                        enemy.onDeath();

                        this.enemies.add(enemy);
                    }
                }

                // The index advances only after the whole segment has been built without an
                // exception.
                segmentIndex++;
                if (segmentIndex > Integer.MAX_VALUE - 1) {
                    segmentIndex = 0;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers each of the five batches with the DrawEngine only if it is not already there, so
     * repeated calls add no duplicates. The order is rocks, obstacles, items, enemies, then
     * background. An exception stops the remaining registrations and is only printed.
     */
    @Override
    public final void reset() {

        try {

            if (!DrawEngine.getInstance().hasContainer(rockBatch)) {
                DrawEngine.getInstance().addContainer(rockBatch);
            }
            if (!DrawEngine.getInstance().hasContainer(obstacleBatch)) {
                DrawEngine.getInstance().addContainer(obstacleBatch);
            }
            if (!DrawEngine.getInstance().hasContainer(itemBatch)) {
                DrawEngine.getInstance().addContainer(itemBatch);
            }
            if (!DrawEngine.getInstance().hasContainer(enemyBatch)) {
                DrawEngine.getInstance().addContainer(enemyBatch);
            }
            if (!DrawEngine.getInstance().hasContainer(backgroundBatch)) {
                DrawEngine.getInstance().addContainer(backgroundBatch);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Runs once per frame. Spawning, trimming and the visibility pass all sit inside the
     * rocks.size() > 0 check, while the collected-item animation at the end runs regardless. delta
     * is stored in deltaTime, but none of the steps here scale by it, so all motion is per frame.
     */
    @Override
    public final void update(float delta) {

        this.deltaTime = delta;
        try {

            if (rocks.size() > 0) {
                // A new segment is spawned when the last rock's anchorY is at most screen width
                // plus 300; on a 1080-wide screen, that means 1380 or less. Only one segment is
                // spawned per frame, and once the config runs out the call adds nothing.
                if (rocks.get(rocks.size() - 1).anchorY <= DrawEngine.getInstance().getScreenWidth() + 300) {
                    spawnSegment();

                    // All four lists are rebound because the segment may have added to any of
                    // them. backgroundBatch is not rebound here.
                    rockBatch.setItems(rocks);
                    itemBatch.setItems(items);
                    obstacleBatch.setItems(obstacles);
                    enemyBatch.setItems(enemies);
                }

                // Trimming waits until at least 50 rocks exist and tests the second rock, not the
                // first. At most one rock is removed per frame, so a backlog takes several frames
                // to clear.
                if (rocks.size() >= 50 && rocks.get(1).anchorY < 0) {
                    rocks.remove(0);
                    rockBatch.setItems(rocks);
                }

                // A rock is interactive only while anchorY plus or minus opacity overlaps 0 to
                // screen width and pivotX plus or minus pixelX overlaps 0 to screen height.
                for (Sprite ga : rocks) {
                    if (ga.anchorY + ga.opacity < 0
                            || ga.anchorY - ga.opacity > DrawEngine.getInstance().getScreenWidth()) {
                        ga.interactive = false;
                    } else if (ga.pivotX + ga.pixelX < 0
                            || ga.pivotX - ga.pixelX > DrawEngine.getInstance().getScreenHeight()) {
                        ga.interactive = false;
                    } else {
                        ga.interactive = true;
                    }
                }

                // Items are trimmed once at least 10 exist, again testing index 1 and removing one
                // per frame.
                if (items.size() >= 10 && items.get(1).anchorY < 0) {
                    items.remove(0);
                    itemBatch.setItems(items);
                }

                for (Sprite ga : items) {

                    // Styles 10, 12 and 13 advance pixelY by frameCount + 3 each frame and reset
                    // it to 0 once it reaches 360. For example, after pick-up sets frameCount to
                    // 22, the step is 25, so 350 goes to 375 and then resets to 0.
                    if (ga.gridCols == 10 || ga.gridCols == 12 || ga.gridCols == 13) {
                        ga.pixelY += ga.frameCount + 3;

                        if (ga.pixelY >= 360) {
                            ga.pixelY = 0;
                        }
                    }

                    if (ga.anchorY + ga.opacity < 0
                            || ga.anchorY - ga.opacity > DrawEngine.getInstance().getScreenWidth()) {
                        ga.interactive = false;
                    } else if (ga.pivotX + ga.pixelX < 0
                            || ga.pivotX - ga.pixelX > DrawEngine.getInstance().getScreenHeight()) {
                        ga.interactive = false;
                    } else {
                        ga.interactive = true;
                    }
                }

                // Obstacles are trimmed once at least 4 exist, one per frame, testing the second
                // obstacle.
                if (obstacles.size() >= 4 && obstacles.get(1).anchorY < 0) {
                    obstacles.remove(0);
                    obstacleBatch.setItems(obstacles);
                }

                for (Sprite ga : obstacles) {
                    if (ga.anchorY + ga.opacity < 0
                            || ga.anchorY - ga.opacity > DrawEngine.getInstance().getScreenWidth()) {
                        ga.interactive = false;
                    } else if (ga.pivotX + ga.pixelX < 0
                            || ga.pivotX - ga.pixelX > DrawEngine.getInstance().getScreenHeight()) {
                        ga.interactive = false;
                    } else {
                        ga.interactive = true;
                    }
                }

                // Enemies are trimmed once at least 2 exist, testing the second enemy.
                if (enemies.size() >= 2 && enemies.get(1).anchorY < 0) {
                    enemies.remove(0);
                    enemyBatch.setItems(enemies);
                }

                // Enemies use only the horizontal test; pivotX and pixelX are not checked.
                for (Sprite ga : enemies) {
                    if (ga.anchorY + ga.opacity < 0
                            || ga.anchorY - ga.opacity > DrawEngine.getInstance().getScreenWidth()) {
                        ga.interactive = false;
                    } else {
                        ga.interactive = true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // flipY is only ever cleared in this class; while it is set, the item plays its pick-up
        // animation each frame.
        for (Sprite ga : items) {
            if (ga.flipY) {
                //元件先上升再坠落
                if (ga.gridCols == 10 || ga.gridCols == 12 || ga.gridCols == 13) {
                    ga.frameCount = 22;
                }

                // Starting from a fadeInTime of 0, posY moves by 12.2, 11.4, 10.6 and so on,
                // turning negative on the 17th frame, so the item rises and then falls. alphaLevel
                // drops 0.05 per frame, so from 1.0 the animation ends after 20 frames.
                ga.fadeInTime -= 0.8f;
                ga.posY += (13 + ga.fadeInTime);
                ga.alphaLevel -= 0.05f;
                ga.shadowY -= 1;

                // shadowY shrinks by 1 per frame but never below frameUvX - 5. tilt is recomputed
                // from it to keep the frameUvY to frameUvX ratio, so style 0 stops at 41 by about
                // 49.9.
                if (ga.shadowY <= ga.frameUvX - 5) {
                    ga.shadowY = ga.frameUvX - 5;
                }
                ga.tilt = ga.frameUvY / ga.frameUvX * ga.shadowY;

                // Once faded out, the item is disabled and its fade state is reset. It stays in
                // the list until the trim above removes it.
                if (ga.alphaLevel <= 0) {
                    ga.alphaLevel = 0;
                    ga.fadeInTime = 0;
                    ga.flipY = false;
                    ga.enabled = false;
                }
            }
        }

    }

    /**
     * Rewinds segmentIndex to 0 and immediately spawns the first configured segment again. The
     * existing lists are not cleared, so the new sprites are appended after the old ones.
     * resetting is then cleared, so later spawns continue from index 1.
     */
    @Override
    public final void dispose() {
        resetting = true;
        spawnSegment();

        resetting = false;
    }

    /**
     * Returns the live rocks list, not a copy, so callers see every spawn and trim.
     */
    @Override
    public final ArrayList<Sprite> getWalls() {
        return rocks;
    }

    /**
     * Returns the live enemies list.
     */
    @Override
    public final ArrayList<Sprite> getCoins() {
        return enemies;
    }

    /**
     * Returns the live items list.
     */
    @Override
    public final ArrayList<Sprite> getEnemies() {
        return items;
    }

    /**
     * Returns the live obstacles list.
     */
    @Override
    public final ArrayList<Sprite> getItems() {
        return obstacles;
    }
}
