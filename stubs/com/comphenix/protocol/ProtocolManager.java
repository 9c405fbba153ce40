package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.utility.MinecraftVersion;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for ProtocolLib's ProtocolManager: packets go straight between the plug-in and the
 * stand-in players, whose client speaks Minecraft 1.7.10 unless a test sets another version.
 */
public class ProtocolManager {
    private final List<PacketAdapter> listeners = new ArrayList<PacketAdapter>();
    private MinecraftVersion version = new MinecraftVersion("1.7.10");

    public void sendServerPacket(Player receiver, PacketContainer packet) {
        receiver.receive(packet);
    }

    // Hands a packet from the player's client to the listeners; true when none cancelled it, so
    // the server gets it
    public boolean receiveClientPacket(Player sender, PacketContainer packet) {
        // Listeners run on the caller's thread here; ProtocolLib calls them from the network
        // thread.
        PacketEvent event = new PacketEvent(packet, sender);
        for (PacketAdapter listener : new ArrayList<PacketAdapter>(listeners)) {
            if (listener.getTypes().contains(packet.getType()))
                listener.onPacketReceiving(event);
        }
        return !event.isCancelled();
    }

    public void addPacketListener(PacketAdapter listener) {
        listeners.add(listener);
    }

    public void removePacketListeners(Plugin plugin) {
        listeners.removeIf(listener -> listener.getPlugin() == plugin);
    }

    public MinecraftVersion getMinecraftVersion() {
        return version;
    }

    public void setMinecraftVersion(String version) {
        this.version = new MinecraftVersion(version);
    }
}
