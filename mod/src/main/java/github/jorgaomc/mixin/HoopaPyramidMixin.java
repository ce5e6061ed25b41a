package github.jorgaomc.mixin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Checks markers on every server player tick. The maps are static, so one pair is shared by all
 * players, keyed by UUID.
 */
@Mixin(ServerPlayer.class)
public class HoopaPyramidMixin {

    /**
     * Remaining cooldown ticks per player. An entry is removed on the tick after it reaches zero.
     */
    @Unique
    private static final Map<UUID, Integer> playerCooldowns = new HashMap<>();
    private static final Map<UUID, Long> lastExecutionTimes = new HashMap<>();
    /**
     * 40 ticks at 20 ticks per second.
     */
    private static final int FUNCTION_COOLDOWN = 40; // 2 seconds in ticks
    private static final String UNBREAKABLE_TEMPLE_MARKER_NAME = "unbreakabletemple";
    private static final String HOOPA_BOSS_MARKER_NAME = "hoopaboss";
    private static final String HOOPA_QUESTIONS_MARKER_NAME = "question1";
    /**
     * The server whose boss sequence is still running, or null; one sequence runs at a time.
     */
    @Unique
    private static MinecraftServer bossSequenceServer;

    @Inject(method = "tick", at = @At("TAIL"))
    private void onPlayerTick(CallbackInfo info) {
        ServerPlayer player = (ServerPlayer) (Object) this;
        UUID playerId = player.getUUID();
        ServerLevel world = player.serverLevel();

        // Update cooldown for this player
        if (playerCooldowns.containsKey(playerId)) {
            // A fresh 40 reaches 0 forty ticks later, and from that tick checks resume.
            int cooldown = playerCooldowns.get(playerId);
            if (cooldown > 0) {
                playerCooldowns.put(playerId, cooldown - 1);
            } else {
                playerCooldowns.remove(playerId);
            }
        }

        // Only check for armor stands and execute functions if player isn't on cooldown
        if (!isOnCooldown(playerId)) {
            boolean functionExecuted = false;

            // Check for hoopaquestions marker first (higher priority)
            if (hasNamedArmorStandWithinDistance(world, player, HOOPA_QUESTIONS_MARKER_NAME, 15.0)) {
                executeFunction(player, "legendarymonuments:hoopaquestions");
                functionExecuted = true;
            }
            // Check for hoopaboss marker second, unless this server's boss sequence still runs
            else if (bossSequenceServer != player.getServer() && hasNamedArmorStandWithinDistance(world, player, HOOPA_BOSS_MARKER_NAME, 15.0)) {
                executeHoopaBossCommands(player);
                functionExecuted = true;
            }

            // Always check for unbreakabletemple marker (can run multiple times, larger range)
            if (hasNamedArmorStandWithinDistance(world, player, UNBREAKABLE_TEMPLE_MARKER_NAME, 50.0)) {
                executeFunction(player, "legendarymonuments:unbreakabletemple");
            }

            // Set cooldown if any function was executed (except unbreakabletemple)
            if (functionExecuted) {
                playerCooldowns.put(playerId, FUNCTION_COOLDOWN);
            }
        }
    }

    private boolean isOnCooldown(UUID playerId) {
        // An absent or zero entry means the player is off cooldown.
        return playerCooldowns.containsKey(playerId) && playerCooldowns.get(playerId) > 0;
    }

    @Unique
    private boolean hasNamedArmorStandWithinDistance(ServerLevel world, ServerPlayer player, String name, double distance) {
        try {
            // The box is a cube measured from the player's block corner, so distance is a
            // half-width on each axis, not a radius.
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

            // Only a custom name exactly equal to the marker name counts.
            return !armorStands.isEmpty();

        } catch (Exception e) {
            // If any error occurs during the search, return false to avoid breaking the tick
            return false;
        }
    }

    /**
     * Runs the boss sequence with an operator-level source at the player's position. All command
     * feedback is suppressed.
     */
    private void executeHoopaBossCommands(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) return;
        bossSequenceServer = server;

