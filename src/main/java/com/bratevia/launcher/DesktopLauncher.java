package com.bratevia.launcher;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.bratevia.game.config.Config;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.save.SaveData;

import java.io.File;
import java.util.UUID;

/**
 * Desktop start: the game in a 960x640 window. Folders are listed under Config.assetRoot (the
 * setting "assetRoot", src/main/assets/ by default); internal files are read from the class path,
 * where the build puts the same assets. The save key is this user's, as the Android start uses
 * the device's.
 */
public final class DesktopLauncher {
	public static void main(String[] args) {
		// The trailing separator lets folder names be appended directly. The default relative path
		// resolves against the working directory.
		Config.assetRoot = new File(System.getProperty("assetRoot", "src/main/assets")).getAbsolutePath() + File.separator;
		// The same home path gives the same name-based UUID on every start, so a save written
		// earlier is found again.
		SaveData.userKey = UUID.nameUUIDFromBytes(System.getProperty("user.home").getBytes()).toString();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Golo Runner");
		config.setWindowedMode(960, 640);
		new Lwjgl3Application(new GamingControl(), config);
	}
}
