package com.bratevia.golorunner.gamescenes;

import static org.junit.Assert.assertTrue;

import com.bratevia.game.HeadlessGdx;
import com.bratevia.golorunner.gamescenes.input.GameInputScene;
import com.bratevia.golorunner.gamescenes.input.InputScene;
import com.bratevia.golorunner.gamescenes.input.LogoLoader;
import com.bratevia.golorunner.save.SaveData;

import java.io.File;

import org.junit.Test;

public class GameStartTest {
	@Test
	public void theLogoThenTheTitleThenATapReachesTheMainMenu() {
		HeadlessGdx.start(new File("src/main/assets"));
		SaveData.userKey = "player"; // as a start sets it
		GamingControl game = new GamingControl();
		game.create();
		game.render();
		assertTrue(game.getCurrentScene() instanceof LogoLoader);

		for (int frame = 0; frame < 300 && !(game.getCurrentScene() instanceof GameInputScene); frame++)
			game.render();
		assertTrue("the title follows the logo", game.getCurrentScene() instanceof GameInputScene);

		// the title settles, then a tap in its middle
		for (int frame = 0; frame < 60; frame++)
			game.render();
		game.getCurrentScene().touchDown(480, 320);
		game.getCurrentScene().touchUp(480, 320);
		for (int frame = 0; frame < 300 && !(game.getCurrentScene() instanceof InputScene); frame++)
			game.render();
		assertTrue("the main menu follows the tap", game.getCurrentScene() instanceof InputScene);
	}
}
