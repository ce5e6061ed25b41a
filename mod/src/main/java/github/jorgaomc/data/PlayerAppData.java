/*
 * Tracks which phone apps each player has unlocked and persists them per world as pretty-printed
 * JSON. A static map from player UUID to bought app names is shared by all instances, while each
 * instance holds one player's working set: the defaults plus stored and synced names.
 * initializeStorage (or loadPlayerData, which calls it lazily) must set the file before any save
 * can happen. unlockApp checks and takes the item cost, then writes the player's upgradeable apps
 * back into the map, and the whole map is saved to disk.
 */
package github.jorgaomc.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import github.jorgaomc.LegendaryMonuments;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Gestiona qué aplicaciones del telefono de los jugadores están desbloqueadas
 */
public class PlayerAppData {
    /**
     * The file is created inside a "legendary-monuments-data" folder under the world root.
     */
    private static final String DATA_FILE_NAME = "phone_apps_data.json";
    /**
     * Holds only upgradeable app names per player, because writeToStorage filters out everything
     * else before storing.
     */
    private static final Map<UUID, Set<String>> currentWorldData = new HashMap<>();
    /**
     * Stays null until storage is initialized, or when the file could not be read; saves are
     * skipped and logged while it is null.
     */
    private static File dataFile;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The TypeToken lets Gson rebuild UUID keys and string sets instead of generic maps and lists.
     */
    private static final Type DATA_TYPE = new TypeToken<Map<UUID, Set<String>>>(){}.getType();

    /**
     * Defaults are never stored; readFromStorage adds them back on every read, so they cannot be
     * lost.
     */
    private static final Set<String> DEFAULT_APPS = Set.of("Map", "Legendary Tracking", "Key Items", "System Upgrades", "Settings");

    /**
     * Only these names can be bought through unlockApp, and only these survive a write to storage.
     */
    private static final Set<String> UPGRADEABLE_APPS = Set.of("PC", "Pokédex", "Heal", "Ender Chest");

    private final Set<String> unlockedApps = new HashSet<>();

    /**
     * Clears the in-memory map before loading, so calling it for a new world drops the previous
     * world's players. A missing file leaves the map empty, and one that cannot be read leaves the
     * storage unset.
     */
    public static void initializeStorage(MinecraftServer server) {
        try {

            LegendaryMonuments.LOGGER.info("Initializing phone app data storage");
            File worldDir = server.getWorldPath(LevelResource.ROOT).toFile();
            File dataDir = new File(worldDir, "legendary-monuments-data");
            // On failure this returns before the map is cleared, so the previous contents stay in
            // memory.
            if (!dataDir.exists() && !dataDir.mkdirs()) {
                LegendaryMonuments.LOGGER.error("Failed to create data directory");
                return;
            }

            dataFile = new File(dataDir, DATA_FILE_NAME);
            currentWorldData.clear();

            if (dataFile.exists()) {
                try (FileReader reader = new FileReader(dataFile)) {
                    Map<UUID, Set<String>> loadedData = GSON.fromJson(reader, DATA_TYPE);
                    // Gson returns null for an empty file, which leaves the map empty instead of
                    // failing.
                    if (loadedData != null) {
                        currentWorldData.putAll(loadedData);
                        LegendaryMonuments.LOGGER.info("Loaded app data for {} players", loadedData.size());
                    }
                } catch (IOException | JsonParseException e) {
                    LegendaryMonuments.LOGGER.error("Failed to load app data", e);
                    // Leaves storage unset, so no save overwrites the file that could not be read.
                    dataFile = null;
                }
            }

            LegendaryMonuments.LOGGER.info("App data storage initialized");
        } catch (Exception e) {
            LegendaryMonuments.LOGGER.error("Failed to initialize storage", e);
        }
    }

    /**
     * Rebuilds the set from scratch: clear, then defaults, then stored names; a null player or
     * unknown UUID gives only the defaults.
     */
    public void readFromStorage(Player player) {
        unlockedApps.clear();
        unlockedApps.addAll(DEFAULT_APPS);

        if (player != null) {
            UUID playerUUID = player.getUUID();
            Set<String> storedApps = currentWorldData.get(playerUUID);
            if (storedApps != null) {
                unlockedApps.addAll(storedApps);
            }
        }
    }

    public void writeToStorage(Player player) {
        if (player != null) {
            UUID playerUUID = player.getUUID();
            // For example, {Map, Settings, PC} is stored as {PC}; synced names outside the
            // upgradeable set are dropped here too.
            Set<String> upgradeableOnly = new HashSet<>();
            for (String app : unlockedApps) {
                if (UPGRADEABLE_APPS.contains(app)) {
                    upgradeableOnly.add(app);
                }
            }
            currentWorldData.put(playerUUID, upgradeableOnly);
            // Each write rewrites the entire file with every player's data, not just this player's
            // entry.
            saveAllPlayerData();
        }
    }

