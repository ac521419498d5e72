/*
 * Shows the engine's state in a banner, four stat cards built from the engine's counters and the
 * enabled rules, and the engine's last action, with buttons to scan at once or reset the counters.
 * build only places the two buttons. drawContent reads the engine and config each time it draws,
 * so the figures follow the engine without a rebuild.
 */
package lanrenix.automation.client.gui;

import lanrenix.automation.client.config.ConfigManager;
import lanrenix.automation.client.config.ModConfig;
import lanrenix.automation.client.config.SellAction;
import lanrenix.automation.client.config.SellRule;
import lanrenix.automation.client.engine.AutomationEngine;
import lanrenix.automation.client.gui.widget.FlatButton;

/**
 * Live stats: a status banner, per-action counts and the engine's last action.
 */
public class DashboardTab extends Tab {

    public DashboardTab(AutoVendScreen screen) {
        super(screen);
    }

    @Override
    protected void build() {
        // Action buttons at the foot of the pane.
        FlatButton scan = new FlatButton("Scan Now", FlatButton.Style.ACCENT, () -> {
            AutomationEngine.INSTANCE.forceScan();
            // The scan is requested before the screen closes, and the screen's onClose also saves
            // the config.
            screen.onClose();
        });
        scan.tooltip = "Close the GUI and scan the inventory immediately";
        scan.setBounds(x, y + h - 20, 86, 18);
        widgets.add(scan);

        FlatButton reset = new FlatButton("Reset Stats", FlatButton.Style.NORMAL, AutomationEngine.INSTANCE::resetStats);
        reset.setBounds(x + 92, y + h - 20, 86, 18);
        widgets.add(reset);
    }

    @Override
    protected void drawContent(Ui ui) {
        AutomationEngine engine = AutomationEngine.INSTANCE;
        ModConfig cfg = ConfigManager.get();

        // Status banner — a little "screen" showing the mod's state at a glance.
        ui.well(x, y, w, 34);
        boolean on = cfg.masterEnabled;
        // Off outranks busy: with the master switch off, the dot is gray even while the engine is
        // busy.
        int stateColor = !on ? Ui.MC_GRAY : engine.isBusy() ? Ui.MC_GOLD : Ui.MC_GREEN;
        ui.rect(x + 8, y + 9, 5, 5, stateColor);
        ui.textShadow(on ? (engine.isBusy() ? "Working" : "Watching inventory") : "AutoVend",
                x + 20, y + 7, Ui.WHITE);
        ui.textShadow(ui.clip(engine.statusLine(), w - 28), x + 20, y + 19, Ui.MC_GRAY);

        // Stat cards — a 2x2 grid of wells.
        int cardW = (w - 6) / 2;
        int cardH = 30;
        int top = y + 40;
        int active = 0, sell = 0, ah = 0;
        for (SellRule rule : cfg.rules) {
            // Disabled rules are skipped, and every enabled rule whose action is not SELL counts
            // toward the auction figure.
            if (!rule.enabled) continue;
            active++;
            if (rule.action == SellAction.SELL) sell++; else ah++;
        }
        statCard(ui, x, top, cardW, cardH, Integer.toString(engine.itemsSold), "items sold", Ui.MC_GREEN);
        statCard(ui, x + cardW + 6, top, cardW, cardH, Integer.toString(engine.stacksMoved), "stacks moved", Ui.MC_GREEN);
        statCard(ui, x, top + cardH + 6, cardW, cardH, Integer.toString(engine.auctionsListed), "auctions listed", Ui.MC_GOLD);
        statCard(ui, x + cardW + 6, top + cardH + 6, cardW, cardH, active + " (" + sell + " sell / " + ah + " ah)", "active rules", Ui.WHITE);

        // The second row of cards ends at top + 66, so top + 76 leaves 10 pixels before the Last
        // action label.
        int lastY = top + 2 * cardH + 16;
        ui.text("Last action", x, lastY, Ui.LABEL);
        ui.text(ui.clip(engine.lastAction, w), x, lastY + 10, Ui.SUBTLE);
    }

    /**
     * Draws one card: a well with the value on the upper line in its own color and the gray
     * caption beneath.
     */
    private void statCard(Ui ui, int cx, int cy, int cw, int ch, String value, String label, int valueColor) {
        ui.well(cx, cy, cw, ch);
        ui.textShadow(value, cx + 8, cy + 6, valueColor);
        ui.textShadow(label, cx + 8, cy + 17, Ui.MC_GRAY);
    }
}
