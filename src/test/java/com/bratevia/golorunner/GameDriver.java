package com.bratevia.golorunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bratevia.game.HeadlessGdx;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.screen.GameScreen;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.sprite.api.SpriteProvider;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.shop.OpeningScene;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.input.ChaseInputScene;
import com.bratevia.golorunner.gamescenes.input.GameInputScene;
import com.bratevia.golorunner.gamescenes.input.GameplayScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.InputScene;
import com.bratevia.golorunner.gamescenes.input.RunInputScene;
import com.bratevia.golorunner.save.SaveData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the game as a player would, on the headless backend with the real assets: frames are
 * rendered as the GL thread would, taps go to the current scene at a shown sprite's place, and
 * what is shown is read from the draw engine's containers.
 */
public final class GameDriver {
	public final GamingControl game = new GamingControl();

	/** Starts the game on a fresh save. */
	public GameDriver() {
		this(true);
	}

	/**
	 * A restart skips start() and keeps the previous temporary folder, so the new game reads the
	 * save the old one wrote.
	 */
	private GameDriver(boolean freshSave) {
		// Cleared before create(), so static save state from an earlier game or test never reaches
		// this one.
		forgetSave();
		if (freshSave)
			HeadlessGdx.start(new File("src/main/assets"));
		// Set before create(), as the launcher sets it before the application starts.
		SaveData.userKey = "player"; // as a start sets it
		game.create();
	}

	/** A fresh game, past the logo and the title, on the main menu. */
	public static GameDriver atMainMenu() {
		return atMainMenu(new String[0]);
	}

	/**
	 * As atMainMenu(), the save given these keys and values before the start, written the way the
	 * game writes them.
	 */
	public static GameDriver atMainMenu(String... savedKeysAndValues) {
		GameDriver driver = new GameDriver();
		// Keys and values come in pairs. They are written after create() but before the first
		// frame, when the game reads the save.
		for (int i = 0; i < savedKeysAndValues.length; i += 2)
			SaveData.writeEncrypted(savedKeysAndValues[i], savedKeysAndValues[i + 1]);
		return driver.toMainMenu();
	}

	/**
	 * As atMainMenu(...), the save holding a player past the tutorial with these castle stages,
	 * then the given keys and values.
	 */
	public static GameDriver pastTutorial(String stages, String... more) {
		List<String> save = new ArrayList<String>(Arrays.asList("s1", stages, "guide1", "8", "guide2", "1", "guide3",
				"5", "guide4", "1", "guide5", "1", "guide6", "1", "guide7", "1", "guide8", "12"));
		save.addAll(Arrays.asList(more));
		return atMainMenu(save.toArray(new String[0]));
	}

	/**
	 * The next start on this game's save: this game is paused as the device pauses it when the
	 * player leaves, and a new GamingControl starts, to read the save file on its first frames.
	 */
	public GameDriver restart() {
		game.pause();
		return new GameDriver(false);
	}

