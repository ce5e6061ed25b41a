// Stand-in for Minecraft's SoundType: a block's sounds.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public record SoundType(SoundEvent getBreakSound) {
    public static final SoundType STONE = new SoundType(SoundEvents.STONE_BREAK);
}
