// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the stand-in use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of().tag(BlockTags.MINEABLE_WITH_PICKAXE));
    /**
     * No tag here, while in the game dirt is mineable with a shovel.
     */
    public static final Block DIRT = register("dirt", BlockBehaviour.Properties.of());
    public static final Block DIAMOND_ORE = register("diamond_ore",
            BlockBehaviour.Properties.of().tag(BlockTags.MINEABLE_WITH_PICKAXE).drops("minecraft:diamond"));

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), new Block(properties));
    }
}