	/** Forgets what the process holds of the save, as a new process would (a class's tests share one). */
	private static void forgetSave() {
		SaveData.loaded = false;
		SaveData.weapons = new ArrayList<Weapondata>();
		SaveData.dresses = new ArrayList<Dresseddata>();
		SaveData.jewelry = new ArrayList<Jewelrydata>();
		Hero.equippedWeapon = null;
		Hero.equippedDress = null;
		Hero.equippedJewelry = null;
		Hero.roleType = 0;
		OpeningScene.startTapped = false; // the title's tap
		try {
			// The private field is reached by name, so renaming it makes this throw.
			Field cache = SaveData.class.getDeclaredField("cachedJson");
			cache.setAccessible(true);
			cache.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Past the logo and the title, on the main menu once its opening slide is over. */
	public GameDriver toMainMenu() {
		until(GameInputScene.class);
		frames(60);
		// The centre of the 960x640 design.
		tap(480, 320);
		until(InputScene.class);
		frames(90);
		return this;
	}

	/** The main menu past its first-run tip, with Adventure tapped: the area choice. */
	public GameDriver toAreaChoice() {
		frames(60);
		if (shown("dialogok") != null)
			tap("dialogok");
		open("stage_id", RunInputScene.class, 120); // the area cards pop in
		return this;
	}

	public GameDriver toCastleMap() {
		toAreaChoice().open("s1_id", ChaseInputScene.class, 120); // the stage buttons pop in
		return this;
	}

	/** From the castle map, into the run of its first stage. */
	public GameDriver toFirstStage() {
		tap("stage_id101");
		until(GameplayScreenAdapter.class);
		return this;
	}

	public GameScreen scene() {
		return game.getCurrentScene();
	}

	public void frames(int count) {
		for (int frame = 0; frame < count; frame++)
			game.render();
	}

	/** Renders until the current scene is of the given kind, at most 600 frames. */
	public <T extends GameScreen> T until(Class<T> kind) {
		// At 1/60 s per frame, 600 frames are ten seconds of game time.
		for (int frame = 0; frame < 600 && !kind.isInstance(scene()); frame++)
			game.render();
		assertTrue("reached " + kind.getSimpleName() + ", not " + scene(), kind.isInstance(scene()));
		return kind.cast(scene());
	}

	/** A press and a release at a place of the 960x640 design, a few frames apart. */
	public void tap(float x, float y) {
		tap(x, y, 3);
	}

	/** A press and a release at a place of the 960x640 design, each followed by the given frames. */
	public void tap(float x, float y, int settleFrames) {
		// Coordinates are cut to whole pixels.
		scene().touchDown((int) x, (int) y);
		frames(settleFrames);
		scene().touchUp((int) x, (int) y);
		frames(settleFrames);
	}

	/** Taps the shown sprite whose key, region or label is the given one. */
	public void tap(String name) {
		Sprite sprite = shown(name);
		assertNotNull(name + " is shown", sprite);
		tap(sprite.anchorY, sprite.pivotX);
	}

	/** Taps the button, renders until the scene it opens and then the given frames. */
	public <T extends GameScreen> T open(String button, Class<T> scene, int frames) {
		tap(button);
		T opened = until(scene);
		frames(frames);
		return opened;
	}

	/** Every sprite drawn last frame, children included. */
	public List<Sprite> shown() {
		List<Sprite> shown = new ArrayList<Sprite>();
		try {
			DrawEngine engine = DrawEngine.getInstance();
			Field field = DrawEngine.class.getDeclaredField("containers");
			field.setAccessible(true);
			// Iterates over a copy, so a container added or removed meanwhile does not break the
			// loop.
			for (Object container : new ArrayList<Object>((List<?>) field.get(engine))) {
				List<Sprite> sprites = ((SpriteProvider) container).getVisibleSprites(engine.getCamera().getPosX(),
						engine.getCamera().getPosY(), engine.getScreenWidth(), engine.getScreenHeight());
				if (sprites != null) // a group shows nothing now, as DrawEngine skips it
					for (Sprite sprite : sprites)
						addShown(sprite, shown);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return shown;
	}

	private static void addShown(Sprite sprite, List<Sprite> shown) {
		// A disabled sprite hides its children as well.
		if (!sprite.enabled)
			return;
		shown.add(sprite);
		if (sprite.childArray != null)
			for (Sprite child : sprite.childArray)
				addShown(child, shown);
	}

	/** The shown sprite whose key, region or label is the given one, or null. */
	public Sprite shown(String name) {
		// The first match in draw order wins.
		for (Sprite sprite : shown())
			if (name.equals(sprite.spriteKey) || name.equals(sprite.text) || name.equals(sprite.tagName))
				return sprite;
		return null;
	}

	/** Whether a shown label starts so. */
	public boolean says(String start) {
		for (Sprite sprite : shown())
			if (sprite.displayText != null && sprite.displayText.startsWith(start))
				return true;
		return false;
	}

	/** A saved number. */
	public static int saved(String key) {
		// An unsaved key gives null, and parseInt throws on it.
		return Integer.parseInt(SaveData.readEncrypted(key));
	}

	/** A saved bag, empty if none is saved. */
	public static JsonArray bag(String key) {
		String json = SaveData.readEncrypted(key);
		return json == null ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
	}

	/** The name of the item the saved bag marks as equipped. */
	public static String worn(String bag) {
		// Throws when the bag is unsaved. Returns null when no item is marked "Equiped".
		for (JsonElement item : JsonParser.parseString(SaveData.readEncrypted(bag)).getAsJsonArray())
			if (item.getAsJsonObject().get("Equiped").getAsBoolean())
				return item.getAsJsonObject().get("Name").getAsString();
		return null;
	}
}
