// Stand-in for Fabric Loader's Mixin bootstrap: a Java agent that applies the mods' mixins with the real Mixin library.
package net.fabricmc.loader.launch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private static final List<String> SKIPPED = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/", "com/google/", "org/slf4j/", "net/fabricmc/loader/launch/");

    private MixinAgent() {
    }

    // The fabric.mod.json of every mod on the classpath.
    static List<JsonObject> mods() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        Enumeration<URL> files = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        return mods;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods()) {
            JsonArray mixins = mod.getAsJsonArray("mixins");
            for (JsonElement entry : mixins != null ? mixins : new JsonArray()) {
                // An object entry's environment field is ignored, so client-only and server-only
                // configs all load, while Fabric Loader applies a config only on its matching
                // side.
                configs.add((entry.isJsonObject() ? entry.getAsJsonObject().get("config") : entry).getAsString());
            }
        }
        MixinBootstrap.init();
        // Without a side Mixin warns; this JVM holds the client as well as the server.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        configs.forEach(Mixins::addConfiguration);
        IMixinTransformer transformer = ((StandInMixinService) MixinService.getService()).enterDefaultPhase();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || SKIPPED.stream().anyMatch(name::startsWith)) {
                    return null;
                }
                try {
                    byte[] result = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    // A failing transform is printed and the class loads unmixed, while under
                    // Fabric Loader a Mixin apply error stops the class from loading.
                    System.err.println("Mixin failed to transform " + name + ", it stays unmixed:");
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
