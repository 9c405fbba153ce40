package org.bukkit.event;

/**
 * Stand-in for Bukkit's marker of a class with @EventHandler methods.
 */
public interface Listener {
}
