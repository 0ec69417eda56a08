package com.bratevia.game;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.graphics.GL20;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * libGDX's headless backend for tests: a Mockito GL20 stands in for the renderer (shaders compile
 * and link), and internal files resolve under a folder the test names. Tests call the game's
 * listener themselves, as the GL thread would.
 */
public final class HeadlessGdx {
	private static Files headlessFiles;

	public static void start(File internalRoot) {
		if (Gdx.app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			new HeadlessApplication(new ApplicationAdapter() {}, config);
			headlessFiles = Gdx.files;
		}
		GL20 gl = mock(GL20.class);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
				(proxy, method, args) -> method.getName().equals("internal")
						? new HeadlessFileHandle(new File(internalRoot, (String) args[0]), FileType.Internal)
						: method.invoke(headlessFiles, args));
	}

	/** A folder of the test class path, such as "/engine". */
	public static File testFolder(String name) {
		return new File(HeadlessGdx.class.getResource(name).getPath());
	}
}
