package com.bratevia.launcher;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's answer to libGDX's OpenGL ES 2.0 check, which Robolectric has no EGL to give. */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		// Always reports OpenGL ES 2.0, so AndroidGraphics can be set up under Robolectric.
		return true;
	}
}
