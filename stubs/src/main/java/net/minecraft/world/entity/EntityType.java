// Stand-in for Minecraft's EntityType: an entity kind with its tags.
package net.minecraft.world.entity;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = vanilla("player");
    public static final EntityType<ArmorStand> ARMOR_STAND = vanilla("armor_stand");
    public static final EntityType<ItemEntity> ITEM = vanilla("item");
    public static final EntityType<Zombie> ZOMBIE = vanilla("zombie", EntityTypeTags.UNDEAD);
    public static final EntityType<Spider> SPIDER = vanilla("spider", EntityTypeTags.ARTHROPOD);

    private final ResourceLocation id;
    private final Set<TagKey<EntityType<?>>> tags;

    @SafeVarargs
    public EntityType(ResourceLocation id, TagKey<EntityType<?>>... tags) {
        this.id = id;
        this.tags = Set.of(tags);
    }

    @SafeVarargs
    private static <T extends Entity> EntityType<T> vanilla(String name, TagKey<EntityType<?>>... tags) {
        return new EntityType<>(ResourceLocation.withDefaultNamespace(name), tags);
    }

    /**
     * Checks only the tags passed to the constructor; the game's EntityType reads its tags from
     * loaded tag data through its registry holder.
     */
    public boolean is(TagKey<EntityType<?>> tag) {
        return tags.contains(tag);
    }

    public String getDescriptionId() {
        return "entity." + id.namespace() + "." + id.path();
    }
}
