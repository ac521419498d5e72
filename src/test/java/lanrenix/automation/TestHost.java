package lanrenix.automation;

import lanrenix.automation.client.engine.ActivityLog;
import lanrenix.automation.client.engine.AutomationEngine;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.Minecraft;

/** Starts the mod through the stand-in launcher from a clean config, and feeds it player lines. */
public final class TestHost {
    /**
     * Relative to the working directory. It must be the file ConfigManager resolves in the
     * launcher's config folder.
     */
    public static final Path CONFIG = Path.of("run", "config", "general-automation.json");

    public final Launcher launcher;

    private TestHost(Launcher launcher) {
        this.launcher = launcher;
    }

    /** Starts with the given config file contents, or none when null; args are launcher options. */
    public static TestHost start(String configJson, String... args) {
        try {
            // Deleted first, so a config saved by an earlier test never carries over.
            Files.deleteIfExists(CONFIG);
            if (configJson != null) {
                Files.createDirectories(CONFIG.getParent());
                Files.writeString(CONFIG, configJson);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // These are static and survive between tests in the same JVM.
        ActivityLog.clear();
        AutomationEngine.INSTANCE.resetStats();
        Launcher launcher = new Launcher(args);
        launcher.loadMod();
        // a tick without a world drops whatever job an earlier test left running
        launcher.tick(1);
        // The world is joined only after that tick has cleared any leftover job.
        launcher.joinWorld();
        return new TestHost(launcher);
    }

    /**
     * Returns this so calls can be chained.
     */
    public TestHost run(String... lines) {
        for (String line : lines) {
            launcher.handle(line);
        }
        return this;
    }

    public Minecraft client() {
        return launcher.client();
    }

    public List<String> chat() {
        // Newest line last, which is why tests read getLast().
        return client().gui.chat;
    }

    public static boolean logged(String text) {
        return ActivityLog.entries().stream().anyMatch(e -> e.message().contains(text));
    }

    public static String savedConfig() {
        try {
            return Files.readString(CONFIG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
