// Stand-in for Minecraft's MapDecorationType.
package net.minecraft.world.level.saveddata.maps;

public final class MapDecorationType {
}
