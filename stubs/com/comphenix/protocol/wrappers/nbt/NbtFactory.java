package com.comphenix.protocol.wrappers.nbt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for ProtocolLib's NbtFactory.
 */
public class NbtFactory {

    public static <T> NbtBase<T> of(String name, T value) {
        return new NbtBase<T>(name, value);
    }

    public static NbtBase<List<NbtBase<?>>> ofCompound(String name, Collection<? extends NbtBase<?>> tags) {
        // The value is a plain list, not ProtocolLib's NbtCompound.
        return new NbtBase<List<NbtBase<?>>>(name, new ArrayList<NbtBase<?>>(tags));
    }
}
