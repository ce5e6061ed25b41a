package github.jorgaomc.world.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * La dimensión Distortion World, con gravedad reducida y sin daño por caída.
 */
public class DistortionWorld {
    /**
     * Must match the id of the dimension's data files; LivingEntityMixin uses it to detect the
     * dimension.
     */
    public static final ResourceKey<Level> DISTORTION_WORLD_KEY = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("legendarymonuments", "distortion_world"));
}
