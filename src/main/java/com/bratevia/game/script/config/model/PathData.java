package com.bratevia.game.script.config.model;

import com.bratevia.game.script.config.model.data.Vector3;

import java.util.ArrayList;

/**
 * Count field is separate from the points list and may differ from its size.
 */
public final class PathData extends ConfigEntry
{
    public int pathCount = 0;
    public ArrayList<Vector3> points = new ArrayList<Vector3>();
}
