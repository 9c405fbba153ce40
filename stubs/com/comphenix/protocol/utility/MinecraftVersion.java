package com.comphenix.protocol.utility;

/**
 * Stand-in for ProtocolLib's MinecraftVersion.
 */
public class MinecraftVersion {
    private final String version;

    public MinecraftVersion(String version) {
        // Kept as given; ProtocolLib parses it.
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
