// Stand-in for Fabric Loader: the config folder (the system property loader.configDir, else
// config/ under the working folder) and the entry points that the fabric.mod.json files on the
// class path name.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() {
        return Path.of(System.getProperty("loader.configDir", "config")).toAbsolutePath();
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : modJsons()) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) continue;
            for (JsonElement e : all.getAsJsonArray(key)) {
                // Every value is taken as a class name and built with its no-argument constructor.
                // Fabric's default adapter also accepts Class::member references and honours an
                // object's adapter field, which this stub ignores.
                String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                entrypoints.add(type.cast(newInstance(name)));
            }
        }
        return entrypoints;
    }

    /** Every fabric.mod.json on the class path. */
    public List<JsonObject> modJsons() {
        try {
            List<JsonObject> mods = new ArrayList<>();
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                mods.add(readJson(url));
            }
            return mods;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static JsonObject readJson(URL url) throws IOException {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    public static Object newInstance(String className) {
        try {
            return Class.forName(className, true, FabricLoader.class.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }
}
