/*
 * Holds one per-item rule's settings plus a runtime cooldown deadline. armCooldown sets the
 * deadline in wall-clock milliseconds and isOnCooldown compares against it; copy and copyFrom
 * duplicate the persisted settings, copy also keeping the id, while copyFrom leaves this rule's id
 * and deadline unchanged.
 */
package lanrenix.automation.client.config;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * One matching rule for a Minecraft item ID (e.g. "minecraft:sugar_cane").
 * {@code action} selects whether the item is sold or auctioned.
 */
public class SellRule {
    public String id = UUID.randomUUID().toString();
    public boolean enabled = true;
    public String itemId = "";
    public SellAction action = SellAction.SELL;
    public long price = 100;
    public int minCount = 1;
    public int keepCount = 0;
    public boolean fullStacksOnly = false;
    public int maxStacksPerCycle = 0;
    public int cooldownTicks = 0;
    public int randomExtraTicks = 0;
    public boolean onlyPlainItems = true;

    /**
     * Marked transient, so serializers that honour it skip it; 0 is never in the future, so the
     * rule is off cooldown until armCooldown runs.
     */
    public transient long nextAllowedMs = 0;

    // Old seconds-based fields. A non-null value overwrites the matching
    // tick field once, then they're left null.
    private Integer cooldownSeconds;
    private Integer randomExtraSeconds;

    void migrateLegacySeconds() {
        // Seconds convert at 20 ticks each, e.g. 3 s gives 60 ticks; both fields are cleared
        // afterwards so the migration takes effect once.
        if (cooldownSeconds != null) cooldownTicks = cooldownSeconds * 20;
        if (randomExtraSeconds != null) randomExtraTicks = randomExtraSeconds * 20;
        cooldownSeconds = null;
        randomExtraSeconds = null;
    }

    public boolean isOnCooldown() {
        return System.currentTimeMillis() < nextAllowedMs;
    }

    public void armCooldown() {
        // The extra delay is uniform over 0..randomExtraTicks inclusive, hence the +1 bound.
        long extra = randomExtraTicks > 0
                ? ThreadLocalRandom.current().nextLong(randomExtraTicks + 1L) : 0L;
        // Ticks become milliseconds at 50 ms each: a cooldown of 40 plus an extra of 10 gives a
        // deadline 2500 ms from now.
        nextAllowedMs = System.currentTimeMillis() + (cooldownTicks + extra) * 50L;
    }

    public SellRule copy() {
        SellRule r = new SellRule();
        r.id = id; // the copy keeps the same id
        r.enabled = enabled;
        r.itemId = itemId;
        r.action = action;
        r.price = price;
        r.minCount = minCount;
        r.keepCount = keepCount;
        r.fullStacksOnly = fullStacksOnly;
        r.maxStacksPerCycle = maxStacksPerCycle;
        r.cooldownTicks = cooldownTicks;
        r.randomExtraTicks = randomExtraTicks;
        r.onlyPlainItems = onlyPlainItems;
        return r; // nextAllowedMs is not copied
    }

    public void copyFrom(SellRule other) {
        enabled = other.enabled;
        itemId = other.itemId;
        action = other.action;
        price = other.price;
        minCount = other.minCount;
        keepCount = other.keepCount;
        fullStacksOnly = other.fullStacksOnly;
        maxStacksPerCycle = other.maxStacksPerCycle;
        cooldownTicks = other.cooldownTicks;
        randomExtraTicks = other.randomExtraTicks;
        onlyPlainItems = other.onlyPlainItems;
    }
}
