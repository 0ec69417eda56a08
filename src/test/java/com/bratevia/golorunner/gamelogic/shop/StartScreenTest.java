/*
 * Covers the hero choice screen reached from the main menu's choose button on a save with stage 3
 * won and set gems. The tests buy Kate and check she is chosen and still chosen after a restart,
 * fail to buy Alice with one gem too few, and make sure a swipe that ends on a buy button buys
 * nothing. The checks read the shown button labels and the save keys "g", "r" and "w".
 */
package com.bratevia.golorunner.gamelogic.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.GameDriver;
import com.bratevia.golorunner.gamescenes.input.InputScene;
import com.bratevia.golorunner.gamescenes.input.QueuedScreenAdapter;
import com.bratevia.golorunner.save.SaveData;

import org.junit.Test;

/** The hero choice: Jack is owned from the start, Kate costs 2000 gems and Alice 4000. */
public class StartScreenTest {
	// Stages 1 to 3 won and the first guide done, so the menu holds no guide.
	private static final String[] PAST_STAGE_THREE = {"s1", "00011111111111111111", "guide1", "8"};

	private static GameDriver atHeroChoice(String gems) {
		GameDriver driver = GameDriver.atMainMenu(PAST_STAGE_THREE[0], PAST_STAGE_THREE[1], PAST_STAGE_THREE[2],
				PAST_STAGE_THREE[3], "g", gems);
		// The gems are written with the stage pairs before the menu loads, so the hero screen
		// opens showing that amount.
		toHeroChoice(driver);
		return driver;
	}

	private static void toHeroChoice(GameDriver driver) {
		driver.frames(60);
		driver.open("choose_id", QueuedScreenAdapter.class, 30);
	}

	@Test
	public void unlockKateWithGemsPickHerAndFindHerKeptAfterARestart() {
		GameDriver driver = atHeroChoice("5000");
		// 5000 minus Kate's 2000 leaves 3000, and the owned-heroes string "r" loses its second 1,
		// compared with the unchanged "011111111111111" in the Alice test.
		driver.tap("choosebtn_sub_id1"); // Kate: "Get Now!"
		driver.tap("dialogok");
		assertEquals("3000", SaveData.readEncrypted("g"));
		assertEquals("001111111111111", SaveData.readEncrypted("r"));
		assertEquals("Choose", driver.shown("choosebtn_sub_id1").tagName);

		driver.open("choosebtn_sub_id1", InputScene.class, 60);
		// Choosing Kate closes the screen and saves her cell index, 1, under "w".
		assertEquals("1", SaveData.readEncrypted("w"));
		assertEquals("Kate", driver.shown("rolename_id").displayText);
		assertEquals("3000", driver.shown("gem_id").tagName);

		// The restart rebuilds the game from the save alone, so the name, the gems and the button
		// labels must all come back from it.
		GameDriver next = driver.restart().toMainMenu();
		next.frames(60);
		assertEquals("Kate", next.shown("rolename_id").displayText);
		assertEquals("3000", next.shown("gem_id").tagName);
		toHeroChoice(next);
		assertEquals("Selected", next.shown("choosebtn_sub_id1").tagName);
		assertEquals("Choose", next.shown("choosebtn_sub_id0").tagName);
		assertEquals("Get Now!", next.shown("choosebtn_sub_id2").tagName);
	}

	@Test
	public void tooFewGemsForAliceOpensTheGemShopAndChangesNothing() {
		// 3999 gems are one short of Alice's 4000, so the confirm opens the gem shop instead of
		// buying.
		GameDriver driver = atHeroChoice("3999");
		driver.tap("choosebtn_sub_id2");
		driver.tap("dialogok");
		driver.frames(10);
		assertNotNull("the gem shop shows", driver.shown("Gem Pack I"));
		driver.tap("return_id");
		driver.tap("qx_id"); // closes the offer
		driver.frames(10);
		assertEquals("Get Now!", driver.shown("choosebtn_sub_id2").tagName);
		assertEquals("3999", SaveData.readEncrypted("g"));
		assertEquals("011111111111111", SaveData.readEncrypted("r"));
		assertEquals("0", SaveData.readEncrypted("w"));
	}

	@Test
	public void aSwipeOfTheHeroesThatEndsOnABuyButtonBuysNothing() {
		GameDriver driver = atHeroChoice("5000");
		Sprite kate = driver.shown("choosebtn_sub_id1");
		// The swipe presses at Kate's button position, drags 60 units in three 20-unit steps with
		// two frames between them, and releases there. A tap handled on release would otherwise
		// open the purchase dialog.
		int x = (int) kate.anchorY, y = (int) kate.pivotX;
		driver.scene().touchDown(x, y);
		for (int dx = 20; dx <= 60; dx += 20) {
			driver.frames(2);
			driver.scene().touchDragged(x - dx, y);
		}
		driver.frames(2);
		driver.scene().touchUp(x - 60, y);
		driver.frames(10);
		assertNull("no purchase is offered", driver.shown("dialogok"));
		assertEquals("5000", SaveData.readEncrypted("g"));
	}
}
