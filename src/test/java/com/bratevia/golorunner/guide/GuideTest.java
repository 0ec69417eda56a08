/*
 * Walks the two guided tutorials, the one after the first win and the weapon guide, step by step
 * through the menu's boxes, the shop and the map. After each step the test checks the step number
 * stored under the save key held in guide, and checks that the guide's hand sprite sits level with
 * the button it points at. Taps away from the hand are ignored, and each box must be left through
 * return before the next step shows.
 */
package com.bratevia.golorunner.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bratevia.game.screen.GameScreen;
import com.bratevia.golorunner.GameDriver;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.input.ChaseInputScene;
import com.bratevia.golorunner.gamescenes.input.HandlerScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.InputScene;
import com.bratevia.golorunner.gamescenes.input.MenuScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.ModelScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.RunInputScene;
import com.bratevia.golorunner.gamescenes.input.StageInputScene;
import com.bratevia.golorunner.save.SaveData;

import org.junit.Test;

public class GuideTest {
	private GameDriver driver;
	/**
	 * The save key assertStep reads; the weapon test sets it to guide8 before its first step.
	 */
	private String guide = "guide1";

	@Test
	public void afterTheFirstWinTheGuideWalksTheBoxesAndBackToTheMapStoringEachStep() {
		// A fresh save with stage 1 won, as the run's win stores it.
		driver = GameDriver.atMainMenu("s1", "00111111111111111111");
		// The frames let the menu give the first win's gift and store step 1.
		driver.frames(60);
		assertEquals("1", SaveData.readEncrypted("guide1")); // the gift story shows
		driver.tap("dialogok");
		assertStep("2", "dressed_id");
		GameScreen armourBox = driver.open("dressed_id", HandlerScreenAdapter.class, 60);
		assertStep("2", "mOptBtn_id");
		// A tap on any button other than the pointed one leaves the scene unchanged.
		driver.tap("return_id"); // away from the hand: nothing happens
		assertSame(armourBox, driver.scene());
		equipTheGiftAndReturn("2"); // the helmet
		assertStep("4", "jewelry_id");
		driver.open("jewelry_id", MenuScreenAdapter.class, 60);
		equipTheGiftAndReturn("4"); // the ring
		assertStep("6", "stage_id");
		driver.open("stage_id", RunInputScene.class, 60);
		assertEquals("7", SaveData.readEncrypted("guide1"));
		driver.open("s1_id", ChaseInputScene.class, 60);
		assertEquals("8", SaveData.readEncrypted("guide1"));
	}

	@Test
	public void theWeaponGuideBuysTheGuideSwordAndEquipsItInPlaceOfTheStarter() {
		guide = "guide8";
		// guide1 at 8 marks the first guide as finished, so the map offers the weapon guide.
		driver = GameDriver.atMainMenu("s1", "00001111111111111111", "guide1", "8").toCastleMap();
		driver.open("dialogok", InputScene.class, 60); // the weapon story, with stages 101 to 103 won and 104 open
		assertStep("1", "weaponshop_id");
		driver.open("weaponshop_id", StageInputScene.class, 60);
		tapAtHand("2", "shopgrid_id9"); // the guide sword, with 202 gems granted
		int price = Integer.parseInt(driver.shown("price_btnid").tagName);
		// 201 gems, or 161 when the main menu rolled the weapon shop's sale (a fifth off)
		assertEquals(driver.shown("selloff_id") == null ? 201 : 161, price);
		tapAtHand("3", "mOptBtn_id");
		tapAtHand("4", "dialogok");
		// The starting 100 gems plus the 202 granted make 302, so the balance is 101 at full price
		// or 141 on sale.
		assertEquals("it cost its price", "" + (302 - price), SaveData.readEncrypted("g"));
		assertStep("5", "return_id");
		driver.open("return_id", InputScene.class, 60);
		driver.tap("dialogok"); // off to the weaponry
		assertStep("6", "weapon_id");
		driver.open("weapon_id", ModelScreenAdapter.class, 60);
		tapAtHand("6", "itemgrid_id1"); // the bought sword, after the starter
		tapAtHand("7", "mOptBtn_id");
		assertStep("0", "return_id");
		driver.open("return_id", InputScene.class, 60);
		assertStep("10", "stage_id");
		driver.open("stage_id", RunInputScene.class, 60);
		assertEquals("11", SaveData.readEncrypted(guide));
		driver.open("s1_id", ChaseInputScene.class, 60);
		assertEquals("12", SaveData.readEncrypted(guide));
		// The save then holds the starter and the bought sword, and only the one whose ID contains
		// "_guide" is equipped.
		assertEquals(2, SaveData.weapons.size());
		for (Weapondata weapon : SaveData.weapons)
			assertEquals(weapon.ID, weapon.ID.contains("_guide"), weapon.Equiped);
		assertTrue(Hero.equippedWeapon.Equiped && Hero.equippedWeapon.ID.contains("_guide"));
	}

	/**
	 * The step is checked before the tap, so it is the step that leads to the button.
	 */
	private void tapAtHand(String step, String button) {
		assertStep(step, button);
		driver.tap(button);
	}

	/**
	 * Equipping does not advance the stored step; only returning to the menu does, so the same
	 * step is checked both before and after the equip tap.
	 */
	private void equipTheGiftAndReturn(String step) {
		assertStep(step, "mOptBtn_id");
		driver.tap("mOptBtn_id");
		assertStep(step, "return_id");
		driver.open("return_id", InputScene.class, 60);
	}

	/** The stored step, and the guide's hand over the button it points at. */
	private void assertStep(String step, String button) {
		// The frames let the scene store the new step and move the hand before they are read.
		driver.frames(10);
		assertEquals(step, SaveData.readEncrypted(guide));
		// Only the vertical anchors are compared, within one unit.
		assertEquals(button, driver.shown(button).anchorY, driver.shown("guideanim_id").anchorY, 1);
	}
}
