/*
 * Drives an AnimationManager through one looping animation on the headless backend. The scripts
 * engine is initialized and loaded first so that animation names resolve. Each update tick
 * advances time, and applyAnimations writes the current frame's region text and alpha into the
 * sprite. tearDown releases the scripts engine so that the next test can initialize it again.
 */
package com.bratevia.game.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratevia.game.HeadlessGdx;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.script.config.ScriptsEngine;
import com.bratevia.game.sprite.Sprite;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class AnimationManagerTest {
	@After
	public void tearDown() throws GameException {
		ScriptsEngine.getInstance().release();
	}

	@Test
	public void stepsASpriteThroughItsFramesAndLoops() throws GameException {
		HeadlessGdx.start(HeadlessGdx.testFolder("/engine"));
		ScriptsEngine.initialize("scripts/configs", "config1");
		ScriptsEngine.getInstance().loadScripts();

		Sprite star = new Sprite();
		star.spriteKey = "star";
		star.alphaAnimated = true;
		ArrayList<Sprite> sprites = new ArrayList<>(Arrays.asList(star));
		AnimationManager manager = new AnimationManager();
		// A name the loaded scripts lack is refused with false, while a known one starts.
		assertFalse(manager.playAnimation("star", "anim_none"));
		assertTrue(manager.playAnimation("star", "anim_blink"));

		manager.applyAnimations(sprites);
		assertEquals("test_red", star.text);
		// Before any update the first frame shows, at full alpha.
		assertEquals(1f, star.alphaLevel, 0.001f);

		// each frame lasts 40 ms, two ticks of 20 ms
		manager.update();
		manager.update();
		manager.applyAnimations(sprites);
		assertEquals("test_green", star.text);
		// The config gives this frame an alpha of 51, which reaches the sprite as 51/255 = 0.2.
		assertEquals(0.2f, star.alphaLevel, 0.001f);

		// loop 0 plays forever: after the last frame it starts over
		manager.update();
		manager.update();
		manager.applyAnimations(sprites);
		assertEquals("test_red", star.text);
	}
}
