package github.jorgaomc.mixin;

import github.jorgaomc.world.dimension.DistortionWorld;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Simulates lower-than-normal gravity and negates fall damage for <b>all</b> living entities in the Distortion World.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    /**
     * Reduce gravity (≈ 1/3 of normal) for all living entities.
     */
    @Inject(method = "getGravity", at = @At("RETURN"), cancellable = true)
    private void lm$scaleLivingGravityInDistortionWorld(CallbackInfoReturnable<Double> cir) {
        // Applies to every living entity, including players and mobs, in the Distortion World.
        LivingEntity self = (LivingEntity)(Object)this;
        // Skips the dimension check when no level is set.
        if (self.level() == null) return;
        if (self.level().dimension().equals(DistortionWorld.DISTORTION_WORLD_KEY)) {
            // Scales the final value at RETURN, so a gravity of 0.08 becomes about 0.0264, and
            // zero stays zero.
            cir.setReturnValue(cir.getReturnValueD() * 0.33F);
        }
    }

    /**
     * Cancel fall damage for all living entities in the Distortion World.
     */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void lm$cancelFallDamageInDistortionWorld(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity self = (LivingEntity)(Object)this;
        if (self.level() == null) return;
        if (!self.level().dimension().equals(DistortionWorld.DISTORTION_WORLD_KEY)) {
            return;
        }
        // Only damage of the FALL type is blocked; every other source proceeds unchanged.
        // Returning false reports that no damage was taken.
        if (source.is(DamageTypes.FALL)) {
            // Cancel the damage before it is processed
            cir.setReturnValue(false);
        }
    }
}
