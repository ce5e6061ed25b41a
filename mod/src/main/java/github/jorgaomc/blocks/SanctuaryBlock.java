package github.jorgaomc.blocks;

import github.jorgaomc.network.SanctuaryOpenScreenS2CPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Protege la zona a su alrededor: nadie fuera de creativo rompe bloques en ella y las explosiones
 * no la dañan. En creativo, usarlo abre su pantalla.
 */
public class SanctuaryBlock extends Block {
    /**
     * Half-width, in blocks on each axis, of the cube a sanctuary block protects.
     */
    public static final int PROTECTION_RADIUS = 16;

    public SanctuaryBlock(Properties settings) {
        super(settings);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        // Non-creative players get PASS, so the click is left to other handlers.
        if (!player.isCreative()) {
            return InteractionResult.PASS;
        }
        // Only the server-side player is sent the packet, but both sides return SUCCESS.
        if (player instanceof ServerPlayer serverPlayer) {
            SanctuaryOpenScreenS2CPacket.send(serverPlayer, pos);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Both checks use the same cube test, so changing PROTECTION_RADIUS changes both.
     */
    public static boolean isBlockBreakingBlocked(Level world, BlockPos pos) {
        return isNearSanctuary(world, pos);
    }

    public static boolean isExplosionBlocked(Level world, BlockPos pos) {
        return isNearSanctuary(world, pos);
    }

    /**
     * Checks every position in the cube around pos, pos included, which is 33 × 33 × 33 = 35,937
     * block lookups when no sanctuary is near. It stops at the first sanctuary it finds.
     */
    private static boolean isNearSanctuary(Level world, BlockPos pos) {
        int r = PROTECTION_RADIUS;
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-r, -r, -r), pos.offset(r, r, r))) {
            if (world.getBlockState(p).getBlock() instanceof SanctuaryBlock) {
                return true;
            }
        }
        return false;
    }
}
