package com.bratevia.game.script.config.model.data;

/**
 * Plain id and value pair.
 */
public final class Tag
{
    public String id = "";
    public String value = "";
}
