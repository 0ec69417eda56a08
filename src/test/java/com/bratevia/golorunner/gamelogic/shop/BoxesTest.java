package com.bratevia.golorunner.gamelogic.shop;

import static com.bratevia.golorunner.GameDriver.worn;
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
import com.bratevia.golorunner.gamescenes.input.SimpleInputHandler;
import com.bratevia.golorunner.item.ItemFactory;
import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;

/**
 * The weapon, armour and jewelry boxes. The save holds, before the start, a player past the
 * tutorial with stage 3 open and the three pieces of the hero's set in the bags, written as the
 * game writes its bags.
 */
public class BoxesTest {
	/**
	 * false wears only the starter weapon; true wears the sword and the ring. The helmet's flag is
	 * left as createHeroHelmet sets it.
	 */
	private static GameDriver withHeroSet(boolean swordAndRingWorn) {
		Gson gson = new Gson();
		Weapondata starter = ItemFactory.createWeapon(0, 0);
		Weapondata sword = ItemFactory.createHeroSword();
		starter.Equiped = !swordAndRingWorn;
		sword.Equiped = swordAndRingWorn;
		Jewelrydata ring = ItemFactory.createHeroRing();
		ring.Equiped = swordAndRingWorn;
		// Bags go in as Gson JSON lists under wps, dress and jewe, the keys worn reads back below.
		return GameDriver.pastTutorial("00011111111111111111", "wps", gson.toJson(Arrays.asList(starter, sword)),
				"dress", gson.toJson(Arrays.asList(ItemFactory.createHeroHelmet())),
				"jewe", gson.toJson(Arrays.asList(ring)));
	}

	/** Opens a box from the main menu, picks the item in the given cell and equips it. */
	private static void equip(GameDriver driver, String box, Class<? extends GameScreen> scene, int cell) {
		driver.open(box, scene, 10);
		// Selecting a cell and then the option button equips it.
		driver.tap("itemgrid_id" + cell);
		driver.tap("mOptBtn_id");
	}

	private static boolean gray(GameDriver driver, String label) {
		// Gray means exactly the first colour of the gray palette; any other colour counts as lit.
		return driver.shown(label).color.equals(ItemFactory.getGrayPalette()[0]);
	}

	@Test
	public void eachBoxDressesTheHeroKeepsItAndTheWornSetLightsItsBonus() {
		GameDriver driver = withHeroSet(false);
		equip(driver, "Weaponry", ModelScreenAdapter.class, 1);
		assertEquals("The Hero's Sword", Hero.equippedWeapon.Name);
		driver.open("return_id", InputScene.class, 90);

		equip(driver, "ArmorBox", HandlerScreenAdapter.class, 0);
		assertEquals("The Hero's Helmet", Hero.equippedDress.Name);
		driver.open("return_id", InputScene.class, 90);

		equip(driver, "JewelryBox", MenuScreenAdapter.class, 0);
		assertEquals("The Hero's Ring", Hero.equippedJewelry.Name);
		driver.tap("mSetInfoBtn_id");
		// Both bonus lines are lit only with all three pieces worn.
		assertTrue(!gray(driver, "seteffectdes1_name_id") && !gray(driver, "seteffectdes2_name_id"));

		// Kept as equipped: each saved bag has its set piece worn.
		assertEquals("The Hero's Sword", worn("wps"));
		assertEquals("The Hero's Helmet", worn("dress"));
		assertEquals("The Hero's Ring", worn("jewe"));
	}

	@Test
	public void twoOfTheThreePiecesLightOnlyTheTwoPieceBonus() {
		// Sword and ring are worn from the start, so the ring's set info shows two of the three
		// pieces.
		GameDriver driver = withHeroSet(true);
		driver.open("JewelryBox", MenuScreenAdapter.class, 10);
		driver.tap("itemgrid_id0");
		driver.tap("mSetInfoBtn_id");
		assertNotEquals(ItemFactory.getGrayPalette()[0], driver.shown("seteffectdes1_name_id").color);
		assertTrue("the three-piece bonus stays gray", gray(driver, "seteffectdes2_name_id"));
	}

	@Test
	public void moreJewelsThanTheTenGridsStillOpenTheJewelryBoxAndShop() {
		// Drops and gifts can fill the bag past the ten grids that the box and the shop show.
		Jewelrydata[] jewels = new Jewelrydata[11];
		// Eleven jewels, one past the ten grids; cell 9 is the tenth.
		for (int i = 0; i < jewels.length; i++)
			jewels[i] = ItemFactory.createRandomJewelry(0, 3);
		GameDriver driver = GameDriver.pastTutorial("00011111111111111111", "jewe", new Gson().toJson(Arrays.asList(jewels)));
		equip(driver, "JewelryBox", MenuScreenAdapter.class, 9);
		// Compared by ID because the jewels are drawn at random.
		assertEquals(jewels[9].ID, Hero.equippedJewelry.ID);
		driver.open("return_id", InputScene.class, 90);
		driver.open("jewelryshop_id", SimpleInputHandler.class, 10);
		assertEquals("the tenth jewel fills the last grid", 0f, driver.shown("itemgrid_id9").alphaLevel, 0f);
	}
}
