package org.bukkit.block;

/**
 * Stand-in for Bukkit's command block state.
 */
public interface CommandBlock {
}
