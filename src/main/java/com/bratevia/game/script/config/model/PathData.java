package com.bratevia.game.script.config.model;

import com.bratevia.game.script.config.model.data.Vector3;

import java.util.ArrayList;

/**
 * Loop count is separate from the moves list and may differ from its size.
 */
public final class PathData extends ConfigEntry
{
    public int loop = 0;
    public ArrayList<Vector3> moves = new ArrayList<Vector3>();
}
