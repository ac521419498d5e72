package lanrenix.automation.client.gui;

import lanrenix.automation.client.gui.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for popup dialogs (item picker, rule editor). Modals are laid
 * out and drawn like a miniature screen.
 */
public abstract class Modal {
    protected final AutoVendScreen screen;
    public final List<Widget> widgets = new ArrayList<>();
    protected final List<Label> labels = new ArrayList<>();
    public int x, y, w, h;
    protected String title = "";

    protected Modal(AutoVendScreen screen) { this.screen = screen; }

    protected record Label(String text, int x, int y, int color) {}

    /** Sizes and centers the modal, then rebuilds its content against the final bounds. */
    public final void layout(int screenW, int screenH) {
        size(screenW, screenH);
        // Centres the modal; integer division rounds any odd leftover pixel toward the top-left.
        x = (screenW - w) / 2;
        y = (screenH - h) / 2;
        // Cleared before build so a repeated layout does not stack duplicate widgets or labels.
        widgets.clear();
        labels.clear();
        build();
    }

    protected abstract void size(int screenW, int screenH);

    /** Create widgets using the final {@link #x}/{@link #y}/{@link #w}/{@link #h}. */
    protected abstract void build();

    protected void label(String text, int lx, int ly) {
        labels.add(new Label(text, lx, ly, Ui.LABEL));
    }

    /** Whether clicking outside the modal closes it. */
    public boolean closeOnClickOutside() { return true; }

    public boolean contains(double mx, double my) {
        // Half-open bounds: the right and bottom edges are outside.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    public void draw(Ui ui) {
        ui.mcPanel(x, y, w, h);
        ui.text(title, x + 8, y + 7, Ui.LABEL);
        ui.grooveH(x + 6, y + 17, w - 12);
        // Order matters: custom content draws over the panel, and labels and widgets draw on top
        // of it.
        drawContent(ui);
        for (Label l : labels) ui.text(l.text(), l.x(), l.y(), l.color());
        for (Widget widget : widgets) {
            if (widget.visible) widget.draw(ui);
        }
    }

    protected void drawContent(Ui ui) {}
}
