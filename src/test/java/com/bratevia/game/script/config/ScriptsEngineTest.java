/*
 * Checks how ScriptsEngine reads its config from the test folder. initialize chooses a config by
 * id under scripts/configs, and loadScripts then reads the world size and the animation and
 * resource data that config names. An unknown id throws GameException. setUp starts the headless
 * backend before each test, and tearDown releases whatever engine was started.
 */
package com.bratevia.game.script.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bratevia.game.HeadlessGdx;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.script.config.model.AnimationData;
import com.bratevia.game.script.config.model.ResourceData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ScriptsEngineTest {
	@Before
	public void setUp() {
		HeadlessGdx.start(HeadlessGdx.testFolder("/engine"));
	}

	@After
	public void tearDown() throws GameException {
		// getInstance throws GameException when no engine was started, and that case is ignored.
		try {
			ScriptsEngine.getInstance().release();
		} catch (GameException notStarted) {
			// nothing to release
		}
	}

	@Test
	public void readsTheConfigWithItsIdAndTheFoldersItNames() throws GameException {
		assertTrue(ScriptsEngine.initialize("scripts/configs", "config1"));
		ScriptsEngine engine = ScriptsEngine.getInstance();
		engine.loadScripts();

		assertEquals(960, engine.getConfig().worldWidth);
		assertEquals(640, engine.getConfig().worldHeight);

		AnimationData blink = engine.getAnimationMap().get("anim_blink");
		assertEquals(2, blink.frames.size());
		assertEquals("test_green", blink.frames.get(1).resourceId);
		// The frame's alpha is kept as read, 51 on a 0 to 255 scale.
		assertEquals(51f, blink.frames.get(1).alpha, 0f);

		ResourceData res = engine.getResourceMap().get("res_test");
		assertEquals("images", res.names.get(0));
		// The images list also carries sound entries with their paths, and SoundEngineTest passes
		// this list to loadSounds.
		assertEquals("sound_hit", res.images.get(1).id);
		assertEquals("sound/hit.wav", res.images.get(1).path);
		assertEquals("music_bg", res.sounds.get(0).id);
	}

	@Test
	public void refusesAnIdThatNoConfigHolds() throws GameException {
		try {
			ScriptsEngine.initialize("scripts/configs", "config9");
			fail("an unknown config id must fail");
		} catch (GameException expected) {
			// refused
		}
		// nothing was kept, so the engine can be started again
		assertTrue(ScriptsEngine.initialize("scripts/configs", "config1"));
	}
}
