/*
 * Checks one boot and join. After TestHost.start, the mod's items, block, menu type and two
 * server-to-client payload types must be registered, and its mixin must be part of
 * MapItemSavedData. Joining a player and running a tick fills the client-side phone app cache.
 * Stopping the server writes both progress files with the player's UUID, plus the phone app file
 * inside the world folder.
 */
package github.jorgaomc;

import static org.junit.jupiter.api.Assertions.*;

import github.jorgaomc.data.ClientPlayerDataCache;
import github.jorgaomc.mixin.MapStateMixin;
import github.jorgaomc.network.AppDataSyncPacket;
import github.jorgaomc.network.SanctuaryOpenScreenS2CPacket;
import github.jorgaomc.screen.SanctuaryScreenHandler;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void bootRegistersContentAndJoinReachesTrackersAndClient() throws Exception {
        MinecraftServer server = TestHost.start(dir.resolve("world"), 1L);
        for (String id : new String[] {"red_chain", "fragmented_red_chain", "origin_ingot", "dream_string", "titan_hammer",
                "rock_pauldron", "steel_pauldron", "titan_pauldron", "special_spices", "special_meat_chunks",
                "special_leafy_greens", "temple_key", "sanctuary_block"}) {
            // Looks each id up and reads its key back; the item registry gives its default item
            // for an unknown id, so a missing registration shows up as a different path.
            assertEquals(id, BuiltInRegistries.ITEM.getKey(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("legendarymonuments", id))).path());
        }
        assertSame(ModItems.SANCTUARY_BLOCK, BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "sanctuary_block")));
        assertNotNull(SanctuaryScreenHandler.SANCTUARY_SCREEN_HANDLER);
        assertSame(SanctuaryScreenHandler.SANCTUARY_SCREEN_HANDLER, BuiltInRegistries.MENU.get(ResourceLocation.fromNamespaceAndPath("legendarymonuments", "sanctuary")));
        assertNotNull(PayloadTypeRegistry.playS2C().get(AppDataSyncPacket.ID.id()));
        assertNotNull(PayloadTypeRegistry.playS2C().get(SanctuaryOpenScreenS2CPacket.ID.id()));
        // The cast to Object lets the compiler accept an instanceof test against the mixin type;
        // it is true only when the mixin has been merged into the class.
        assertTrue((Object) new MapItemSavedData(0, 0, (byte) 0) instanceof MapStateMixin, "mixins applied");

        ServerPlayer player = server.join("Starter");
        // The client cache is checked after a tick, by which point the Map app is expected to be
        // unlocked.
        server.tick();
        assertTrue(ClientPlayerDataCache.getAppData().isAppUnlocked("Map"));
        server.leave(player);
        server.stop();
        // The progress files are in the temp directory beside the world folder, while
        // phone_apps_data.json is inside world.
        assertTrue(Files.readString(dir.resolve("legendary-monuments-data/shrine_progress.json")).contains(player.getUUID().toString()));
        assertTrue(Files.readString(dir.resolve("legendary-monuments-data/footprint_progress.json")).contains(player.getUUID().toString()));
        assertTrue(Files.exists(dir.resolve("world/legendary-monuments-data/phone_apps_data.json")));
    }
}
