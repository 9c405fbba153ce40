package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

/**
 * Stand-in for Bukkit's Location in the one world, which is air.
 */
public class Location {
    private double x, y, z;
    private final float yaw, pitch;

    /**
     * No World argument here; Bukkit's constructor takes the world first.
     */
    public Location(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    // The unit vector the location faces, from its yaw and pitch in degrees
    public Vector getDirection() {
        double flat = Math.cos(Math.toRadians(pitch));
        return new Vector(-flat * Math.sin(Math.toRadians(yaw)), -Math.sin(Math.toRadians(pitch)),
                flat * Math.cos(Math.toRadians(yaw)));
    }

    public Location add(Vector vector) {
        x += vector.getX();
        y += vector.getY();
        z += vector.getZ();
        return this;
    }

    public Block getBlock() {
        return new Block(this);
    }

    @Override
    public Location clone() {
        return new Location(x, y, z, yaw, pitch);
    }
}
