// Stand-in for Minecraft's ServerLevel: a server's dimension, ticking its entities; particles recorded.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public final List<String> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, server.registryAccess());
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public long getSeed() {
        return server.getWorldData().seed();
    }

    public BlockPos getSharedSpawnPos() {
        return server.getWorldData().spawn();
    }

    /**
     * Only records a line and returns count; Minecraft's sendParticles sends packets to nearby
     * players and returns how many received them.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(String.format("%s x%d at %.1f %.1f %.1f", type.getType(), count, x, y, z));
        return count;
    }

    public void tick() {
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isAlive()) entity.tick();
        }
    }
}
