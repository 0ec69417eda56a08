package com.bratevia.golorunner.gamelogic.stageconfig;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.bratevia.golorunner.gamelogic.model.CharacterConfig;
import com.bratevia.golorunner.gamelogic.model.ItemData;

import java.util.ArrayList;

/**
 * The stage that is loaded now. A stage id (101..120) or a raid is read from the stage data under
 * assets/stages: area1.json holds the road segments (objectConfigs) and building waves (WAVES) of
 * the first area, area2.json those of the second (enemyConfigs, waveConfigs). Both areas are
 * loaded, and the spawners of the area in play read their own lists.
 */
public final class StageConfig
{
	/**
	 * Kinds of object a stage can put in play for collision checks.
	 */
	public enum CollisionType
	{
		Road,
		Coin,
		Rock,
		RockRoad,
		Build,
		Item,
		Enemy,
		Obstacle,
		Drop;
	}

	/**
	 * A road segment of the second area: a run of rocks at an absolute x, with the items,
	 * obstacles and enemies placed from its first rock.
	 */
	public static final class RoadSegment
	{
		public int rockCount;
		public int rockStyle;
		/**
		 * The scale fields start at 1 and keep that value when a segment's entry leaves them out,
		 * because Json only sets the fields an entry names.
		 */
		public float rockScale = 1f;
		public float rockStartX;
		public float rockStartY;
		public float rockGap;
		public boolean hasItems;
		public int itemStyle;
		public int itemCount;
		public int[] itemStyles;
		public float itemStartX;
		public float itemStartY;
		public float itemGroupGap;
		public boolean hasObstacles;
		public int obstacleStyle;
		public int obstacleCount;
		public int[] obstacleStyles;
		public float obstacleScale = 1f;
		public float obstacleStartX;
		public float obstacleStartY;
		public float obstacleGap;
		public float obstacleGroupGap;
		public boolean hasEnemies;
		public int enemyType;
		public int enemySkin;
		public int enemyCount;
		public int enemyStatus;
		public int enemyNo;
		public int enemyHealth;
		public int enemyAtkRange;
		public int enemyTargetX;
		public float enemyScale = 1f;
		public float enemyStartX;
		public float enemyStartY;
		public float enemyGap;
		public float enemyAtkCD;
	}

	/** Set while a raid runs (the endless mode): the spawners vary its segments, and there is no next stage. */
	public static boolean loaded;

	public static ArrayList<CharacterConfig> objectConfigs = new ArrayList<CharacterConfig>();
	public static ArrayList<ItemData> WAVES = new ArrayList<ItemData>();
	public static ArrayList<RoadSegment> enemyConfigs = new ArrayList<RoadSegment>();
	public static ArrayList<ItemData> waveConfigs = new ArrayList<ItemData>();

	public static void loadStage(int stageId)
	{
		// Stage 101 reads the entries under key "101" in both area files.
		load(String.valueOf(stageId));
	}

	/**
	 * Loads raid 1..3. The flag is the caller's "raid1" save state; the raid's map does not
	 * change with it.
	 */
	public static void loadStage(int raid, boolean unlocked)
	{
		load("raid" + raid);
	}

	/**
	 * Both area files are parsed before any list is cleared, so a file that cannot be parsed
	 * throws while the previous stage's lists are still whole.
	 */
	private static void load(String key)
	{
		JsonValue area1 = read(1, key);
		JsonValue area2 = read(2, key);
		Json json = new Json();
		// The four lists are cleared and refilled, never replaced, so code holding one of these
		// list objects sees the new stage's entries.
		objectConfigs.clear();
		WAVES.clear();
		enemyConfigs.clear();
		waveConfigs.clear();
		for (JsonValue road : area1.get("roads"))
			objectConfigs.add(json.readValue(CharacterConfig.class, road));
		for (JsonValue wave : area1.get("waves"))
			WAVES.add(json.readValue(ItemData.class, wave));
		for (JsonValue road : area2.get("roads"))
			enemyConfigs.add(json.readValue(RoadSegment.class, road));
		for (JsonValue wave : area2.get("waves"))
			waveConfigs.add(json.readValue(ItemData.class, wave));
	}

	private static JsonValue read(int area, String key)
	{
		// Each area file holds every stage and raid under its own key, such as "101" or "raid2".
		// The whole file is parsed again on each load.
		return new JsonReader().parse(Gdx.files.internal("stages/area" + area + ".json")).get(key);
	}
}
