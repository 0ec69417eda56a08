/*
 * Follows the game from a freshly built driver through the logo scene and the title to the main
 * menu, waiting for each scene before it looks for its sprite.
 */
package com.bratevia.golorunner.gamescenes;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bratevia.golorunner.GameDriver;
import com.bratevia.golorunner.gamescenes.input.GameInputScene;
import com.bratevia.golorunner.gamescenes.input.InputScene;
import com.bratevia.golorunner.gamescenes.input.LogoLoader;

import org.junit.Test;

public class GameStartTest {
	@Test
	public void theLogoThenTheTitleThenATapReachesTheMainMenu() {
		GameDriver driver = new GameDriver();
		driver.frames(1);
		assertTrue(driver.scene() instanceof LogoLoader);
		assertNotNull("the logo shows", driver.shown("logo_logo"));

		driver.until(GameInputScene.class);
		// The title takes some frames to appear after its scene loads.
		driver.frames(60);
		assertNotNull("the title shows", driver.shown("open_title"));

		// A tap at this screen point moves the title on to the main menu.
		driver.tap(480, 320);
		driver.until(InputScene.class);
		driver.frames(5);
		assertNotNull("the main menu shows", driver.shown("startui_bg"));
	}
}
