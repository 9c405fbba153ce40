package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * Stand-in for a block of Bukkit's world: every block is air.
 */
public class Block {
    private final Location location;

    public Block(Location location) {
        this.location = location.clone();
    }

    public Location getLocation() {
        return location.clone();
    }

    /**
     * Always air here, unlike Bukkit, where this gives the world block's actual type id.
     */
    public int getTypeId() {
        return Material.AIR.getId();
    }

    public byte getData() {
        return 0;
    }
}
