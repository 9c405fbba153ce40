package com.comphenix.protocol;

/**
 * Stand-in for ProtocolLib's entry point.
 */
public class ProtocolLibrary {
    private static final ProtocolManager manager = new ProtocolManager();

    public static ProtocolManager getProtocolManager() {
        return manager;
    }
}
