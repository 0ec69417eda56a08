package com.bratevia.game.script.config.model.data;

/**
 * Plain key and value pair.
 */
public final class Tag
{
    public String key = "";
    public String value = "";
}
