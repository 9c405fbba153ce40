package com.comphenix.protocol.injector;

/**
 * Stand-in for ProtocolLib's BukkitUnwrapper. The stand-in server has no internals under its
 * Bukkit objects, so an object is its own handle.
 */
public class BukkitUnwrapper {

    public Object unwrapItem(Object wrappedObject) {
        return wrappedObject;
    }
}
