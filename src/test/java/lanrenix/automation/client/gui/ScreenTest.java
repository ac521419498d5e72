/*
 * Drives the AutoVend screen with TestHost input lines (key, tick, click x y, type, scroll x y
 * amount) aimed at fixed GUI points. Each test then checks the live config from
 * ConfigManager.get() and, through saved(), the config text TestHost reports as written. Most
 * tests reach a tab through open, and the click points follow the layout noted in the constants,
 * so moving a widget means moving its points here too.
 */
package lanrenix.automation.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lanrenix.automation.TestHost;
import lanrenix.automation.client.config.ConfigManager;
import lanrenix.automation.client.config.ModConfig;
import lanrenix.automation.client.engine.ActivityLog;
import lanrenix.automation.client.engine.AutomationEngine;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Jobs 9 to 16: the AutoVend screen driven by clicks, keys and typing at the laid-out places. */
class ScreenTest {
    // Sidebar tab buttons (x 23, y 44 + 22 i, 83x20): the click points.
    private static final String DASHBOARD = "click 60 54", RULES = "click 60 76", SETTINGS = "click 60 98",
            GAUSSIAN = "click 60 120", ACTIVITY = "click 60 142";
    // The rule editor is 290x228 at (95, 21); the item picker 232x206 at (124, 32).
    private static final String CHOOSE_ITEM = "click 240 54", SAVE = "click 138 234", FIRST_CELL = "click 140 83";

    /** Starts from the given config and opens the screen on the given tab. */
    private static TestHost open(String configJson, String tab) {
        // Tab points sit 10 below each button's top at 44 + 22 i, so i = 2 gives y 98 for Settings
        // and i = 4 gives y 142 for Activity.
        TestHost host = TestHost.start(configJson).run("key o", "tick", tab);
        assertInstanceOf(AutoVendScreen.class, host.client().gui.screen());
        return host;
    }

    private static JsonObject saved() {
        return JsonParser.parseString(TestHost.savedConfig()).getAsJsonObject();
    }

    private static void backspace(TestHost host, int times) {
        // One key line per press; tests send as many presses as they expect the focused field to
        // hold before typing a new value.
        for (int i = 0; i < times; i++) {
            host.run("key backspace");
        }
    }

    @Test
    void addRuleChoosesTheItemInThePickerAndSaves() {
        // The click at 416 24 is the add-rule button. Typing diam filters the picker opened from
        // the editor, and its first cell then holds the diamond that Save stores.
        open(null, RULES).run("click 416 24", CHOOSE_ITEM, "type diam", FIRST_CELL, SAVE);
        assertEquals(1, ConfigManager.get().rules.size());
        assertEquals("minecraft:diamond", ConfigManager.get().rules.getFirst().itemId);
        assertEquals("minecraft:diamond",
                saved().getAsJsonArray("rules").get(0).getAsJsonObject().get("itemId").getAsString());
        assertTrue(TestHost.logged("Added rule for Diamond"));
    }

    @Test
    void rowCheckboxTogglesAndItsXDeletes() {
        // Both points are on the first rule row, y 54: x 420 is its checkbox and x 445 its delete
        // X.
        TestHost host = open("{\"rules\": [{\"itemId\": \"minecraft:diamond\"}]}", RULES).run("click 420 54");
        assertFalse(ConfigManager.get().rules.getFirst().enabled);
        assertFalse(saved().getAsJsonArray("rules").get(0).getAsJsonObject().get("enabled").getAsBoolean());

        host.run("click 445 54");
        assertTrue(ConfigManager.get().rules.isEmpty());
        assertTrue(saved().getAsJsonArray("rules").isEmpty());
    }

    @Test
    void wheelScrollsTheOverflowingRuleListUnderTheClick() {
        StringBuilder rules = new StringBuilder();
        for (String item : List.of("stone", "dirt", "sand", "gravel", "coal", "wheat", "bone", "egg")) {
            rules.append(rules.isEmpty() ? "" : ",").append("{\"itemId\": \"minecraft:").append(item).append("\"}");
        }
        // Eight rules overflow the list. After scrolling down inside it, the click at y 234 hits
        // the X of the last row, egg, so seven rules remain with bone last.
        open("{\"rules\": [" + rules + "]}", RULES).run("scroll 250 150 -10", "click 440 234");
        assertEquals(7, ConfigManager.get().rules.size());
        assertEquals("minecraft:bone", ConfigManager.get().rules.getLast().itemId);
    }

    @Test
    void saveWithoutAnItemKeepsTheEditorAndEscapeClosesOneModalAtATime() {
        // editor, then picker on top; Escape drops the picker, Save is refused, the editor stays
        TestHost host = open(null, RULES).run("click 416 24", CHOOSE_ITEM, "key escape", SAVE, "key escape");
        assertTrue(ConfigManager.get().rules.isEmpty());
        assertInstanceOf(AutoVendScreen.class, host.client().gui.screen());
        // The editor has now gone too, so this third Escape closes the screen itself.
        host.run("key escape");
        assertNull(host.client().gui.screen());
    }

