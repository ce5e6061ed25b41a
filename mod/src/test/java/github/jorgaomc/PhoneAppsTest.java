/*
 * Covers phone-app unlocking against the per-world JSON file: item costs, refusals with and
 * without a message, syncing to the client cache, and reading back after a restart. Each test
 * starts its own server in a fresh temp folder. The read helper builds a new PlayerAppData from
 * storage every time, so assertions see what was stored rather than the object that did the
 * unlocking.
 */
package github.jorgaomc;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.CobblemonItems;

import github.jorgaomc.data.ClientPlayerDataCache;
import github.jorgaomc.data.PlayerAppData;
import github.jorgaomc.network.AppDataSyncPacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PhoneAppsTest {
    @TempDir
    Path dir;

    private static PlayerAppData read(ServerPlayer player) {
        PlayerAppData data = new PlayerAppData();
        data.readFromStorage(player);
        return data;
    }

    @Test
    void unlockTakesTheItemsAndWritesTheWorldFile() throws Exception {
        MinecraftServer server = TestHost.start(dir.resolve("world"), 2L);
        ServerPlayer player = server.join("Unlocker");
        player.getInventory().setItem(3, new ItemStack(CobblemonItems.UPGRADE));
        player.getInventory().setItem(8, new ItemStack(CobblemonItems.PC));

        // Unlocking PC takes the Upgrade from slot 3 and the PC item from slot 8 and writes the
        // app name into the world's phone_apps_data.json. A fresh read then sees the app as
        // unlocked.
        assertTrue(read(player).unlockApp("PC", player));

        assertTrue(player.getInventory().getItem(3).isEmpty());
        assertTrue(player.getInventory().getItem(8).isEmpty());
        assertTrue(Files.readString(dir.resolve("world/legendary-monuments-data/phone_apps_data.json")).contains("PC"));
        assertTrue(read(player).isAppUnlocked("PC"));
        server.stop();
    }

    @Test
    void clientCacheHoldsEveryAppTheServerSends() throws Exception {
        MinecraftServer server = TestHost.start(dir.resolve("world"), 3L);
        ServerPlayer player = server.join("Synced");

        AppDataSyncPacket.sendTo(player, Set.of("Map", "Heal", "Ender Chest"));
        server.tick();

        PlayerAppData cache = ClientPlayerDataCache.getAppData();
        // The cache holds the apps that were sent plus Settings and Key Items, which were never
        // sent. The server's stored data is untouched, so Heal stays locked there.
        assertTrue(cache.getUnlockedApps().containsAll(Set.of("Heal", "Ender Chest", "Settings", "Key Items")));
        assertFalse(read(player).isAppUnlocked("Heal"));
        // Parsing splits on commas and drops blank entries, so "PC, ,Heal," gives PC and Heal.
        assertEquals(Set.of("PC", "Heal"), new AppDataSyncPacket("PC, ,Heal,").parse());
        server.stop();
    }

    @Test
    void refusals() throws Exception {
        MinecraftServer server = TestHost.start(dir.resolve("world"), 4L);
        ServerPlayer player = server.join("Refused");
        player.getInventory().setItem(0, new ItemStack(CobblemonItems.UPGRADE, 2));
        player.getInventory().setItem(1, new ItemStack(CobblemonItems.HEALING_MACHINE));
        PlayerAppData data = read(player);

        // Map and Weather are refused without any action-bar message. Ender Chest is refused with
        // the missing-items message, since its own item is not in the inventory.
        assertFalse(data.unlockApp("Map", player));
        assertFalse(data.unlockApp("Weather", player));
        assertTrue(player.actionBarMessages.isEmpty());
        assertFalse(data.unlockApp("Ender Chest", player));
        assertEquals("Missing items: this upgrade needs an Upgrade and the app's own item",
                player.actionBarMessages.get(0).getString());
        // Heal succeeds once and costs one of the two Upgrades. Repeating it is refused silently,
        // leaving one message in total.
        assertTrue(data.unlockApp("Heal", player));
        assertFalse(data.unlockApp("Heal", player));
        assertEquals(1, player.getInventory().getItem(0).getCount());
        assertEquals(1, player.actionBarMessages.size());
        server.stop();
    }

    @Test
    void unlockedAppsAreReadBackFromTheFile() throws Exception {
        MinecraftServer server = TestHost.start(dir.resolve("world"), 5L);
        ServerPlayer player = server.join("Reloaded");
        player.getInventory().setItem(0, new ItemStack(CobblemonItems.UPGRADE));
        player.getInventory().setItem(1, new ItemStack(CobblemonItems.POKEDEX_WHITE));
        assertTrue(read(player).unlockApp("Pokédex", player));
        server.stop();

        // A server running on a different folder does not see the unlock, while restarting the
        // original folder does, so unlocks belong to the world folder.
        TestHost.start(dir.resolve("other"), 5L).stop();
        assertFalse(read(player).isAppUnlocked("Pokédex"));
        TestHost.start(dir.resolve("world"), 5L);
        assertTrue(read(player).isAppUnlocked("Pokédex"));

        // A truncated JSON file is still byte-for-byte the same after the server starts, a player
        // joins and the server stops, so an unreadable file is not overwritten.
        Path broken = dir.resolve("broken/legendary-monuments-data/phone_apps_data.json");
        Files.createDirectories(broken.getParent());
        String partlyWritten = "{\"" + player.getUUID() + "\": [\"Pok";
        Files.writeString(broken, partlyWritten);
        MinecraftServer brokenServer = TestHost.start(dir.resolve("broken"), 5L);
        brokenServer.join("Newcomer");
        brokenServer.stop();
        assertEquals(partlyWritten, Files.readString(broken));
    }
}
