/*
 * Checks how named armor-stand markers trigger commands near players: which marker wins, how far
 * each reaches, how often it repeats, and how the multi-step boss sequence is spaced in real time.
 * Every test starts its own server in its own temp folder and inspects the log of executed
 * commands. The last test calls the map-decoration invoker directly.
 */
package github.jorgaomc;

import static org.junit.jupiter.api.Assertions.*;

import github.jorgaomc.mixin.MapStateMixin;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MarkersTest {
    @TempDir
    Path dir;

    /**
     * A marker is an armor stand at y 64 named after its function, standing on a stone block at y
     * 63 so it has ground beneath it.
     */
    private static void marker(MinecraftServer server, String name, double x, double z) {
        server.overworld().setBlock(BlockPos.containing(x, 63, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        ArmorStand stand = new ArmorStand(server.overworld(), x, 64, z);
        stand.setCustomName(Component.literal(name));
        server.overworld().addFreshEntity(stand);
    }

    private static List<String> commands(MinecraftServer server) {
        // Only the command strings, in execution order.
        return server.getCommands().executed.stream().map(Commands.Executed::command).toList();
    }

    /**
     * The player is not an operator, yet the first logged entry is attributed to Diver. The
     * lugiadoor function runs once in each of three ticks.
     */
    @Test
    void lugiaMarkerRunsItsFunctionEveryTickForAPlayerWhoIsNoOperator() throws Exception {
        MinecraftServer server = TestHost.start(dir.resolve("world"), 50L);
        server.join("Diver");
        marker(server, "lugiadoor", 6.5, 0.5);

        for (int i = 0; i < 3; i++) server.tick();

        assertEquals(new Commands.Executed("Diver", 2, true, "function legendarymonuments:lugiadoor"), server.getCommands().executed.get(0));
        assertEquals(List.of("function legendarymonuments:lugiadoor", "function legendarymonuments:lugiadoor",
                "function legendarymonuments:lugiadoor"), commands(server));
    }

    @Test
    void hoopaBossCommandsGoOutHalfASecondApartOneSequenceAtATime() throws Exception {
        MinecraftServer server = TestHost.start(dir.resolve("world"), 51L);
        server.join("Challenger");
        server.join("Companion");
        marker(server, "hoopaboss", 10.5, 0.5);

        // At the game's pace, 20 ticks a second, until the sequence's sixth command has gone out.
        long previous = 0;
        // Stops at the sixth command or after 200 ticks. Sleeping 50 ms after each tick keeps the
        // real-time pace near 20 ticks a second, so the loop lasts about ten seconds at most.
        for (int tick = 0; tick < 200 && commands(server).size() < 6; tick++) {
            int before = commands(server).size();
            long start = System.nanoTime();
            server.tick();
            // Each tick must finish within 0.4 s, so the half-second spacing cannot come from a
            // tick blocking.
            assertTrue(System.nanoTime() - start < 400_000_000L);
            if (commands(server).size() > before) {
                assertEquals(before + 1, commands(server).size());
                // Each tick adds at most one command. From the second command on, at least 0.5 s
                // must have passed since the start of the tick that sent the previous one.
                assertTrue(before == 0 || System.nanoTime() - previous >= 500_000_000L);
                previous = start;
            }
            Thread.sleep(50);
        }

        // The sequence runs as Server. Even with two players present, only one hoopa is spawned,
        // and the sixth command kills the hoopaboss armor stand.
        assertEquals(new Commands.Executed("Server", 4, true, commands(server).get(0)), server.getCommands().executed.get(0));
        assertEquals(1, commands(server).stream().filter(command -> command.contains("pokespawn hoopa")).count());
        assertTrue(commands(server).get(5).contains("run kill @e[type=armor_stand,name=hoopaboss"));
    }

    @Test
    void questionMarkerWinsAndTheTempleMarkerRunsOutsideTheCooldown() throws Exception {
        MinecraftServer server = TestHost.start(dir.resolve("world"), 52L);
        server.join("Student");
        marker(server, "question1", 3.5, 3.5);
        marker(server, "hoopaboss", -3.5, 3.5);
        marker(server, "unbreakabletemple", 40.5, 0.5);

        server.tick();
        // question1 and hoopaboss sit equally far from the player, and only the question function
        // runs. The temple marker, 40 blocks out, runs in the same tick. On the second tick
        // nothing new runs.
        assertEquals(List.of("function legendarymonuments:hoopaquestions", "function legendarymonuments:unbreakabletemple"), commands(server));
        server.tick();
        assertEquals(2, commands(server).size());

        MinecraftServer other = TestHost.start(dir.resolve("other"), 53L);
        other.join("Visitor");
        marker(other, "unbreakabletemple", 40.5, 0.5);
        for (int i = 0; i < 3; i++) other.tick();
        // On a fresh server holding only the temple marker, the marker runs in each of three
        // ticks.
        assertEquals(3, commands(other).size());
    }

    @Test
    void markerJustOutOfRangeDoesNothing() throws Exception {
        MinecraftServer server = TestHost.start(dir.resolve("world"), 54L);
        server.join("Wanderer");
        marker(server, "lugiaentrance", 4.5, 0.5);
        marker(server, "lugiaelevator", 0.5, 5.5);
        marker(server, "question1", 0.5, 15.5);

        server.tick();

        // Of the markers at x 4.5, z 5.5 and z 15.5, only the elevator marker runs; the entrance
        // and question markers are out of reach.
        assertEquals(List.of("function legendarymonuments:lugiaelevator"), commands(server));
    }

    @Test
    void invokerAddsADecorationToTheMap() {
        // The double cast through Object is needed because the compiler does not know the mixin
        // interface is applied to MapItemSavedData. The map is centred on 0, 0 at scale 0, so x 10
        // and z -20 become decoration coordinates 20 and -39: each is doubled, offset by 0.5 and
        // truncated toward zero (-40 + 0.5 = -39.5 gives -39).
        MapItemSavedData map = new MapItemSavedData(0, 0, (byte) 0);

        ((MapStateMixin) (Object) map).invokeAddDecoration(MapDecorationTypes.TARGET_X, null, "temple", 10, -20, 180, Component.literal("Temple"));

        MapDecoration decoration = map.getDecorations().iterator().next();
        assertEquals(MapDecorationTypes.TARGET_X, decoration.type());
        assertEquals(20, decoration.x());
        assertEquals(-39, decoration.y());
        assertEquals("Temple", decoration.name().orElseThrow().getString());
    }
}