    @Test
    void sellCommandFieldAndHudCornerButton() {
        TestHost host = open(null, SETTINGS).run("click 200 65");
        // Four backspaces clear the field; the config already reads shop right after typing, with
        // no Enter and no close.
        backspace(host, 4);
        host.run("type shop");
        assertEquals("shop", ConfigManager.get().sellCommand);

        // Clicking the same button twice walks the corner on through its order, first to TOP_RIGHT
        // and then to BOTTOM_LEFT.
        host.run("click 370 156");
        assertEquals(ModConfig.HudCorner.TOP_RIGHT, ConfigManager.get().hudCorner);
        host.run("click 370 156");
        assertEquals(ModConfig.HudCorner.BOTTOM_LEFT, ConfigManager.get().hudCorner);
    }

    @Test
    void protectedItemIsAddedThroughThePickerAndRemovedWithItsX() {
        // the player's item is pinned to the picker's first cell while the search is empty
        TestHost host = TestHost.start(null).run("/give @s minecraft:netherite_ingot", "key o", "tick", SETTINGS);
        // The click at 443 176 opens the protected-items picker, whose first cell holds the given
        // ingot; the click at 445 193 below is that entry's X.
        host.run("click 443 176", FIRST_CELL);
        assertEquals(List.of("minecraft:netherite_ingot"), ConfigManager.get().blacklist);
        assertEquals("minecraft:netherite_ingot", saved().getAsJsonArray("blacklist").get(0).getAsString());

        host.run("click 445 193");
        assertTrue(ConfigManager.get().blacklist.isEmpty());
        assertTrue(saved().getAsJsonArray("blacklist").isEmpty());
    }

    @Test
    void gaussianMinAndMaxFieldsClampToTheMaximum() {
        // 200 71 and 370 71 are the min and max fields, and three backspaces clear each one; the
        // typed max of 99999 is stored as 72000, the cap.
        TestHost host = open(null, GAUSSIAN).run("click 200 71");
        backspace(host, 3);
        host.run("type 40", "click 370 71");
        backspace(host, 3);
        host.run("type 99999");
        assertEquals(40, ConfigManager.get().cycleDelayMinTicks);
        assertEquals(72000, ConfigManager.get().cycleDelayMaxTicks);
    }

    @Test
    void activityClearEmptiesTheLog() {
        // ActivityLog is static and shared between tests, so an entry is added first to make the
        // clear button's effect visible.
        ActivityLog.add(ActivityLog.Kind.INFO, "something happened");
        open(null, ACTIVITY).run("click 427 24");
        assertTrue(ActivityLog.entries().isEmpty());
    }

    @Test
    void dashboardResetStatsZeroesTheCounters() {
        AutomationEngine engine = AutomationEngine.INSTANCE;
        TestHost host = open(null, DASHBOARD);
        // The counters are set after the screen opens. The button at 255 241 must zero all three
        // and put back the dash.
        engine.itemsSold = 64;
        engine.stacksMoved = 2;
        engine.auctionsListed = 3;
        engine.lastAction = "Sold 64x Diamond";
        host.run("click 255 241");
        assertEquals(0, engine.itemsSold + engine.stacksMoved + engine.auctionsListed);
        assertEquals("-", engine.lastAction);
    }

    @Test
    void dashboardScanNowClosesTheScreenAndExplainsTheNextScan() {
        // With the engine on, Scan now at 163 241 only closes the screen; the scan message is
        // logged on the next tick, not during the click.
        TestHost host = open("{\"masterEnabled\": true}", DASHBOARD).run("click 163 241");
        assertNull(host.client().gui.screen());
        assertFalse(TestHost.logged("Scan:"));
        host.run("tick");
        assertTrue(TestHost.logged("Scan: no rules configured yet - add one first"));
    }

    @Test
    void engineSwitchFlipsAndSaves() {
        // Each click on the switch at 60 245 flips masterEnabled and saves it at once.
        TestHost host = open(null, DASHBOARD).run("click 60 245");
        assertTrue(ConfigManager.get().masterEnabled);
        assertTrue(saved().get("masterEnabled").getAsBoolean());
        host.run("click 60 245");
        assertFalse(ConfigManager.get().masterEnabled);
        assertFalse(saved().get("masterEnabled").getAsBoolean());
    }

    @Test
    void escapeClosesThePickerThenTheScreenSavingTheConfig() {
        // Bulk move toggle, then the protected-items picker
        TestHost host = open(null, SETTINGS).run("click 300 56", "click 443 176", "key escape");
        // The first Escape drops only the picker, and the toggled bulkMove is not saved yet.
        // Closing the screen writes it, and the blacklist stays empty because no cell was picked.
        assertInstanceOf(AutoVendScreen.class, host.client().gui.screen());
        assertFalse(saved().get("bulkMove").getAsBoolean());
        host.run("key escape");
        assertNull(host.client().gui.screen());
        assertTrue(saved().get("bulkMove").getAsBoolean());
        assertTrue(ConfigManager.get().blacklist.isEmpty());
    }
}
