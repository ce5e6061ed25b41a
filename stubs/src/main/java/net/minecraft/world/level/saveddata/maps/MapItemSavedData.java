// Stand-in for Minecraft's MapItemSavedData: a map's centre, scale and decorations.
package net.minecraft.world.level.saveddata.maps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.LevelAccessor;

public class MapItemSavedData {
    public final int centerX;
    public final int centerZ;
    public final byte scale;
    private final Map<String, MapDecoration> decorations = new LinkedHashMap<>();

    public MapItemSavedData(int centerX, int centerZ, byte scale) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.scale = scale;
    }

    public Iterable<MapDecoration> getDecorations() {
        return decorations.values();
    }

    // World coordinates to map coordinates (two per map pixel); a decoration off the map is dropped.
    private void addDecoration(Holder<MapDecorationType> type, LevelAccessor level, String key, double x, double z, double rotation, Component name) {
        float f = (float) (x - centerX) / (1 << scale);
        float g = (float) (z - centerZ) / (1 << scale);
        // An off-map decoration is always removed here, while the game keeps some types, such as
        // players, pinned at the map edge.
        if (f < -63.0F || f > 63.0F || g < -63.0F || g > 63.0F) {
            decorations.remove(key);
            return;
        }
        byte rot = (byte) ((rotation + (rotation < 0.0 ? -8.0 : 8.0)) * 16.0 / 360.0);
        decorations.put(key, new MapDecoration(type, (byte) (f * 2.0F + 0.5F), (byte) (g * 2.0F + 0.5F), rot, Optional.ofNullable(name)));
    }
}
