// Stand-in for Minecraft's ServerPlayerGameMode: a player's game mode, breaking and using blocks.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameModeForPlayer;
    }

    public void changeGameModeForPlayer(GameType type) {
        gameModeForPlayer = type;
    }

    // As the game does: the block is removed; in survival the held item's mineBlock runs and the block drops its loot.
    public boolean destroyBlock(BlockPos pos) {
        // No correct-tool check, unlike Minecraft, which drops loot only when
        // hasCorrectToolForDrops holds.
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        if (gameModeForPlayer == GameType.CREATIVE) return true;
        ItemStack tool = player.getItemInHand(InteractionHand.MAIN_HAND);
        tool.getItem().mineBlock(tool, level, state, pos, player);
        Block.dropResources(state, level, pos, null, player, tool);
        return true;
    }

    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        // Tries only useWithoutItem; Minecraft's also tries the block's useItemOn and the held
        // item's useOn.
        return level.getBlockState(hit.getBlockPos()).useWithoutItem(level, player, hit);
    }
}
