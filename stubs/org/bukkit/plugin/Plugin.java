package org.bukkit.plugin;

/**
 * Stand-in for Bukkit's Plugin, as the stand-in PluginManager uses one.
 */
public interface Plugin {

    PluginDescriptionFile getDescription();

    void onEnable();

    void onDisable();
}
