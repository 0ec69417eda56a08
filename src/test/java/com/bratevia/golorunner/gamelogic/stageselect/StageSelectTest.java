/*
 * Drives the game through GameDriver from the main menu into the area choice and the castle's area
 * map, checking what each screen shows, which stage a tap starts and what the save holds
 * afterwards. Some tests write save values first, such as gems, stage strings or a stage's state,
 * so that the screens built afterwards read them. The statics checked are
 * StageSelect.selectedStage and GameplayScreen.stageNumber. selectedStage holds the chosen area:
 * it is 1 for the castle and 2 once the forest is opened. stageNumber holds the stage itself, with
 * 101 being the castle's first.
 */
package com.bratevia.golorunner.gamelogic.stageselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bratevia.golorunner.GameDriver;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;
import com.bratevia.golorunner.gamescenes.input.ChaseInputScene;
import com.bratevia.golorunner.gamescenes.input.GameplayScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.RunInputScene;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.save.SaveData;

import org.junit.Test;

/** Stage select (areas) and the area map (stages), from the main menu's Adventure button. */
public class StageSelectTest {
	@Test
	public void theCastleAndItsFirstStageStartTheRun() {
		GameDriver driver = GameDriver.atMainMenu().toCastleMap();
		assertEquals("Castle", driver.shown("title_id").displayText);
		assertEquals("stageui_open", driver.shown("stage_id101").text);

		// The few frames let the run begin before the hero's sprite is looked up.
		driver.toFirstStage().frames(5);
		assertEquals(1, StageSelect.selectedStage);
		assertEquals(101, GameplayScreen.stageNumber);
		assertNotNull("the hero runs", driver.shown("object_role"));
	}

	@Test
	public void aLockedAreaOrStageDoesNotStartAndTooFewGemsOpenTheGemShop() {
		GameDriver driver = GameDriver.atMainMenu().toAreaChoice();
		assertEquals("the title of the area last chosen", "stageui_title1", driver.shown("title_id").text);
		assertEquals("stageui_lock", driver.shown("lock_id").text);
		// s2 is still locked, so after 30 frames the scene is still the area choice.
		driver.tap("s2_id");
		driver.frames(30);
		assertTrue(driver.scene() instanceof RunInputScene);

		// Opening s1 must reach the map scene within 120 frames.
		driver.open("s1_id", ChaseInputScene.class, 120);
		assertEquals("stageui_slock_lock", driver.shown("stage_id102").text);
		driver.tap("stage_id102");
		driver.frames(10);
		assertEquals("Unlock all stages?", driver.shown("Unlock all stages?").displayText);
		// The unlock costs 7000 gems, but the fresh save holds only 100.
		assertNotNull("it costs 7000 gems", driver.shown("7000"));
		driver.tap("dialogok");
		driver.frames(10);
		// Confirming without enough gems opens the gem shop over the map instead of unlocking.
		assertNotNull("the gem shop", driver.shown("Gem Pack I"));
		assertTrue(driver.scene() instanceof ChaseInputScene);
		// The gems and the stage string are left exactly as they were, since the refusal spends
		// and opens nothing.
		assertEquals("100", SaveData.readEncrypted("g"));
		assertEquals("01111111111111111111", SaveData.readEncrypted("s1"));
	}

	@Test
	public void unlockingTheCastleSpends7000GemsAndOpensEveryStage() {
		GameDriver driver = GameDriver.atMainMenu();
		// The balance is written before the map is built so that the unlock reads it: 7100 - 7000
		// leaves 100.
		SaveData.writeEncrypted("g", "7100"); // the player bought gems
		// right_id is the unlock-all button on the castle map.
		driver.toCastleMap().tap("right_id");
		driver.frames(10);
		driver.tap("dialogok");
		driver.frames(10);
		assertEquals("100", SaveData.readEncrypted("g"));
		assertEquals("1", SaveData.readEncrypted("us1"));
		assertEquals("00000000000000000000", SaveData.readEncrypted("s1"));
		assertEquals("stageui_open", driver.shown("stage_id120").text);
		assertNull("the unlock button is gone", driver.shown("stageui_unlockall"));

		driver.tap("stage_id120");
		driver.frames(10);
		// The tip shows on the first visit only; the second tap of stage 120 below starts the run
		// with no dialog.
		assertTrue("the super boss tip of stages 117 and up, once",
				driver.says("Your Highness,There is a high chance of dropping equipments when Super Boss"));
		driver.tap("dialogok");
		driver.until(GameplayScreenAdapter.class);
		assertEquals(120, GameplayScreen.stageNumber);
		driver.tap("pause_id");
		// Pausing and choosing return brings the run back to the castle map.
		driver.open("return_id", ChaseInputScene.class, 120);
		driver.tap("stage_id120");
		driver.frames(10);
		assertNull(driver.shown("dialogok"));
		driver.until(GameplayScreenAdapter.class);
	}

	@Test
	public void theForestOpensAfterSixCastleStages() {
		GameDriver driver = GameDriver.atMainMenu();
		// The stage string is written before the area choice is built, so its lock reads the
		// stages won.
		SaveData.writeEncrypted("s1", "00000011111111111111"); // six stages won
		driver.toAreaChoice();
		assertEquals("stageui_unlock", driver.shown("lock_id").text);
		driver.open("s2_id", ChaseInputScene.class, 120);
		assertEquals(2, StageSelect.selectedStage);
		assertEquals("Forest", driver.shown("title_id").displayText);
		// Opening the forest also stores guide4 as 1.
		assertEquals("1", SaveData.readEncrypted("guide4"));
	}

	@Test
	public void aStageJustWonWaitsItsCooldownOrSkipsItFor60Gems() {
		GameDriver driver = GameDriver.atMainMenu();
		// The result panel of a won stage stamps it so.
		ItemFactory.setStageState(101, 1, "" + System.currentTimeMillis());
		driver.toCastleMap();
		String countdown = driver.shown("stage_id101_sub").displayText;
		// The pattern accepts 24 or 25 minutes, because a second may pass before the label is
		// drawn.
		assertTrue(countdown, countdown.matches("2[45]:[0-5][0-9]")); // 25 minutes, running

		driver.tap("stage_id101");
		driver.frames(10);
		assertNotNull("it costs 60 gems", driver.shown("60"));
		driver.tap("dialogok");
		driver.frames(10);
		// The fresh 100 gems minus the 60-gem skip leaves 40.
		assertEquals("40", SaveData.readEncrypted("g"));
		// The first field of st1 is reset to 0, which clears the countdown label.
		assertEquals("0", SaveData.readEncrypted("st1").split(",")[0]);
		assertEquals("", driver.shown("stage_id101_sub").displayText);

		// With the cooldown skipped, the stage starts again.
		driver.toFirstStage();
	}
}
