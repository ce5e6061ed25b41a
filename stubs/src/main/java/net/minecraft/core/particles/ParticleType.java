// Stand-in for Minecraft's ParticleType: a particle's id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleType<T extends ParticleOptions> {
    private final ResourceLocation id;

    public ParticleType(String name) {
        this.id = ResourceLocation.withDefaultNamespace(name);
    }

    /**
     * Prints its id; Minecraft's doesn't.
     */
    @Override
    public String toString() {
        return id.toString();
    }
}
