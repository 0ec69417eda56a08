/*
 * Checks that SoundEngine registers the sound entries of the test resource data and plays them by
 * id. Audio is a Mockito mock whose newSound returns one Sound for a file named btn.wav and
 * another for every other file, so each play can be verified. The scripts engine is initialized
 * and loaded before the resource list is read. tearDown releases both engines.
 */
package com.bratevia.game.sound;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.bratevia.game.HeadlessGdx;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.script.config.ScriptsEngine;
import com.bratevia.game.script.config.model.ResourceData;

import org.junit.After;
import org.junit.Test;

public class SoundEngineTest {
	@After
	public void tearDown() throws GameException {
		ScriptsEngine.getInstance().release();
		SoundEngine.getInstance().dispose();
	}

	@Test
	public void registersTheSoundIdsOfTheResourceXmlAndPlaysOne() throws GameException {
		HeadlessGdx.start(HeadlessGdx.testFolder("/engine"));
		Audio audio = mock(Audio.class);
		Sound button = mock(Sound.class);
		Sound hit = mock(Sound.class);
		when(audio.newSound(any(FileHandle.class))).thenAnswer(i ->
				((FileHandle) i.getArgument(0)).name().equals("btn.wav") ? button : hit);
		Gdx.audio = audio;
		ScriptsEngine.initialize("scripts/configs", "config1");
		ScriptsEngine.getInstance().loadScripts();
		SoundEngine.init();

		ResourceData res = ScriptsEngine.getInstance().getResourceMap().get("res_test");
		SoundEngine.getInstance().loadSounds(res.images);
		SoundEngine.getInstance().playSound("sound_hit");
		// An id that was never registered plays nothing and does not throw.
		SoundEngine.getInstance().playSound("sound_unknown");

		verify(hit).play();
		verify(button, never()).play();

		// With sound turned off, even a registered id such as sound_btn plays nothing.
		SoundEngine.getInstance().setSoundEnabled(false);
		SoundEngine.getInstance().playSound("sound_btn");
		verify(button, never()).play();
	}
}
