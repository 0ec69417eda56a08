package com.bratevia.game.script.config.model;

import com.bratevia.game.script.config.model.data.LevelObject;

import java.util.ArrayList;

/**
 * Level entry; ScriptsEngine keeps at most 10 of these.
 */
public final class LevelData extends ConfigEntry
{
    public float width = 0.0f;  
    public float height = 0.0f;
    public String backgroundMusic = "";  
    public String description = "";
    /**
     * Placed objects, each with its own position and angle.
     */
    public ArrayList<LevelObject> objects = new ArrayList<LevelObject>();
}
