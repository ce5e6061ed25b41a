package github.jorgaomc.mixin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * There is no cooldown here. Each marker in range reruns its function on every tick, and several
 * functions can run in the same tick, in the order listed.
 */
@Mixin(ServerPlayer.class)
public class LugiaTempleMixin {

    @Shadow @Final
    public MinecraftServer server;
    @Unique
    private static final Map<UUID, Integer> playerCooldowns = new HashMap<>();
    private static final String LUGIA_TREASURE_LOCK_MARKER_NAME = "lugiatreasurelock";
    private static final String LUGIA_LOCK_MARKER_NAME = "lugialock";
    private static final String LUGIA_LOCK_2_MARKER_NAME = "lugialock2";
    private static final String LUGIA_ENTRANCE_MARKER_NAME = "lugiaentrance";
    private static final String LUGIA_ELEVATOR_MARKER_NAME = "lugiaelevator";
    private static final String LUGIA_DOOR_MARKER_NAME = "lugiadoor";

    @Inject(method = "tick", at = @At("TAIL"))
    private void onPlayerTick(CallbackInfo info) {
        ServerPlayer player = (ServerPlayer) (Object) this;
        UUID playerId = player.getUUID();
        ServerLevel world = player.serverLevel();

        // Check for lugiatreasurelock marker (range: 10 blocks)
        if (hasNamedArmorStandWithinDistance(world, player, LUGIA_TREASURE_LOCK_MARKER_NAME, 10.0)) {
            // Half-widths of the search cube: 10 for the lock markers, 4 for the entrance, 6 for
            // the elevator and 8 for the door.
            executeFunction(player, "legendarymonuments:lugiatreasurelock");
        }

        // Check for lugialock marker (range: 10 blocks)
        if (hasNamedArmorStandWithinDistance(world, player, LUGIA_LOCK_MARKER_NAME, 10.0)) {
            executeFunction(player, "legendarymonuments:lugialock");
        }

        // Check for lugialock2 marker (range: 10 blocks)
        if (hasNamedArmorStandWithinDistance(world, player, LUGIA_LOCK_2_MARKER_NAME, 10.0)) {
            executeFunction(player, "legendarymonuments:lugialock2");
        }

        // Check for lugiaentrance marker (range: 4 blocks)
        if (hasNamedArmorStandWithinDistance(world, player, LUGIA_ENTRANCE_MARKER_NAME, 4.0)) {
            executeFunction(player, "legendarymonuments:lugiaentrance");
        }

        // Check for lugiaelevator marker (range: 6 blocks)
        if (hasNamedArmorStandWithinDistance(world, player, LUGIA_ELEVATOR_MARKER_NAME, 6.0)) {
            executeFunction(player, "legendarymonuments:lugiaelevator");
        }

        // Check for lugiadoor marker (range: 8 blocks)
        if (hasNamedArmorStandWithinDistance(world, player, LUGIA_DOOR_MARKER_NAME, 8.0)) {
            executeFunction(player, "legendarymonuments:lugiadoor");
        }
    }

    @Unique
    private boolean hasNamedArmorStandWithinDistance(ServerLevel world, ServerPlayer player, String name, double distance) {
        try {
            // The cube is measured from the player's block corner. Only an exact custom-name match
            // counts, and search errors read as no marker.
            BlockPos playerPos = player.blockPosition();

            // Create a bounding box around the player with the specified distance
            AABB searchBox = new AABB(
                    playerPos.getX() - distance,
                    playerPos.getY() - distance,
                    playerPos.getZ() - distance,
                    playerPos.getX() + distance,
                    playerPos.getY() + distance,
                    playerPos.getZ() + distance
            );

            // Get all armor stands in the area
            List<ArmorStand> armorStands = world.getEntities(EntityType.ARMOR_STAND, searchBox,
                    entity -> entity.hasCustomName() &&
                            entity.getCustomName() != null &&
                            entity.getCustomName().getString().equals(name));

            return !armorStands.isEmpty();

        } catch (Exception e) {
            // If any error occurs during the search, return false to avoid breaking the tick
            return false;
        }
    }


    /**
     * Uses the player's own command source, raised to the permission level 2 that the function
     * command needs.
     * Exceptions are not caught here and reach the player tick.
     */
    @Unique
    private void executeFunction(ServerPlayer player, String functionId) {
        MinecraftServer server = player.getServer();
        if (server == null) return;

        // Create a command source for the player that suppresses all output
        CommandSourceStack source = player.createCommandSourceStack()
                .withMaximumPermission(Commands.LEVEL_GAMEMASTERS)
                .withSuppressedOutput(); // This completely suppresses ALL command feedback

        // Execute the function command silently
        server.getCommands().performPrefixedCommand(source, "function " + functionId);
    }
}
