/*
 * Keeps a per-world, per-player count of found legendary footprints and Cosmic Dust particles in
 * memory, and persists all of it to one JSON file. initializeStorage picks a writable directory,
 * merges the file's contents into the shared worldPlayerProgress map and starts a single
 * background thread. Gameplay calls such as recordFootprintFound and setProgress only change
 * memory and raise the shared isDirty flag, and that thread writes the whole map when the flag is
 * set. When a count reaches PROGRESS_MAX it is reset, and the caller is expected to follow up with
 * executeCompletionCommand, which spawns the matching Pokémon. shutdown stops the thread before a
 * final synchronous save.
 */
package github.jorgaomc;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import github.jorgaomc.util.LegendaryEffects;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Tracks player footprint collection progress per world.
 * All progress is kept in memory and periodically written to a shared JSON file.
 */
public class FootprintTracker {
    // Maximum footprints per type per player
    public static final int PROGRESS_MAX = 50;

    /**
     * Types of legendary footprints
     */
    public enum FootprintType {
        /**
         * The display names appear only in messages. Gson writes the constant names as the JSON
         * keys, so renaming a constant leaves its saved counts unmatched on the next load.
         */
        TERRAKION("Terrakion"),
        COBALION("Cobalion"),
        VIRIZION("Virizion"),
        COSMIC_DUST("Cosmic Dust");

        private final String displayName;

