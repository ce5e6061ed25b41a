// Stand-in for Minecraft's Block: its default state, item form and drops.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_ALL = 3;
    private final BlockState defaultState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public Item asItem() {
        return Item.BY_BLOCK.getOrDefault(this, Items.AIR);
    }

    // The block's loot: its loot item if it has one, else its own item. As the ore loot tables do, Fortune multiplies a loot item by 1 to its level + 1.
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        String loot = state.getBlock().properties.lootItem;
        // Silk Touch is not checked, so an ore always gives its loot item, while the game's ore
        // loot tables give the ore block itself.
        ItemStack drop = new ItemStack(loot != null ? BuiltInRegistries.ITEM.get(ResourceLocation.parse(loot)) : state.getBlock());
        if (loot != null) {
            int fortune = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(Enchantments.FORTUNE).map(tool.getEnchantments()::getLevel).orElse(0);
            drop.setCount(drop.getCount() * (Math.max(0, level.getRandom().nextInt(fortune + 2) - 1) + 1));
        }
        return drop.isEmpty() ? List.of() : List.of(drop);
    }

    public static void dropResources(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        // Unlike the game, spawnAfterBreak is not called after the drops.
        getDrops(state, level, pos, blockEntity, entity, tool).forEach(drop -> popResource(level, pos, drop));
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }
}
