package com.bratevia.golorunner.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bratevia.game.screen.GameScreen;
import com.bratevia.golorunner.GameDriver;
import com.bratevia.golorunner.gamescenes.input.ChaseInputScene;
import com.bratevia.golorunner.gamescenes.input.HandlerScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.InputScene;
import com.bratevia.golorunner.gamescenes.input.MenuScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.RunInputScene;
import com.bratevia.golorunner.save.SaveData;

import org.junit.Test;

public class GuideTest {
	private GameDriver driver;

	@Test
	public void afterTheFirstWinTheGuideWalksTheBoxesAndBackToTheMapStoringEachStep() {
		// A fresh save with stage 1 won, as the run's win stores it.
		driver = GameDriver.atMainMenu("s1", "00111111111111111111");
		driver.frames(60);
		assertEquals("1", SaveData.readEncrypted("guide1")); // the gift story shows
		driver.tap("dialogok");
		assertStep("2", "dressed_id");
		GameScreen armourBox = open("dressed_id", HandlerScreenAdapter.class);
		assertStep("2", "mOptBtn_id");
		driver.tap("return_id"); // away from the hand: nothing happens
		assertSame(armourBox, driver.scene());
		equipTheGiftAndReturn("2"); // the helmet
		assertStep("4", "jewelry_id");
		open("jewelry_id", MenuScreenAdapter.class);
		equipTheGiftAndReturn("4"); // the ring
		assertStep("6", "stage_id");
		open("stage_id", RunInputScene.class);
		assertEquals("7", SaveData.readEncrypted("guide1"));
		open("s1_id", ChaseInputScene.class);
		assertEquals("8", SaveData.readEncrypted("guide1"));
	}

	private void equipTheGiftAndReturn(String step) {
		assertStep(step, "mOptBtn_id");
		driver.tap("mOptBtn_id");
		assertStep(step, "return_id");
		open("return_id", InputScene.class);
	}

	private GameScreen open(String button, Class<? extends GameScreen> screen) {
		driver.tap(button);
		GameScreen opened = driver.until(screen);
		driver.frames(60);
		return opened;
	}

	/** The stored step, and the guide's hand over the button it points at. */
	private void assertStep(String step, String button) {
		driver.frames(10);
		assertEquals(step, SaveData.readEncrypted("guide1"));
		assertEquals(button, driver.shown(button).anchorY, driver.shown("guideanim_id").anchorY, 1);
	}
}
