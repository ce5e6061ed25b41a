package github.jorgaomc;

import java.nio.file.Path;

import net.fabricmc.loader.launch.Launch;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

/**
 * Boots the mod once through the stand-in loader and starts stand-in servers for the tests.
 */
final class TestHost {
    /**
     * Boot runs once per JVM, so each call starts a fresh server over one shared mod boot.
     */
    static MinecraftServer start(Path worldDir, long seed) throws Exception {
        Launch.boot();
        MinecraftServer server = new MinecraftServer(worldDir, seed, new BlockPos(0, 64, 0));
        server.start();
        return server;
    }
}
