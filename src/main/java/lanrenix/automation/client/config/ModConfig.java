package lanrenix.automation.client.config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Persisted configuration.
 * <p>
 * All duration fields are stored as integer ticks at 20 ticks per second.
 * Delay ticks may be 0, except command execution delay and sell-menu timeout
 * which are clamped to a small positive minimum.
 * <p>
 * Legacy configs stored the same durations as seconds. On sanitize, any
 * non-null legacy seconds field overwrites the matching tick field once and
 * is then cleared.
 */
public class ModConfig {
    public boolean masterEnabled = false;

    public int scanIntervalTicks = 60;
    public int clickDelayMinTicks = 3;
    public int clickDelayMaxTicks = 8;
    public int commandDelayTicks = 12;
    public int sellOpenTimeoutTicks = 100;
    public int confirmDelayTicks = 10;

    public boolean runInBackground = true;

    /** Off by default. */
    public boolean gaussianCycleDelay = false;
    /** Delay range (ticks) between sell cycles. */
    public int cycleDelayMinTicks = 100;
    public int cycleDelayMaxTicks = 600;

    /** Sell command (without the leading /). */
    public String sellCommand = "sell";
    /** Command template for rules in AUCTION mode (without the leading /). */
    public String ahCommand = "ah sell {price}";
    public boolean clickConfirmSlot = false;
    public boolean bulkMove = false;
    /** Automatically confirm the screens that follow an auction command. */
    public boolean autoConfirmAuction = true;
    /** Comma-separated button texts accepted when {@link #autoConfirmAuction} is enabled. */
    public String confirmWords = "yes,confirm,accept,sell,list,ok";

    public boolean hudEnabled = true;
    public HudCorner hudCorner = HudCorner.TOP_LEFT;
    public boolean chatFeedback = false;

    public List<String> blacklist = new ArrayList<>();
    public List<SellRule> rules = new ArrayList<>();

    // Old seconds-based fields. Migrated into the tick fields above once,
    // then left null. A non-null value always overrides its tick field.
    private Integer scanIntervalSeconds;
    private Double clickDelayMinSeconds;
    private Double clickDelayMaxSeconds;
    private Double commandDelaySeconds;
    private Double sellOpenTimeoutSeconds;
    private Double confirmDelaySeconds;
    private Double cycleDelayMinSeconds;
    private Double cycleDelayMaxSeconds;

    /**
     * scanIntervalSeconds is whole seconds multiplied exactly, so 3 becomes 60. The others are
     * rounded by toTicks. Because every legacy field is nulled afterwards, a second call leaves
     * the tick fields alone.
     */
    private void migrateLegacySeconds() {
        if (scanIntervalSeconds != null) scanIntervalTicks = scanIntervalSeconds * 20;
        if (clickDelayMinSeconds != null) clickDelayMinTicks = toTicks(clickDelayMinSeconds);
        if (clickDelayMaxSeconds != null) clickDelayMaxTicks = toTicks(clickDelayMaxSeconds);
        if (commandDelaySeconds != null) commandDelayTicks = toTicks(commandDelaySeconds);
        if (sellOpenTimeoutSeconds != null) sellOpenTimeoutTicks = toTicks(sellOpenTimeoutSeconds);
        if (confirmDelaySeconds != null) confirmDelayTicks = toTicks(confirmDelaySeconds);
        if (cycleDelayMinSeconds != null) cycleDelayMinTicks = toTicks(cycleDelayMinSeconds);
        if (cycleDelayMaxSeconds != null) cycleDelayMaxTicks = toTicks(cycleDelayMaxSeconds);
        scanIntervalSeconds = null;
        clickDelayMinSeconds = null;
        clickDelayMaxSeconds = null;
        commandDelaySeconds = null;
        sellOpenTimeoutSeconds = null;
        confirmDelaySeconds = null;
        cycleDelayMinSeconds = null;
        cycleDelayMaxSeconds = null;
    }

    /**
     * Rounds to the nearest tick and floors at 0. For example, 0.37 s gives 7.4, which becomes 7
     * ticks, and -1 s gives 0.
     */
    private static int toTicks(double seconds) {
        return Math.max(0, (int) Math.round(seconds * 20.0));
    }

    public enum HudCorner {
        TOP_LEFT("Top Left"),
        TOP_RIGHT("Top Right"),
        BOTTOM_LEFT("Bottom Left"),
        BOTTOM_RIGHT("Bottom Right");

        public final String label;

        HudCorner(String label) { this.label = label; }

        /**
         * Steps through the corners in declaration order and wraps, so BOTTOM_RIGHT.next() is
         * TOP_LEFT.
         */
        public HudCorner next() {
            HudCorner[] v = values();
            return v[(ordinal() + 1) % v.length];
        }
    }

    /** Keep values in sensible ranges and never allow null collections. */
    public void sanitize() {
        // Migration must come first so that legacy values pass through the same clamps below.
        migrateLegacySeconds();
        // The upper bound 3600 * 20 = 72000 ticks is one hour.
        scanIntervalTicks = clamp(scanIntervalTicks, 1, 3600 * 20);
        clickDelayMinTicks = clamp(clickDelayMinTicks, 0, 200);
        // Max is raised to at least min before clamping, so max >= min still holds afterwards. For
        // example, min 10 and max 5 gives max 10.
        clickDelayMaxTicks = clamp(Math.max(clickDelayMinTicks, clickDelayMaxTicks), 0, 200);
        commandDelayTicks = clamp(commandDelayTicks, 1, 200);
        confirmDelayTicks = clamp(confirmDelayTicks, 0, 200);
        // Limited to 20..600 ticks, which is 1 to 30 seconds.
        sellOpenTimeoutTicks = clamp(sellOpenTimeoutTicks, 20, 600);
        cycleDelayMinTicks = clamp(cycleDelayMinTicks, 0, 3600 * 20);
        cycleDelayMaxTicks = clamp(Math.max(cycleDelayMinTicks, cycleDelayMaxTicks), 0, 3600 * 20);
        if (sellCommand == null || sellCommand.isBlank()) sellCommand = "sell";
        if (ahCommand == null || ahCommand.isBlank()) ahCommand = "ah sell {price}";
        if (confirmWords == null || confirmWords.isBlank()) confirmWords = "yes,confirm,accept,sell,list,ok";
        if (hudCorner == null) hudCorner = HudCorner.TOP_LEFT;
        if (blacklist == null) blacklist = new ArrayList<>();
        if (rules == null) rules = new ArrayList<>();
        // drop null rules and rules without an item id
        rules.removeIf(r -> r == null || r.itemId == null);
        // Only rules that survive the removal are migrated and repaired. A missing or blank id
        // gets a fresh UUID.
        for (SellRule r : rules) {
            r.migrateLegacySeconds();
            if (r.id == null || r.id.isBlank()) r.id = UUID.randomUUID().toString();
            if (r.action == null) r.action = SellAction.SELL;
            r.price = Math.max(0, r.price);
            // minCount is at least 1. The other counts and durations are only floored at 0 and
            // have no upper bound.
            r.minCount = Math.max(1, r.minCount);
            r.keepCount = Math.max(0, r.keepCount);
            r.maxStacksPerCycle = Math.max(0, r.maxStacksPerCycle);
            r.cooldownTicks = Math.max(0, r.cooldownTicks);
            r.randomExtraTicks = Math.max(0, r.randomExtraTicks);
        }
    }

    /**
     * Exact, case-sensitive match against the whole id string.
     */
    public boolean isBlacklisted(String itemId) {
        return blacklist.contains(itemId);
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
