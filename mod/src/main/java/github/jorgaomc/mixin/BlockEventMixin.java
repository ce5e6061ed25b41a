/*
 * Stops players who are not in creative mode from breaking blocks where SanctuaryBlock reports
 * breaking as blocked. It hooks the start of the server-side destroyBlock routine and shows the
 * player a red action-bar message instead.
 */
package github.jorgaomc.mixin;

import github.jorgaomc.blocks.SanctuaryBlock;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerPlayerGameMode.class)
public class BlockEventMixin {

    @Shadow @Final protected ServerPlayer player;

    @Inject(method = "destroyBlock", at = @At("HEAD"), cancellable = true)
    private void onTryBreakBlock(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        // The creative check comes first, so creative players skip the SanctuaryBlock lookup
        // entirely.
        if (!player.isCreative() && SanctuaryBlock.isBlockBreakingBlocked(player.level(), pos)) {
            player.displayClientMessage(
                    Component.literal("This area is protected by a Sanctuary Block. You cannot break blocks here.")
                            .withStyle(ChatFormatting.RED),
                    true // Display as action bar message
            );

            // Setting a return value on this cancellable callback ends destroyBlock right away
            // with false, so the block stays in place.
            cir.setReturnValue(false);
        }
    }
}
