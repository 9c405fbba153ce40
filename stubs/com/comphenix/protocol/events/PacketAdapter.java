package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.Arrays;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for ProtocolLib's PacketAdapter: a plug-in's listener to the packet types given.
 */
public abstract class PacketAdapter {
    private final Plugin plugin;
    private final List<PacketType> types;

    public PacketAdapter(Plugin plugin, PacketType... types) {
        this.plugin = plugin;
        this.types = Arrays.asList(types);
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public List<PacketType> getTypes() {
        return types;
    }

    /**
     * Abstract here; ProtocolLib's PacketAdapter gives it an empty default body.
     */
    public abstract void onPacketReceiving(PacketEvent event);
}
