/*
 * Keeps explosions from reaching positions that SanctuaryBlock protects, in two ways. The whole
 * explosion is cancelled when its centre is blocked; otherwise each protected position is removed
 * from the list that getToBlow returns. Both checks pass the explosion's own shadowed level to
 * SanctuaryBlock.isExplosionBlocked.
 */
package github.jorgaomc.mixin;

import github.jorgaomc.blocks.SanctuaryBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Explosion.class)
public class ExplosionMixin {

    @Shadow
    @Final
    private Level level;

    @Shadow
    @Final
    private double x;

    @Shadow
    @Final
    private double y;

    @Shadow
    @Final
    private double z;

    @Inject(method = "getToBlow", at = @At("RETURN"), cancellable = true)
    private void onGetAffectedBlocks(CallbackInfoReturnable<List<BlockPos>> cir) {
        // The list is filtered in place with removeIf, so this relies on getToBlow returning a
        // mutable list.
        List<BlockPos> affectedBlocks = cir.getReturnValue();

        // Filter out blocks that are blocked by Sanctuary
        affectedBlocks.removeIf(pos -> SanctuaryBlock.isExplosionBlocked(level, pos));

        cir.setReturnValue(affectedBlocks);
    }

    @Inject(method = "explode", at = @At("HEAD"), cancellable = true)
    private void onCollectBlocksAndDamageEntities(CallbackInfo ci) {
        // Check if the explosion center is in a protected area
        BlockPos explosionCenter = BlockPos.containing(x, y, z);

        // Cancelling at HEAD means nothing in explode after this point runs, not just the block
        // removal.
        if (SanctuaryBlock.isExplosionBlocked(level, explosionCenter)) {
            // Cancel the entire explosion
            ci.cancel();
        }
    }
}
