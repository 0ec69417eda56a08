/*
 * Builds the launcher activity under Robolectric and checks that onCreate wires the game. It
 * checks the static app reference, the libGDX Android backend, the listener, the ad manager,
 * landscape orientation, the save's user key taken from the device id, and the message handler.
 */
package com.bratevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.pm.ActivityInfo;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.save.SaveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Android start: onCreate under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class GoloRunnerStartTest {
	@Test
	public void onCreateStartsTheGame() {
		// setupActivity runs the activity through its creation lifecycle, so onCreate has finished
		// before the checks.
		GoloRunnerStart start = Robolectric.setupActivity(GoloRunnerStart.class);
		assertSame(start, GoloRunnerStart.mApp);
		assertEquals(ApplicationType.Android, Gdx.app.getType());
		// The game object gs must be the listener that libGDX drives.
		assertSame(start.gs, start.getApplicationListener());
		assertNotNull(start.mAdManager);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, start.getRequestedOrientation());
		assertEquals(GoloRunnerStart.getDevUUID(start.getApplication()), SaveData.userKey);
		assertNotNull(start.myHandler);
	}
}
