/*
 * Mutable static defaults for the script folder, configuration name and asset root directory.
 */
package com.bratevia.game.config;

public final class Config {
    public static String scriptPath = "scripts/configs";
    public static String configName = "config1";
    public static String assetRoot = "/Users/devuser/studio/workspace/glwz_gplt/android/assets/";

}
