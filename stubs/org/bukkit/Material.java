package org.bukkit;

/**
 * Stand-in for Bukkit's block types, with their 1.7 ids.
 */
public enum Material {
    AIR(0), SIGN_POST(63), COMMAND(137);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
