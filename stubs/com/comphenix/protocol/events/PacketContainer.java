package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.nbt.NbtBase;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for ProtocolLib's PacketContainer: a packet's fields, kept by their type.
 */
public class PacketContainer {
    private final PacketType type;
    private final Map<String, StructureModifier<?>> fields = new LinkedHashMap<String, StructureModifier<?>>();

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() {
        return type;
    }

    public StructureModifier<Integer> getIntegers() {
        return fields("int");
    }

    public StructureModifier<String> getStrings() {
        return fields("String");
    }

    public StructureModifier<byte[]> getByteArrays() {
        return fields("byte[]");
    }

    public StructureModifier<String[]> getStringArrays() {
        return fields("String[]");
    }

    public StructureModifier<NbtBase<?>> getNbtModifier() {
        return fields("NBT");
    }

    public StructureModifier<ItemStack> getItemModifier() {
        return fields("ItemStack");
    }

    /**
     * Fields of any kind are made on first use, whatever the packet; ProtocolLib's are the packet
     * class's real fields.
     */
    @SuppressWarnings("unchecked")
    private <T> StructureModifier<T> fields(String kind) {
        if (!fields.containsKey(kind))
            fields.put(kind, new StructureModifier<T>());
        return (StructureModifier<T>) fields.get(kind);
    }

    @Override
    public String toString() {
        return type + " " + fields;
    }
}
