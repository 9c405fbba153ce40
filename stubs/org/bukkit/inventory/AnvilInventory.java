package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's anvil inventory.
 */
public interface AnvilInventory extends Inventory {
}
