/*
 * One resource entry holding five lists, each created empty at construction for a resource parser
 * to fill; ScriptsEngine stores these entries by id and returns them from getResourceMap().
 */
package com.bratevia.game.script.config.model;

import com.bratevia.game.script.config.model.data.BitmapFontInfo;
import com.bratevia.game.script.config.model.data.SoundInfo;
import com.bratevia.game.script.config.model.data.Tag;

import java.util.ArrayList;

public final class ResourceData extends ConfigEntry
{
    public ArrayList<String> names = new ArrayList<String>();
    public ArrayList<BitmapFontInfo> sprites = new ArrayList<BitmapFontInfo>();
    public ArrayList<SoundInfo> images = new ArrayList<SoundInfo>();
    public ArrayList<SoundInfo> sounds = new ArrayList<SoundInfo>();
    public ArrayList<Tag> musics = new ArrayList<Tag>();
}
