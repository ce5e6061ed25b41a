// Stand-in for Minecraft's Explosion: collects the blocks in its radius, hurts entities, destroys the affected blocks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    public void explode() {
        Vec3 center = new Vec3(x, y, z);
        BlockPos c = BlockPos.containing(x, y, z);
        int r = (int) Math.ceil(radius);
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-r, -r, -r), c.offset(r, r, r))) {
            Vec3 blockCenter = new Vec3(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5);
            // Every non-air block within the radius is taken, with no rays or blast resistance as
            // in the game.
            if (!level.getBlockState(p).isAir() && blockCenter.distanceTo(center) <= radius) toBlow.add(p);
        }
        double reach = radius * 2.0;
        for (Entity e : level.getEntitiesOfClass(Entity.class, AABB.ofSize(center, reach * 2, reach * 2, reach * 2), e -> true)) {
            // Cover is ignored: impact is not scaled by how much of the entity the blast can see,
            // as the game does.
            double impact = 1.0 - e.position().distanceTo(center) / reach;
            if (impact > 0) e.hurt(level.damageSources().explosion(source), (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
    }

    public List<BlockPos> getToBlow() {
        return toBlow;
    }

    public void finalizeExplosion() {
        for (BlockPos p : getToBlow()) level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }
}
