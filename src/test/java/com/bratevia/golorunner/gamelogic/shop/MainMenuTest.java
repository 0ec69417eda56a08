/*
 * Walks through every main menu button on a save with stages 1 to 3 won. Screen buttons must open
 * their scene and return to InputScene, and popup buttons must show their title and leave
 * PopupManager empty once closed. A second test starts from a fresh save and checks that locked
 * buttons only show "Not open yet" and keep the same menu scene.
 */
package com.bratevia.golorunner.gamelogic.shop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bratevia.game.screen.GameScreen;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.GameDriver;
import com.bratevia.golorunner.dialog.PopupManager;
import com.bratevia.golorunner.gamescenes.input.HandlerScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.InputScene;
import com.bratevia.golorunner.gamescenes.input.LevelScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.MenuScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.ModelScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.QueuedScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.RunInputScene;
import com.bratevia.golorunner.gamescenes.input.SimpleInputHandler;
import com.bratevia.golorunner.gamescenes.input.StageInputScene;

import org.junit.Test;

public class MainMenuTest {
	@Test
	public void eachButtonOpensItsScreenOrPopupAndReturnComesBack() {
		// The save has stages 1 to 3 won and the tutorial's first guide done, so the boxes and
		// shops are open and no guide holds the taps.
		GameDriver driver = GameDriver.atMainMenu("s1", "00011111111111111111", "guide1", "8");
		// The 60 frames let the menu finish appearing before the first tap.
		driver.frames(60);
		// Each entry pairs a button with the scene type driver.open waits for; asSubclass turns a
		// wrong entry into a runtime error.
		Object[][] screens = {{"choose_id", QueuedScreenAdapter.class}, {"weapon_id", ModelScreenAdapter.class},
				{"dressed_id", HandlerScreenAdapter.class}, {"jewelry_id", MenuScreenAdapter.class},
				{"weaponshop_id", StageInputScene.class}, {"dressedshop_id", LevelScreenAdapter.class},
				{"jewelryshop_id", SimpleInputHandler.class}, {"stage_id", RunInputScene.class}};
		for (Object[] screen : screens) {
			driver.open((String) screen[0], ((Class<?>) screen[1]).asSubclass(GameScreen.class), 30);
			driver.open("return_id", InputScene.class, 60);
		}
		// endless/raid choice, coin shop, gem shop, the store, the first-gift packs
		String[][] popups = {{"endless_id", "Treasure FamI"}, {"coin_id", "Coin Pack I"}, {"gem_id", "Gem Pack I"},
				{"store_id", "Gem Pack V"}, {"firstgift_id", "Package IV"}};
		// The popups stay on the menu scene, so each check is a title that appears within 30
		// frames and is gone after return.
		for (String[] popup : popups) {
			driver.tap(popup[0]);
			driver.frames(30);
			assertNotNull(popup[0] + " shows " + popup[1], driver.shown(popup[1]));
			driver.tap("return_id");
			driver.frames(30);
			assertNull(driver.shown(popup[1]));
			assertFalse(PopupManager.getInstance().hasPopups());
		}
		// the login rewards, tapped below the gem count that covers the top of their button
		Sprite login = driver.shown("loginreward_id");
		// The tap is shifted by 40 from the button's position because the gem count covers part of
		// it.
		driver.tap(login.anchorY, login.pivotX - 40);
		driver.frames(30);
		assertNotNull(driver.shown("累计登录1天"));
	}

	@Test
	public void beforeTheFirstStageIsWonTheBoxesAndShopsAreNotOpen() {
		GameDriver driver = GameDriver.atMainMenu();
		driver.frames(60);
		// On a fresh save, the story comes first and the guide then holds the taps until Adventure
		// has been visited once.
		driver.tap("dialogok"); // the story, then the guide's hand on Adventure
		driver.open("stage_id", RunInputScene.class, 30);
		GameScreen menu = driver.open("return_id", InputScene.class, 60);
		// The assertNull at the top of each pass needs the previous notice to have faded during
		// the 200 frames.
		for (String button : new String[] {"weapon_id", "weaponshop_id", "jewelryshop_id"}) {
			assertNull(driver.shown("Not open yet"));
			driver.tap(button);
			assertNotNull(button, driver.shown("Not open yet"));
			driver.frames(200);
		}
		// The same menu instance must still be current, which shows that no locked button changed
		// the scene.
		assertSame(menu, driver.scene());
	}
}
