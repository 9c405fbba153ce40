package org.bukkit.event;

/**
 * Stand-in for Bukkit's handler priorities: handlers run in this order.
 */
public enum EventPriority {
    /**
     * Only two of Bukkit's six priorities, which run from LOWEST to MONITOR.
     */
    NORMAL, HIGH
}
