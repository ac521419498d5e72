package lanrenix.automation.client.gui.widget;

import lanrenix.automation.client.gui.Ui;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** A labelled checkbox bound to a boolean through a getter and a setter. */
public class ToggleSwitch extends Widget {
    private final String label;
    private final BooleanSupplier get;
    private final Consumer<Boolean> set;

    public ToggleSwitch(String label, BooleanSupplier get, Consumer<Boolean> set) {
        this.label = label;
        this.get = get;
        this.set = set;
    }

    @Override
    public void draw(Ui ui) {
        // The value is read every frame, so changes made elsewhere show up at once.
        int size = h - 2;
        ui.checkboxFace(x, y + 1, size, get.getAsBoolean(), isHover(ui));
        ui.text(ui.clip(label, w - size - 5), x + size + 5, y + (h - 8) / 2, Ui.LABEL);
        drawTooltip(ui);
    }

    @Override
    public boolean mouseDown(double mx, double my, int button) {
        if (button != 0 || !contains(mx, my)) return false;
        playClick();
        // Flips the value as it is now, not a cached one.
        set.accept(!get.getAsBoolean());
        return true;
    }
}
