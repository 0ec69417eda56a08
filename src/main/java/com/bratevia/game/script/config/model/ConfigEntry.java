/*
 * Shared base of every parsed config entry; ScriptsEngine keys its maps by id.
 */
package com.bratevia.game.script.config.model;

// 以下代码为一个配置入口类，用于其余配置类入口继承
public abstract class ConfigEntry
{
    public String id = "";
    public String name = "";
}
