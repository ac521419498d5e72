/*
 * Checks the status bar in rendered frames by scanning quarters of each frame for exact colours.
 * The engine is turned on with the autovend toggle command. The corner and visibility are then
 * changed by writing ConfigManager.get() fields directly, and each frame is drawn fresh, so those
 * writes show without a tick or a save.
 */
package lanrenix.automation.client.hud;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lanrenix.automation.TestHost;
import lanrenix.automation.client.config.ConfigManager;
import lanrenix.automation.client.config.ModConfig;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/** Job 8: the status bar drawn in a frame. */
class StatusHudTest {
    private static final int GREEN = 0xFF55FF55;
    private static final int GREY = 0xFFAAAAAA;

    /** Whether a colour is painted in the top or bottom 20 GUI rows, left or right half. */
    private static boolean painted(BufferedImage frame, int color, boolean top, boolean left) {
        int x0 = left ? 0 : frame.getWidth() / 2;
        // The 40-pixel band matches the 20 GUI rows only at a GUI scale of 2; the bottom band
        // starts 40 pixels above the frame's last row.
        int y0 = top ? 0 : frame.getHeight() - 40;
        for (int y = y0; y < y0 + 40; y++) {
            for (int x = x0; x < x0 + frame.getWidth() / 2; x++) {
                if (frame.getRGB(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void barShowsTheEngineStateInTheChosenCorner() {
        TestHost host = TestHost.start(null).run("/autovend toggle", "tick");
        BufferedImage frame = host.client().extractFrame(-1, -1);
        assertTrue(painted(frame, GREEN, true, true));

        ConfigManager.get().hudCorner = ModConfig.HudCorner.BOTTOM_RIGHT;
        frame = host.client().extractFrame(-1, -1);
        assertTrue(painted(frame, GREEN, false, false));
        assertFalse(painted(frame, GREEN, true, true));

        host.run("/autovend toggle");
        frame = host.client().extractFrame(-1, -1);
        // Turning the engine off swaps the bar's green for grey in the same corner.
        assertTrue(painted(frame, GREY, false, false));
        assertFalse(painted(frame, GREEN, false, false));

        ConfigManager.get().hudEnabled = false;
        assertFalse(painted(host.client().extractFrame(-1, -1), GREY, false, false));
    }
}
