/*
 * Configures the random delay after each cycle. build places an enable switch and min/max tick
 * fields that write straight into the shared ModConfig, and records where the stats line and chart
 * go. drawContent re-reads the config every frame, so edits show at once in a one-line summary and
 * a bell curve. The curve's mean is the midpoint of min and max, and its sigma is a sixth of the
 * range.
 */
package lanrenix.automation.client.gui;

import lanrenix.automation.client.config.ConfigManager;
import lanrenix.automation.client.config.ModConfig;
import lanrenix.automation.client.gui.widget.NumberField;
import lanrenix.automation.client.gui.widget.ToggleSwitch;

import java.util.Locale;

/** Gaussian-distribution delay settings with a live bell-curve preview. */
public class GaussianTab extends Tab {
    private int infoY;
    /**
     * Chart rectangle, set by build from the tab bounds and read by drawContent.
     */
    private int chartX, chartY, chartW, chartH;

    public GaussianTab(AutoVendScreen screen) { super(screen); }

    @Override
    protected void build() {
        ModConfig cfg = ConfigManager.get();
        int cy = y + 2;
        ToggleSwitch enabled = new ToggleSwitch("Gaussian delay after each cycle", () -> cfg.gaussianCycleDelay, v -> cfg.gaussianCycleDelay = v);
        enabled.tooltip = "After a finished sell/auction cycle, wait a bell-curve random number of ticks before scanning resumes";
        enabled.setBounds(x, cy, w, 14);
        widgets.add(enabled);
        cy += 18;

        // Two equal columns with a 10 px gap; e.g. w = 210 gives half = 100, and the second column
        // starts at x + 110.
        int half = (w - 10) / 2;
        label("Min delay (t)", x, cy);
        NumberField min = new NumberField(0, 72000, cfg.cycleDelayMinTicks);
        min.onChange = v -> cfg.cycleDelayMinTicks = (int) min.numberValue();
        min.setBounds(x, cy + 8, half, 14);
        widgets.add(min);

        label("Max delay (t)", x + half + 10, cy);
        NumberField max = new NumberField(0, 72000, cfg.cycleDelayMaxTicks);
        max.onChange = v -> cfg.cycleDelayMaxTicks = (int) max.numberValue();
        max.setBounds(x + half + 10, cy + 8, half, 14);
        widgets.add(max);

        cy += 28;
        infoY = cy;
        chartX = x;
        chartY = cy + 11;
        chartW = w;
        // The chart takes whatever height is left, keeping 11 px below it for the min/mean/max
        // labels drawn at chartY + chartH + 3.
        chartH = (y + h) - chartY - 11;
    }

    @Override
    protected void drawContent(Ui ui) {
        ModConfig cfg = ConfigManager.get();
        int min = cfg.cycleDelayMinTicks;
        int max = cfg.cycleDelayMaxTicks;

        // --- Stats line ---
        String info;
        // Any max <= min, including an inverted pair, is reported as a fixed delay of min.
        if (max <= min) {
            info = "Fixed delay: " + min + "t (" + seconds(min) + "s)";
        } else {
            int mean = (min + max) / 2;
            // Integer division: min 20 and max 80 give mean 50 (2.5s) and spread ±10t.
            int sigma = (max - min) / 6;
            info = "Typical: " + mean + "t (" + seconds(mean) + "s), spread ±" + sigma + "t";
        }
        if (!cfg.gaussianCycleDelay) info += " - disabled";
        ui.text(info, x, infoY, cfg.gaussianCycleDelay ? Ui.LABEL : Ui.SUBTLE);

        // With too little room, the stats line is still shown but the chart is skipped.
        if (chartH < 20) return;
        ui.well(chartX, chartY, chartW, chartH);
        int fill = cfg.gaussianCycleDelay ? 0x6055FF55 : 0x60AAAAAA;
        int line = cfg.gaussianCycleDelay ? Ui.MC_GREEN : Ui.MC_GRAY;
        int innerX = chartX + 2, innerW = chartW - 4;
        int baseY = chartY + chartH - 2;
        int innerH = chartH - 10;

        if (max > min) {
            double mean = (min + max) / 2.0;
            double sigma = (max - min) / 6.0; // ±3σ spans the range
            for (int i = 0; i < innerW; i++) {
                // Each pixel column samples the tick value at its centre, so min..max spans innerW
                // columns. Height is exp(-z²/2) times innerH: the full innerH at the mean and
                // about 1% of it at the edges, where z is near ±3.
                double t = min + (max - min) * (i + 0.5) / innerW;
                double z = (t - mean) / sigma;
                int hpx = (int) Math.round(Math.exp(-0.5 * z * z) * innerH);
                // Columns that round to zero height are left empty, so no lone top pixel is drawn.
                if (hpx > 0) {
                    ui.rect(innerX + i, baseY - hpx, 1, hpx, fill);
                    ui.rect(innerX + i, baseY - hpx - 1, 1, 1, line);
                }
            }
            ui.rect(innerX + innerW / 2, chartY + 2, 1, chartH - 4, 0x28FFFFFF); // center marker
            ui.textCentered(((min + max) / 2) + "t", chartX + chartW / 2, chartY + chartH + 3, Ui.SUBTLE);
        } else {
            ui.textCenteredShadow("min = max: every delay is exactly " + min + "t", chartX + chartW / 2,
                    chartY + chartH / 2 - 4, Ui.MC_GRAY);
        }

        ui.text(min + "t", chartX, chartY + chartH + 3, Ui.SUBTLE);
        ui.textRight(max + "t", chartX + chartW, chartY + chartH + 3, Ui.SUBTLE);
    }

    private static String seconds(int ticks) {
        // Whole seconds print without decimals (40t gives "2"), others with one decimal (50t gives
        // "2.5"), at 20 ticks per second; Locale.ROOT keeps a dot separator.
        if (ticks % 20 == 0) return Integer.toString(ticks / 20);
        return String.format(Locale.ROOT, "%.1f", ticks / 20.0);
    }
}
