/*
 * Draws a one-line automation status box in a configured screen corner each HUD frame. It reads
 * the config, the engine's status line and its busy flag, sizes the box from the label width,
 * places it by corner, then paints background, colored dot and label.
 */
package lanrenix.automation.client.hud;

import lanrenix.automation.client.config.ConfigManager;
import lanrenix.automation.client.config.ModConfig;
import lanrenix.automation.client.engine.AutomationEngine;
import lanrenix.automation.client.gui.Ui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Compact status overlay. Drawn while {@code hudEnabled} is set and a player exists,
 * in the configured corner.
 */
public class StatusHud implements HudElement {
	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		ModConfig cfg = ConfigManager.get();
		Minecraft client = Minecraft.getInstance();
		if (!cfg.hudEnabled || client.player == null) {
			return;
		}

		AutomationEngine engine = AutomationEngine.INSTANCE;

		Ui ui = new Ui(graphics, client.font, -1, -1);
		String status = engine.statusLine();
		String text = status.isEmpty() ? "AutoVend" : "AutoVend " + status;
		// Width is 12 px padding plus text width: a 50 px label gives a 62 px box, so a right
		// corner on a 320 px GUI puts x at 320 - 62 - 4 = 254.
		int w = 12 + client.font.width(text);
		int h = 12;
		int margin = 4;

		int x = switch (cfg.hudCorner) {
			case TOP_LEFT, BOTTOM_LEFT -> margin;
			case TOP_RIGHT, BOTTOM_RIGHT -> graphics.guiWidth() - w - margin;
		};
		int y = switch (cfg.hudCorner) {
			case TOP_LEFT, TOP_RIGHT -> margin;
			case BOTTOM_LEFT, BOTTOM_RIGHT -> graphics.guiHeight() - h - margin;
		};

		// gray when disabled, gold while busy, green when idle
		int dotColor = !cfg.masterEnabled ? Ui.MC_GRAY : (engine.isBusy() ? Ui.MC_GOLD : Ui.MC_GREEN);

		// Background goes first so the dot and text draw over it; the 0x90 alpha byte makes it
		// semi-transparent.
		ui.rect(x, y, w, h, 0x90000000);
		ui.rect(x + 3, y + 4, 4, 4, dotColor);
		// The label turns gray like the dot when the master switch is off.
		ui.textShadow(text, x + 9, y + 2, cfg.masterEnabled ? Ui.WHITE : Ui.MC_GRAY);
	}
}
