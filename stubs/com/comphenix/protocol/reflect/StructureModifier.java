package com.comphenix.protocol.reflect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for ProtocolLib's StructureModifier: a packet's fields of one type, by index.
 */
public class StructureModifier<T> {
    private final List<T> values = new ArrayList<T>();

    public StructureModifier<T> write(int index, T value) {
        while (values.size() <= index)
            values.add(null);
        values.set(index, value);
        return this;
    }

    public T read(int index) {
        // Past the end this gives null; ProtocolLib throws.
        return index < values.size() ? values.get(index) : null;
    }

    public List<T> values() {
        return values;
    }

    @Override
    public String toString() {
        return Arrays.deepToString(values.toArray());
    }
}
