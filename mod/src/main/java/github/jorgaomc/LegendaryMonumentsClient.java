/*
 * Registers the client-side receivers: one for app-sync packets, and one that opens the sanctuary
 * screen when the server asks, using the block position and dimension carried in the packet.
 */
package github.jorgaomc;

import github.jorgaomc.network.AppDataSyncPacket;
import github.jorgaomc.network.SanctuaryOpenScreenS2CPacket;
import github.jorgaomc.screen.SanctuaryScreen;
import github.jorgaomc.screen.SanctuaryScreenHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Punto de entrada del cliente: registra los receptores de los paquetes del servidor.
 */
public class LegendaryMonumentsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        AppDataSyncPacket.registerClientReceiver();
        ClientPlayNetworking.registerGlobalReceiver(SanctuaryOpenScreenS2CPacket.ID, (payload, context) ->
                context.client().execute(() -> {
                    Inventory inventory = context.player().getInventory();
                    // The menu is built locally with container id 0, from the packet's position
                    // and dimension key and the local player's inventory, rather than being opened
                    // through the server's menu machinery.
                    SanctuaryScreenHandler handler = new SanctuaryScreenHandler(0, inventory, payload.pos(), payload.dimensionKey());
                    context.client().setScreen(new SanctuaryScreen(handler, inventory, Component.literal("Sanctuary")));
                }));
    }
}
