/*
 * Drives the mod through TestHost and checks the startup log lines, the two ways of opening the
 * AutoVend screen, and the chat replies and saved config of the /autovend subcommands. Each test
 * starts from its own config text, or from no file at all, and then feeds launcher lines such as
 * keys, commands and explicit ticks. Effects are read back from the current screen, the chat list,
 * the activity log and the config file on disk.
 */
package lanrenix.automation.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lanrenix.automation.TestHost;
import lanrenix.automation.client.config.ConfigManager;
import lanrenix.automation.client.gui.AutoVendScreen;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.screens.PauseScreen;

/** Jobs 1 to 4: loading, opening the screen, and the /autovend commands. */
class LaunchAndCommandsTest {

    @Test
    void loaderRunsBothEntrypointsWithTheMetadataVersion() {
        // The expected version comes from the mod metadata on the test classpath, so the assertion
        // tracks whatever version that file declares.
        String version = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().get("version").getAsString();
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The startup messages are expected on standard error, so it is swapped for an in-memory
        // stream while the mod starts. The finally block restores it even if start throws.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            TestHost.start(null);
        } finally {
            System.setErr(err);
        }
        String out = log.toString(StandardCharsets.UTF_8);
        assertTrue(out.contains("AutoVend " + version + " initializing"), out);
        assertTrue(out.contains("AutoVend loaded - press O or run /autovend"), out);
    }

    @Test
    void keyOAndTheCommandOpenTheScreen() {
        TestHost host = TestHost.start(null).run("key o");
        // The key press alone opens nothing; the test expects the screen to appear only after the
        // next tick.
        assertEquals(null, host.client().gui.screen());
        host.run("tick");
        assertInstanceOf(AutoVendScreen.class, host.client().gui.screen());

        // The first Escape closes the AutoVend screen and the second opens the pause menu.
        host.run("key escape", "key escape");
        assertInstanceOf(PauseScreen.class, host.client().gui.screen());
        host.run("/autovend");
        // Like the key, the command takes effect only on the next tick, when it replaces the pause
        // screen.
        assertInstanceOf(PauseScreen.class, host.client().gui.screen());
        host.run("tick");
        assertInstanceOf(AutoVendScreen.class, host.client().gui.screen());
    }

    @Test
    void toggleAnswersAndSavesAtOnce() {
        TestHost host = TestHost.start(null).run("/autovend toggle");
        assertEquals("[AutoVend] engine enabled", host.chat().getLast());
        // The match is on Gson's pretty-printed form, with a space after the colon, and shows that
        // the file is written straight after each toggle.
        assertTrue(TestHost.savedConfig().contains("\"masterEnabled\": true"));
        host.run("/autovend toggle");
        assertEquals("[AutoVend] engine disabled", host.chat().getLast());
        assertTrue(TestHost.savedConfig().contains("\"masterEnabled\": false"));
    }

    @Test
    void scanIsRefusedWhileOffAndExplainedWhileOn() {
        TestHost host = TestHost.start("{\"rules\": [{\"itemId\": \"minecraft:diamond\"}]}").run("/autovend scan");
        assertEquals("[AutoVend] engine is off - enable it first with /autovend toggle", host.chat().getLast());
        // the refused scan leaves no explanation pending
        host.run("/autovend toggle", "tick 2");
        assertFalse(TestHost.logged("Diamond: none in your inventory"));

        host.run("/autovend scan");
        assertEquals("[AutoVend] scanning now", host.chat().getLast());
        assertTrue(ConfigManager.get().masterEnabled);
        host.run("tick");
        assertTrue(TestHost.logged("Diamond: none in your inventory"));
    }

    @Test
    void chatFeedbackEchoesActivityEntries() {
        // With chatFeedback on, the activity entry from a scan with an empty rule list is echoed
        // to chat under the [AutoVend] prefix.
        TestHost host = TestHost.start("{\"masterEnabled\": true, \"chatFeedback\": true}").run("/autovend scan", "tick");
        assertEquals("[AutoVend] Scan: no rules configured yet - add one first", host.chat().getLast());
    }
}
