package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's view of an open inventory window.
 */
public abstract class InventoryView {

    public abstract Inventory getTopInventory();
}
