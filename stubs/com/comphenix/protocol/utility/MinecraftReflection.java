package com.comphenix.protocol.utility;

import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for ProtocolLib's MinecraftReflection. The stand-in server's item stacks are Bukkit's.
 */
public class MinecraftReflection {

    public static ItemStack getBukkitItemStack(Object generic) {
        return (ItemStack) generic;
    }
}
