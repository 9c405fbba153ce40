package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's BukkitRunnable: a task that can schedule and cancel itself.
 */
public abstract class BukkitRunnable implements Runnable {
    private int taskId = -1;

    public void runTaskLater(Plugin plugin, long delay) {
        taskId = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, this, delay);
    }

    /**
     * Before scheduling this removes nothing, where Bukkit throws IllegalStateException.
     */
    public void cancel() {
        Bukkit.getServer().getScheduler().cancelTask(taskId);
    }
}
