// Stand-in for Minecraft's DamageSources: the factory of a level's damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource fall() {
        return new DamageSource(DamageTypes.FALL, null);
    }

    public DamageSource generic() {
        return new DamageSource(DamageTypes.GENERIC, null);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player);
    }

    public DamageSource explosion(Entity source) {
        return new DamageSource(DamageTypes.EXPLOSION, source);
    }
}