        // Create a command source that has sufficient permissions and suppressed output
        CommandSourceStack source = new CommandSourceStack(
                server,
                player.position(),
                player.getRotationVector(),
                player.serverLevel(),
                Commands.LEVEL_OWNERS,
                "Server",
                player.getDisplayName(),
                server,
                player
        ).withSuppressedOutput(); // This suppresses all command feedback

        // Steps in order: spawn at the marker, scale, give resistance, mark persistent, teleport
        // onto the marker, then kill the marker once Hoopa is within 3 blocks. With no marker
        // left, later ticks no longer trigger the boss.
        try {
            // Execute the summoning command sequence with delays
            String[] commands = {
                    "execute at @e[name=hoopaboss,type=armor_stand] run pokespawn hoopa djinn_state=unbound shiny lvl=70 uncatchable held_item=legendarymonuments:temple_key no_ai",
                    "execute at @e[name=hoopaboss,type=armor_stand] run attribute @e[type=cobblemon:pokemon,distance=..5,limit=1,nbt={Pokemon:{Species:\"cobblemon:hoopa\"}}] minecraft:generic.scale base set 0.64",
                    "execute at @e[name=hoopaboss,type=armor_stand] run effect give @e[type=cobblemon:pokemon,sort=nearest,limit=1] minecraft:resistance infinite 99 true",
                    "execute at @e[name=hoopaboss,type=armor_stand] run data modify entity @e[type=cobblemon:pokemon,limit=1,sort=nearest] PersistenceRequired set value 1b",
                    "execute at @e[name=hoopaboss,type=armor_stand] run tp @e[type=cobblemon:pokemon,distance=..20,nbt={Pokemon:{Species:\"cobblemon:hoopa\"}}] @e[type=armor_stand,name=\"hoopaboss\",limit=1]",
                    "execute at @e[name=hoopaboss,type=armor_stand] if entity @e[type=cobblemon:pokemon,distance=..3,nbt={Pokemon:{Species:\"cobblemon:hoopa\"}}] run kill @e[type=armor_stand,name=hoopaboss,distance=..10]"
            };

            // Execute commands with slight delays using a chain
            scheduleCommandSequence(server, source, commands, 0);

        } catch (Exception e) {
            System.err.println("Failed to execute Hoopa boss commands: " + e.getMessage());
        }
    }

    /**
     * Runs one command, then hands the next to the server as a task 500 ms later, without
     * blocking the server thread. Six commands take 2.5 seconds; the sequence ends after the last
     * one, or where a failure stops the chain.
     */
    private void scheduleCommandSequence(MinecraftServer server, CommandSourceStack source, String[] commands, int index) {
        if (index >= commands.length) return;

        try {
            // Execute current command
            server.getCommands().performPrefixedCommand(source, commands[index]);

            // Schedule next command if there are more
            if (index + 1 < commands.length) {
                // The delay runs off the server thread; the next command then runs on it.
                CompletableFuture.delayedExecutor(500, TimeUnit.MILLISECONDS, server) // 0.5 second delay between commands
                        .execute(() -> scheduleCommandSequence(server, source, commands, index + 1));
            } else {
                bossSequenceServer = null;
            }
        } catch (Exception e) {
            bossSequenceServer = null;
            // An exception here stops the chain, because the next command is queued only after
            // this one returns.
            System.err.println("Failed to execute Hoopa boss command " + index + ": " + e.getMessage());
        }
    }

    @Unique
    private void executeFunction(ServerPlayer player, String functionId) {
        MinecraftServer server = player.getServer();
        if (server == null) return;

        // Create a command source that has sufficient permissions and suppressed output
        CommandSourceStack source = new CommandSourceStack(
                server,
                player.position(),
                player.getRotationVector(),
                player.serverLevel(),
                Commands.LEVEL_OWNERS,
                "Server",
                player.getDisplayName(),
                server,
                player
        ).withSuppressedOutput(); // This suppresses all command feedback

        // Failures are logged and swallowed so the player tick carries on.
        try {
            // Execute the function command silently
            server.getCommands().performPrefixedCommand(source, "function " + functionId);
        } catch (Exception e) {
            System.err.println("Failed to execute function " + functionId + ": " + e.getMessage());
        }
    }
}
