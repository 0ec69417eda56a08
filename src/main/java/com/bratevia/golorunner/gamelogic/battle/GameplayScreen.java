package com.bratevia.golorunner.gamelogic.battle;

import com.badlogic.gdx.Gdx;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.animation.AnimationManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.movement.Mover;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.dialog.ConfirmDialog;
import com.bratevia.golorunner.dialog.PopupManager;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.background.ParallaxBackground;
import com.bratevia.golorunner.gamelogic.background.Scenery;
import com.bratevia.golorunner.gamelogic.background.SceneryManager;
import com.bratevia.golorunner.gamelogic.building.GameStage;
import com.bratevia.golorunner.gamelogic.building.StageLayout;
import com.bratevia.golorunner.gamelogic.drops.DropManager;
import com.bratevia.golorunner.gamelogic.drops.Loadout;
import com.bratevia.golorunner.gamelogic.enemy.EnemyBase;
import com.bratevia.golorunner.gamelogic.hud.AttackCooldownBar;
import com.bratevia.golorunner.gamelogic.hud.ControlLayout;
import com.bratevia.golorunner.gamelogic.hud.EnemyInfoBar;
import com.bratevia.golorunner.gamelogic.hud.ResultPanel;
import com.bratevia.golorunner.gamelogic.hud.StatusLayout;
import com.bratevia.golorunner.gamelogic.model.RoadSpawner;
import com.bratevia.golorunner.gamelogic.model.SceneState;
import com.bratevia.golorunner.gamelogic.scene.Level;
import com.bratevia.golorunner.gamelogic.scene.StageSpawner;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelect;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.EffectManager;
import com.bratevia.golorunner.item.HurtTextManager;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteList;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * One run of a stage: builds the hero, the HUD and the area's road, buildings and background,
 * then each frame moves the world, routes touches to the HUD, trades damage between hero and
 * enemies and ends the run in a win (result panel, rewards, next stage) or a loss (revive offer,
 * else back to the map). GameplayScreenAdapter drives it as a GameScreen.
 */
public final class GameplayScreen {
    /** Stage id 101..120 of the stage being played. */
    public static int stageNumber = 101;
    /** Set by a role trial; above 0 the run returns to role choice. */
    public static int presetStage = -1;
    /** Minutes played since the last sale screen. */
    public static float idleTime = 0.0f;
    /** Furthest stage id reached per area. */
    public static Map<Integer, Integer> levelCounts = new HashMap<Integer, Integer>();
    /** True while the offer to buy blood bottles is open. */
    public static boolean addBloodPending = false;
    /** True while the offer to buy invincibles is open. */
    public static boolean invincibleBonusPending = false;
    /** True while the low-health offer is open. */
    public static boolean lowHealthAlert = false;
    /** Equipment looted during the run; null outside a run. */
    public static List<Weapondata> weapons = null;
    public static List<Dresseddata> dresses = null;
    public static List<Jewelrydata> jewelries = null;

    /** Coins owned, shown on the HUD together with the coins of this run. */
    int coinCount;
    StatusLayout hud = null;
    ResultPanel resultPanel = null;
    Hero player = null;

    private ControlLayout controls = null;
    private AttackCooldownBar cooldownBar = null;
    private EnemyInfoBar enemyInfo = null;
    private HurtTextManager hurtText = null;
    private EffectManager effects = null;
    private SpriteList effectLayer = null;
    private AnimationManager animations = null;
    private DropManager drops = null;
    private Scenery scenery = null;
    /** Area 1 road; null in area 2. */
    private SceneState road = null;
    /** Area 2 ground; null in area 1. */
    private Level level = null;
    private GameStage buildings = null;
    private final ArrayList<Sprite> noRoads = new ArrayList<Sprite>();
    private final HashSet<Sprite> usedObstacles = new HashSet<Sprite>();
    private boolean running;
    private boolean exiting;
    private boolean deathHandled;
    private boolean won;
    private boolean rewardsSaved;
    private boolean blocking;
    private boolean popupsOpen;
    private float runTime;
    private float lastHealth;
    private int kills;
    private int damageBonus;
    private int bloodCount;
    private int invincibleCount;
    private int gemCount;

    public GameplayScreen() {
    }

    public static void noOp() {
    }

