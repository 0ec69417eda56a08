/*
 * Opens the first Treasure Fam raid by writing a save with five stages won and 300 coins, then
 * taking the unlock notice, the endless button and the raid choice, which costs 200 coins.
 * inFirstRaid checks the charge and the raid flags and hands the run to a RunPilot. One test lets
 * the hero die and goes through each declined offer to the result menu. The other checks that the
 * pause menu cannot leave the raid.
 */
package com.bratevia.golorunner.gamelogic.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bratevia.golorunner.GameDriver;
import com.bratevia.golorunner.dialog.RoleChooseScene2;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamescenes.input.GameInputScene;
import com.bratevia.golorunner.gamescenes.input.GameplayScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.InputScene;
import com.bratevia.golorunner.save.SaveData;

import org.junit.Test;

/** The endless mode (the Treasure Fam raids) from the main menu's endless button. */
public class RaidRunTest {
	/** A player who has won five castle stages and kept 300 coins, in the first raid. */
	static RunPilot inFirstRaid() {
		GameDriver driver = new GameDriver();
		// Waiting for the first input scene lets the save be written before the main menu reads
		// it.
		driver.until(GameInputScene.class);
		SaveData.writeEncrypted("s1", "00000111111111111111");
		SaveData.writeEncrypted("c", "300");
		driver.toMainMenu();
		assertTrue(driver.says("Your Highness,Treasure Fam is open."));
		driver.tap("dialogok");
		driver.tap("endless_id");
		driver.frames(60);
		assertNotNull(driver.shown("Treasure FamIII"));
		driver.tap("choosebtn_sub_id0");
		driver.frames(10);
		assertNotNull("Treasure Fam I costs 200 coins", driver.shown("200"));
		driver.tap("dialogok");
		driver.until(GameplayScreenAdapter.class);
		// 300 coins minus the 200-coin price leaves 100, and the raid must set mode 1 and have
		// loaded its stage config.
		assertEquals("100", SaveData.readEncrypted("c"));
		assertEquals(1, RoleChooseScene2.defaultMode);
		assertTrue(StageConfig.loaded);
		return new RunPilot(driver);
	}

	@Test
	public void aRaidRunsUntilTheHeroDiesAndItsResultLeadsBackWithTheCoins() {
		RunPilot pilot = inFirstRaid();
		GameDriver driver = pilot.driver;
		pilot.jumping = false;
		pilot.play(3000);
		assertTrue("the hero died", pilot.hero.isDead());
		driver.frames(60);
		driver.tap("dialogcancel"); // the castle's stages are not bought
		driver.frames(60);
		assertNotNull("a revival for 60 gems", driver.shown("60"));
		// The counter minus the 100 left after paying gives the coins earned in the raid.
		int coins = Integer.parseInt(driver.shown("coin_id").tagName) - 100;
		driver.tap("dialogcancel");
		driver.frames(10);
		// A raid's death adds a gift pack offer, which must be closed before the result menu
		// shows. That menu has no Replay.
		assertEquals("a gift pack is offered", "Super Warrior", driver.shown("gift_title").tagName);
		driver.tap("gift_close");
		driver.frames(10);
		assertNotNull(driver.shown("Revive"));
		assertNull("a raid is not replayed", driver.shown("Replay"));
		driver.tap("Return");
		driver.until(InputScene.class);
		assertEquals("" + (100 + coins), SaveData.readEncrypted("c"));
		// A raid never marks a stage as won, so "s1" keeps the five won stages it was given.
		assertEquals("no stage is won", "00000111111111111111", SaveData.readEncrypted("s1"));
	}

	@Test
	public void aRaidCannotBeLeftFromThePauseMenu() {
		RunPilot pilot = inFirstRaid();
		GameDriver driver = pilot.driver;
		pilot.play(60);
		driver.tap("pause_id");
		// In a raid, the return button in the pause menu changes nothing, so the scene stays a
		// GameplayScreenAdapter.
		driver.tap("return_id");
		driver.frames(30);
		assertNotNull("the pause menu stays", driver.shown("continue_id"));
		assertTrue(driver.scene() instanceof GameplayScreenAdapter);
	}
}
