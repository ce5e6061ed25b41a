/*
 * Tests shrine-stake and footprint progress by starting a server on a temporary world folder in
 * each test, joining a named player and calling the static ShrineTracker and FootprintTracker
 * methods directly. Counts are read back through getProgress, the player's recorded action-bar and
 * chat messages, entities and items in the level, and two JSON files written beside the world
 * folder. Each test stops its server at the end. The save tests read those files only after
 * stopping the server or calling saveAllPlayerData, which is the step that writes them.
 */
package github.jorgaomc;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import github.jorgaomc.FootprintTracker.FootprintType;
import github.jorgaomc.ShrineTracker.ShrineType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgressTest {
    @TempDir
    Path dir;

    /**
     * Gathers every PokemonEntity in the player's server level in the order getAllEntities yields
     * them; the completion test reads index 0 and then 1 as the first and second spawn.
     */
    private static List<PokemonEntity> pokemon(ServerPlayer player) {
        return player.serverLevel().getAllEntities().stream()
                .filter(PokemonEntity.class::isInstance).map(PokemonEntity.class::cast).toList();
    }

    @Test
    void shrineStakesCountPerTypeAndPlayer() throws Exception {
        MinecraftServer server = TestHost.start(dir.resolve("world"), 10L);
        ServerPlayer player = server.join("Stakes");

        // recordStakeFound returns the count after adding one, so two finds give 1 then 2;
        // setProgress on the line after writes a count outright.
        assertEquals(1, ShrineTracker.recordStakeFound(player, ShrineType.ICEREND));
        assertEquals(2, ShrineTracker.recordStakeFound(player, ShrineType.ICEREND));
        ShrineTracker.setProgress(player, ShrineType.FIRESCOURGE, 5);

        assertEquals(2, ShrineTracker.getProgress(player, ShrineType.ICEREND));
        // Map.of equality needs exactly these two entries, so stake types never touched must be
        // absent from the returned map rather than present with zero.
        assertEquals(Map.of(ShrineType.ICEREND, 2, ShrineType.FIRESCOURGE, 5), ShrineTracker.getPlayerProgress(player.getUUID(), player.level()));
        // A find credited to the client's player returns 0, and the next assertion shows the
        // server player's ICEREND count stays at 2.
        assertEquals(0, ShrineTracker.recordStakeFound(Minecraft.getInstance().player, ShrineType.ICEREND));
        assertEquals(2, ShrineTracker.getProgress(player, ShrineType.ICEREND));
        server.stop();
    }

    @Test
    void footprintFindsShowTheirCount() throws Exception {
        MinecraftServer server = TestHost.start(dir.resolve("world"), 11L);
        ServerPlayer player = server.join("Tracker");

        // Below the goal of 50, a find returns false and only posts an action-bar count; Cosmic
        // Dust uses its own wording, checked below.
        assertFalse(FootprintTracker.recordFootprintFound(player, FootprintType.TERRAKION));
        assertFalse(FootprintTracker.recordFootprintFound(player, FootprintType.COSMIC_DUST));

        assertEquals("1/50 Terrakion footprints found", player.actionBarMessages.get(0).getString());
        assertEquals("1/50 Cosmic Dust particles collected", player.actionBarMessages.get(1).getString());
        assertEquals(1, FootprintTracker.getProgress(player, FootprintType.TERRAKION));
        server.stop();
    }

    @Test
    void fiftiethFootprintSpawnsTheLegendaryAndGivesItsIngredient() throws Exception {
        MinecraftServer server = TestHost.start(dir.resolve("world"), 12L);
        ServerPlayer player = server.join("Completer");
        // Starts at x 10.3, z -4.2 so the spawn position shows rounding to the block centre:
        // floor(10.3)+0.5 = 10.5 and floor(-4.2)+0.5 = -5+0.5 = -4.5.
        player.setPos(10.3, 64, -4.2);
        FootprintTracker.setProgress(player, FootprintType.COBALION, 49);

        // At 49, the next find reaches 50: it returns true and resets the count to 0, while the
        // spawn and reward are checked only after executeCompletionCommand is called on its own.
        assertTrue(FootprintTracker.recordFootprintFound(player, FootprintType.COBALION));
        assertEquals(0, FootprintTracker.getProgress(player, FootprintType.COBALION));
        FootprintTracker.executeCompletionCommand(player, FootprintType.COBALION);

        PokemonEntity cobalion = pokemon(player).get(0);
        assertEquals("Cobalion", cobalion.getPokemon().getSpecies().getName());
        assertEquals(40, cobalion.getPokemon().getLevel());
        assertEquals(10.5, cobalion.getX());
        assertEquals(-4.5, cobalion.getZ());
        assertEquals(ModItems.SPECIAL_MEAT_CHUNKS, player.getInventory().getItem(0).getItem());
        assertTrue(player.chatMessages.get(0).getString().startsWith("You have collected all Cobalion footprints!"));
        // One particle effect and one sound are expected from the completion.
        assertEquals(1, player.serverLevel().particles.size());
        assertEquals(1, player.serverLevel().sounds.size());

        // Cosmic Dust completes differently: it spawns a level 5 Cosmog and adds no ingredient to
        // the next inventory slot.
        FootprintTracker.executeCompletionCommand(player, FootprintType.COSMIC_DUST);
        PokemonEntity cosmog = pokemon(player).get(1);
        assertEquals("Cosmog", cosmog.getPokemon().getSpecies().getName());
        assertEquals(5, cosmog.getPokemon().getLevel());
        assertTrue(player.getInventory().getItem(1).isEmpty());
        server.stop();
    }

    @Test
    void ingredientIsDroppedWhenTheInventoryIsFull() throws Exception {
        MinecraftServer server = TestHost.start(dir.resolve("world"), 13L);
        ServerPlayer player = server.join("Hoarder");
        // Fills every slot with a full stack of stone so the ingredient cannot be inserted and
        // must appear as an ItemEntity in the level instead.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            player.getInventory().setItem(i, new ItemStack(Items.STONE, 64));
        }

        FootprintTracker.executeCompletionCommand(player, FootprintType.VIRIZION);

        ItemEntity dropped = (ItemEntity) player.serverLevel().getAllEntities().stream()
                .filter(ItemEntity.class::isInstance).findFirst().orElseThrow();
        assertEquals(ModItems.SPECIAL_LEAFY_GREENS, dropped.getItem().getItem());
        server.stop();
    }

    @Test
    void twoWorldsKeepSeparateCounts() throws Exception {
        MinecraftServer first = TestHost.start(dir.resolve("world"), 14L);
        ServerPlayer inFirst = first.join("Traveller");
        ShrineTracker.recordStakeFound(inFirst, ShrineType.GROUNDBLIGHT);
        FootprintTracker.recordFootprintFound(inFirst, FootprintType.VIRIZION);
        first.stop();

        // Both servers use the same world folder but seeds 14 and 15; the second starts from zero
        // for the same player name, and the first server's player still reads its own count of 1.
        MinecraftServer second = TestHost.start(dir.resolve("world"), 15L);
        ServerPlayer inSecond = second.join("Traveller");
        assertEquals(0, ShrineTracker.getProgress(inSecond, ShrineType.GROUNDBLIGHT));
        assertEquals(0, FootprintTracker.getProgress(inSecond, FootprintType.VIRIZION));
        assertEquals(1, ShrineTracker.recordStakeFound(inSecond, ShrineType.GROUNDBLIGHT));
        assertEquals(1, ShrineTracker.getProgress(inFirst, ShrineType.GROUNDBLIGHT));
        second.stop();
    }

    @Test
    void progressIsSavedToItsFilesAndReadBack() throws Exception {
        MinecraftServer server = TestHost.start(dir.resolve("world"), 16L);
        ServerPlayer player = server.join("Saver");
        ShrineTracker.recordStakeFound(player, ShrineType.GRASSWITHER);
        FootprintTracker.recordFootprintFound(player, FootprintType.TERRAKION);
        server.stop();

        // The progress files sit in legendary-monuments-data beside the world folder, directly
        // under the temp directory, not inside world.
        Path data = dir.resolve("legendary-monuments-data");
        Path shrines = data.resolve("shrine_progress.json");
        Path footprints = data.resolve("footprint_progress.json");
        // The match includes the space after the colon, so it depends on the pretty-printed JSON
        // layout.
        assertTrue(Files.readString(shrines).contains("\"GRASSWITHER\": 1"));
        assertTrue(Files.readString(footprints).contains("\"TERRAKION\": 1"));
        // Edits the saved counts while the server is down, so the restarted server reading 6 and
        // 33 shows the values come from these files.
        Files.writeString(shrines, Files.readString(shrines).replace("\"GRASSWITHER\": 1", "\"GRASSWITHER\": 6"));
        Files.writeString(footprints, Files.readString(footprints).replace("\"TERRAKION\": 1", "\"TERRAKION\": 33"));

        MinecraftServer restarted = TestHost.start(dir.resolve("world"), 16L);
        ServerPlayer back = restarted.join("Saver");
        assertEquals(6, ShrineTracker.getProgress(back, ShrineType.GRASSWITHER));
        assertEquals(33, FootprintTracker.getProgress(back, FootprintType.TERRAKION));
        restarted.stop();
    }

    @SuppressWarnings("unchecked")
    private static void idleAndCleanUp(Class<?> tracker, UUID player) throws Exception {
        Field lastSeen = tracker.getDeclaredField("playerLastSeen");
        lastSeen.setAccessible(true);
        ((Map<UUID, Long>) lastSeen.get(null)).put(player, System.currentTimeMillis() - 11 * 60 * 1000);
        Method cleanup = tracker.getDeclaredMethod("cleanupInactivePlayers");
        cleanup.setAccessible(true);
        cleanup.invoke(null);
    }

    @Test
    void cleanupOfAnIdlePlayerKeepsTheirProgress() throws Exception {
        MinecraftServer server = TestHost.start(dir.resolve("world"), 17L);
        ServerPlayer player = server.join("Red");
        ShrineTracker.setProgress(player, ShrineType.ICEREND, 2);
        FootprintTracker.setProgress(player, FootprintType.COBALION, 1);
        // The player leaves before the idle cleanup, then both trackers save, and the files must
        // still hold ICEREND 2 and COBALION 1.
        server.leave(player);

        idleAndCleanUp(ShrineTracker.class, player.getUUID());
        idleAndCleanUp(FootprintTracker.class, player.getUUID());
        ShrineTracker.saveAllPlayerData();
        FootprintTracker.saveAllPlayerData();

        Path data = dir.resolve("legendary-monuments-data");
        assertTrue(Files.readString(data.resolve("shrine_progress.json")).contains("\"ICEREND\": 2"));
        assertTrue(Files.readString(data.resolve("footprint_progress.json")).contains("\"COBALION\": 1"));
        ServerPlayer back = server.join("Red");
        assertEquals(1, FootprintTracker.getProgress(back, FootprintType.COBALION));
        // After rejoining, the count resumes from the saved 2, so the next stake found returns 3.
        assertEquals(3, ShrineTracker.recordStakeFound(back, ShrineType.ICEREND));
        server.stop();
    }
}
