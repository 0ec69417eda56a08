package com.bratevia.game;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * libGDX's headless backend for tests: a Mockito GL20 stands in for the renderer (shaders compile
 * and link), the screen is 960x640 at 60 frames a second, internal files resolve under a folder
 * the test names and external files (the save) and preferences under a fresh temporary folder.
 * Tests call the game's listener themselves, as the GL thread would.
 */
public final class HeadlessGdx {
	private static Application headlessApp;
	private static Files headlessFiles;

	public static void start(File internalRoot) {
		// Only the first call creates the backend. Later calls find the proxy in Gdx.app and
		// replace only GL, graphics, files and the app.
		if (Gdx.app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// A negative rate keeps the backend's own thread from rendering, so frames run only
			// when a test calls the listener.
			config.updatesPerSecond = -1;
			headlessApp = new HeadlessApplication(new ApplicationAdapter() {}, config);
			// This keeps the backend's own Files before Gdx.files becomes the proxy, so the proxy
			// delegates to it and not to itself.
			headlessFiles = Gdx.files;
		}
		// A new mock on each call keeps one test's stubbing and verification out of the next.
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// Writes 1 at index 0 of the status buffer, so each compile and link check reads as
		// passed.
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 960;
			}

			@Override
			public int getHeight() {
				return 640;
			}

			@Override
			public float getDeltaTime() {
				return 1 / 60f;
			}
		};
		// Each call gets its own folder, so one test's save and preferences never reach the next.
		File externalRoot = createTempFolder();
		// Only internal and external are redirected; every other Files method goes to the backend.
		// External handles are Absolute because the path is already complete.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
				(proxy, method, args) -> method.getName().equals("internal")
						? new HeadlessFileHandle(new File(internalRoot, (String) args[0]), FileType.Internal)
						: method.getName().equals("external")
								? new HeadlessFileHandle(new File(externalRoot, (String) args[0]), FileType.Absolute)
								: method.invoke(headlessFiles, args));
		// libGDX keeps headless preferences under the user's home; a fresh instance each call, as on Android
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
				(proxy, method, args) -> method.getName().equals("getPreferences")
						? new HeadlessPreferences(new HeadlessFileHandle(new File(externalRoot, ".prefs/" + args[0]), FileType.Absolute))
						: method.invoke(headlessApp, args));
	}

	private static File createTempFolder() {
		try {
			File dir = java.nio.file.Files.createTempDirectory("golorunner").toFile();
			dir.deleteOnExit();
			return dir;
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A folder of the test class path, such as "/engine". */
	public static File testFolder(String name) {
		// The URL path is used as a file path, so this works only while test resources are plain
		// folders on the class path.
		return new File(HeadlessGdx.class.getResource(name).getPath());
	}
}
