package lanrenix.automation.client.config;

import lanrenix.automation.GeneralAutomation;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Loads and saves {@link ModConfig} as JSON in the loader's config folder. */
public final class ConfigManager {
    /**
     * Pretty printing keeps the file readable by hand, and fields are written as "name": value.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static ModConfig config = new ModConfig();

    private ConfigManager() {
    }

    public static ModConfig get() {
        return config;
    }

    /**
     * Reads the file, falling back to defaults when it is missing or unreadable, then sanitizes
     * and writes the result back so legacy fields are migrated once.
     */
    public static void load() {
        Path file = file();
        ModConfig loaded = null;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                // Gson gives null for an empty file, so an empty file also ends in defaults below.
                loaded = GSON.fromJson(reader, ModConfig.class);
            } catch (IOException | RuntimeException e) {
                // Malformed JSON comes out of Gson as a runtime exception. It is logged rather
                // than thrown, so start-up goes on with defaults.
                GeneralAutomation.LOGGER.warn("Could not read {}, using defaults: {}", file, e.toString());
            }
        }
        config = loaded != null ? loaded : new ModConfig();
        config.sanitize();
        // The sanitized result is written at once, so the file never keeps legacy or out-of-range
        // values.
        save();
    }

    public static void save() {
        Path file = file();
        try {
            // This does nothing when the folder exists. On first start it creates the folder.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
            // A failed save only logs. The in-memory config stays in use.
            GeneralAutomation.LOGGER.warn("Could not save {}: {}", file, e.toString());
        }
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(GeneralAutomation.MOD_ID + ".json");
    }
}
