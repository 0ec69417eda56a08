/*
 * Pairs an id with a file path, which SoundEngine opens as an internal file.
 */
package com.bratevia.game.script.config.model.data;

public final class SoundInfo 
{
	public String id = "";
	public String path = "";
}
