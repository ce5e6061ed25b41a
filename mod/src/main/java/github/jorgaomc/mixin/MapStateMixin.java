/*
 * Exposes MapItemSavedData's addDecoration to outside code. Callers cast a map data instance to
 * this interface and call invokeAddDecoration.
 */
package github.jorgaomc.mixin;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(MapItemSavedData.class)
public interface MapStateMixin {
    /**
     * The parameter list must match addDecoration exactly, or the invoker cannot bind to it.
     */
    @Invoker(value = "addDecoration")
    public void invokeAddDecoration(Holder<MapDecorationType> type, LevelAccessor world, String key, double x, double z, double rotation, Component text);
}
