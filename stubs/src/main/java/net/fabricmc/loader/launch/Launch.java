// Stand-in for Fabric Loader's launcher: boots the mods on the classpath, then runs the stand-in server with one player.
package net.fabricmc.loader.launch;

import com.cobblemon.mod.common.CobblemonItems;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;

public final class Launch {
    private static boolean booted;

    private Launch() {
    }

    // Once per JVM: the hosts' own items, then each mod's en_us lang file, main entrypoints and client entrypoints.
    public static synchronized void boot() throws Exception {
        if (booted) return;
        booted = true;
        List.of(Items.AIR, CobblemonItems.UPGRADE);
        List<JsonObject> mods = MixinAgent.mods();
        for (JsonObject mod : mods) {
            String lang = "assets/" + mod.get("id").getAsString() + "/lang/en_us.json";
            try (InputStream in = ClassLoader.getSystemResourceAsStream(lang)) {
                if (in == null) continue;
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    Language.getInstance().load(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
                }
            }
        }
        for (Object entrypoint : entrypoints(mods, "main")) ((ModInitializer) entrypoint).onInitialize();
        for (Object entrypoint : entrypoints(mods, "client")) ((ClientModInitializer) entrypoint).onInitializeClient();
    }

    private static List<Object> entrypoints(List<JsonObject> mods, String kind) throws Exception {
        List<Object> found = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(kind)) continue;
            for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                found.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return found;
    }

    // Boots, starts a server on the world folder (args[0]), lets one player join, runs a few ticks, then leave and stop.
    public static void main(String[] args) throws Exception {
        boot();
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run/world"), 0L, new BlockPos(0, 64, 0));
        server.start();
        ServerPlayer player = server.join(args.length > 1 ? args[1] : "Player");
        for (int i = 0; i < 5; i++) server.tick();
        server.leave(player);
        server.stop();
    }
}
