package github.jorgaomc.network;

import github.jorgaomc.LegendaryMonuments;
import github.jorgaomc.data.ClientPlayerDataCache;
import github.jorgaomc.data.PlayerAppData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Paquete de sincronización de datos de apps entre servidor y cliente.
 * Envía el conjunto de apps desbloqueadas como una cadena CSV.
 */
public record AppDataSyncPacket(String csv) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<AppDataSyncPacket> ID =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("legendarymonuments", "app_data_sync")
            );

    public static final StreamCodec<RegistryFriendlyByteBuf, AppDataSyncPacket> CODEC =
            new StreamCodec<>() {
                @Override
                public AppDataSyncPacket decode(RegistryFriendlyByteBuf buf) {
                    // Reads the string with readUtf's default length limit; encode must stay
                    // symmetric with this.
                    return new AppDataSyncPacket(buf.readUtf());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, AppDataSyncPacket value) {
                    buf.writeUtf(value.csv);
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() { return ID; }

    public static void registerPayload() {
        PayloadTypeRegistry.playS2C().register(ID, CODEC);
    }

    /**
     * Registra el receptor en el cliente. Debe llamarse solo desde código cliente.
     */
    public static void registerClientReceiver() {
        ClientPlayNetworking.registerGlobalReceiver(ID, (payload, context) -> {
            Minecraft client = context.client();
            // Parsing runs on the network thread; only the cache update is moved to the client
            // thread.
            Set<String> apps = payload.parse();
            client.execute(() -> {
                PlayerAppData appData = ClientPlayerDataCache.getAppData();
                replaceUnlockedApps(appData, apps);
                LegendaryMonuments.LOGGER.debug("Client received app data sync: {} apps", apps.size());
            });
        });
    }

    public Set<String> parse() {
        // Null or empty text yields an empty set rather than one empty name.
        if (csv == null || csv.isEmpty()) return new HashSet<>();
        // Entries are trimmed and blanks dropped, so "PC, ,Heal" gives PC and Heal. Names
        // containing commas would be split.
        return Arrays.stream(csv.split(","))
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.toSet());
    }

    private static void replaceUnlockedApps(PlayerAppData appData, Set<String> unlocked) {
        // Recarga las apps base y las guardadas para el jugador local
        try {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player != null) {
                // Resets the cached data from the client's own storage map and the defaults, then
                // adds every received name.
                appData.readFromStorage(player);
                for (String app : unlocked) {
                    // Las que faltan se añaden sin su coste: el servidor ya las cobró
                    if (!appData.isAppUnlocked(app)) appData.addSyncedApp(app);
                }
            }
        } catch (Throwable t) {
            LegendaryMonuments.LOGGER.error("Failed to replace client app data", t);
        }
    }

    public static void sendTo(ServerPlayer player, Set<String> unlocked) {
        // Joins with commas without escaping; parse splits on the same separator.
        String csv = String.join(",", unlocked);
        ServerPlayNetworking.send(player, new AppDataSyncPacket(csv));
    }
}
