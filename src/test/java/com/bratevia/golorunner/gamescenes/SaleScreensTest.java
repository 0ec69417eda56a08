package com.bratevia.golorunner.gamescenes;

import static com.bratevia.golorunner.GameDriver.bag;
import static com.bratevia.golorunner.GameDriver.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.screen.GameScreen;
import com.bratevia.golorunner.GameDriver;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;
import com.bratevia.golorunner.gamelogic.battle.RunPilot;
import com.bratevia.golorunner.gamescenes.input.ChaseInputScene;
import com.bratevia.golorunner.gamescenes.input.HudScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.JewelrySellScene;
import com.bratevia.golorunner.gamescenes.input.PauseInputScene;
import com.bratevia.golorunner.gamescenes.input.TrackScreenAdapter;

import org.junit.Test;

/**
 * The sale screens GamingControl shows after a won stage. Which one it shows is drawn at random
 * (ItemFactory.rollChance on Math.random) once the runs have lasted long enough, so a run cannot
 * be made to reach a chosen one: one test reaches one from a won stage, and the others hand
 * GamingControl, from the main menu, the scene its won-stage branch builds, with overReason left
 * at WinBack as a win leaves it. The save holds, before the start, a player past the tutorial with
 * stage 3 open and 100000 gems.
 */
public class SaleScreensTest {
	private static GameDriver player() {
		// Three zeros in the stage string open stages 1 to 3, and 100000 gems pay for the first
		// goods of every sale.
		return GameDriver.pastTutorial("00011111111111111111", "g", "100000");
	}

	private static GameDriver afterAWin() throws GameException {
		GameDriver driver = player();
		GamingControl.overReason = GamingControl.OverForWhat.WinBack;
		// The finished run leaves nothing on screen: its dispose clears the draw engine.
		DrawEngine.getInstance().clearContainers();
		return driver;
	}

	/** Closes the gift-pack offer each sale screen opens with and buys the first goods for gems. */
	private static void buyFirst(GameDriver driver, String bag) {
		driver.frames(30);
		driver.tap("return_id");
		// Price, balance and bag size are read before buying, so the checks can compute what the
		// purchase must leave.
		int price = Integer.parseInt(driver.shown("price_sub_id0").tagName), gems = saved("g"), owned = bag(bag).size();
		driver.tap("choosebtn_sub_id0");
		driver.tap("dialogok");
		assertEquals(bag, gems - price, saved("g"));
		// The gem counter on screen must show the same balance as the save.
		assertEquals("" + (gems - price), driver.shown("gem_id").tagName);
		assertEquals(owned + 1, bag(bag).size());
	}

	@Test
	public void aStageWonOnceTheRunsHaveLastedFiveMinutesLeadsToASale() {
		GameDriver driver = player().toCastleMap().toFirstStage();
		GameplayScreen.idleTime = 5; // the minutes of the runs before
		// 6000 frames of the pilot must be enough to win stage 101.
		new RunPilot(driver).play(6000);
		assertNotNull("the stage is won", driver.shown("panel_id"));
		driver.frames(60); // the panel slides in
		driver.tap("return_id");
		driver.frames(30);
		GameScreen sale = driver.scene();
		// The sale is drawn at random, so any of the three passes.
		assertTrue("" + sale,
				sale instanceof PauseInputScene || sale instanceof TrackScreenAdapter || sale instanceof JewelrySellScene);
		assertEquals("the next sale waits for five more minutes", 0, GameplayScreen.idleTime, 0);
	}

	@Test
	public void theWeaponArmourAndJewelrySalesSellTheirGoodsForGemsThenLeaveForTheMap() throws GameException {
		GameDriver driver = afterAWin();
		String[] bags = {"wps", "dress", "jewe"};
		for (int i = 0; i < 3; i++) {
			// Each sale scene is set in place directly, since the random draw cannot be steered;
			// they sell into wps, dress and jewe in that order.
			driver.game.currentScene = i == 0 ? new PauseInputScene() : i == 1 ? new TrackScreenAdapter() : new JewelrySellScene();
			buyFirst(driver, bags[i]);
		}
		// Leaving the last sale asks for confirmation, then the area map must follow.
		driver.tap("return_id");
		driver.tap("dialogok");
		driver.until(ChaseInputScene.class);
	}

	@Test
	public void theGemSaleShowsTheGemsOfAPaidPack() throws GameException {
		GameDriver driver = afterAWin();
		driver.game.currentScene = new HudScreenAdapter();
		driver.frames(30);
		// The gift-pack offer is closed first, so the paid message reaches the gem sale.
		driver.tap("return_id");
		// Pack 0 ("A box of gems", 5000+3000) is bought through the store as product prince009;
		// the store hands a paid product to the game as this message.
		GamingControl.pendingMessages.add("dopay:prince009");
		driver.frames(10);
		// Pack 0 gives 5000 + 3000 = 8000 gems on top of the 100000 in the save.
		assertEquals(100000 + 8000, saved("g"));
		assertEquals("108000", driver.shown("gem_id").tagName);
	}
}