        FootprintType(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    // Random generator for shiny chance
    private static final RandomSource RANDOM = RandomSource.create();
    /**
     * The chance is compared with RANDOM.nextDouble(), so about one completion spawn in fifty is
     * shiny.
     */
    private static final double SHINY_CHANCE = 0.02; // 2% chance

    // Memory management constants
    private static final long SAVE_INTERVAL_MS = 5000; // Save every 5 seconds if dirty
    /**
     * Cleanup runs every 300000 ms. With the 600000 ms timeout below, a player last seen 11
     * minutes ago is dropped at the next run, while one seen 9 minutes ago survives until a later
     * run.
     */
    private static final long MEMORY_CLEANUP_INTERVAL_MS = 300000; // Clean up every 5 minutes
    private static final long PLAYER_TIMEOUT_MS = 600000; // 10 minutes

    // World-specific player progress: worldId -> playerUUID -> progress
    private static final Map<String, Map<UUID, PlayerProgress>> worldPlayerProgress = new ConcurrentHashMap<>();

    // Data file
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * This is the exact nested shape written to disk: world id, then player UUID, then footprint
     * type, then count. Loading and saving both use it, so it must match what getProgressMap
     * returns.
     */
    private static final Type PROGRESS_TYPE = new TypeToken<Map<String, Map<UUID, Map<FootprintType, Integer>>>>() {
    }.getType();
    /**
     * A null value means storage is unusable. Every save path checks it, each failed load resets
     * it to null, and ensureStorageInitialized treats null as a cue to try initializing again.
     */
    private static File progressDataFile;

    // Memory management
    private static final AtomicBoolean isDirty = new AtomicBoolean(false);
    /**
     * This is written after every save and never read.
     */
    private static long lastSaveTime = 0;
    /**
     * Holds one daemon thread that runs both periodic tasks. It is only recreated when it is null
     * or has been shut down.
     */
    private static ScheduledExecutorService scheduler;

    // Track last seen time for each player
    private static final Map<UUID, Long> playerLastSeen = new ConcurrentHashMap<>();

    /**
     * Individual player's footprint progress
     */
    private static class PlayerProgress {
        /**
         * This is a concurrent map because the saver thread copies it through getProgressMap while
         * game-thread calls write to it.
         */
        private final Map<FootprintType, Integer> footprintProgress = new ConcurrentHashMap<>();
        /**
         * Every mutator except loadFromMap updates this, so entries loaded from disk keep their
         * creation time.
         */
        private volatile long lastModified = System.currentTimeMillis();

        public int getProgress(FootprintType type) {
            return footprintProgress.getOrDefault(type, 0);
        }

        /**
         * Reads the count, adds one and writes it back, with missing types counting as 0. The
         * first find of a type therefore returns 1, and that returned value is what callers
         * compare with PROGRESS_MAX.
         */
        public int incrementProgress(FootprintType type) {
            int newValue = footprintProgress.getOrDefault(type, 0) + 1;
            footprintProgress.put(type, newValue);
            lastModified = System.currentTimeMillis();
            return newValue;
        }

        public void resetProgress(FootprintType type) {
            footprintProgress.put(type, 0);
            lastModified = System.currentTimeMillis();
        }

        public void setProgress(FootprintType type, int value) {
            footprintProgress.put(type, value);
            lastModified = System.currentTimeMillis();
        }

        /**
         * Returns a HashMap copy, so the saver serializes a snapshot and callers cannot change the
         * live counts through it.
         */
        public Map<FootprintType, Integer> getProgressMap() {
            return new HashMap<>(footprintProgress);
        }

        /**
         * Replaces every count for this player. A null map from the JSON leaves the player with
         * empty progress.
         */
        public void loadFromMap(Map<FootprintType, Integer> data) {
            footprintProgress.clear();
            if (data != null) {
                footprintProgress.putAll(data);
            }
        }

        public long getLastModified() {
            return lastModified;
        }
    }

    /**
     * Get unique identifier for the current world
     */
    private static String getWorldId(ServerLevel world) {
        // Builds "<levelName>_<abs hash>", where the hash is taken from the string
        // seed_spawnX_spawnZ. For example, seed 123 with spawn x 16 and z -32 hashes "123_16_-32".
        // Two saves with the same level name but a different seed or spawn therefore get separate
        // progress. A null world, an empty level name or an exception gives a fallback id instead.
        if (world == null) {
            LegendaryMonuments.LOGGER.error("World is null in getWorldId()");
            return "unknown";
        }

        try {
            MinecraftServer server = world.getServer();
            String levelName = server.getWorldData().getLevelName();

            if (levelName == null || levelName.isEmpty()) {
                LegendaryMonuments.LOGGER.error("Level name is null/empty, using fallback");
                return "unknown_world_" + System.currentTimeMillis();
            }

            long worldSeed = world.getSeed();
            int spawnX = world.getSharedSpawnPos().getX();
            int spawnZ = world.getSharedSpawnPos().getZ();

            String worldSpecificData = worldSeed + "_" + spawnX + "_" + spawnZ;
            int worldDataHash = worldSpecificData.hashCode();

            return String.format("%s_%d", levelName, Math.abs(worldDataHash));

        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Exception while generating world ID, using fallback", e);
            return "error_world_" + System.currentTimeMillis();
        }
    }

    /**
     * Get the appropriate data directory for the current server installation
     */
    private static File getServerDataDirectory(MinecraftServer server) {
        // Tries four candidates in a fixed order: the server directory, the working directory,
        // then a subfolder of the user's home and one of the temp directory. It returns the first
        // candidate that exists and is writable, or null if none is.
        File serverDir = null;

        try {
            serverDir = server.getServerDirectory().toFile();
            if (serverDir != null && serverDir.exists() && serverDir.canWrite()) {
                return serverDir;
            }
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.warn("Failed to get server run directory", e);
        }

        try {
            serverDir = new File(System.getProperty("user.dir"));
            if (serverDir.exists() && serverDir.canWrite()) {
                return serverDir;
            }
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.warn("Failed to use current working directory", e);
        }

        try {
            // The mkdirs result is ignored here; the exists/canWrite check below decides whether
            // this candidate is used.
            serverDir = new File(System.getProperty("user.home"), "minecraft-footprint-data");
            if (!serverDir.exists()) {
                serverDir.mkdirs();
            }
            if (serverDir.exists() && serverDir.canWrite()) {
                return serverDir;
            }
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.warn("Failed to use user home directory", e);
        }

        try {
            serverDir = new File(System.getProperty("java.io.tmpdir"), "minecraft-footprint-data");
            if (!serverDir.exists()) {
                serverDir.mkdirs();
            }
            if (serverDir.exists() && serverDir.canWrite()) {
                LegendaryMonuments.LOGGER.warn("Using temp directory for footprint data - data will be lost on reboot!");
                return serverDir;
            }
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to use temp directory", e);
        }

        LegendaryMonuments.LOGGER.error("CRITICAL: Could not find any writable directory for footprint data!");
        return null;
    }

    /**
     * Ensure storage is initialized before any operation
     */
    private static void ensureStorageInitialized(MinecraftServer server) {
        // Does nothing once the file is set. While it stays null, each call that has a server
        // repeats the whole initialization, including reading the file again.
        if (progressDataFile == null) {
            LegendaryMonuments.LOGGER.warn("progressDataFile is null, attempting lazy initialization...");
            LegendaryMonuments.LOGGER.info("Server instance available: {}", (server != null));

            if (server != null) {
                initializeStorage(server);
            } else {
                LegendaryMonuments.LOGGER.error("Cannot initialize storage: server is null");
            }
        }
    }

    /**
     * Initialize storage system and start periodic save/cleanup scheduler
     */
    public static void initializeStorage(MinecraftServer server) {
        try {
            LegendaryMonuments.LOGGER.info("=== STARTING FOOTPRINT TRACKER INITIALIZATION ===");

            File serverDir = getServerDataDirectory(server);
            if (serverDir == null) {
                LegendaryMonuments.LOGGER.error("CRITICAL: Could not find any writable directory for footprint tracking");
                return;
            }

            // The data lives at legendary-monuments-data/footprint_progress.json under the chosen
            // directory.
            File dataDir = new File(serverDir, "legendary-monuments-data");

            if (!dataDir.exists()) {
                boolean created = dataDir.mkdirs();
                if (!created) {
                    LegendaryMonuments.LOGGER.error("CRITICAL: Failed to create data directory for footprint tracking");
                    LegendaryMonuments.LOGGER.error("Data directory path: {}", dataDir.getAbsolutePath());
                    if (dataDir.getParentFile() != null) {
                        LegendaryMonuments.LOGGER.error("Parent directory exists: {}", dataDir.getParentFile().exists());
                        LegendaryMonuments.LOGGER.error("Parent directory writable: {}", dataDir.getParentFile().canWrite());
                        LegendaryMonuments.LOGGER.error("Parent directory path: {}", dataDir.getParentFile().getAbsolutePath());
                    }
                    return;
                }
            }

            if (!dataDir.canWrite()) {
                LegendaryMonuments.LOGGER.error("CRITICAL: Data directory exists but is not writable: {}", dataDir.getAbsolutePath());
                return;
            }

            progressDataFile = new File(dataDir, "footprint_progress.json");

            // Load existing progress data
            if (progressDataFile.exists()) {
                // Loading merges into memory instead of replacing it. World maps are kept through
                // computeIfAbsent, each player listed in the file has their counts replaced by
                // loadFromMap, and players that are in memory but not in the file are kept.
                try (Reader reader = new FileReader(progressDataFile)) {
                    Map<String, Map<UUID, Map<FootprintType, Integer>>> loadedData = GSON.fromJson(reader, PROGRESS_TYPE);
                    if (loadedData != null) {
                        for (Map.Entry<String, Map<UUID, Map<FootprintType, Integer>>> worldEntry : loadedData.entrySet()) {
                            String worldId = worldEntry.getKey();
                            Map<UUID, PlayerProgress> worldProgressMap = worldPlayerProgress.computeIfAbsent(
                                    worldId, k -> new ConcurrentHashMap<>());

                            for (Map.Entry<UUID, Map<FootprintType, Integer>> playerEntry : worldEntry.getValue().entrySet()) {
                                UUID playerUUID = playerEntry.getKey();
                                PlayerProgress progress = worldProgressMap.computeIfAbsent(
                                        playerUUID, k -> new PlayerProgress());
                                progress.loadFromMap(playerEntry.getValue());
                            }
                        }

                        // This total counts every player in memory, including any added before
                        // this load, so it can exceed the number stored in the file.
                        int totalPlayers = worldPlayerProgress.values().stream()
                                .mapToInt(Map::size).sum();
                        LegendaryMonuments.LOGGER.info("Successfully loaded footprint progress data for {} worlds and {} total players",
                                loadedData.size(), totalPlayers);
                    } else {
                        LegendaryMonuments.LOGGER.warn("Progress file exists but contains no data (null)");
                    }
                } catch (IOException e) {
                    // An I/O failure keeps whatever was merged so far but disables saving. Any
                    // other exception, such as a JSON syntax error raised by Gson, also clears all
                    // in-memory progress.
                    LegendaryMonuments.LOGGER.error("IOException while loading footprint progress data", e);
                    progressDataFile = null;
                } catch (Exception e) {
                    LegendaryMonuments.LOGGER.error("Exception processing progress data file, starting with empty data", e);
                    worldPlayerProgress.clear();
                    // No save may overwrite the file that could not be read.
                    progressDataFile = null;
                }
            } else {
                LegendaryMonuments.LOGGER.info("No existing progress file found, creating new one...");
                try {
                    // A false result means the file appeared between the exists check and this
                    // call. The method then returns before the scheduler is started.
                    boolean created = progressDataFile.createNewFile();
                    LegendaryMonuments.LOGGER.info("Created new footprint progress data file: {}", created);
                    if (!created) {
                        LegendaryMonuments.LOGGER.error("Failed to create new progress file!");
                        return;
                    }
                } catch (IOException e) {
                    LegendaryMonuments.LOGGER.error("IOException creating footprint progress data file", e);
                    return;
                }
            }

            // This is reached even after a failed load. In that case progressDataFile is null, and
            // each periodic save only logs an error.
            startPeriodicSaveScheduler();

            // This is the final gate: unless the file exists and its directory is writable,
            // storage is marked unusable again.
            if (progressDataFile != null && progressDataFile.exists() && progressDataFile.getParentFile().canWrite()) {
                LegendaryMonuments.LOGGER.info("=== FOOTPRINT TRACKER INITIALIZATION SUCCESSFUL ===");
            } else {
                LegendaryMonuments.LOGGER.error("=== FOOTPRINT TRACKER INITIALIZATION FAILED ===");
                LegendaryMonuments.LOGGER.error("progressDataFile is null: {}", (progressDataFile == null));
                if (progressDataFile != null) {
                    LegendaryMonuments.LOGGER.error("progressDataFile exists: {}", progressDataFile.exists());
                    LegendaryMonuments.LOGGER.error("progressDataFile parent writable: {}",
                            (progressDataFile.getParentFile() != null && progressDataFile.getParentFile().canWrite()));
                }
                progressDataFile = null;
            }

        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("=== CRITICAL ERROR DURING FOOTPRINT TRACKER INITIALIZATION ===", e);
            progressDataFile = null;
        }
    }

    /**
     * Start the periodic save and cleanup scheduler
     */
    private static void startPeriodicSaveScheduler() {
        // Makes repeated initialization harmless, because a running scheduler is reused instead of
        // a second thread being started.
        if (scheduler != null && !scheduler.isShutdown()) {
            return;
        }

        // The thread is a daemon so it cannot keep the JVM alive if shutdown is never called.
        scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "FootprintTracker-Saver");
            t.setDaemon(true);
            return t;
        });

