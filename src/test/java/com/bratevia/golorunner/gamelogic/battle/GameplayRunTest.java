/*
 * Drives the game from the main menu through the castle map into the first stage with GameDriver,
 * and lets a RunPilot play it by reading the road and tapping the attack and jump buttons. The
 * tests check running, jumping, striking a foe, collecting drops, winning, dying, reviving,
 * refusing revival and pausing. Each test reaches its state only through taps and frames, then
 * reads the outcome from the shown sprites and from the save keys "c", "g" and "s1". The asserts
 * assume a fresh save that starts with 100 coins and 100 gems.
 */
package com.bratevia.golorunner.gamelogic.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.GameDriver;
import com.bratevia.golorunner.gamescenes.input.ChaseInputScene;
import com.bratevia.golorunner.gamescenes.input.InputScene;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.save.SaveData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The run of a stage: GameplayScreen behind GameplayScreenAdapter, from the castle's map. */
public class GameplayRunTest {
	/**
	 * The RunPilot constructor itself plays one frame before it looks up the two buttons.
	 */
	static RunPilot atFirstStage() {
		return new RunPilot(GameDriver.atMainMenu().toCastleMap().toFirstStage());
	}

	/** The number on the shown label that ends so, such as "+39 Coins". */
	static int number(GameDriver driver, String ending) {
		// The first shown label whose tag ends with the given ending wins, and every non-digit is
		// dropped, so "+39 Coins" gives 39.
		for (Sprite sprite : driver.shown())
			if (sprite.tagName != null && sprite.tagName.endsWith(ending))
				return Integer.parseInt(sprite.tagName.replaceAll("[^0-9]", ""));
		// A missing label fails the test instead of returning a default.
		throw new AssertionError("no label ends with " + ending);
	}

	@Test
	public void theHeroRunsJumpsStrikesCollectsAndWinsTheFirstStage() {
		RunPilot pilot = atFirstStage();
		GameDriver driver = pilot.driver;
		Sprite hero = pilot.hero.getHeroActor();
		float start = hero.posX;
		// No tap comes before these 20 frames, so the 150-unit gain can only come from the run
		// itself.
		driver.frames(20);
		assertTrue("the hero runs", hero.posX > start + 150);
		float feet = hero.posY;
		pilot.press(driver.shown("right_id"));
		driver.frames(6);
		assertTrue("the hero jumps", hero.posY > feet + 60);

		// RunPilot.step presses attack whenever a foe is ahead; the run's private "kills" counter
		// is read by reflection, and the loop gives up after 3000 frames.
		for (int i = 0; i < 3000 && (Integer) RunPilot.read(pilot.run, "kills") == 0; i++)
			pilot.step();
		assertEquals("a foe struck down", "Skull", driver.shown("name_id").displayText);
		List<Sprite> drops = new ArrayList<Sprite>();
		// The drops are collected right after the kill, while they are still on screen; a drop
		// counts as picked up once it is paused.
		for (Sprite sprite : driver.shown())
			if (sprite.spriteKey.startsWith("drops_"))
				drops.add(sprite);
		assertFalse("it dropped coins", drops.isEmpty());
		pilot.play(120);
		for (Sprite drop : drops)
			assertTrue("the hero collected the drop", drop.paused);

		// play also stops if the hero dies, so in that case the panel assert is what fails.
		pilot.play(6000);
		assertNotNull("the stage is won", driver.shown("panel_id"));
		int coins = number(driver, " Coins");
		assertTrue(number(driver, " Kills") > 0);
		assertTrue(coins > 0);
		driver.frames(60); // the panel slides in
		driver.tap("return_id");
		driver.until(InputScene.class);
		// The run's coins are added to the starting 100, so a panel showing "+39 Coins" must save
		// "139". The "s1" string gains one more leading zero for the won stage.
		assertEquals("" + (100 + coins), SaveData.readEncrypted("c"));
		assertEquals("the next stage is open", "00111111111111111111", SaveData.readEncrypted("s1"));
	}

