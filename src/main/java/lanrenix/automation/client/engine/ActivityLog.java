/*
 * Keeps a capped, newest-first list of timestamped entries. add puts an entry at the head, trims
 * the oldest, and writes the message to the logger. When the config's chatFeedback flag is set and
 * a player exists, add also sends the message to that player as a system message. entries gives
 * the GUI a copy to read, and clear empties the list; all three methods lock on the class.
 */
package lanrenix.automation.client.engine;

import lanrenix.automation.GeneralAutomation;
import lanrenix.automation.client.config.ConfigManager;
import lanrenix.automation.client.gui.Ui;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * A bounded, timestamped in-memory log of what the mod is doing. Surfaces on the GUI's Activity tab
 * and, when enabled, echoes to the player's chat. Access is synchronized.
 */
public final class ActivityLog {

    private ActivityLog() {
    }

    public enum Kind {
        INFO(Ui.MC_GRAY), SELL(Ui.MC_GREEN), AUCTION(Ui.MC_GOLD), WARN(Ui.MC_RED);

        public final int color;

        Kind(int color) {
            this.color = color;
        }
    }

    public record Entry(String time, Kind kind, String message) {
    }

    /**
     * Cap on kept entries; when the 201st entry arrives, the loop in add drops the oldest one.
     */
    private static final int MAX_ENTRIES = 200;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final ArrayDeque<Entry> ENTRIES = new ArrayDeque<>();

    public static synchronized void add(Kind kind, String message) {
        // The newest entry goes at the head, so the tail holds the oldest and is the end that gets
        // trimmed; the time is local wall-clock time in a form like 14:03:27.
        ENTRIES.addFirst(new Entry(LocalTime.now().format(TIME), kind, message));
        while (ENTRIES.size() > MAX_ENTRIES) {
            ENTRIES.removeLast();
        }
        GeneralAutomation.LOGGER.info("[AutoVend] {}", message);

        if (ConfigManager.get().chatFeedback) {
            Minecraft client = Minecraft.getInstance();
            // With no player there is no chat target, but the entry is still kept and logged.
            if (client.player != null) {
                client.player.sendSystemMessage(
                        Component.literal("[AutoVend] ").withColor(0x35C08E)
                                .append(Component.literal(message).withColor(0xE6EDF3)));
            }
        }
    }

    /**
     * Newest-first snapshot for display.
     */
    public static synchronized List<Entry> entries() {
        // The copy is taken under the lock, so callers can walk it without racing a concurrent add
        // or clear.
        return new ArrayList<>(ENTRIES);
    }

    public static synchronized void clear() {
        ENTRIES.clear();
    }
}
