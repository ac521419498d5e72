/*
 * Wires the client side together at startup: loads the config, registers the O key binding, the
 * /autovend command tree and the status HUD element, and logs a loaded message. At the end of
 * every client tick it handles pending key presses and command requests to open the AutoVend
 * screen, then advances the automation engine. The command and the tick handler share one static
 * flag, so the command only requests the screen and the tick handler opens it.
 */
package lanrenix.automation.client;

import lanrenix.automation.GeneralAutomation;
import lanrenix.automation.client.config.ConfigManager;
import lanrenix.automation.client.config.ModConfig;
import lanrenix.automation.client.engine.ActivityLog;
import lanrenix.automation.client.engine.AutomationEngine;
import lanrenix.automation.client.gui.AutoVendScreen;
import lanrenix.automation.client.hud.StatusHud;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;

public class GeneralAutomationClient implements ClientModInitializer {
    private static KeyMapping openGuiKey;
    // set by /autovend; the screen is opened on the next client tick
    private static boolean openGuiNextTick = false;

    @Override
    public void onInitializeClient() {
        ConfigManager.load();

        openGuiKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.general-automation.open_gui",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_O,
                KeyMapping.Category.register(GeneralAutomation.id("autovend"))
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Drains every click queued since the last tick; the screen opens only when no other
            // screen is shown, so extra presses while it is open do nothing.
            while (openGuiKey.consumeClick()) {
                if (client.gui.screen() == null) client.gui.setScreen(new AutoVendScreen());
            }
            // Unlike the key path, this opens the screen even if another is showing, replacing it;
            // clearing the flag first means each command opens it once.
            if (openGuiNextTick) {
                openGuiNextTick = false;
                client.gui.setScreen(new AutoVendScreen());
            }
            // The engine is ticked every client tick, after any screen change, whether or not a
            // screen is open.
            AutomationEngine.INSTANCE.tick(client);
        });

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommands.literal("autovend")
                        .executes(ctx -> {
                            openGuiNextTick = true;
                            return 1;
                        })
                        .then(ClientCommands.literal("toggle").executes(ctx -> {
                            ModConfig cfg = ConfigManager.get();
                            // Flips the master switch and saves the config at once.
                            cfg.masterEnabled = !cfg.masterEnabled;
                            ConfigManager.save();
                            ctx.getSource().sendFeedback(Component.literal(
                                    "[AutoVend] engine " + (cfg.masterEnabled ? "enabled" : "disabled")));
                            return 1;
                        }))
                        .then(ClientCommands.literal("scan").executes(ctx -> {
                            // Returns 0, a failed command, without scanning while the engine is
                            // off.
                            if (!ConfigManager.get().masterEnabled) {
                                ctx.getSource().sendFeedback(Component.literal(
                                        "[AutoVend] engine is off - enable it first with /autovend toggle"));
                                return 0;
                            }
                            AutomationEngine.INSTANCE.forceScan();
                            ctx.getSource().sendFeedback(Component.literal("[AutoVend] scanning now"));
                            return 1;
                        }))
        ));

        HudElementRegistry.addLast(GeneralAutomation.id("status"), new StatusHud());

        ActivityLog.add(ActivityLog.Kind.INFO, "AutoVend loaded - press O or run /autovend");
    }
}
