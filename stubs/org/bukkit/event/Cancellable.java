package org.bukkit.event;

/**
 * Stand-in for an event that handlers may cancel.
 */
public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancelled);
}
