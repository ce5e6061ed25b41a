/*
 * Registers the mod's content and network payloads at startup, then ties three per-player stores
 * (shrine progress, footprint progress and phone app data) to the server's lifecycle. Storage is
 * initialized once the server has started. Each player's data is loaded on join and unloaded or
 * saved on disconnect, and everything is shut down or saved when the server stops. On join the
 * unlocked apps are also read back and pushed to that player's client, so the client starts with
 * the same set the server holds.
 */
package github.jorgaomc;

import github.jorgaomc.data.PlayerAppData;
import github.jorgaomc.network.AppDataSyncPacket;
import github.jorgaomc.network.SanctuaryOpenScreenS2CPacket;
import github.jorgaomc.screen.SanctuaryScreenHandler;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Punto de entrada principal del mod: registra el contenido y engancha el almacenamiento de
 * progreso y apps a los eventos del servidor.
 */
public class LegendaryMonuments implements ModInitializer {
    public static final String MOD_ID = "legendarymonuments";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Calling this static method forces ModItems to initialize, and that initialization is
        // what registers every item and block.
        ModItems.registerModItems();
        // The registry returns the menu type it stored, which is kept in the handler's static
        // field. The handler's constructor serves as the menu factory.
        SanctuaryScreenHandler.SANCTUARY_SCREEN_HANDLER = Registry.register(BuiltInRegistries.MENU,
                ResourceLocation.fromNamespaceAndPath(MOD_ID, "sanctuary"),
                new MenuType<>(SanctuaryScreenHandler::new, FeatureFlags.VANILLA_SET));
        AppDataSyncPacket.registerPayload();
        SanctuaryOpenScreenS2CPacket.registerPayloadType();

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            PlayerAppData.initializeStorage(server);
            ShrineTracker.initializeStorage(server);
            FootprintTracker.initializeStorage(server);
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            ServerPlayer player = handler.getPlayer();
            ShrineTracker.loadPlayerProgress(player);
            FootprintTracker.loadPlayerProgress(player);
            PlayerAppData.loadPlayerData(player);
            // Loading comes first. A fresh PlayerAppData is then filled from storage, and only its
            // unlocked-app set is sent to the joining player.
            PlayerAppData appData = new PlayerAppData();
            appData.readFromStorage(player);
            AppDataSyncPacket.sendTo(player, appData.getUnlockedApps());
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            ShrineTracker.unloadPlayerProgress(handler.getPlayer());
            FootprintTracker.unloadPlayerProgress(handler.getPlayer());
            PlayerAppData.savePlayerData(handler.getPlayer());
        });
        // Shutdown follows the same order as a disconnect: the two trackers first, then app data,
        // which is saved for all players at once rather than one by one.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            ShrineTracker.shutdown();
            FootprintTracker.shutdown();
            PlayerAppData.saveAllPlayerData();
        });
    }
}
