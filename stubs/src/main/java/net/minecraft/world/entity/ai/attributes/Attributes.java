// Stand-in for Minecraft's Attributes: the attributes the mod and the stand-in read.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Attributes {
    public static final Holder<Attribute> ARMOR = of("generic.armor", 0.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = of("generic.attack_damage", 1.0);
    public static final Holder<Attribute> ATTACK_KNOCKBACK = of("generic.attack_knockback", 0.0);
    public static final Holder<Attribute> ATTACK_SPEED = of("generic.attack_speed", 4.0);
    public static final Holder<Attribute> GRAVITY = of("generic.gravity", 0.08);
    public static final Holder<Attribute> MAX_HEALTH = of("generic.max_health", 20.0);
    /**
     * 0.1 is the player's base; the game's attribute defaults to 0.7, overridden per mob type.
     */
    public static final Holder<Attribute> MOVEMENT_SPEED = of("generic.movement_speed", 0.1);

    private static Holder<Attribute> of(String name, double defaultValue) {
        return new Holder.Reference<>(ResourceKey.create(Registries.ATTRIBUTE, ResourceLocation.withDefaultNamespace(name)), new Attribute(defaultValue));
    }
}
