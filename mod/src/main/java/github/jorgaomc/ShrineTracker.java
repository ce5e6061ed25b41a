/*
 * Keeps per-world, per-player counts of found stakes for four shrine types in static concurrent
 * maps and persists them as one pretty-printed JSON file. initializeStorage must run first: it
 * picks a writable directory, merges the existing file into memory and starts a daemon scheduler.
 * If it fails, progressDataFile stays null and every save is refused; loadPlayerProgress and
 * savePlayerData then retry it lazily. The mutators only set isDirty, and the scheduler writes the
 * whole map at most every 5 seconds when that flag is set. shutdown stops the scheduler and then
 * forces a final synchronous save.
 */
package github.jorgaomc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * All state is static, so one tracker serves the whole JVM, and its maps are read and written by
 * game threads and by the single saver thread.
 */
public class ShrineTracker {

    /**
     * The constant names, not the display names, become the JSON keys under Gson's default enum
     * handling, so renaming a constant makes entries already saved under the old name unreadable.
     */
    public enum ShrineType {
        FIRESCOURGE("Firescourge"),
        GRASSWITHER("Grasswither"),
        ICEREND("Icerend"),
        GROUNDBLIGHT("Groundblight");

        private final String displayName;

        ShrineType(String displayName) {
            this.displayName = displayName;
        }

        /**
         * In this class the display name appears only in the log message written by
         * recordStakeFound.
         */
        public String getDisplayName() {
            return displayName;
        }
    }

    // Player progress data structure
    private static class PlayerProgress {
        /**
         * A shrine type that is absent reads as 0, so an explicit 0 and a missing entry look the
         * same to getProgress.
         */
        private final Map<ShrineType, Integer> shrineProgress = new ConcurrentHashMap<>();
        /**
         * This is stamped at construction and by incrementProgress and setProgress, but not by
         * loadFromMap, so an entry freshly loaded from the file carries its creation time.
         */
        private volatile long lastModified = System.currentTimeMillis();

        public int getProgress(ShrineType type) {
            return shrineProgress.getOrDefault(type, 0);
        }

        /**
         * This reads the old count, adds one and stores the result, returning the new value: a
         * count of 3 becomes 4 and 4 is returned. Nothing here limits the count to PROGRESS_MAX.
         */
        public int incrementProgress(ShrineType type) {
            int newValue = shrineProgress.getOrDefault(type, 0) + 1;
            shrineProgress.put(type, newValue);
            lastModified = System.currentTimeMillis();
            return newValue;
        }

        /**
         * Any int is stored as given, including negative values or values above PROGRESS_MAX.
         */
        public void setProgress(ShrineType type, int value) {
            shrineProgress.put(type, value);
            lastModified = System.currentTimeMillis();
        }

        /**
         * Returns a new HashMap, so the saver and external callers get a snapshot that later
         * increments do not change.
         */
        public Map<ShrineType, Integer> getProgressMap() {
            return new HashMap<>(shrineProgress);
        }

        /**
         * This replaces the counts rather than merging them, and null data leaves the player with
         * none. A null value inside the map makes ConcurrentHashMap.putAll throw, and
         * initializeStorage's general catch handles that.
         */
        public void loadFromMap(Map<ShrineType, Integer> data) {
            shrineProgress.clear();
            if (data != null) {
                shrineProgress.putAll(data);
            }
        }

        public long getLastModified() {
            return lastModified;
        }
    }

    // Memory storage: Map<WorldId, Map<PlayerUUID, PlayerProgress>>
    private static final Map<String, Map<UUID, PlayerProgress>> worldPlayerProgress = new ConcurrentHashMap<>();

    // Maximum progress for each shrine type
    public static final int PROGRESS_MAX = 8;

    // Persistence
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * This is the full generic type Gson needs to rebuild the nested maps with UUID and enum keys.
     * It must match the map shape built in saveAllPlayerDataInternal.
     */
    private static final Type PROGRESS_TYPE = new TypeToken<Map<String, Map<UUID, Map<ShrineType, Integer>>>>() {}.getType();
    /**
     * Null means storage is unusable. Saves refuse to run, and ensureStorageInitialized retries
     * the whole initialization.
     */
    private static File progressDataFile;

