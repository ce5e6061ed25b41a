// Stand-in for Minecraft's Spider, an arthropod mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Spider extends LivingEntity {
    public Spider(Level level) {
        super(EntityType.SPIDER, level);
    }
}
