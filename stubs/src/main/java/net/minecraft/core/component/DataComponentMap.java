// Stand-in for Minecraft's DataComponentMap: an item's components by type.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;

/**
 * Mutable here; in Minecraft DataComponentMap is a read-only interface, and set and remove live on
 * PatchedDataComponentMap.
 */
public class DataComponentMap {
    private final Map<DataComponentType<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) values.get(type);
    }

    public <T> T set(DataComponentType<? super T> type, T value) {
        @SuppressWarnings("unchecked") T previous = (T) values.put(type, value);
        return previous;
    }

    public Object remove(DataComponentType<?> type) {
        return values.remove(type);
    }

    public void putAll(DataComponentMap other) {
        values.putAll(other.values);
    }

    public DataComponentMap copy() {
        DataComponentMap copy = new DataComponentMap();
        copy.putAll(this);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataComponentMap m && m.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