    // Save management
    private static final AtomicBoolean isDirty = new AtomicBoolean(false);
    private static long lastSaveTime = 0;
    /**
     * This serves both as the first delay and as the period of the save task, so a change waits at
     * most about 5 s before it reaches the disk.
     */
    private static final long SAVE_INTERVAL_MS = 5000; // 5 seconds
    /**
     * Created by startPeriodicSaveScheduler and stopped by shutdown; a stopped executor is
     * replaced on the next start.
     */
    private static ScheduledExecutorService scheduler;

    // Memory cleanup
    private static final Map<UUID, Long> playerLastSeen = new ConcurrentHashMap<>();
    /**
     * The cleanup task's first delay and period.
     */
    private static final long MEMORY_CLEANUP_INTERVAL_MS = 300000; // 5 minutes
    /**
     * How long after its last update a player's last-seen entry counts as stale.
     */
    private static final long PLAYER_TIMEOUT_MS = 600000; // 10 minutes

    // Get world identifier
    private static String getWorldId(ServerLevel world) {
        // A null world maps to the shared key "unknown", so all such calls read and write the same
        // bucket.
        if (world == null) {
            LegendaryMonuments.LOGGER.error("World is null in getWorldId()");
            return "unknown";
        }

        try {
            MinecraftServer server = world.getServer();

            // Try to get the actual level name
            String levelName = server.getWorldData().getLevelName();

            // If level name is available, use it as the primary identifier
            if (levelName != null && !levelName.isEmpty()) {
                // Add additional world-specific data to handle conflicts
                long worldSeed = world.getSeed();
                // The key depends on the current shared spawn position, so moving the world spawn
                // produces a different id and an empty progress map for every player.
                int spawnX = world.getSharedSpawnPos().getX();
                int spawnZ = world.getSharedSpawnPos().getZ();

                // Create a more unique identifier that includes world-specific data
                String worldSpecificData = worldSeed + "_" + spawnX + "_" + spawnZ;
                // The string "seed_spawnX_spawnZ" is hashed and combined with the level name,
                // giving a key like "<levelName>_<abs(hash)>". Math.abs leaves Integer.MIN_VALUE
                // negative, so that one hash gives an id with a minus sign.
                int worldDataHash = worldSpecificData.hashCode();

                // Combine level name with world data hash for uniqueness
                return String.format("%s_%d", levelName, Math.abs(worldDataHash));
            }

            // Fallback: timestamp-based identifier if level name is unavailable
            LegendaryMonuments.LOGGER.error("Level name is null/empty, using fallback");
            // Each call yields a new timestamp, so progress recorded under this id is never found
            // by a later lookup.
            return "unknown_world_" + System.currentTimeMillis();

        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Exception while generating world ID, using fallback", e);
            // Like the fallback above, this id differs on every call.
            return "error_world_" + System.currentTimeMillis();
        }
    }

    // Get the best writable directory for server data
    private static File getServerDataDirectory(MinecraftServer server) {
        // Candidates are tried in a fixed order: server directory, working directory, a folder in
        // the user home, then a folder in the temp directory. The first one that exists and is
        // writable is returned.
        File serverDir = null;

        // First try: server run directory (standard location)
        try {
            // getServerDirectory gives a Path, which is converted to a File here so the File-based
            // checks below can be used.
            serverDir = server.getServerDirectory().toFile();
            if (serverDir != null && serverDir.exists() && serverDir.canWrite()) {
                return serverDir;
            }
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.warn("Failed to get server run directory", e);
        }

        // Second try: current working directory
        try {
            serverDir = new File(System.getProperty("user.dir"));
            if (serverDir.exists() && serverDir.canWrite()) {
                return serverDir;
            }
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.warn("Failed to use current working directory", e);
        }

        // Third try: user home directory
        try {
            serverDir = new File(System.getProperty("user.home"), "minecraft-shrine-data");
            if (!serverDir.exists()) {
                // The result of mkdirs is not used. The exists and canWrite checks that follow
                // decide whether this candidate is accepted.
                serverDir.mkdirs();
            }
            if (serverDir.exists() && serverDir.canWrite()) {
                return serverDir;
            }
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.warn("Failed to use user home directory", e);
        }

        // Fourth try: temp directory (absolutely last resort)
        try {
            serverDir = new File(System.getProperty("java.io.tmpdir"), "minecraft-shrine-data");
            if (!serverDir.exists()) {
                serverDir.mkdirs();
            }
            if (serverDir.exists() && serverDir.canWrite()) {
                LegendaryMonuments.LOGGER.warn("Using temp directory for shrine data - data will be lost on reboot!");
                return serverDir;
            }
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to use temp directory", e);
        }

        LegendaryMonuments.LOGGER.error("CRITICAL: Could not find any writable directory for shrine data!");
        // Returning null makes initializeStorage stop before any file is chosen, leaving
        // progressDataFile null.
        return null;
    }

