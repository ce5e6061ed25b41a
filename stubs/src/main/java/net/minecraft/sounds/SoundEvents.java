// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Plain unregistered events here; Minecraft registers each sound event.
 */
public final class SoundEvents {
    public static final SoundEvent ANVIL_USE = of("block.anvil.use");
    public static final SoundEvent STONE_BREAK = of("block.stone.break");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = of("entity.player.attack.sweep");
    public static final SoundEvent PLAYER_ATTACK_STRONG = of("entity.player.attack.strong");
    public static final SoundEvent GENERIC_EXPLODE = of("entity.generic.explode");
    public static final SoundEvent BEACON_ACTIVATE = of("block.beacon.activate");

    private static SoundEvent of(String name) {
        return new SoundEvent(ResourceLocation.withDefaultNamespace(name));
    }
}
