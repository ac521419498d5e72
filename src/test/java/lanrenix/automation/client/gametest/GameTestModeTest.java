/*
 * Runs the launcher's game-test mode and checks the screenshots it writes. Old shots and the saved
 * config are deleted first, so only this run counts. runGameTests must then report success and
 * leave exactly eight images.
 */
package lanrenix.automation.client.gametest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lanrenix.automation.TestHost;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.impl.Launcher;

/** Job 17: the launcher's game-test mode runs AutoVendGameTest to its end. */
class GameTestModeTest {

    @Test
    void gameTestWritesItsEightScreenshots() throws Exception {
        Path shots = Path.of("run", "screenshots");
        if (Files.isDirectory(shots)) {
            for (File file : shots.toFile().listFiles()) {
                Files.delete(file.toPath());
            }
        }
        Files.deleteIfExists(TestHost.CONFIG);
        assertTrue(new Launcher("--gametest").runGameTests());
        String[] names = shots.toFile().list();
        // File.list gives no set order, so sorting lets the numbered prefixes decide which name
        // comes first and which comes last.
        Arrays.sort(names);
        assertEquals(8, names.length);
        assertEquals("autovend-01-hud.png", names[0]);
        assertEquals("autovend-08-activity.png", names[7]);
    }
}