    // Ensure storage is initialized (lazy loading safety check)
    private static void ensureStorageInitialized(MinecraftServer server) {
        // This only acts while the file is null, and a failed initialization resets it to null.
        // Each later call therefore repeats the directory search and the file load. During such a
        // reload, any player present in the file gets their in-memory counts replaced by the
        // file's counts.
        if (progressDataFile == null) {
            LegendaryMonuments.LOGGER.warn("progressDataFile is null, attempting lazy initialization...");
            LegendaryMonuments.LOGGER.info("Server instance available: {}", server != null);
            if (server != null) {
                initializeStorage(server);
            } else {
                LegendaryMonuments.LOGGER.error("Cannot initialize storage: server is null");
            }
        }
    }

    // Initialize data storage
    public static void initializeStorage(MinecraftServer server) {
        // The steps run in order: choose a directory, ensure the data subfolder, load or create
        // the JSON file, start the scheduler, then validate. An early return before the scheduler
        // step leaves no scheduler running.
        try {
            LegendaryMonuments.LOGGER.info("=== STARTING SHRINE TRACKER INITIALIZATION ===");

            File serverDir = getServerDataDirectory(server);
            if (serverDir == null) {
                LegendaryMonuments.LOGGER.error("CRITICAL: Could not find any writable directory for shrine tracking");
                return;
            }

            // Data lives in a fixed subfolder of whichever directory was chosen, so a different
            // fallback directory means a different file.
            File dataDir = new File(serverDir, "legendary-monuments-data");

            // Try to create directory with more detailed error reporting
            if (!dataDir.exists()) {
                boolean created = dataDir.mkdirs();
                if (!created) {
                    LegendaryMonuments.LOGGER.error("CRITICAL: Failed to create data directory for shrine tracking");
                    LegendaryMonuments.LOGGER.error("Data directory path: {}", dataDir.getAbsolutePath());
                    if (dataDir.getParentFile() != null) {
                        LegendaryMonuments.LOGGER.error("Parent directory exists: {}", dataDir.getParentFile().exists());
                        LegendaryMonuments.LOGGER.error("Parent directory writable: {}", dataDir.getParentFile().canWrite());
                        LegendaryMonuments.LOGGER.error("Parent directory path: {}", dataDir.getParentFile().getAbsolutePath());
                    }
                    return;
                }
            }

            // Double-check directory is writable
            if (!dataDir.canWrite()) {
                LegendaryMonuments.LOGGER.error("CRITICAL: Data directory exists but is not writable: {}", dataDir.getAbsolutePath());
                return;
            }

            // The file reference is set before loading so that the catch blocks below can null it
            // out again.
            progressDataFile = new File(dataDir, "shrine_progress.json");
            if (progressDataFile.exists()) {
                try (Reader reader = new FileReader(progressDataFile)) {
                    // Gson returns null for an empty file, so the empty file created on a first
                    // run takes the warning branch on the next start.
                    Map<String, Map<UUID, Map<ShrineType, Integer>>> loadedData = GSON.fromJson(reader, PROGRESS_TYPE);
                    if (loadedData != null) {
                        // Convert loaded data to memory format
                        for (Map.Entry<String, Map<UUID, Map<ShrineType, Integer>>> worldEntry : loadedData.entrySet()) {
                            String worldId = worldEntry.getKey();
                            // computeIfAbsent merges loaded worlds into anything already in memory
                            // instead of replacing the whole map.
                            Map<UUID, PlayerProgress> worldProgressMap = worldPlayerProgress.computeIfAbsent(worldId, k -> new ConcurrentHashMap<>());

                            // A world mapped to null in the JSON throws here, and the general
                            // catch below then clears all progress.
                            for (Map.Entry<UUID, Map<ShrineType, Integer>> playerEntry : worldEntry.getValue().entrySet()) {
                                UUID playerUUID = playerEntry.getKey();
                                PlayerProgress progress = worldProgressMap.computeIfAbsent(playerUUID, k -> new PlayerProgress());
                                progress.loadFromMap(playerEntry.getValue());
                            }
                        }
                        // This counts every player held in memory, including any added before the
                        // load, not only those read from the file.
                        int totalPlayers = worldPlayerProgress.values().stream().mapToInt(Map::size).sum();
                        LegendaryMonuments.LOGGER.info("Successfully loaded shrine progress data for {} worlds and {} total players", loadedData.size(), totalPlayers);
                    } else {
                        LegendaryMonuments.LOGGER.warn("Progress file exists but contains no data (null)");
                    }
                } catch (IOException e) {
                    // On an I/O failure, memory keeps whatever was merged before the error, but
                    // saving is disabled.
                    LegendaryMonuments.LOGGER.error("IOException while loading shrine progress data", e);
                    progressDataFile = null;
                } catch (Exception e) {
                    LegendaryMonuments.LOGGER.error("Exception processing progress data file, starting with empty data", e);
                    // On a parse or conversion failure, memory is cleared and saving is disabled,
                    // so the unreadable file is left as it is.
                    worldPlayerProgress.clear();
                    // No save may overwrite the file that could not be read.
                    progressDataFile = null;
                }
            } else {
                LegendaryMonuments.LOGGER.info("No existing progress file found, creating new one...");
                try {
                    // createNewFile returns false if the file appeared after the exists check, and
                    // the method then stops without starting the scheduler.
                    boolean created = progressDataFile.createNewFile();
                    LegendaryMonuments.LOGGER.info("Created new shrine progress data file: {}", created);
                    if (!created) {
                        LegendaryMonuments.LOGGER.error("Failed to create new progress file!");
                        return;
                    }
                } catch (IOException e) {
                    LegendaryMonuments.LOGGER.error("IOException creating shrine progress data file", e);
                    return;
                }
            }

            // Start periodic save and memory cleanup scheduler
            startPeriodicSaveScheduler();

            // Final validation
            if (progressDataFile == null || !progressDataFile.exists() || !progressDataFile.getParentFile().canWrite()) {
                // This branch is also reached after a failed read, when the scheduler is already
                // running. Dirty marks set by recordStakeFound or setProgress then only produce
                // the null-file error from each save attempt.
                LegendaryMonuments.LOGGER.error("=== SHRINE TRACKER INITIALIZATION FAILED ===");
                LegendaryMonuments.LOGGER.error("progressDataFile is null: {}", progressDataFile == null);
                if (progressDataFile != null) {
                    LegendaryMonuments.LOGGER.error("progressDataFile exists: {}", progressDataFile.exists());
                    LegendaryMonuments.LOGGER.error("progressDataFile parent writable: {}", progressDataFile.getParentFile() != null && progressDataFile.getParentFile().canWrite());
                }
                // Nulling the file here blocks all saves and lets ensureStorageInitialized retry
                // later.
                progressDataFile = null;
            } else {
                LegendaryMonuments.LOGGER.info("=== SHRINE TRACKER INITIALIZATION SUCCESSFUL ===");
            }

        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("=== CRITICAL ERROR DURING SHRINE TRACKER INITIALIZATION ===", e);
            // Any unexpected failure disables persistence but keeps the in-memory data.
            progressDataFile = null;
        }
    }

