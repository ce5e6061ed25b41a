// Stand-in for Fabric API's ClientPlayNetworking: receivers by payload type, run on the client's queue.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class ClientPlayNetworking {
    private static final Map<ResourceLocation, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    // A decoded payload for the client's player goes to its receiver on the client's queue.
    @SuppressWarnings("unchecked")
    public static void deliver(UUID target, CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        PlayPayloadHandler<CustomPacketPayload> handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
        if (player == null || !player.getUUID().equals(target) || handler == null) return;
        client.execute(() -> handler.receive(payload, new Context(client, player)));
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Unlike Fabric API's context, this one carries no response sender, only the client and the
     * player.
     */
    public record Context(Minecraft client, LocalPlayer player) {
    }
}
