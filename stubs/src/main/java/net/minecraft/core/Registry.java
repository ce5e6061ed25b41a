// Stand-in for Minecraft's Registry: values kept in a map by id, with holders.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> idByValue = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    /**
     * Nothing is ever frozen, so values can be added at any time, unlike Minecraft's registries,
     * which reject registration after freezing.
     */
    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id);
        registry.byId.put(id, new Holder.Reference<>(ResourceKey.create(registry.key, id), value));
        registry.idByValue.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = byId.containsKey(id) ? byId.get(id) : byId.get(defaultId);
        return holder == null ? null : holder.value();
    }

    public ResourceLocation getKey(T value) {
        return idByValue.get(value);
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return Optional.ofNullable(byId.get(key.location()));
    }
}
