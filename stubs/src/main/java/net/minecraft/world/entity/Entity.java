// Stand-in for Minecraft's Entity: position, motion with gravity and falls, names, fire.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final UUID uuid;
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    public boolean hurtMarked;
    public int tickCount;
    public float fallDistance;
    private boolean onGround;
    private int remainingFireTicks;
    private Component customName;

    protected Entity(EntityType<?> type, Level level, UUID uuid) {
        this.type = type;
        this.level = level;
        this.uuid = uuid;
    }

    protected Entity(EntityType<?> type, Level level) {
        this(type, level, UUID.randomUUID());
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public MinecraftServer getServer() {
        return level instanceof ServerLevel serverLevel ? serverLevel.getServer() : null;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public Vec2 getRotationVector() {
        return new Vec2(xRot, yRot);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void push(double dx, double dy, double dz) {
        deltaMovement = deltaMovement.add(dx, dy, dz);
    }

    public Component getName() {
        return customName != null ? customName : Component.translatable(type.getDescriptionId());
    }

    /**
     * Returns the plain name here; the game's getDisplayName also applies team formatting and adds
     * a hover event.
     */
    public Component getDisplayName() {
        return getName();
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component name) {
        customName = name;
    }

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20));
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    /**
     * Always true here; the game's Entity counts as alive until it is removed.
     */
    public boolean isAlive() {
        return true;
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public double getGravity() {
        return getDefaultGravity();
    }

    // All damage ends here; a plain entity takes none.
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
        travel();
    }

    // Falls by getGravity() each tick and lands on the first block in its way; landing after more than 3 blocks deals fall damage.
    protected void travel() {
        if (!onGround) deltaMovement = deltaMovement.add(0, -getGravity(), 0);
        x += deltaMovement.x;
        z += deltaMovement.z;
        double newY = y + deltaMovement.y;
        onGround = false;
        for (int by = (int) Math.floor(y) - 1; deltaMovement.y <= 0 && !onGround && by >= Math.floor(newY - 1.0E-9); by--) {
            onGround = !level.getBlockState(BlockPos.containing(x, by, z)).isAir();
            if (onGround) newY = by + 1;
        }
        if (newY < y) fallDistance += (float) (y - newY);
        y = newY;
        if (onGround) {
            deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
            if (fallDistance > 3) hurt(level.damageSources().fall(), (float) Math.ceil(fallDistance - 3));
            fallDistance = 0;
        }
    }
}
