package lanrenix.automation.client.gui.widget;

import lanrenix.automation.client.gui.Ui;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

/** A row of equal-width segments of which exactly one is selected. */
public class SegmentedControl extends Widget {
    private final String[] labels;
    /** Text colour of each segment while it is selected. */
    private final int[] colors;
    private final IntSupplier selected;
    private final IntConsumer onSelect;

    public SegmentedControl(String[] labels, int[] colors, IntSupplier selected, IntConsumer onSelect) {
        this.labels = labels;
        this.colors = colors;
        this.selected = selected;
        this.onSelect = onSelect;
    }

    /** Left edge of segment i; i == labels.length gives the right edge of the control. */
    private int edge(int i) {
        // Integer division spreads the remainder. For example, w 100 with 3 labels gives edges 0,
        // 33, 66 and 100. There must be at least one label.
        return x + w * i / labels.length;
    }

    @Override
    public void draw(Ui ui) {
        // Read every frame. An index outside the labels leaves every segment unselected.
        int sel = selected.getAsInt();
        int ty = y + (h - 8) / 2;
        for (int i = 0; i < labels.length; i++) {
            int sx = edge(i), sw = edge(i + 1) - sx;
            // Keeps 3 px clear on each side of the label.
            String text = ui.clip(labels[i], sw - 6);
            if (i == sel) {
                ui.well(sx, y, sw, h);
                ui.textCenteredShadow(text, sx + sw / 2, ty, colors[i]);
            } else {
                boolean hovered = isHover(ui) && ui.mouseX >= sx && ui.mouseX < sx + sw;
                ui.buttonFace(sx, y, sw, h, hovered, true);
                ui.textCenteredShadow(text, sx + sw / 2, ty, Ui.WHITE);
            }
        }
        drawTooltip(ui);
    }

    @Override
    public boolean mouseDown(double mx, double my, int button) {
        if (button != 0 || !contains(mx, my)) return false;
        // Same edges as draw, so the click always lands on the segment drawn under the mouse.
        int i = 0;
        while (i < labels.length - 1 && mx >= edge(i + 1)) i++;
        playClick();
        onSelect.accept(i);
        return true;
    }
}
