package me.NorteNia.CommandBlockLogin.Plugin;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import me.NorteNia.CommandBlockLogin.prompt.event.CommandBlockPromptEvent;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Takes a player's answer to their fake block's editor from the client's packets and submits it
 * to their session. Packets for any other block are left to the server.
 */
public class PromptPacketListener extends PacketAdapter {
    private final GP plugin;

    public PromptPacketListener(GP plugin) {
        super(plugin, PacketType.Play.Client.CUSTOM_PAYLOAD, PacketType.Play.Client.UPDATE_SIGN);
        this.plugin = plugin;
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
        final Player player = event.getPlayer();
        final FakeBlockSession session = plugin.getOrCreateSession(player);
        if (!session.isPrompting())
            return;
        final Object answer = readAnswer(event.getPacket(), session.getFakeLocation());
        if (answer == null)
            return;
        // Cancelled only for the fake block's packets, so the server never handles an edit to a
        // block it does not have.
        event.setCancelled(true);
        // Packets arrive off the server thread, so the answer is handled on it
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                // Sign lines go straight to the session; only command-block text passes through
                // the prompt event.
                if (answer instanceof String[]) {
                    session.submit(answer);
                    return;
                }
                // The command block exists only on the player's client
                CommandBlockPromptEvent prompt =
                        new CommandBlockPromptEvent(player, null, (String) answer, (String) answer);
                plugin.getServer().getPluginManager().callEvent(prompt);
                // A cancelled event drops the answer; otherwise a handler's output replaces the
                // typed text.
                if (!prompt.isCancelled())
                    session.submit(prompt.getOutput());
            }
        }, 0);
    }

    // The sign's lines or the command block's text, or null when the packet is for another block
    private static Object readAnswer(PacketContainer packet, Location at) {
        if (packet.getType() == PacketType.Play.Client.UPDATE_SIGN) {
            // The sign packet carries the block's x, y and z as its first three integers.
            boolean here = isAt(at, packet.getIntegers().read(0), packet.getIntegers().read(1),
                    packet.getIntegers().read(2));
            return here ? packet.getStringArrays().read(0) : null;
        }
        // Other payload channels are not answers and go on to the server.
        if (!"MC|AdvCdm".equals(packet.getStrings().read(0)))
            return null;
        // 1.6 clients send no leading type byte and write the text as UTF-16.
        boolean legacy = ProtocolLibrary.getProtocolManager().getMinecraftVersion().getVersion().startsWith("1.6.");
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.getByteArrays().read(0)));
        try {
            // From 1.7 a leading 0 marks a command block, not a minecart
            if (!legacy && in.readByte() != 0)
                return null;
            if (!isAt(at, in.readInt(), in.readInt(), in.readInt()))
                return null;
            if (legacy) {
                // A short gives the count of chars that follow, two bytes each.
                char[] text = new char[in.readShort()];
                for (int i = 0; i < text.length; i++)
                    text[i] = in.readChar();
                return new String(text);
            }
            // The length is a VarInt: seven bits a byte, the high bit set on all but the last
            int length = 0;
            // b starts with its high bit set, so at least one byte is read. Bytes 0x96 0x01 give
            // 22 + (1 << 7) = 150.
            for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
                b = in.readByte();
                length |= (b & 0x7F) << shift;
            }
            byte[] text = new byte[length];
            in.readFully(text);
            return new String(text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean isAt(Location at, int x, int y, int z) {
        // A session with no fake location matches no packet.
        return at != null && at.getBlockX() == x && at.getBlockY() == y && at.getBlockZ() == z;
    }
}