    /**
     * Loads the battle assets and builds the run. The area follows StageSelect.selectedStage: 1
     * is the castle (atlas gaming), 2 the forest (atlas gamingsl).
     */
    public final void onShow() {
        try {
            // Static flags outlive the screen, so a pending offer from the last run is cleared
            // here.
            addBloodPending = false;
            invincibleBonusPending = false;
            lowHealthAlert = false;
            // Fresh lists for this run's loot; onHide sets them back to null.
            weapons = new ArrayList<Weapondata>();
            dresses = new ArrayList<Dresseddata>();
            jewelries = new ArrayList<Jewelrydata>();
            // The previous screen's containers and filters are dropped before this run adds its
            // own.
            DrawEngine.getInstance().clearContainers();
            DrawEngine.getInstance().clearFilters();
            loadAssets();
            // The run's counters start at zero; saveRunRewards later adds coin and gem to the
            // balances.
            SaveData.saveJson.put("coin", 0);
            SaveData.saveJson.put("gem", 0);
            SaveData.saveJson.put("time", 0);
            SaveData.saveJson.put("kill", 0);
            SaveData.saveJson.put("distance", 0);
            SaveData.saveJson.put("integral", 0);
            refreshCounts();

            // The area parts load their own regions and build their first segments here.
            if (StageSelect.selectedStage == 2) {
                scenery = new ParallaxBackground();
                level = new StageSpawner();
                buildings = new com.bratevia.golorunner.gamelogic.building.StageSpawner();
            } else {
                scenery = new SceneryManager();
                road = new RoadSpawner();
                buildings = new StageLayout();
            }
            drops = new DropManager();
            animations = new AnimationManager();
            hurtText = new HurtTextManager();
            player = new Hero(animations, hurtText);
            effectLayer = new SpriteList();
            effects = new EffectManager(effectLayer, animations);
            hud = new StatusLayout();
            controls = new ControlLayout();
            cooldownBar = new AttackCooldownBar();
            enemyInfo = new EnemyInfoBar();
            resultPanel = new ResultPanel(player.getHeroActor() != null ? player.getHeroActor().skeletonData : null);

            // Containers draw in the order they are added: background to front, then the HUD.
            scenery.preloadAssets();
            buildings.attachGroups();
            if (road != null) {
                road.reset();
            } else {
                level.reset();
            }
            drops.attachToStage();
            player.addToStage();
            DrawEngine.getInstance().addContainer(effectLayer);
            scenery.preloadFrontAssets();
            hurtText.attach();
            hud.attach();
            controls.attach();
            DrawEngine.getInstance().addFilter(animations);

            Mover camera = DrawEngine.getInstance().getCamera();
            camera.reset();
            camera.setBoundW();
            camera.setBoundH();
            // Unlike the result panel above, this needs a hero actor. A null actor ends onShow in
            // the catch with running still false.
            camera.setTag(player.getHeroActor().spriteKey);

            // Seeds lastHealth so checkLowHealth fires only on a fall across the 30% line, not on
            // a run that starts low.
            lastHealth = player.getHealth();
            SoundEngine.getInstance().playMusic("music_bg1");
            running = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The set that LogoLoader.unloadGameAssets disposes again. Enemy and effect skeletons read
     * atlases that must already be loaded; the area's road regions come from its spawners.
     */
    private void loadAssets() {
        try {
            ResourceEngine engine = ResourceEngine.getInstance();
            // The last skeleton is the current role's skill skin, so the set changes with
            // Hero.roleType.
            String[] skeletons = {"kulou", "mummy", "bull", "ghost", "hiteffact", Hero.getSkillSkinName(Hero.roleType)};
            for (String key : skeletons) {
                engine.loadAtlas(key);
            }
            String[] ui = {"atkbtn", "jumpbtn", "skill", "block", "pause", "atkprogress", "atkprogressbg", "blood",
                    "bloodprogress", "bloodprogressbg", "clock", "coin", "gem", "killed", "fury1", "fury2", "furybg",
                    "furyp", "black", "continue", "restart", "restart2", "return", "return2", "music", "musicoff",
                    "sound", "soundoff", "vibrate", "vibrateoff", "lootpanel", "share", "share_cn", "xing"};
            for (String region : ui) {
                engine.loadRegion("ui", region);
            }
            engine.loadRegion("addblood", "addblood");
            engine.loadRegion("addblood", "addunbeat");
            engine.loadRegion("mask", "masksq");
            // Frames of the anim_wd and anim_ft status animations.
            for (int i = 1; i <= 4; i++) {
                engine.loadRegion("wd", "wd" + i);
                engine.loadRegion("ft", "ft" + i);
            }
            // The sky is the base region plus five numbered layers, e.g. bg and bg1..bg5 in area
            // 1.
            String sky = StageSelect.selectedStage == 2 ? "bgsl" : "bg";
            engine.loadRegion("sky", sky);
            for (int i = 1; i <= 5; i++) {
                engine.loadRegion("sky", sky + i);
            }
        } catch (Exception e) {
            // A failure stops the remaining loads but not onShow.
            e.printStackTrace();
        }
    }

    /**
     * One frame. The world stands still while the pause menu, the result panel or a dialog is
     * open.
     */
    public final void update(TouchEvent touch) {
        try {
            // resultPanel stays null until onShow has built everything, so a failed setup leaves
            // update idle.
            if (exiting || resultPanel == null) {
                return;
            }
            boolean popups = PopupManager.getInstance().hasPopups();
            // Counts are reread only on the frame the last dialog closes, not on every frame.
            if (popupsOpen && !popups) {
                // A dialog may have spent or bought something.
                refreshCounts();
            }
            popupsOpen = popups;
            // Only one layer takes the touch each frame: the result panel first, then the pause
            // menu, then play.
            if (resultPanel.isActive()) {
                resultPanel.update(touch);
                checkResult();
            } else if (controls.isActive()) {
                controls.onTouch(touch);
                checkPauseMenu();
            } else if (!popups) {
                // The revive dialog's OK closes the panel outside the panel's own update.
                checkResult();
                handleTouch(touch);
                // The touch may have opened the pause menu, so this is checked again after
                // handleTouch.
                if (running && !controls.isActive()) {
                    step();
                }
            }
            // The HUD refreshes even while the world stands still.
            updateUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the HUD, the bars and the floating texts without moving the world.
     */
    public final void updateUi() {
        try {
            if (hud == null || player == null) {
                return;
            }
            // Once saved, the run's coins and gems are part of the balances.
            int coin = rewardsSaved ? 0 : SaveData.saveJson.getInt("coin");
            // Gem drops count as a third each, rounded down; e.g. 7 collected show as 2.
            int gem = rewardsSaved ? 0 : SaveData.saveJson.getInt("gem") / 3;
            hud.updateHud((int) runTime, "" + (coinCount + coin), "" + (gemCount + gem), kills, (int) player.getHealth(),
                    bloodCount, invincibleCount, player.getRage());
            controls.getSkillButton().enabled = player.getRage() >= 100.0f;
            controls.getBlockButton().enabled = player.getRage() > 0.0f;
            cooldownBar.update();
            enemyInfo.update(runTime);
            hurtText.updateTexts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleTouch(TouchEvent touch) {
        // The controls see every touch first, including the one that opens the pause menu.
        controls.onTouch(touch);
        // A null touch still reaches controls.onTouch above; nothing else is done without one.
        if (touch == null || controls.isActive() || player.isDead()) {
            return;
        }
        // One press hits at most one game button, checked left, right, skill, then block.
        if (touch.down) {
            if (inside(controls.getLeftButton(), touch)) {
                attackPressed();
            } else if (inside(controls.getRightButton(), touch)) {
                player.doubleJump();
            } else if (controls.getSkillButton().enabled && inside(controls.getSkillButton(), touch)) {
                Sprite skill = player.getSkillActor();
                // Clearing the struck set lets the new skill hit every enemy once more.
                if (skill != null && skill.userData2 instanceof HashMap) {
                    ((HashMap<?, ?>) skill.userData2).clear();
                }
                player.attack();
            } else if (controls.getBlockButton().enabled && inside(controls.getBlockButton(), touch)) {
                player.setBehit(true);
                blocking = true;
            }
            // HUD items get the press whether or not a game button was hit.
            hud.getControlGroup().pressItems(touch);
        } else if (touch.up) {
            // A block lasts only while the touch is held; any release ends it, wherever it lands.
            if (blocking) {
                blocking = false;
                player.setBehit(false);
                player.resetRunAnim();
            }
            // The blood and invincible buttons act on release, at the release point.
            for (Sprite button : hud.getControlGroup().hitTestActive(touch.x, touch.y)) {
                if (button == hud.getAddBloodButton()) {
                    useBlood(touch);
                } else if (button == hud.getInvincibleButton()) {
                    useInvincible(touch);
                }
            }
        }
    }

    private static boolean inside(Sprite button, TouchEvent touch) {
        // shadowY and tilt serve as width and height around the centre; e.g. width 100 at posX 200
        // takes x from 150 to 250.
        return Math.abs(touch.x - button.posX) <= button.shadowY / 2.0f && Math.abs(touch.y - button.posY) <= button.tilt / 2.0f;
    }

    private Weapondata weapon() {
        // An equipped weapon overrides the hero's current one.
        return Hero.equippedWeapon != null ? Hero.equippedWeapon : player.getCurrentWeapon();
    }

    /**
     * Starts an attack at the nearest enemy in reach once the previous one has cooled down.
     */
    private void attackPressed() {
        Weapondata w = weapon();
        if (w == null || !cooldownBar.isFinished() || !player.canSpecialAttack()) {
            return;
        }
        Sprite h = player.getHeroActor();
        EnemyBase target = null;
        float best = Float.MAX_VALUE;
        for (Sprite s : enemyList()) {
            if (s instanceof EnemyBase && !((EnemyBase) s).isDead() && s.interactive) {
                // Signed x distance between centres; only enemies level with or ahead of the hero
                // (gap >= 0) count.
                float gap = (s.posX + s.angle) - (h.posX + h.angle);
                // Reach is measured edge to edge; e.g. gap 150 with widths 100 and 60 leaves 70 to
                // compare with Rag.
                if (gap >= 0 && gap < best && gap - (s.tiltVelocity + h.tiltVelocity) / 2.0f <= w.Rag) {
                    best = gap;
                    target = (EnemyBase) s;
                }
            }
        }
        // onHit runs even with no enemy in reach, with a null target.
        player.onHit(target);
        // A weapon with Spd of 0 or less starts no cooldown.
        if (w.Spd > 0) {
            cooldownBar.start(w.Spd, true);
        }
    }

    private ArrayList<Sprite> enemyList() {
        // In area 1 the enemies are the road's blocks, in area 2 the level's coins; the attack and
        // fight code read them from here.
        return road != null ? road.getBlocks() : level.getCoins();
    }

    /**
     * Moves the hero and the world one step and resolves what the hero touches.
     */
    private void step() throws Exception {
        float delta = Gdx.graphics.getDeltaTime();
        // runTime advances only while the world moves, so pauses and dialogs don't count.
        runTime += delta;
        Sprite h = player.getHeroActor();
        if (!blocking && player.isBehitActive()) {
            player.setBehit(false);
        }
        player.update();
        ArrayList<Sprite> enemies = enemyList();
        ArrayList<Sprite> grounds;
        // Collisions resolve in a fixed order: ground pieces, then buildings, enemies and drops.
        if (road != null) {
            grounds = road.getEnemies();
            player.collideWithPlatforms(h, grounds, StageConfig.CollisionType.Road);
            player.collideWithPlatforms(h, road.getCoins(), StageConfig.CollisionType.RockRoad);
            player.collideWithPlatforms(h, road.getSpikes(), StageConfig.CollisionType.Item);
            player.collideWithPlatforms(h, road.getPlatforms(), StageConfig.CollisionType.Obstacle);
        } else {
            grounds = level.getWalls();
            player.collideWithPlatforms(h, noRoads, StageConfig.CollisionType.Road);
            player.collideWithPlatforms(h, grounds, StageConfig.CollisionType.RockRoad);
            player.collideWithPlatforms(h, level.getEnemies(), StageConfig.CollisionType.Item);
            player.collideWithPlatforms(h, level.getItems(), StageConfig.CollisionType.Obstacle);
        }
        player.collideWithPlatforms(h, buildings.getBuildings(), StageConfig.CollisionType.Build);
        player.collideWithPlatforms(h, buildings.getItems(), StageConfig.CollisionType.Item);
        player.collideWithPlatforms(h, buildings.getObstacles(), StageConfig.CollisionType.Obstacle);
        player.collideWithPlatforms(h, enemies, StageConfig.CollisionType.Enemy);
        player.collideWithEnemies(h, enemies);
        player.collideWithPlatforms(h, drops.getPrimaryDrops(), StageConfig.CollisionType.Drop);
        player.collideWithPlatforms(h, drops.getSecondaryDrops(), StageConfig.CollisionType.Drop);
        // Tracked after all collisions, so the hero's final position for this frame is used.
        DrawEngine.getInstance().trackSprite(h);
        animations.update();

        // The world moves after the hero, so this frame's collisions used last frame's positions.
        if (road != null) {
            road.update(delta);
        } else {
            level.update(delta);
        }
        buildings.update();
        scenery.update();
        drops.update();

        // Read once so enemies and obstacles all see the same hit window. It is cleared after
        // both, so one swing lands once on each target in reach.
        boolean heroHits = player.isHurting();
        fightEnemies(enemies, heroHits);
        touchObstacles(road != null ? road.getPlatforms() : level.getItems(), heroHits);
        touchObstacles(buildings.getObstacles(), heroHits);
        if (heroHits) {
            player.clearHurtFlag();
        }
        checkLowHealth();

        // A death takes priority over a win in the same frame. In area 1 the road must also report
        // isDead before a win counts.
        if (player.isDeathPending()) {
            if (!deathHandled) {
                handleDeath();
            } else {
                // The unlock offer was closed without an answer.
                resultPanel.setResultType(player.isJumpLocked() ? 2 : 3);
            }
        } else if (!player.isDead() && grounds.size() > 0 && (road == null || road.isDead())
                && h.posX > grounds.get(grounds.size() - 1).posX) {
            // The spawners build ahead of the hero, so passing the last ground piece means the
            // stage has run out.
            handleWin();
        }
    }

    /**
     * Enemies act on the hero and the hero's open hit window or skill acts on them.
     */
    private void fightEnemies(ArrayList<Sprite> enemies, boolean heroHits) throws GameException {
        Sprite h = player.getHeroActor();
        Weapondata w = weapon();
        // Centres are posX plus angle in x and posY plus anchorX in y, for the hero and enemies
        // alike.
        float hx = h.posX + h.angle;
        float hy = h.posY + h.anchorX;
        Sprite skill = player.getSkillActor();
        boolean skillOn = player.isSkillActive() && skill != null && skill.enabled;
        for (Sprite s : enemies) {
            if (!(s instanceof EnemyBase)) {
                continue;
            }
            EnemyBase e = (EnemyBase) s;
            // Every enemy is updated and its effect moved, dead or not, before the checks below.
            e.update();
            float ex = e.posX + e.angle;
            float ey = e.posY + e.anchorX;
            effects.moveEffect(e.spriteKey, ex, ey);
            if (e.isDead() || !e.interactive) {
                continue;
            }
            float dx = ex - hx;
            // Space between edges; e.g. centres 200 apart with widths 80 and 60 give 130.
            float gap = Math.abs(dx) - (e.tiltVelocity + h.tiltVelocity) / 2.0f;
            // Centres count as level within half the summed glow plus 40; e.g. glow 100 and 80
            // allow 130.
            boolean sameHeight = Math.abs(ey - hy) < (e.glow + h.glow) / 2.0f + 40.0f;
            // The 700 wake range ignores height.
            e.onTouch(Math.abs(dx) < 700.0f, dx);
            if (!player.isDead() && sameHeight) {
                // targetX is the enemy's attack reach, measured edge to edge.
                if (gap <= e.targetX) {
                    e.attack();
                }
                // A hit already under way still lands up to 20 past the start range; heavy attacks
                // deal 1.5 times attackPower.
                if (e.isHitActive() && gap <= e.targetX + 20.0f) {
                    player.takeDamage(e.isHeavyAttack ? e.attackPower * 1.5f : e.attackPower, true);
                    // Cleared so one hit window deals damage only once.
                    e.clearHitActive();
                }
            }
            // Without a weapon the hero deals no damage, but enemies still attack.
            if (w == null) {
                continue;
            }
            // dx above minus half the widths means the enemy is ahead or overlapping, never
            // behind. A normal hit rules out a skill hit on the same enemy this frame.
            if (heroHits && sameHeight && dx > -(e.tiltVelocity + h.tiltVelocity) / 2.0f && gap <= w.Rag) {
                hitEnemy(e, w, false);
            } else if (skillOn && skill.userData2 instanceof HashMap) {
                @SuppressWarnings("unchecked")
                HashMap<String, Boolean> struck = (HashMap<String, Boolean>) skill.userData2;
                // Role 0's blast covers the screen; the others hit what their moving effect
                // passes. The effect sits in screen space, so the camera is added back.
                float sx = skill.posX + DrawEngine.getInstance().getCamera().getPosX();
                boolean reached = Hero.roleType == 0 || Math.abs(ex - sx) < (skill.shadowY + e.tiltVelocity) / 2.0f + 60.0f;
                // The struck map, keyed by sprite key, keeps one skill use from hitting an enemy
                // twice.
                if (reached && !struck.containsKey(e.spriteKey)) {
                    struck.put(e.spriteKey, Boolean.TRUE);
                    hitEnemy(e, w, true);
                }
            }
        }
    }

    private static int roll(int min, int max) {
        // Inclusive range; e.g. 3..5 gives 3, 4 or 5. A max at or below min returns min.
        return max > min ? min + (int) (Math.random() * (max - min + 1)) : min;
    }

    /**
     * Weapon damage with its random extra, the element extra on a variant attack, doubled on a
     * crit and tripled for the skill, raised by the combo bonus percent.
     */
    private void hitEnemy(EnemyBase e, Weapondata w, boolean skill) {
        // A skill hit always counts as a crit.
        boolean crit = skill || player.isCritAttack();
        int variant = player.getAttackVariant();
        int damage = w.Atk + roll(w.ExraMinAtk, w.ExraMaxAtk);
        // Only variants above 1 add the element extra.
        if (variant > 1) {
            damage += roll(w.ExraEffectMinAtk, w.ExraEffectMaxAtk);
        }
        if (crit) {
            damage *= 2;
        }
        if (skill) {
            damage *= 3;
        }
        // e.g. Atk 20 plus extra 5 plus element 3 gives 28, a crit 56, a skill 168, and a 10%
        // bonus adds 17 for 185.
        damage += Math.round(damage * damageBonus / 100.0f);
        // The skill reports variant 100. A result of 0 means no hit and -1 a kill.
        int result = e.takeHit(damage, crit, skill ? 100 : variant, w.Hitback);
        if (result == 0) {
            return;
        }
        float ex = e.posX + e.angle;
        float ey = e.posY + e.anchorX;
        effects.addScaledEffect(e.spriteKey, "skin" + variant, crit ? 1.3f : 1.0f, ex, ey);
        hurtText.showDamageText("" + damage, crit ? 36 : 28, GameUtils.argbToColor(crit ? 0xffffa500L : 0xffffffffL), ex, ey + e.glow / 2.0f);
        player.incrementCombo();
        // The new combo bonus applies from the next hit on, not to this one.
        damageBonus = player.updateComboBonus();
        // Math.max(1, ...) keeps a zero maxHealth from dividing by zero.
        enemyInfo.show((float) e.health / Math.max(1, e.maxHealth), e.getLabel(), ItemFactory.buildBonusLabels(e),
                ItemFactory.calculateLevel(e), runTime);
        if (result == -1) {
            kills++;
            // Share of max health the killing hit dealt, capped at 1; e.g. 50 damage on 200 gives
            // 0.25.
            float ratio = Math.min(1.0f, (float) damage / Math.max(1, e.maxHealth));
            float top = e.posY + e.glow / 2.0f;
            drops.spawnDropsEmphasized(DropManager.rollEnemyDrops(ratio, e, ex, top, e.posY), e.isBoss);
            ArrayList<Loadout> extra = DropManager.rollAccumulatedDrops(e, ratio, kills, ex, top, e.posY);
            if (extra != null) {
                drops.spawnDropsEmphasized(extra, true);
            }
        }
    }

    /**
     * Spikes and barrels (not solid) hurt once when touched; boxes and chests (solid kinds 10 and
     * 11) break under the hero's weapon and drop their contents.
     */
    private void touchObstacles(ArrayList<Sprite> obstacles, boolean heroHits) {
        Sprite h = player.getHeroActor();
        Weapondata w = weapon();
        for (Sprite o : obstacles) {
            // usedObstacles is never cleared here, so an obstacle acts once for the rest of the
            // run.
            if (!o.enabled || usedObstacles.contains(o)) {
                continue;
            }
            if (!o.autoRotate) {
                // A non-solid obstacle hurts only while flipY is set and the hero is alive.
                if (o.flipY && !player.isDead()) {
                    usedObstacles.add(o);
                    player.takeHeavyDamage();
                }
            } else if (heroHits && w != null && (o.gridCols == 10 || o.gridCols == 11)) {
                float dx = o.posX - (h.posX + h.angle);
                float gap = Math.abs(dx) - (o.tiltVelocity + h.tiltVelocity) / 2.0f;
                if (dx > -(o.tiltVelocity + h.tiltVelocity) / 2.0f && gap <= w.Rag) {
                    usedObstacles.add(o);
                    float ground = o.posY - o.tilt / 2.0f;
                    if (o.gridCols == 10) {
                        // A broken box no longer blocks the way.
                        o.enabled = false;
                        o.autoRotate = false;
                        drops.spawnDrops(DropManager.rollPickupDrops(o.posX, o.posY, ground, true));
                    } else {
                        // A chest stays solid and enabled; only its region changes.
                        o.text = "gaming_zhangai11-2";
                        ArrayList<Loadout> loot = StageConfig.loaded ? DropManager.rollRaidDrops(o.posX, o.posY, ground)
                                : DropManager.rollPickupDrops(o.posX, o.posY, ground, false);
                        if (loot != null) {
                            drops.spawnDropsEmphasized(loot, StageConfig.loaded);
                        }
                    }
                }
            }
        }
    }

    /**
     * Offers blood and invincibles for coins the moment health falls under 30% with none of
     * either left.
     */
    private void checkLowHealth() {
        float limit = player.getMaxHealth() * 0.3f;
        float health = player.getHealth();
        // Fires only on the frame health crosses 30% downward; e.g. max 500 gives 150, so a fall
        // from 160 to 140 triggers but staying at 140 does not.
        if (!lowHealthAlert && health > 0 && health < limit && lastHealth >= limit && bloodCount <= 0
                && invincibleCount <= 0) {
            lowHealthAlert = true;
            ConfirmDialog dialog = offer(LocalizedText.needMoreBloodsPrompt[GamingControl.phaseStep], 2000);
            dialog.setOnStart(new ReviveCostlyCallback(this));
            dialog.setOnReturn(new LowHealthAlertResetCallback(this));
            dialog.show();
        }
        lastHealth = health;
    }

    private ConfirmDialog offer(String text, int price) {
        ConfirmDialog dialog = new ConfirmDialog(2);
        dialog.addText(text, 400);
        dialog.addRewardIcon(1, price, coinCount);
        // Too few coins turns the OK button into a recharge prompt.
        if (coinCount < price) {
            dialog.setOkText("ty_recharge");
        }
        return dialog;
    }

    private void useBlood(TouchEvent touch) {
        // A second press is ignored while the offer is open.
        if (addBloodPending) {
            return;
        }
        // A bottle in stock is drunk at once; the purchase offer shows only when none are left.
        if (bloodCount > 0) {
            restoreBloodBonus();
        } else {
            addBloodPending = true;
            ConfirmDialog dialog = offer(LocalizedText.addTenBloodsPrompt[GamingControl.phaseStep], 1000);
            dialog.setOnStart(new ReviveCheapCallback(this, touch));
            dialog.setOnReturn(new AddBloodCancelCallback(this, touch));
            dialog.show();
        }
    }

    private void useInvincible(TouchEvent touch) {
        if (invincibleBonusPending) {
            return;
        }
        if (invincibleCount > 0) {
            restoreInvincibility();
        } else {
            invincibleBonusPending = true;
            ConfirmDialog dialog = offer(LocalizedText.addSixInvinciblesPrompt[GamingControl.phaseStep], 1000);
            dialog.setOnStart(new ReviveCheapInvincibleCallback(this, touch));
            dialog.setOnReturn(new LockReleaseCallback(this, touch));
            dialog.show();
        }
    }

    private void refreshCounts() {
        // A non-numeric stored value throws NumberFormatException, which the callers' catch blocks
        // swallow.
        coinCount = Integer.parseInt(SaveData.readEncrypted("c"));
        gemCount = Integer.parseInt(SaveData.readEncrypted("g"));
        bloodCount = Integer.parseInt(SaveData.readEncrypted("bd"));
        invincibleCount = Integer.parseInt(SaveData.readEncrypted("invincible"));
    }

    /**
     * Drinks one blood bottle: full health.
     */
    public final void restoreBloodBonus() {
        try {
            // Counts are reread first, so a value a dialog changed is used.
            refreshCounts();
            if (player != null && !player.isDead() && bloodCount > 0) {
                SaveData.writeEncrypted("bd", "" + (bloodCount - 1));
                player.addHealth(player.getMaxHealth());
                SoundEngine.getInstance().playSound("sound_getblood");
                refreshCounts();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses one invincible: five seconds of wd cover.
     */
    public final void restoreInvincibility() {
        try {
            refreshCounts();
            if (player != null && !player.isDead() && invincibleCount > 0) {
                SaveData.writeEncrypted("invincible", "" + (invincibleCount - 1));
                player.startWdEffect(5.0f);
                refreshCounts();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void restoreBonuses() {
        restoreBloodBonus();
        restoreInvincibility();
    }

    /**
     * A gift set bought during the run is equipped on the spot, as GamingControl does outside a
     * run.
     */
    public final void applyWeaponUpgrade(int slot) {
        try {
            Weapondata w = ItemFactory.createWeapon2(Hero.roleType, slot);
            Dresseddata d = ItemFactory.createDress(Hero.roleType, slot);
            ItemFactory.createJewelry(Hero.roleType, slot);
            ItemFactory.equipItems(w, d, player.getHeroActor().skeletonData);
            ItemFactory.replaceStoredChar(Hero.roleType, slot, "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A death first offers to unlock the area's stages while its guide is still open; the revive
     * panel follows, in place for a hero that fell on its feet, by a launch otherwise.
     */
    private void handleDeath() {
        // Set first, so later frames with death still pending take the other branch in step.
        deathHandled = true;
        int area = StageSelect.selectedStage;
        // The keys depend on the area; e.g. area 2 reads guide6 and us2.
        if (SaveData.readEncrypted("guide" + (area + 4)).equals("0") && !SaveData.readEncrypted("us" + area).equals("1")) {
            ConfirmDialog dialog = new ConfirmDialog(2);
            dialog.addWrappedText(LocalizedText.unlockStagesStory[GamingControl.phaseStep] + ItemFactory.getMapName(area)
                    + LocalizedText.allRemainingStages[GamingControl.phaseStep], 400, 26);
            dialog.setOnStart(new PurchaseCallback(this));
            dialog.setOnReturn(new ResumeCallback(this));
            dialog.show();
        } else {
            resultPanel.setResultType(player.isJumpLocked() ? 2 : 3);
        }
    }

    /**
     * Clears the stage: keeps the rewards, unlocks the next stage of the area and shows the clear
     * panel, whose return button leads on through WinBackCallback.
     */
    private void handleWin() {
        // running false stops step, so the win is handled only once.
        won = true;
        running = false;
        player.freeze();
        saveRunRewards();
        if (!StageConfig.loaded) {
            String key = "s" + StageSelect.selectedStage;
            String progress = SaveData.readEncrypted(key);
            // Stage ids start at 101, so stage 101 marks character 1; character 0 is never written
            // here.
            int index = stageNumber - 100;
            // A character already at '0', or past the string's end, is left alone.
            if (index < progress.length() && progress.charAt(index) != '0') {
                SaveData.writeEncrypted(key, progress.substring(0, index) + "0" + progress.substring(index + 1));
            }
        }
        resultPanel.setResultType(0);
    }

    private void checkResult() {
        if (resultPanel.isRevived()) {
            // Gems were spent on the revive.
            refreshCounts();
            // Reset so a later death offers the unlock and revive again.
            player.jump();
            deathHandled = false;
        } else if (resultPanel.isRestartPressed()) {
            leave(GamingControl.OverForWhat.Restart);
        } else if (resultPanel.isReturnPressed()) {
            // Only a win leads on through WinBackCallback; a loss returns to the map.
            if (won) {
                new WinBackCallback(this).run();
            } else {
                leave(GamingControl.OverForWhat.Back);
            }
        }
    }

    private void leave(GamingControl.OverForWhat reason) {
        // Rewards are saved before the screen is marked as exiting.
        stopGameplay();
        GamingControl.overReason = reason;
        returnToMenu();
    }

    private void checkPauseMenu() {
        // The pause menu reports restart through tryUseSkill and going back through isBlocking.
        if (controls.tryUseSkill()) {
            leave(GamingControl.OverForWhat.Restart);
        } else if (controls.isBlocking()) {
            new PauseBackCallback(this, ItemFactory.findFreeGiftSlot(Hero.roleType)).run();
        }
    }

    /**
     * Adds the run's coins, gems (a third of the gem drops), points and loot to the save once, and
     * records the run's figures for the clear panel.
     */
    private void saveRunRewards() {
        // Win, restart and back all call this; the flag makes it run once.
        if (rewardsSaved) {
            return;
        }
        rewardsSaved = true;
        try {
            // The flag is already set, so if parsing throws midway the rest is never retried.
            int coin = SaveData.saveJson.getInt("coin");
            int gem = SaveData.saveJson.getInt("gem");
            SaveData.writeEncrypted("c", "" + (Integer.parseInt(SaveData.readEncrypted("c")) + coin));
            // Gems count a third of the drops, rounded down; e.g. 8 give 2.
            SaveData.writeEncrypted("g", "" + (Integer.parseInt(SaveData.readEncrypted("g")) + gem / 3));
            SaveData.writeEncrypted("i", "" + (Integer.parseInt(SaveData.readEncrypted("i")) + kills));
            SaveData.saveJson.put("time", (int) runTime);
            SaveData.saveJson.put("kill", kills);
            // Distance is divided by 10 and truncated; e.g. 1234 is stored as 123.
            SaveData.saveJson.put("distance", (int) (player.getDistance() / 10.0f));
            SaveData.saveJson.put("integral", kills);
            // The best pieces go first into the bags.
            Collections.sort(weapons, new RakScoreSorter(this));
            Collections.sort(dresses, new DressedPriceSorter(this));
            Collections.sort(jewelries, new JewelryPriceSorter(this));
            if (weapons.size() > 0) {
                SaveData.weapons.addAll(weapons);
                SaveData.writeEncrypted("wps", SaveData.weaponsJson());
            }
            if (dresses.size() > 0) {
                SaveData.dresses.addAll(dresses);
                SaveData.writeEncrypted("dress", SaveData.dressesJson());
            }
            if (jewelries.size() > 0) {
                SaveData.jewelry.addAll(jewelries);
                SaveData.writeEncrypted("jewe", SaveData.jewelryJson());
            }
            weapons.clear();
            dresses.clear();
            jewelries.clear();
            // idleTime counts minutes: a 90-second run adds 1.5.
            idleTime += runTime / 60.0f;
            refreshCounts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the world and keeps what the run earned.
     */
    public final void stopGameplay() {
        running = false;
        if (player != null) {
            player.freeze();
        }
        saveRunRewards();
    }

    /**
     * Ends the screen; GamingControl then picks the next one from overReason.
     */
    public final void returnToMenu() {
        exiting = true;
    }

    public final void refreshResultPanel() {
        refreshCounts();
    }

    /**
     * Opens the pause menu while the run can be paused.
     */
    public final void requestPause() {
        if (canAcceptInput()) {
            controls.resetState();
        }
    }

    /**
     * The app came back from the background: the run waits in the pause menu.
     */
    public final void onResume() {
        requestPause();
    }

    public final void onHide() {
        try {
            // The draw engine is emptied for the next screen; the loot lists are null outside a
            // run.
            running = false;
            if (player != null) {
                player.stopEffects();
            }
            DrawEngine.getInstance().getCamera().reset();
            DrawEngine.getInstance().clearContainers();
            DrawEngine.getInstance().clearFilters();
            weapons = null;
            dresses = null;
            jewelries = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isExiting() {
        return exiting;
    }

    public final boolean isUiBlocking() {
        // A non-null resultPanel means controls is set too, since onShow creates controls first.
        return exiting || resultPanel == null || controls.isActive() || resultPanel.isActive()
                || PopupManager.getInstance().hasPopups();
    }

    /**
     * True while the Back key may pause the run.
     */
    public final boolean canAcceptInput() {
        return running && !isUiBlocking();
    }
}