	/** Plays without jumping until the hero falls, then declines the offer to buy the castle. */
	static RunPilot fallen() {
		RunPilot pilot = atFirstStage();
		// With jumping off, the first pit ends the run, so dying never depends on a foe.
		pilot.jumping = false;
		pilot.play(3000);
		assertTrue("the hero fell", pilot.hero.isDead());
		pilot.driver.frames(60);
		// After the hero dies, a dialog first offers the castle's stages; cancelling it is what
		// brings up the revival offer.
		assertTrue("the castle's stages are offered", pilot.driver.says("Your Highness,it seems too difficult to pass."));
		pilot.driver.tap("dialogcancel");
		pilot.driver.frames(60);
		assertNotNull(pilot.driver.shown("Revive?"));
		assertNotNull("it costs 60 gems", pilot.driver.shown("60"));
		return pilot;
	}

	@Test
	public void aFallenHeroRevivesFor60Gems() {
		RunPilot pilot = fallen();
		pilot.driver.tap("dialogok");
		pilot.driver.frames(60);
		// Reviving costs 60 of the 100 gems, and both the save and the gem counter must show the
		// remaining 40.
		assertEquals("40", SaveData.readEncrypted("g"));
		assertEquals("40", pilot.driver.shown("gem_id").tagName);
		assertFalse(pilot.hero.isDead());
		float x = pilot.hero.getHeroActor().posX;
		pilot.play(60);
		assertTrue("the hero runs on", pilot.hero.getHeroActor().posX > x + 300);
	}

	/**
	 * Builds the "Revive?" font while the shared Color.WHITE is transparent, then reads the pixels
	 * of glyph 'R'. The low byte of a libGDX Pixmap pixel is alpha, and it must reach 255.
	 * Restoring the alpha matters because Color.WHITE is global and shared by every later test.
	 */
	@Test
	public void dialogTextMadeWhileTheSharedWhiteIsFadedShows() throws GameException {
		GameDriver.atMainMenu();
		Color.WHITE.a = 0; // as drawing a faded label leaves it
		BitmapFont font = ResourceEngine.getInstance().getFont(ItemFactory.ensureFont("Revive?", 28));
		Color.WHITE.a = 1;
		Glyph glyph = font.getData().getGlyph('R');
		Pixmap page = font.getRegion(glyph.page).getTexture().getTextureData().consumePixmap();
		int alpha = 0;
		for (int x = glyph.srcX; x < glyph.srcX + glyph.width; x++)
			for (int y = glyph.srcY; y < glyph.srcY + glyph.height; y++)
				alpha = Math.max(alpha, page.getPixel(x, y) & 0xff);
		assertEquals("the glyph is opaque", 255, alpha);
	}

	@Test
	public void aRevivalRefusedLeavesTheRunWithItsCoins() {
		RunPilot pilot = fallen();
		GameDriver driver = pilot.driver;
		// The coin counter already includes the starting 100, so subtracting it leaves the coins
		// earned in this run.
		int coins = Integer.parseInt(driver.shown("coin_id").tagName) - 100;
		driver.tap("dialogcancel");
		driver.frames(10);
		assertNotNull(driver.shown("Revive"));
		assertNotNull(driver.shown("Replay"));
		driver.tap("Return");
		driver.until(InputScene.class);
		// Refusing the revival keeps the gems at 100, adds the run's coins and leaves "s1" as it
		// was.
		assertEquals("100", SaveData.readEncrypted("g"));
		assertEquals("" + (100 + coins), SaveData.readEncrypted("c"));
		assertEquals("the stage stays unwon", "01111111111111111111", SaveData.readEncrypted("s1"));
	}

	@Test
	public void pauseHoldsTheRunContinueGoesOnAndReturnLeadsToTheMap() {
		RunPilot pilot = atFirstStage();
		GameDriver driver = pilot.driver;
		Sprite hero = pilot.hero.getHeroActor();
		pilot.play(60);
		driver.tap("pause_id");
		float x = hero.posX;
		driver.frames(30);
		assertNotNull(driver.shown("continue_id"));
		// A delta of 0 means the hero must not move at all in the 30 paused frames.
		assertEquals("the run stands still", x, hero.posX, 0.0f);

		driver.tap("continue_id");
		pilot.play(30);
		assertTrue("the run goes on", hero.posX > x + 200);
		driver.tap("pause_id");
		// The counter is read while the game is paused, and returning to the map must save exactly
		// that value, which already includes the starting coins.
		int coins = Integer.parseInt(driver.shown("coin_id").tagName);
		driver.tap("return_id");
		driver.until(ChaseInputScene.class);
		assertEquals("the run's coins are kept", "" + coins, SaveData.readEncrypted("c"));
	}
}
