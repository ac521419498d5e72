package lanrenix.automation.client.gui.widget;

import lanrenix.automation.client.gui.Ui;

import java.util.function.Consumer;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.input.KeyEvent;

/** A single-line text field that only appends at the end and deletes with Backspace. */
public class TextInput extends Widget {
    /** Grey text shown while the field is empty. */
    public String hint = "";
    public int maxLength = 32;
    /** Called with the new value after each edit by the player, not after setValue. */
    public Consumer<String> onChange;
    private String value = "";

    public void setValue(String value) {
        // Null is stored as "". Neither this nor anything else truncates to maxLength, so only
        // typing is capped.
        this.value = value == null ? "" : value;
    }

    public String getValue() {
        return value;
    }

    /** Whether a typed character may go into the field. */
    protected boolean accepts(char chr) {
        return true;
    }

    @Override
    public boolean wantsFocus() {
        return true;
    }

    @Override
    public void draw(Ui ui) {
        ui.textFieldFace(x, y, w, h, focused);
        int tx = x + 4, ty = y + (h - 8) / 2;
        // Room is left for the blinking "_" cursor after the text.
        int room = w - 8 - ui.font.width("_");
        String shown = value;
        if (focused) {
            // While typing, the end of the text stays in view instead of being cut off.
            while (ui.font.width(shown) > room) shown = shown.substring(1);
        } else {
            shown = ui.clip(shown, room);
        }
        // While empty, the cursor is drawn at tx, because shown is then "".
        if (value.isEmpty() && hint != null) ui.textShadow(ui.clip(hint, room), tx, ty, Ui.HINT);
        else ui.textShadow(shown, tx, ty, Ui.WHITE);
        // Blinks 300 ms on, 300 ms off.
        if (focused && (Ui.timeMs() / 300) % 2 == 0) {
            ui.textShadow("_", tx + ui.font.width(shown), ty, Ui.WHITE);
        }
        drawTooltip(ui);
    }

    @Override
    public boolean mouseDown(double mx, double my, int button) {
        // Any button inside the bounds is handled, so any click can give the field focus.
        return contains(mx, my);
    }

    @Override
    public boolean charTyped(char chr) {
        if (!focused) return false;
        if (value.length() < maxLength && accepts(chr)) {
            value += chr;
            changed();
        }
        // Rejected or over-long characters are still consumed while focused, so the screen never
        // sees them.
        return true;
    }

    @Override
    public boolean keyDown(KeyEvent event) {
        // Escape and every other key fall through, so the screen can close a modal.
        if (!focused || event.key() != InputConstants.KEY_BACKSPACE) return false;
        if (!value.isEmpty()) {
            value = value.substring(0, value.length() - 1);
            changed();
        }
        return true;
    }

    private void changed() {
        if (onChange != null) onChange.accept(value);
    }
}
