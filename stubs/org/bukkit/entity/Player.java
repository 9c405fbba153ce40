package org.bukkit.entity;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.nbt.NbtBase;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for a player on Bukkit's server and for their Minecraft client: it records and prints
 * what the server sends, and answers an open editor as the client does. Blocks are keyed by
 * their [x, y, z].
 */
public class Player implements CommandSender {
    public final List<String> messages = new ArrayList<String>();
    public final List<PacketContainer> packets = new ArrayList<PacketContainer>();
    // The client's view: block types the server changed, and command blocks' commands
    public final Map<List<Integer>, Integer> blocks = new HashMap<List<Integer>, Integer>();
    public final Map<List<Integer>, String> commands = new HashMap<List<Integer>, String>();
    // The block whose editor is open, or null
    public List<Integer> editor;
    private final String name;
    private Location location;
    private boolean op;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location.clone();
    }

    public void teleport(Location location) {
        this.location = location.clone();
    }

    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    // The plug-in's permissions all default to op
    @Override
    public boolean hasPermission(String permission) {
        // Any permission answers as op here, unlike Bukkit, which also honours granted permissions
        // and non-op defaults.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] chat: " + message);
    }

    public void sendBlockChange(Location location, Material type, byte data) {
        sendBlockChange(location, type.getId(), data);
    }

    /**
     * The data value is dropped here, unlike Bukkit, which sends it to the client with the type.
     */
    public void sendBlockChange(Location location, int type, byte data) {
        List<Integer> at = Arrays.asList(location.getBlockX(), location.getBlockY(), location.getBlockZ());
        blocks.put(at, type);
        System.out.println("[" + name + "] block " + at + ": " + type);
    }

    // A packet from the server, as the client takes it
    public void receive(PacketContainer packet) {
        packets.add(packet);
        System.out.println("[" + name + "] packet " + packet);
        List<Integer> ints = packet.getIntegers().values();
        if (packet.getType() == PacketType.Play.Server.TILE_ENTITY_DATA) {
            for (NbtBase<?> tag : (List<NbtBase<?>>) packet.getNbtModifier().read(0).getValue()) {
                if (tag.getName().equals("Command"))
                    commands.put(ints.subList(0, 3), (String) tag.getValue());
            }
        } else if (packet.getType() == PacketType.Play.Server.OPEN_SIGN_ENTITY) {
            editor = legacy() ? ints.subList(1, 4) : ints.subList(0, 3);
        }
    }

    // Done in the open command block editor, with text typed after what it holds
    public boolean type(String text) {
        return send(commands.get(editor) + text);
    }

    // Done in the open command block editor, with its text replaced by this
    public boolean send(String text) {
        if (editor == null)
            throw new IllegalStateException(name + " has no editor open");
        List<Integer> at = editor;
        editor = null;
        return done(at.get(0), at.get(1), at.get(2), text);
    }

    // The client's MC|AdvCdm packet for a command block's new text; true when it reaches the server
    public boolean done(int x, int y, int z, String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            if (!legacy())
                out.writeByte(0);
            out.writeInt(x);
            out.writeInt(y);
            out.writeInt(z);
            if (legacy()) {
                out.writeShort(text.length());
                out.writeChars(text);
            } else {
                byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
                int n = utf8.length;
                for (; n > 0x7F; n >>>= 7)
                    out.writeByte(n & 0x7F | 0x80);
                out.writeByte(n);
                out.write(utf8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        PacketContainer packet = new PacketContainer(PacketType.Play.Client.CUSTOM_PAYLOAD);
        packet.getStrings().write(0, "MC|AdvCdm");
        packet.getByteArrays().write(0, bytes.toByteArray());
        return ProtocolLibrary.getProtocolManager().receiveClientPacket(this, packet);
    }

    // Done in the open sign editor with these lines
    public boolean sign(String... lines) {
        PacketContainer packet = new PacketContainer(PacketType.Play.Client.UPDATE_SIGN);
        for (int i = 0; i < 3; i++)
            packet.getIntegers().write(i, editor.get(i));
        packet.getStringArrays().write(0, lines);
        editor = null;
        return ProtocolLibrary.getProtocolManager().receiveClientPacket(this, packet);
    }

    private static boolean legacy() {
        return ProtocolLibrary.getProtocolManager().getMinecraftVersion().getVersion().startsWith("1.6.");
    }
}
