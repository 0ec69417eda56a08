package com.bratevia.golorunner.gamelogic.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bratevia.game.screen.GameScreen;
import com.bratevia.golorunner.GameDriver;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.input.HandlerScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.InputScene;
import com.bratevia.golorunner.gamescenes.input.MenuScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.ModelScreenAdapter;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.save.SaveData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Arrays;

import org.junit.Test;

/**
 * The weapon, armour and jewelry boxes. The save holds, before the start, a player past the
 * tutorial with stage 3 open and the three pieces of the hero's set in the bags, written as the
 * game writes its bags.
 */
public class BoxesTest {
	private static final String[] VETERAN = {"s1", "00011111111111111111", "guide1", "8", "guide2", "1", "guide3", "5",
			"guide4", "1", "guide5", "1", "guide6", "1", "guide7", "1", "guide8", "12"};

	private static GameDriver withHeroSet(boolean swordAndRingWorn) {
		Gson gson = new Gson();
		Weapondata starter = ItemFactory.createWeapon(0, 0);
		Weapondata sword = ItemFactory.createHeroSword();
		starter.Equiped = !swordAndRingWorn;
		sword.Equiped = swordAndRingWorn;
		Jewelrydata ring = ItemFactory.createHeroRing();
		ring.Equiped = swordAndRingWorn;
		String[] save = Arrays.copyOf(VETERAN, VETERAN.length + 6);
		System.arraycopy(new String[] {"wps", gson.toJson(Arrays.asList(starter, sword)),
				"dress", gson.toJson(Arrays.asList(ItemFactory.createHeroHelmet())),
				"jewe", gson.toJson(Arrays.asList(ring))}, 0, save, VETERAN.length, 6);
		return GameDriver.atMainMenu(save);
	}

	/** Opens a box from the main menu, picks the item in the given cell and equips it. */
	private static void equip(GameDriver driver, String box, Class<?> scene, int cell) {
		driver.tap(box);
		driver.until(scene.asSubclass(GameScreen.class));
		driver.frames(10);
		driver.tap("itemgrid_id" + cell);
		driver.tap("mOptBtn_id");
	}

	/** The name of the item the saved bag marks as equipped. */
	private static String worn(String bag) {
		for (JsonElement item : JsonParser.parseString(SaveData.readEncrypted(bag)).getAsJsonArray())
			if (item.getAsJsonObject().get("Equiped").getAsBoolean())
				return item.getAsJsonObject().get("Name").getAsString();
		return null;
	}

	private static boolean gray(GameDriver driver, String label) {
		return driver.shown(label).color.equals(ItemFactory.getGrayPalette()[0]);
	}

	@Test
	public void eachBoxDressesTheHeroKeepsItAndTheWornSetLightsItsBonus() {
		GameDriver driver = withHeroSet(false);
		equip(driver, "Weaponry", ModelScreenAdapter.class, 1);
		assertEquals("The Hero's Sword", Hero.equippedWeapon.Name);
		driver.tap("return_id");
		driver.until(InputScene.class);
		driver.frames(90);

		equip(driver, "ArmorBox", HandlerScreenAdapter.class, 0);
		assertEquals("The Hero's Helmet", Hero.equippedDress.Name);
		driver.tap("return_id");
		driver.until(InputScene.class);
		driver.frames(90);

		equip(driver, "JewelryBox", MenuScreenAdapter.class, 0);
		assertEquals("The Hero's Ring", Hero.equippedJewelry.Name);
		driver.tap("mSetInfoBtn_id");
		assertTrue(!gray(driver, "seteffectdes1_name_id") && !gray(driver, "seteffectdes2_name_id"));

		// Kept as equipped: each saved bag has its set piece worn.
		assertEquals("The Hero's Sword", worn("wps"));
		assertEquals("The Hero's Helmet", worn("dress"));
		assertEquals("The Hero's Ring", worn("jewe"));
	}

	@Test
	public void twoOfTheThreePiecesLightOnlyTheTwoPieceBonus() {
		GameDriver driver = withHeroSet(true);
		driver.tap("JewelryBox");
		driver.until(MenuScreenAdapter.class);
		driver.frames(10);
		driver.tap("itemgrid_id0");
		driver.tap("mSetInfoBtn_id");
		assertNotEquals(ItemFactory.getGrayPalette()[0], driver.shown("seteffectdes1_name_id").color);
		assertTrue("the three-piece bonus stays gray", gray(driver, "seteffectdes2_name_id"));
	}
}
