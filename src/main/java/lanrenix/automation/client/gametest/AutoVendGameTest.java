/*
 * Runs a client game test in a fresh singleplayer world. It gives the player logs and diamonds,
 * replaces the config's rules with two known ones and turns the engine on. It then opens the main
 * screen and steps through every tab and both modal dialogs, taking a numbered screenshot after
 * each step. Each change is made inside runOnClient and followed by waitTicks, so the captured
 * frame reflects it. The screen helper is used for every screen lookup and assumes the mod's
 * window is the current screen.
 */
package lanrenix.automation.client.gametest;

import lanrenix.automation.client.config.ConfigManager;
import lanrenix.automation.client.config.ModConfig;
import lanrenix.automation.client.config.SellAction;
import lanrenix.automation.client.config.SellRule;
import lanrenix.automation.client.gui.AutoVendScreen;
import lanrenix.automation.client.gui.ItemPickerModal;
import lanrenix.automation.client.gui.RuleEditorModal;

import net.fabricmc.fabric.api.client.gametest.v1.FabricClientGameTest;
import net.fabricmc.fabric.api.client.gametest.v1.context.ClientGameTestContext;
import net.fabricmc.fabric.api.client.gametest.v1.context.TestSingleplayerContext;
import net.minecraft.client.Minecraft;

/**
 * Client-side game test that drives and screenshots every GUI surface of the mod.
 */
public class AutoVendGameTest implements FabricClientGameTest {

    @Override
    public void runTest(ClientGameTestContext ctx) {
        // Try-with-resources closes the singleplayer world once the sequence ends.
        try (TestSingleplayerContext world = ctx.worldBuilder().create()) {
            // Waiting for chunks to render keeps a half-loaded world from showing behind the GUI
            // in the screenshots.
            world.getConnection().waitForChunksRender();

            // Give items so the rules have something to act on.
            world.getServer().runCommand("give @a minecraft:oak_log 128");
            world.getServer().runCommand("give @a minecraft:diamond 13");
            ctx.waitTicks(10);

            // Seed predictable rules and engine state before the first screenshot.
            ctx.runOnClient(client -> {
                ModConfig cfg = ConfigManager.get();
                // Clearing first fixes the rule indices: the log rule becomes index 0 and the
                // diamond rule index 1, which the rule editor step relies on.
                cfg.rules.clear();

                SellRule logs = new SellRule();
                logs.itemId = "minecraft:oak_log";
                logs.action = SellAction.SELL;
                logs.minCount = 32;
                logs.keepCount = 16;
                logs.cooldownTicks = 1200;
                logs.randomExtraTicks = 600;
                cfg.rules.add(logs);

                SellRule diamonds = new SellRule();
                diamonds.itemId = "minecraft:diamond";
                diamonds.action = SellAction.AUCTION;
                diamonds.price = 2500L;
                diamonds.minCount = 5;
                diamonds.maxStacksPerCycle = 1;
                cfg.rules.add(diamonds);

                cfg.masterEnabled = true;
            });
            ctx.waitTicks(30);
            ctx.takeScreenshot("autovend-01-hud");

            // Main screen, dashboard tab.
            ctx.setScreen(AutoVendScreen::new);
            ctx.waitTicks(15);
            ctx.takeScreenshot("autovend-02-dashboard");

            // force is true so the tab is rebuilt even when it is already the one selected,
            // because lastTab is static and can carry over from earlier use.
            ctx.runOnClient(client -> screen(client).setTab(AutoVendScreen.TabKind.RULES, true));
            ctx.waitTicks(10);
            ctx.takeScreenshot("autovend-03-rules");

            // Rule editor for the second, seeded rule.
            ctx.runOnClient(client -> {
                AutoVendScreen screen = screen(client);
                // Index 1 is the diamond auction rule seeded above.
                screen.pushModal(new RuleEditorModal(screen, ConfigManager.get().rules.get(1)));
            });
            ctx.waitTicks(10);
            ctx.takeScreenshot("autovend-04-rule-editor");

            // Item picker with a typed search.
            ctx.runOnClient(client -> {
                AutoVendScreen screen = screen(client);
                // The editor is popped first, so the picker is the only modal on the stack.
                screen.popModal();
                // The callback is empty, so picking an item changes nothing here.
                screen.pushModal(new ItemPickerModal(screen, "Pick the item to sell", item -> {
                }));
            });
            ctx.waitTicks(5);
            // Typed characters go through AutoVendScreen.charTyped, which delivers them only to a
            // focused widget of the top modal, here the picker.
            ctx.getInput().typeChars("diamond");
            ctx.waitTicks(10);
            ctx.takeScreenshot("autovend-05-item-picker");

            ctx.runOnClient(client -> {
                AutoVendScreen screen = screen(client);
                screen.popModal();
                screen.setTab(AutoVendScreen.TabKind.SETTINGS, true);
            });
            ctx.waitTicks(10);
            ctx.takeScreenshot("autovend-06-settings");

            ctx.runOnClient(client -> screen(client).setTab(AutoVendScreen.TabKind.GAUSSIAN, true));
            ctx.waitTicks(5);
            ctx.takeScreenshot("autovend-07-gaussian");

            ctx.runOnClient(client -> screen(client).setTab(AutoVendScreen.TabKind.ACTIVITY, true));
            ctx.waitTicks(5);
            ctx.takeScreenshot("autovend-08-activity");

            // Disable the engine and close the screen.
            ctx.runOnClient(client -> {
                // The engine is switched off before closing, and the mod screen's onClose calls
                // ConfigManager.save, so the config is written with the engine off.
                ConfigManager.get().masterEnabled = false;
                client.gui.screen().onClose();
            });
            ctx.waitTicks(10);
        }
    }

    /**
     * Casts without a check, so it throws ClassCastException if some other screen is open.
     */
    private static AutoVendScreen screen(Minecraft client) {
        return (AutoVendScreen) client.gui.screen();
    }
}
