/*
 * Gives each legendary its own pairing of a particle and a sound, all played through one shared
 * helper at the same spot above a block.
 */
package github.jorgaomc.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Partículas y sonido con los que aparece cada legendario al completar su colección.
 */
public final class LegendaryEffects {
    public static void spawnCosmogEffect(ServerLevel world, BlockPos pos) {
        play(world, pos, ParticleTypes.ENCHANT, SoundEvents.BEACON_ACTIVATE);
    }

    public static void spawnTerrakionEffect(ServerLevel world, BlockPos pos) {
        play(world, pos, ParticleTypes.EXPLOSION, SoundEvents.GENERIC_EXPLODE);
    }

    public static void spawnCobalionEffect(ServerLevel world, BlockPos pos) {
        play(world, pos, ParticleTypes.CRIT, SoundEvents.ANVIL_USE);
    }

    public static void spawnVirizionEffect(ServerLevel world, BlockPos pos) {
        play(world, pos, ParticleTypes.HAPPY_VILLAGER, SoundEvents.PLAYER_ATTACK_SWEEP);
    }

    private static void play(ServerLevel world, BlockPos pos, SimpleParticleType particle, SoundEvent sound) {
        // Forty particles, centred horizontally on the block (+0.5) and one block up, with a
        // spread of 0.8 by 1.0 by 0.8 and speed 0.1. For a block at 10, 64, -3 they centre on
        // 10.5, 65.0, -2.5.
        world.sendParticles(particle, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, 40, 0.8, 1.0, 0.8, 0.1);
        // With a null player the sound is broadcast to every nearby player, at volume 1 and normal
        // pitch.
        world.playSound(null, pos, sound, SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
