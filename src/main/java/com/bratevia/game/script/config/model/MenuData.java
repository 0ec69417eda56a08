/*
 * One menu entry: a background string and a list of menu items that starts empty.
 */
package com.bratevia.game.script.config.model;

import com.bratevia.game.script.config.model.data.MenuItem;

import java.util.ArrayList;

public final class MenuData extends ConfigEntry
{
    public String background = "";
    public ArrayList<MenuItem> items = new ArrayList<MenuItem>();
}
