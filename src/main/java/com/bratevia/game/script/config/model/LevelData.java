/*
 * One level entry: start position, background and object path strings, and a list of placed
 * objects created empty for the parser to fill; ScriptsEngine keeps at most ten.
 */
package com.bratevia.game.script.config.model;

import com.bratevia.game.script.config.model.data.LevelObject;

import java.util.ArrayList;

public final class LevelData extends ConfigEntry
{
    public float startX = 0.0f;  
    public float startY = 0.0f;
    public String background = "";  
    public String objectPath = "";
    public ArrayList<LevelObject> objects = new ArrayList<LevelObject>();
}