        // Periodic save task
        scheduler.scheduleAtFixedRate(() -> {
            // scheduleAtFixedRate cancels all later runs of a task whose run throws, so both tasks
            // catch every exception to keep running.
            try {
                // The flag is cleared before the write, so a change made during it is saved on the
                // next run; a failed write marks the data again.
                if (isDirty.getAndSet(false)) {
                    saveAllPlayerDataInternal();
                }
            } catch (Exception e) {
                LegendaryMonuments.LOGGER.error("Error during periodic footprint save", e);
            }
        }, SAVE_INTERVAL_MS, SAVE_INTERVAL_MS, TimeUnit.MILLISECONDS);

        // Memory cleanup task
        scheduler.scheduleAtFixedRate(() -> {
            try {
                cleanupInactivePlayers();
            } catch (Exception e) {
                LegendaryMonuments.LOGGER.error("Error during footprint memory cleanup", e);
            }
        }, MEMORY_CLEANUP_INTERVAL_MS, MEMORY_CLEANUP_INTERVAL_MS, TimeUnit.MILLISECONDS);

        LegendaryMonuments.LOGGER.info("Started periodic footprint save and cleanup scheduler");
    }

    /**
     * Forget the last-seen time of inactive players; their progress stays in memory and in the file
     */
    private static void cleanupInactivePlayers() {
        // Only the last-seen map shrinks. An entry is removed once more than PLAYER_TIMEOUT_MS has
        // passed since it was recorded.
        long currentTime = System.currentTimeMillis();

        Iterator<Map.Entry<UUID, Long>> iter = playerLastSeen.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<UUID, Long> entry = iter.next();
            if (currentTime - entry.getValue() > PLAYER_TIMEOUT_MS) {
                iter.remove();
            }
        }

    }

    /**
     * Load progress for a specific player
     */
    public static void loadPlayerProgress(ServerPlayer player) {
        // Makes sure an empty entry exists for the player in their current world and records the
        // time they were seen. It does not read the file, which is read only by initializeStorage.
        try {
            if (player == null) {
                LegendaryMonuments.LOGGER.error("Cannot load player progress: player is null");
                return;
            }

            ensureStorageInitialized(player.getServer());

            UUID playerUUID = player.getUUID();
            // A ServerPlayer's level is a ServerLevel, so this cast holds. The id is derived fresh
            // on every call, not cached.
            String worldId = getWorldId((ServerLevel) player.level());

            playerLastSeen.put(playerUUID, System.currentTimeMillis());

            Map<UUID, PlayerProgress> worldProgress = worldPlayerProgress.computeIfAbsent(
                    worldId, k -> new ConcurrentHashMap<>());
            worldProgress.computeIfAbsent(playerUUID, k -> new PlayerProgress());

        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Unexpected error loading player footprint progress", e);
        }
    }

    /**
     * Save all player data (internal - writes the whole file synchronously)
     */
    private static void saveAllPlayerDataInternal() {
        // Runs on the saver thread for periodic saves and on the caller's thread through
        // saveAllPlayerData. It rebuilds the complete file from memory every time, so no save is
        // ever partial.
        if (progressDataFile == null) {
            LegendaryMonuments.LOGGER.error("Cannot save player footprint data: progressDataFile is null");
            return;
        }

        try {
            // Build data structure
            Map<String, Map<UUID, Map<FootprintType, Integer>>> dataToSave = new HashMap<>();

            // Iterating a ConcurrentHashMap does not throw when other threads change it meanwhile.
            // A change made during the copy may or may not be included, and the dirty flag catches
            // it on a later run.
            for (Map.Entry<String, Map<UUID, PlayerProgress>> worldEntry : worldPlayerProgress.entrySet()) {
                Map<UUID, Map<FootprintType, Integer>> worldData = new HashMap<>();

                for (Map.Entry<UUID, PlayerProgress> playerEntry : worldEntry.getValue().entrySet()) {
                    worldData.put(playerEntry.getKey(), playerEntry.getValue().getProgressMap());
                }

                dataToSave.put(worldEntry.getKey(), worldData);
            }

            // Write to temp file first for safety
            File tempFile = new File(progressDataFile.getParentFile(), progressDataFile.getName() + ".tmp");
            // Writing to a .tmp sibling leaves the existing file untouched if serialization fails
            // part way.
            try (Writer writer = new FileWriter(tempFile)) {
                GSON.toJson(dataToSave, writer);
            }

            // Replace the old file with the temp file
            if (progressDataFile.exists()) {
                // File.renameTo does not replace an existing target on every platform, so the old
                // file is deleted first.
                progressDataFile.delete();
            }
            tempFile.renameTo(progressDataFile);

            lastSaveTime = System.currentTimeMillis();

        } catch (IOException e) {
            LegendaryMonuments.LOGGER.error("Failed to save player footprint data", e);
            // Marks the data again, so the periodic save retries it.
            isDirty.set(true);
        }
    }

    /**
     * Save all player data (public - for shutdown/manual saves)
     */
    public static void saveAllPlayerData() {
        // Clearing the flag first stops a pending periodic run from writing the same data again
        // right after this synchronous save.
        isDirty.set(false);
        saveAllPlayerDataInternal();
    }

    /**
     * Mark player progress data for saving by the periodic scheduler
     */
    public static void savePlayerData(ServerPlayer player) {
        // Only sets isDirty, and only when the player already has an entry in their current world.
        // The actual write happens later on the saver thread, or in shutdown.
        if (player == null) {
            LegendaryMonuments.LOGGER.warn("Cannot save player footprint data: player is null");
            return;
        }

        ensureStorageInitialized(player.getServer());

        if (progressDataFile == null) {
            LegendaryMonuments.LOGGER.error("Cannot save player footprint data: file not initialized");
            return;
        }

        // Mark as dirty for the periodic scheduler to handle
        String worldId = getWorldId((ServerLevel) player.level());
        UUID playerUUID = player.getUUID();

        Map<UUID, PlayerProgress> worldProgress = worldPlayerProgress.get(worldId);
        if (worldProgress != null && worldProgress.containsKey(playerUUID)) {
            isDirty.set(true);
        }
    }

    /**
     * Update the player's last seen time and mark their progress for saving
     */
    public static void unloadPlayerProgress(ServerPlayer player) {
        // Refreshing the last-seen time here makes the cleanup timeout count from the moment the
        // player leaves.
        if (player == null)
            return;

        UUID playerUUID = player.getUUID();
        playerLastSeen.put(playerUUID, System.currentTimeMillis());

        // Mark for saving before unloading
        savePlayerData(player);
    }

    /**
     * Get progress data
     */
    public static Map<FootprintType, Integer> getPlayerProgress(UUID playerUUID, Level world) {
        // As a side effect this creates empty world and player entries, without setting isDirty,
        // so they reach the file only with a later save. The returned map is a copy, so changing
        // it does not change stored progress.
        try {
            if (!(world instanceof ServerLevel)) {
                LegendaryMonuments.LOGGER.warn("getPlayerProgress called with non-ServerWorld: {}",
                        world.getClass().getSimpleName());
                return new HashMap<>();
            }

            String worldId = getWorldId((ServerLevel) world);

            Map<UUID, PlayerProgress> worldProgress = worldPlayerProgress.computeIfAbsent(
                    worldId, k -> new ConcurrentHashMap<>());
            PlayerProgress progress = worldProgress.computeIfAbsent(playerUUID, k -> new PlayerProgress());

            return progress.getProgressMap();

        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Error retrieving player footprint progress", e);
            return new HashMap<>();
        }
    }

    /**
     * Record that a player has found a footprint
     * Returns true if the completion command should be executed
     */
    public static boolean recordFootprintFound(Player player, FootprintType type) {
        // Returns true only on the find that brings the count to PROGRESS_MAX or beyond, and the
        // count has already been reset by then. The caller must then run executeCompletionCommand,
        // because nothing here spawns anything.
        try {
            if (player == null) {
                LegendaryMonuments.LOGGER.error("Cannot record footprint: player is null");
                return false;
            }

            // Client-side players leave before the ServerLevel cast below.
            if (player.level().isClientSide) {
                return false;
            }

            String worldId = getWorldId((ServerLevel) player.level());
            UUID playerUUID = player.getUUID();

            playerLastSeen.put(playerUUID, System.currentTimeMillis());

            Map<UUID, PlayerProgress> worldProgress = worldPlayerProgress.computeIfAbsent(
                    worldId, k -> new ConcurrentHashMap<>());
            PlayerProgress progress = worldProgress.computeIfAbsent(playerUUID, k -> new PlayerProgress());

            // Only the value after the increment drives the message and the completion check.
            int newProgress = progress.incrementProgress(type);

            // Setting the flag here covers both the increment and the reset below, so either value
            // is written by the next periodic save.
            isDirty.set(true);

            if (type == FootprintType.COSMIC_DUST) {
                player.displayClientMessage(Component.literal(
                        newProgress + "/" + PROGRESS_MAX + " " + type.getDisplayName() + " particles collected")
                        .withStyle(ChatFormatting.LIGHT_PURPLE), true);
            } else {
                player.displayClientMessage(Component.literal(
                        newProgress + "/" + PROGRESS_MAX + " " + type.getDisplayName() + " footprints found")
                        .withStyle(ChatFormatting.GOLD), true);
            }

            // For example, a count of 49 becomes 50 and passes this check, so the count is reset
            // to 0 and true is returned. From 20 the count becomes 21, and the method returns
            // false after showing "21/50".
            if (newProgress < PROGRESS_MAX) {
                return false;
            }

            LegendaryMonuments.LOGGER.info("Player {} has completed {} collection in world {}!",
                    player.getName().getString(), type.getDisplayName(), worldId);

            // The reset happens before true is returned, so the next find starts a new round at 1
            // even if the completion command fails.
            progress.resetProgress(type);

            return true;

        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Unexpected error recording footprint", e);
            return false;
        }
    }

    /**
     * Spawn the legendary for a completed collection and reward the player
     */
    public static void executeCompletionCommand(ServerPlayer player, FootprintType type) {
        // Spawns the reward at the player's block position, centred on that block, and sends a
        // chat message. Any exception is logged and swallowed, so the caller cannot tell whether
        // the spawn worked.
        String worldId = getWorldId((ServerLevel) player.level());

        LegendaryMonuments.LOGGER.info("Executing completion command for {} in world {}", type.getDisplayName(),
                worldId);

        ServerLevel serverWorld = (ServerLevel) player.level();
        // Math.floor keeps negative coordinates in the right block: x = -3.2 becomes -4, while a
        // plain cast would give -3.
        int x = (int) Math.floor(player.getX());
        int y = (int) Math.floor(player.getY());
        int z = (int) Math.floor(player.getZ());
        BlockPos spawnPos = new BlockPos(x, y, z);
        // The shiny chance is rolled once, before branching, and the same result drives both the
        // spawned Pokémon and the message.
        boolean isShiny = RANDOM.nextDouble() < SHINY_CHANCE;

        try {
            // Cosmic Dust spawns a level-5 Cosmog and returns early, so it never reaches the
            // ingredient reward below.
            if (type == FootprintType.COSMIC_DUST) {
                LegendaryEffects.spawnCosmogEffect(serverWorld, spawnPos);

                PokemonProperties properties = new PokemonProperties();
                properties.setSpecies("cosmog");
                properties.setLevel(5);

                if (isShiny) {
                    properties.setShiny(true);
                }

                Pokemon pokemon = properties.create();
                PokemonEntity entity = new PokemonEntity(serverWorld, pokemon, CobblemonEntities.POKEMON);
                entity.moveTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, 0, 0);
                serverWorld.addFreshEntity(entity);

                Component message = Component.literal(
                        "You have collected all " + type.getDisplayName() + " particles! ")
                        .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD);

                if (isShiny) {
                    message = message.copy().append(
                            Component.literal("A SHINY Cosmog has emerged from the void!")
                                    .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
                } else {
                    message = message.copy().append(
                            Component.literal("A Cosmog has emerged from the void!")
                                    .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
                }

                player.displayClientMessage(message, false);
                return;
            }

            String pokemonName = "";
            String ingredientId = "";
            // The three footprint legendaries all spawn at level 40.
            int level = 40;

            switch (type) {
                case TERRAKION -> {
                    pokemonName = "terrakion";
                    ingredientId = "legendarymonuments:special_spices";
                    LegendaryEffects.spawnTerrakionEffect(serverWorld, spawnPos);
                }
                case COBALION -> {
                    pokemonName = "cobalion";
                    ingredientId = "legendarymonuments:special_meat_chunks";
                    LegendaryEffects.spawnCobalionEffect(serverWorld, spawnPos);
                }
                case VIRIZION -> {
                    pokemonName = "virizion";
                    ingredientId = "legendarymonuments:special_leafy_greens";
                    LegendaryEffects.spawnVirizionEffect(serverWorld, spawnPos);
                }
                // This is reached only by a constant that has no case here. It returns before
                // anything spawns or any reward is given.
                default -> {
                    LegendaryMonuments.LOGGER.error("Unknown footprint type: {}", type);
                    return;
                }
            }

            PokemonProperties properties = new PokemonProperties();
            properties.setSpecies(pokemonName);
            properties.setLevel(level);

            if (isShiny) {
                properties.setShiny(true);
            }

            Pokemon pokemon = properties.create();
            PokemonEntity entity = new PokemonEntity(serverWorld, pokemon, CobblemonEntities.POKEMON);
            entity.moveTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, 0, 0);
            serverWorld.addFreshEntity(entity);

            LegendaryMonuments.LOGGER.info("Spawned {} at position {}, {}, {}",
                    pokemonName, x, y, z);

            // The ITEM registry returns air for an id it does not know, so air is treated as a
            // missing item instead of being given.
            if (!ingredientId.isEmpty()) {
                ResourceLocation id = ResourceLocation.parse(ingredientId);
                Item ingredient = BuiltInRegistries.ITEM.get(id);

                if (ingredient != Items.AIR) {
                    LegendaryMonuments.LOGGER.info("Giving special ingredient to player: {}", ingredientId);
                    ItemStack stack = new ItemStack(ingredient, 1);
                    // When the inventory has no room, the stack is dropped at the player's
                    // position so the reward is not lost.
                    if (!player.getInventory().add(stack)) {
                        player.drop(stack, false);
                    }
                } else {
                    LegendaryMonuments.LOGGER.error("Could not find ingredient item: {}", ingredientId);
                }
            }

            // Capitalizes the first letter for messages, so "terrakion" becomes "Terrakion". The
            // name is never empty at this point because each case above sets it.
            String displayName = pokemonName.substring(0, 1).toUpperCase() + pokemonName.substring(1);

            Component message = Component.literal(
                    "You have collected all " + type.getDisplayName() + " footprints! ")
                    .withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD);

            if (isShiny) {
                message = message.copy().append(
                        Component.literal("A SHINY " + displayName + " has appeared!")
                                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
            } else {
                message = message.copy().append(
                        Component.literal("A " + displayName + " has appeared!")
                                .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD));
            }

            message = message.copy().append(
                    Component.literal("\nYou received a special ingredient from " + displayName + "!")
                            .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD));

            player.displayClientMessage(message, false);

        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Error spawning Pokemon for footprint completion", e);
        }
    }

    /**
     * Get footprint progress
     */
    public static int getProgress(Player player, FootprintType type) {
        // A read-only lookup: unlike getPlayerProgress, it creates no entries and returns 0 for
        // unknown worlds, unknown players or types never found.
        if (player == null)
            return 0;

        if (!(player.level() instanceof ServerLevel))
            return 0;

        String worldId = getWorldId((ServerLevel) player.level());
        Map<UUID, PlayerProgress> worldProgress = worldPlayerProgress.get(worldId);
        if (worldProgress == null)
            return 0;

        PlayerProgress progress = worldProgress.get(player.getUUID());
        return progress != null ? progress.getProgress(type) : 0;
    }

    /**
     * Stores the value as given, with no range check. For example, a value of 70 means the next
     * find counts 71, passes the PROGRESS_MAX check and completes. Client-side players are
     * ignored.
     */
    public static void setProgress(Player player, FootprintType type, int value) {
        if (player == null || player.level().isClientSide)
            return;

        String worldId = getWorldId((ServerLevel) player.level());
        UUID playerUUID = player.getUUID();

        playerLastSeen.put(playerUUID, System.currentTimeMillis());

        Map<UUID, PlayerProgress> worldProgress = worldPlayerProgress.computeIfAbsent(
                worldId, k -> new ConcurrentHashMap<>());
        PlayerProgress progress = worldProgress.computeIfAbsent(playerUUID, k -> new PlayerProgress());

        progress.setProgress(type, value);
        isDirty.set(true);

    }

    /**
     * Shutdown method for cleanup
     */
    public static void shutdown() {
        // The scheduler is stopped first, waiting up to 5 seconds, so the final save below cannot
        // run at the same time as a periodic save on the other thread.
        LegendaryMonuments.LOGGER.info("Shutting down FootprintTracker...");

        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
            try {
                if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow();
                }
            } catch (InterruptedException e) {
                scheduler.shutdownNow();
                Thread.currentThread().interrupt();
            }
        }

        // Final save
        saveAllPlayerData();

        // Nothing restarts the scheduler after this, unless initializeStorage is called again.
        LegendaryMonuments.LOGGER.info("FootprintTracker shutdown complete");
    }
}
