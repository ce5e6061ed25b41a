// Stand-in for Minecraft's server: levels, players joining and leaving, ticks, the task queue, firing Fabric's events.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;

public class MinecraftServer implements CommandSource, Executor {
    private final Path worldDir;
    private final WorldData worldData;
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Map<UUID, ServerGamePacketListenerImpl> connections = new LinkedHashMap<>();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public final Map<UUID, Integer> operators = new HashMap<>();

    // The world folder's name is the level name; the server's directory is the folder holding it.
    public MinecraftServer(Path worldDir, long seed, BlockPos spawn) {
        this.worldDir = worldDir.toAbsolutePath();
        this.worldData = new WorldData(this.worldDir.getFileName().toString(), seed, spawn);
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
    }

    /**
     * Fires SERVER_STARTED only; Fabric also fires SERVER_STARTING earlier, before the worlds
     * load.
     */
    public void start() {
        worldDir.toFile().mkdirs();
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    // A player joins at the spawn; the same JVM's client gets the matching LocalPlayer.
    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(this, overworld(), name);
        BlockPos spawn = worldData.spawn();
        player.setPos(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        overworld().addFreshEntity(player);
        ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(player);
        connections.put(player.getUUID(), connection);
        Minecraft.getInstance().player = new LocalPlayer(new Level(Level.OVERWORLD, true, registryAccess), name);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, new PacketSender() {
        }, this);
        return player;
    }

    public void leave(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connections.remove(player.getUUID()), this);
        player.level().removeEntity(player);
        LocalPlayer client = Minecraft.getInstance().player;
        if (client != null && client.getUUID().equals(player.getUUID())) Minecraft.getInstance().player = null;
    }

    public List<ServerPlayer> getPlayers() {
        return connections.values().stream().map(ServerGamePacketListenerImpl::getPlayer).toList();
    }

    // One tick: every level's entities, then the tasks queued before it, then the client.
    public void tick() {
        levels.values().forEach(ServerLevel::tick);
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        Minecraft.getInstance().tick();
    }

    /**
     * Fires no SERVER_STOPPED and saves nothing; in Minecraft with Fabric, stopping saves the
     * worlds and ends with SERVER_STOPPED.
     */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        new ArrayList<>(getPlayers()).forEach(this::leave);
    }

    @Override
    public void execute(Runnable task) {
        // Always queues, even from the thread that ticks; Minecraft's server runs a task at once
        // when called on its own thread.
        tasks.add(task);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    // Stand-in: a dimension's level is made when first asked for.
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        // Minecraft's getLevel gives null for a dimension it has no level for.
        return levels.computeIfAbsent(dimension, key -> new ServerLevel(this, key));
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public Path getServerDirectory() {
        return worldDir.getParent();
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
    }

    public Commands getCommands() {
        return commands;
    }

    public int getProfilePermissions(UUID player) {
        return operators.getOrDefault(player, 0);
    }
}
