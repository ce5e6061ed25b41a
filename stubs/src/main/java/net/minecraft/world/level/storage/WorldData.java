// Stand-in for Minecraft's WorldData: the saved world's name, seed and spawn.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;

public record WorldData(String getLevelName, long seed, BlockPos spawn) {
}