    /**
     * Replaces the file contents completely; if storage is unset, it logs and writes nothing.
     */
    public static void saveAllPlayerData() {
        if (dataFile == null) {
            LegendaryMonuments.LOGGER.error("Cannot save: dataFile is null");
            return;
        }
        try (FileWriter writer = new FileWriter(dataFile)) {
            GSON.toJson(currentWorldData, writer);
            LegendaryMonuments.LOGGER.debug("Saved app data for {} players", currentWorldData.size());
        } catch (IOException e) {
            LegendaryMonuments.LOGGER.error("Failed to save app data", e);
        }
    }

    public boolean isAppUnlocked(String appName) {
        return unlockedApps.contains(appName);
    }

    /**
     * Returns false without a message for a non-upgradeable app, an already unlocked one, or a
     * null player; only a missing-items failure shows a message.
     */
    public boolean unlockApp(String appName, Player player) {
        if (!UPGRADEABLE_APPS.contains(appName) || unlockedApps.contains(appName)) {
            return false;
        }

        if (player == null) {
            return false;
        }

        // Every app costs one upgrade item plus one app-specific item; for example, "Ender Chest"
        // needs one upgrade item and one ender chest.
        Map<Item, Integer> cost = new HashMap<>();
        Item upgradeItem = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cobblemon", "upgrade"));
        cost.put(upgradeItem, 1);

        switch (appName) {
            case "Pokédex" -> cost.put(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cobblemon", "pokedex_white")), 1);
            case "PC" -> cost.put(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cobblemon", "pc")), 1);
            case "Ender Chest" -> cost.put(Items.ENDER_CHEST, 1);
            case "Heal" -> cost.put(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("cobblemon", "healing_machine")), 1);
        }

        // The full check runs first, so no items are taken unless the whole cost is available.
        if (!hasItems(player, cost)) {
            player.displayClientMessage(Component.translatable("message.legendarymonuments.system_upgrades.missing_items"), true);
            return false;
        }

        consumeItems(player, cost);
        unlockedApps.add(appName);
        writeToStorage(player);
        return true;
    }

    private boolean hasItems(Player player, Map<Item, Integer> cost) {
        // Counts are summed across all slots, so a cost can be met by several smaller stacks.
        Map<Item, Integer> counts = new HashMap<>();
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                counts.merge(stack.getItem(), stack.getCount(), Integer::sum);
            }
        }
        for (Map.Entry<Item, Integer> e : cost.entrySet()) {
            int have = counts.getOrDefault(e.getKey(), 0);
            if (have < e.getValue()) return false;
        }
        return true;
    }

    private void consumeItems(Player player, Map<Item, Integer> cost) {
        for (Map.Entry<Item, Integer> e : cost.entrySet()) {
            Item item = e.getKey();
            int toRemove = e.getValue();
            // Walks slots in order until the amount is covered; for example, needing 1 with 5 in
            // the first matching slot leaves 4 there.
            for (int i = 0; i < player.getInventory().getContainerSize() && toRemove > 0; i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (stack.isEmpty() || stack.getItem() != item) continue;
                int remove = Math.min(stack.getCount(), toRemove);
                stack.shrink(remove);
                if (stack.isEmpty()) {
                    // Emptied stacks are replaced with the shared empty stack in their slot.
                    player.getInventory().setItem(i, ItemStack.EMPTY);
                }
                toRemove -= remove;
            }
        }
        // Marks the inventory as changed after all removals so the new contents are picked up.
        player.getInventory().setChanged();
    }

    /**
     * Adds an app that the server reports as unlocked, at no cost; used for the client's cache.
     */
    public void addSyncedApp(String appName) {
        unlockedApps.add(appName);
    }

    /**
     * Returns a copy, so changes by callers do not touch this player's set.
     */
    public Set<String> getUnlockedApps() {
        return new HashSet<>(unlockedApps);
    }

    public static void loadPlayerData(ServerPlayer player) {
        // Sets up storage on first use; it also runs again when a previous read failure left the
        // file unset.
        if (dataFile == null && player.getServer() != null) {
            initializeStorage(player.getServer());
        }

        UUID playerUUID = player.getUUID();
        // Existing entries are kept, while a new player gets an empty set of bought apps.
        currentWorldData.putIfAbsent(playerUUID, new HashSet<>());
        LegendaryMonuments.LOGGER.debug("Loaded data for player {}", player.getName().getString());
    }

    public static void savePlayerData(ServerPlayer player) {
        // Saves every player's data, not only the one passed in, which is used just for the log
        // line.
        saveAllPlayerData();
        LegendaryMonuments.LOGGER.debug("Saved data for player {}", player.getName().getString());
    }

    public static boolean isUpgradeable(String appName) {
        return UPGRADEABLE_APPS.contains(appName);
    }

    public static boolean isDefaultApp(String appName) {
        return DEFAULT_APPS.contains(appName);
    }
}
