// Stand-in for Minecraft's BlockEntity; the stand-in levels hold none.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
