// Stand-in for Minecraft's EntityTypeTags.
package net.minecraft.tags;

import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    public static final TagKey<EntityType<?>> UNDEAD = TagKey.of("undead");
    public static final TagKey<EntityType<?>> ARTHROPOD = TagKey.of("arthropod");
}