    // Start periodic save and cleanup scheduler
    private static void startPeriodicSaveScheduler() {
        // Repeated initialization does not start a second saver while one is still running.
        if (scheduler != null && !scheduler.isShutdown()) {
            return; // Already running
        }

        // A daemon thread does not keep the JVM alive. Because one thread runs both tasks, a save
        // and a cleanup never run at the same time.
        scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "ShrineTracker-Saver");
            thread.setDaemon(true);
            return thread;
        });

        // Periodic save task
        scheduler.scheduleAtFixedRate(() -> {
            try {
                // The flag is cleared before writing, so a mark made during the write sets it
                // again and triggers another save on the next tick.
                if (isDirty.getAndSet(false)) {
                    saveAllPlayerDataInternal();
                }
            } catch (Exception e) {
                LegendaryMonuments.LOGGER.error("Error during periodic save", e);
            }
        }, SAVE_INTERVAL_MS, SAVE_INTERVAL_MS, TimeUnit.MILLISECONDS);

        // Memory cleanup task
        scheduler.scheduleAtFixedRate(() -> {
            try {
                // The catch keeps the repeating task scheduled, since an exception escaping
                // scheduleAtFixedRate's task cancels its later runs.
                cleanupInactivePlayers();
            } catch (Exception e) {
                LegendaryMonuments.LOGGER.error("Error during memory cleanup", e);
            }
        }, MEMORY_CLEANUP_INTERVAL_MS, MEMORY_CLEANUP_INTERVAL_MS, TimeUnit.MILLISECONDS);

        LegendaryMonuments.LOGGER.info("Started periodic save and cleanup scheduler");
    }

    // Clean up players who haven't been seen recently
    private static void cleanupInactivePlayers() {
        long currentTime = System.currentTimeMillis();

        // Iterating a ConcurrentHashMap tolerates the removals made inside this loop.
        for (Map.Entry<UUID, Long> entry : playerLastSeen.entrySet()) {
            // A player's last-seen time is forgotten after 600000 ms (10 minutes) unseen. This
            // check runs every 300000 ms, so that lands between 10 and 15 minutes after the player
            // was last seen. Their progress stays in memory and in the file.
            if (currentTime - entry.getValue() > PLAYER_TIMEOUT_MS) {
                UUID playerUUID = entry.getKey();
                playerLastSeen.remove(playerUUID);
            }
        }

    }

    // Ensure player progress exists in the memory cache
    public static void loadPlayerProgress(ServerPlayer player) {
        // Called with a player, this makes sure an entry exists for their current world. Any
        // exception is logged and swallowed.
        try {
            if (player == null) {
                LegendaryMonuments.LOGGER.error("Cannot load player progress: player is null");
                return;
            }

            // This may trigger a full lazy initialization, including a reload of the file.
            ensureStorageInitialized(player.getServer());

            UUID playerUUID = player.getUUID();
            // A level that is not a ServerLevel throws on the cast, and the catch below handles
            // it.
            String worldId = getWorldId((ServerLevel) player.level());

            // Update last seen time
            playerLastSeen.put(playerUUID, System.currentTimeMillis());

            // Ensure player data exists in memory
            Map<UUID, PlayerProgress> worldProgress = worldPlayerProgress.computeIfAbsent(worldId, k -> new ConcurrentHashMap<>());
            // A new empty entry does not set isDirty, so it reaches the file only with the next
            // save triggered by other changes.
            worldProgress.computeIfAbsent(playerUUID, k -> new PlayerProgress());

        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Unexpected error loading player progress", e);
        }
    }

    // Internal method to save all data to disk
    private static void saveAllPlayerDataInternal() {
        // With no file chosen, memory changes stay unsaved and isDirty is not restored.
        if (progressDataFile == null) {
            LegendaryMonuments.LOGGER.error("Cannot save player shrine data: progressDataFile is null");
            return;
        }

        try {
            // Convert memory data to save format
            Map<String, Map<UUID, Map<ShrineType, Integer>>> dataToSave = new HashMap<>();

            // Each player is copied through getProgressMap, so the JSON is built from snapshots
            // rather than live maps.
            for (Map.Entry<String, Map<UUID, PlayerProgress>> worldEntry : worldPlayerProgress.entrySet()) {
                Map<UUID, Map<ShrineType, Integer>> worldData = new HashMap<>();

                for (Map.Entry<UUID, PlayerProgress> playerEntry : worldEntry.getValue().entrySet()) {
                    worldData.put(playerEntry.getKey(), playerEntry.getValue().getProgressMap());
                }

                dataToSave.put(worldEntry.getKey(), worldData);
            }

            // Write to a temp file first
            File tempFile = new File(progressDataFile.getParentFile(), progressDataFile.getName() + ".tmp");
            // The whole data set is written to the temporary file, so a failed write leaves the
            // previous file untouched.
            try (Writer writer = new FileWriter(tempFile)) {
                GSON.toJson(dataToSave, writer);
            }

            // Replace the old file with the temp file
            if (progressDataFile.exists()) {
                // The old file is deleted before the rename because File.renameTo onto an existing
                // file can fail on some platforms. Between these two calls, only the .tmp file
                // holds the data.
                progressDataFile.delete();
            }
            tempFile.renameTo(progressDataFile);

            lastSaveTime = System.currentTimeMillis();

        } catch (IOException e) {
            // Only IOException is caught here. Other exceptions reach the caller, and when that
            // caller is the scheduler task, the flag stays cleared.
            LegendaryMonuments.LOGGER.error("Failed to save player shrine data", e);
            // Marks the data again, so the periodic save retries it.
            isDirty.set(true);
        }
    }

    // Public method to save all data immediately
    public static void saveAllPlayerData() {
        isDirty.set(false); // Reset dirty flag before the immediate save; a failed save sets it again
        // This runs on the calling thread and writes even when nothing has changed.
        saveAllPlayerDataInternal();
    }

    // Save individual player data (just marks for batch save)
    public static void savePlayerData(ServerPlayer player) {
        // No data is written here: the method only schedules the next periodic save.
        if (player == null) {
            LegendaryMonuments.LOGGER.warn("Cannot save player shrine data: player is null");
            return;
        }

        // A missing file triggers lazy initialization, and a null file after that ends the call.
        ensureStorageInitialized(player.getServer());

        if (progressDataFile == null) {
            LegendaryMonuments.LOGGER.error("Cannot save player shrine data: file not initialized");
            return;
        }

        String worldId = getWorldId((ServerLevel) player.level());
        UUID playerUUID = player.getUUID();
        Map<UUID, PlayerProgress> worldProgress = worldPlayerProgress.get(worldId);

        // A player with no entry in the current world, for example one never loaded, does not mark
        // anything for saving.
        if (worldProgress != null && worldProgress.containsKey(playerUUID)) {
            // Mark for save
            isDirty.set(true);
        }
    }

    // Unload player progress (just mark as inactive but keep in memory)
    public static void unloadPlayerProgress(ServerPlayer player) {
        if (player == null) {
            return; // Silently ignore null players
        }

        UUID playerUUID = player.getUUID();
        // Resetting last-seen to now means the cleanup forgets the timestamp 10 to 15 minutes
        // after the player leaves, while their progress stays.
        playerLastSeen.put(playerUUID, System.currentTimeMillis());

        // Data is kept in memory for potential reconnection
        // Only the last-seen time is cleaned up after PLAYER_TIMEOUT_MS if player doesn't return

        // Save any pending changes
        savePlayerData(player);

    }

    // Get player progress from memory
    public static Map<ShrineType, Integer> getPlayerProgress(UUID playerUUID, Level world) {
        // Unlike getProgress, this creates empty world and player entries as a side effect,
        // without marking them dirty.
        try {
            if (!(world instanceof ServerLevel)) {
                // A null world throws on getClass, and the catch returns an empty map.
                LegendaryMonuments.LOGGER.warn("getPlayerProgress called with non-ServerWorld: {}", world.getClass().getSimpleName());
                return new HashMap<>();
            }

            String worldId = getWorldId((ServerLevel) world);
            Map<UUID, PlayerProgress> worldProgress = worldPlayerProgress.computeIfAbsent(worldId, k -> new ConcurrentHashMap<>());
            PlayerProgress progress = worldProgress.computeIfAbsent(playerUUID, k -> new PlayerProgress());

            // The caller gets a copy, so changing it does not change the stored counts.
            return progress.getProgressMap();
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Error retrieving player progress", e);
            return new HashMap<>();
        }
    }

    // Record recently found stake (in memory with batched saves)
    public static int recordStakeFound(Player player, ShrineType type) {
        // Returns the new count, which is at least 1 on success, and 0 for a null player, the
        // client side, or any error.
        try {
            if (player == null) {
                LegendaryMonuments.LOGGER.error("Cannot record stake: player is null");
                return 0;
            }

            // Only handle server side
            if (player.level().isClientSide) {
                return 0;
            }

            // The world id is computed before the player is touched, so an id fallback stores the
            // stake in a bucket that later calls will not find.
            String worldId = getWorldId((ServerLevel) player.level());
            UUID playerUUID = player.getUUID();

            // Update last seen time
            playerLastSeen.put(playerUUID, System.currentTimeMillis());

            // A null type throws here, before any increment, so the method returns 0 and changes
            // nothing.
            LegendaryMonuments.LOGGER.info("Recording stake of type {} for player {}", type.getDisplayName(), player.getName().getString());

            Map<UUID, PlayerProgress> worldProgress = worldPlayerProgress.computeIfAbsent(worldId, k -> new ConcurrentHashMap<>());
            PlayerProgress progress = worldProgress.computeIfAbsent(playerUUID, k -> new PlayerProgress());

            // The count is not capped here: a player already at PROGRESS_MAX (8) reaches 9.
            int newProgress = progress.incrementProgress(type);

            // Mark for save
            isDirty.set(true);
            return newProgress;
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Unexpected error recording stake", e);
            return 0;
        }
    }

    // Get player progress for a single shrine type
    public static int getProgress(Player player, ShrineType type) {
        // This read creates no entries, so unknown players or worlds read as 0 without changing
        // memory.
        if (player == null) {
            return 0;
        }

        // Client-side levels are not ServerLevel instances, so they always read 0.
        if (!(player.level() instanceof ServerLevel)) {
            return 0;
        }

        String worldId = getWorldId((ServerLevel) player.level());
        Map<UUID, PlayerProgress> worldProgress = worldPlayerProgress.get(worldId);
        if (worldProgress == null) {
            return 0;
        }

        PlayerProgress progress = worldProgress.get(player.getUUID());
        return progress != null ? progress.getProgress(type) : 0;
    }

    // Set player progress
    public static void setProgress(Player player, ShrineType type, int value) {
        // Unlike recordStakeFound, there is no try/catch: a null type makes ConcurrentHashMap
        // throw to the caller.
        if (player == null || player.level().isClientSide) {
            return;
        }

        String worldId = getWorldId((ServerLevel) player.level());
        UUID playerUUID = player.getUUID();

        // Setting progress also counts as activity for the last-seen cleanup.
        playerLastSeen.put(playerUUID, System.currentTimeMillis());

        Map<UUID, PlayerProgress> worldProgress = worldPlayerProgress.computeIfAbsent(worldId, k -> new ConcurrentHashMap<>());
        PlayerProgress progress = worldProgress.computeIfAbsent(playerUUID, k -> new PlayerProgress());

        progress.setProgress(type, value);
        isDirty.set(true);
    }

    // Shut down the scheduler and save all data
    public static void shutdown() {
        LegendaryMonuments.LOGGER.info("Shutting down ShrineTracker...");

        // The scheduler is stopped first, so a periodic save in progress can finish (up to 5 s)
        // before the final save below writes the file.
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
            try {
                if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                    // After the timeout, running tasks are interrupted and queued ones are
                    // dropped.
                    scheduler.shutdownNow();
                }
            } catch (InterruptedException e) {
                scheduler.shutdownNow();
                // The interrupt flag is restored for the calling thread, and the final save still
                // runs.
                Thread.currentThread().interrupt();
            }
        }

        // Force final save
        saveAllPlayerData();

        LegendaryMonuments.LOGGER.info("ShrineTracker shutdown complete");
    }
}
