/*
 * Checks ConfigManager against files written straight to the config path: migration of fields
 * given in seconds, fallback to defaults, and clamping of out-of-range values. Because every load
 * also saves, the file on disk is checked as well as the in-memory config.
 */
package lanrenix.automation.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lanrenix.automation.TestHost;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Job 5: the config file read at start, sanitized, and written on save. */
class ConfigManagerTest {

    @Test
    void legacySecondsAreMigratedOnceAtStart() {
        // Seconds convert at 20 ticks each: 3 s gives 60, 0.37 s gives 7 (from 7.4), and 5 s gives
        // 100. The rule with a null item id is dropped, leaving one rule.
        TestHost.start("""
                {"scanIntervalSeconds": 3, "clickDelayMinSeconds": 0.37,
                 "rules": [{"itemId": "minecraft:diamond", "cooldownSeconds": 5}, {"itemId": null}]}""");
        ModConfig cfg = ConfigManager.get();
        assertEquals(60, cfg.scanIntervalTicks);
        assertEquals(7, cfg.clickDelayMinTicks);
        assertEquals(1, cfg.rules.size());
        assertEquals(100, cfg.rules.getFirst().cooldownTicks);
        // Load saves straight after sanitizing, so the rewritten file carries no field in seconds.
        assertFalse(TestHost.savedConfig().contains("Seconds"));
    }

    @Test
    void missingOrMalformedFilesGiveDefaults() throws Exception {
        Files.deleteIfExists(TestHost.CONFIG);
        // A missing file still leaves a file behind, since load saves the defaults.
        ConfigManager.load();
        assertEquals(60, ConfigManager.get().scanIntervalTicks);
        assertTrue(Files.exists(TestHost.CONFIG));

        // Unparseable JSON makes Gson throw, and load catches this and falls back to a fresh
        // default config.
        Files.writeString(TestHost.CONFIG, "{ not json");
        ConfigManager.load();
        assertEquals("sell", ConfigManager.get().sellCommand);
        assertTrue(ConfigManager.get().rules.isEmpty());
    }

    @Test
    void valuesAreClampedAndSavedChangesReadBack() throws Exception {
        Files.createDirectories(TestHost.CONFIG.getParent());
        // The test expects a timeout of 5 to be raised to 20, and a maximum click delay below the
        // minimum to be raised to that minimum.
        Files.writeString(TestHost.CONFIG, "{\"sellOpenTimeoutTicks\": 5, \"clickDelayMinTicks\": 10, \"clickDelayMaxTicks\": 4}");
        ConfigManager.load();
        assertEquals(20, ConfigManager.get().sellOpenTimeoutTicks);
        assertEquals(10, ConfigManager.get().clickDelayMaxTicks);

        ConfigManager.get().sellCommand = "shop sell";
        ConfigManager.get().hudCorner = ModConfig.HudCorner.BOTTOM_RIGHT;
        // Save followed by load round-trips a string field and an enum field through the JSON
        // file.
        ConfigManager.save();
        ConfigManager.load();
        assertEquals("shop sell", ConfigManager.get().sellCommand);
        assertEquals(ModConfig.HudCorner.BOTTOM_RIGHT, ConfigManager.get().hudCorner);
    }
}
