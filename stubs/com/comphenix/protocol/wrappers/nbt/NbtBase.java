package com.comphenix.protocol.wrappers.nbt;

/**
 * Stand-in for ProtocolLib's NBT tag: a name and a value (a compound's value is its tags).
 */
public class NbtBase<T> {
    private final String name;
    private final T value;

    NbtBase(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
