// Stand-in for the Fabric loader: reads fabric.mod.json from the classpath and creates entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private JsonObject mod;

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    private JsonObject mod() {
        if (mod == null) {
            try (InputStream in = FabricLoader.class.getResourceAsStream("/fabric.mod.json")) {
                mod = in == null ? new JsonObject()
                        : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return mod;
    }

    public Optional<ModContainer> getModContainer(String id) {
        JsonObject json = mod();
        // Only the one fabric.mod.json on the classpath is known, so any other mod id, including
        // the game's own, gives empty, unlike the real loader.
        if (!json.has("id") || !json.get("id").getAsString().equals(id)) {
            return Optional.empty();
        }
        return Optional.of(new ModContainer(new ModContainer.Metadata(id, json.get("name").getAsString(),
                new ModContainer.Version(json.get("version").getAsString()))));
    }

    public Path getConfigDir() {
        // This is a fixed relative path, unlike Fabric, which gives the config folder under the
        // game directory it was started in.
        return Path.of("run", "config");
    }

    /** Creates each class named under the entrypoint key, in file order. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        JsonObject entrypoints = mod().getAsJsonObject("entrypoints");
        if (entrypoints == null || !entrypoints.has(key)) {
            return out;
        }
        for (JsonElement name : entrypoints.getAsJsonArray(key)) {
            try {
                out.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + name, e);
            }
        }
        return out;
    }
}
