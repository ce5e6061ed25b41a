// Stand-in for Minecraft's TagKey: the id of a tag of registry entries.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location) {
    public static <T> TagKey<T> of(String name) {
        return new TagKey<>(ResourceLocation.withDefaultNamespace(name));
    }
}
