package github.jorgaomc.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server -> Client packet to open the sanctuary screen for a specific block position.
 * Includes the block position and the dimension key of the player's level.
 */
public record SanctuaryOpenScreenS2CPacket(BlockPos pos, String dimensionKey) implements CustomPacketPayload {
    /**
     * Uses the "jorgaomc" namespace, unlike the other payload; sender and receiver must agree on
     * this identifier.
     */
    public static final CustomPacketPayload.Type<SanctuaryOpenScreenS2CPacket> ID =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("jorgaomc", "sanctuary_open_screen"));

    /**
     * Field order is fixed: position first, then dimension key.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SanctuaryOpenScreenS2CPacket> CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, SanctuaryOpenScreenS2CPacket::pos,
                    ByteBufCodecs.STRING_UTF8, SanctuaryOpenScreenS2CPacket::dimensionKey,
                    SanctuaryOpenScreenS2CPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return ID; }

    /**
     * Registration must run on both sides before send is used, or the payload type is unknown.
     */
    public static void registerPayloadType() {
        // Only registers the payload type; no client receiver is registered here
        PayloadTypeRegistry.playS2C().register(ID, CODEC);
    }

    public static void send(ServerPlayer player, BlockPos pos) {
        // The dimension comes from the player's current level, not from the position, so pos is
        // assumed to be in that level.
        String dimKey = player.level().dimension().location().toString();
        ServerPlayNetworking.send(player, new SanctuaryOpenScreenS2CPacket(pos, dimKey));
    }
}
