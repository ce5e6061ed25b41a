/*
 * Scales gravity by 0.33 and cancels fall damage for entities in the Distortion World. Both hooks
 * compare the entity's level dimension key with DistortionWorld.DISTORTION_WORLD_KEY and leave the
 * vanilla result alone in every other dimension.
 */
package github.jorgaomc.mixin;

import github.jorgaomc.world.dimension.DistortionWorld;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Simulates lower-than-normal gravity and negates fall damage within the Distortion World.
 */
@Mixin(Entity.class)
public abstract class EntityMixin {

    /**
     * Reduce gravity (≈ 1/3 of normal).
     */
    @Inject(method = "getGravity", at = @At("RETURN"), cancellable = true)
    private void lm$scaleGravityInDistortionWorld(CallbackInfoReturnable<Double> cir) {
        Entity self = (Entity)(Object)this;
        // With no level there is no dimension to test, so the vanilla gravity value is kept.
        if (self.level() == null) return;
        if (self.level().dimension().equals(DistortionWorld.DISTORTION_WORLD_KEY)) {
            // This runs at RETURN, so it multiplies whatever getGravity already computed: 0.08
            // becomes about 0.0264. The float 0.33F is widened to double, so the factor is not
            // exactly 0.33.
            cir.setReturnValue(cir.getReturnValueD() * 0.33F);
        }
    }

    /**
     * Cancel fall damage entirely in the Distortion World.
     */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void lm$noFallDamageInDistortionWorld(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        Entity self = (Entity)(Object)this;
        if (self.level() == null) return;
        if (!self.level().dimension().equals(DistortionWorld.DISTORTION_WORLD_KEY)) {
            return;
        }
        // Only fall damage is cancelled; other damage types go through normally. Returning false
        // at HEAD skips the body of hurt and reports that no damage was taken.
        if (source.is(DamageTypes.FALL)) {
            // Cancel the damage before it is processed
            cir.setReturnValue(false);
        }
    }
}
