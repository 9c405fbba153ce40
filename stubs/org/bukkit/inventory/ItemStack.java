package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's ItemStack.
 */
public class ItemStack {
}
