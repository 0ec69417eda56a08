package com.bratevia.golorunner.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bratevia.golorunner.GameDriver;
import com.bratevia.golorunner.gamescenes.input.HandlerScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.InputScene;
import com.bratevia.golorunner.gamescenes.input.MenuScreenAdapter;

import org.junit.Test;

public class SaveDataTest {
	@Test
	public void theFirstWinsGiftIsThereAfterLeavingAndComingBackAndIsNotGivenTwice() {
		// A fresh save with stage 1 won, as the run's win stores it: the menu gives a helmet and a ring.
		GameDriver driver = GameDriver.atMainMenu("s1", "00111111111111111111");
		driver.frames(60);
		// The gift is given on this first visit, and guide step 1 is stored.
		assertEquals("1", SaveData.readEncrypted("guide1"));

		GameDriver next = driver.restart().toMainMenu(); // the player leaves and comes back
		next.frames(60);
		// Coming back must not give the gift again: the step stays 1, s1 and the 100 gems are
		// unchanged.
		assertEquals("1", SaveData.readEncrypted("guide1"));
		assertEquals("00111111111111111111", SaveData.readEncrypted("s1"));
		assertEquals("100", next.shown("gem_id").tagName);
		assertNotNull("Jack's sword on the menu", next.shown("items_w0-1"));
		next.open("dressed_id", HandlerScreenAdapter.class, 30);
		assertNotNull(next.shown("Beginner Bandeau"));
		// Exactly one helmet and, below, one ring, so nothing was added twice.
		assertEquals(1, SaveData.dresses.size());
		next.open("return_id", InputScene.class, 60);
		next.open("jewelry_id", MenuScreenAdapter.class, 30);
		assertNotNull(next.shown("Beginner Ring"));
		assertEquals(1, SaveData.jewelry.size());
	}

	@Test
	public void aPauseBeforeTheSaveIsReadLeavesTheStoredItemsAsTheyWere() {
		GameDriver driver = GameDriver.atMainMenu(); // Jack's sword is stored
		String weapons = SaveData.readEncrypted("wps");

		GameDriver next = driver.restart();
		// A pause before the save is read must not overwrite the stored weapons.
		next.game.pause(); // on the logo, before the save is read
		assertEquals(weapons, SaveData.readEncrypted("wps"));
		next.toMainMenu();
		next.frames(60);
		// Still one weapon after loading, so nothing was lost or doubled.
		assertEquals(1, SaveData.weapons.size());
		assertNotNull("Jack's sword on the menu", next.shown("items_w0-1"));
	}
}
