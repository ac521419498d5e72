/*
 * Holds one tab's widgets and text labels for a content rectangle. layout stores the rectangle,
 * empties both lists and calls the subclass's build to refill them. draw paints drawContent first,
 * then labels, then visible widgets, so widgets cover any label they overlap.
 */
package lanrenix.automation.client.gui;

import lanrenix.automation.client.gui.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/** A content panel for one tab; owns its widgets and static labels. */
public abstract class Tab {
    /**
     * A static text line with its own ARGB color, drawn without shadow.
     */
    protected record Label(String text, int x, int y, int color) {}

    protected final AutoVendScreen screen;
    public final List<Widget> widgets = new ArrayList<>();
    protected final List<Label> labels = new ArrayList<>();
    protected int x, y, w, h;

    protected Tab(AutoVendScreen screen) {
        this.screen = screen;
    }

    /** Rebuilds widgets for the given content area. */
    public final void layout(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        // Clearing first means repeated layout calls rebuild rather than duplicate widgets.
        widgets.clear();
        labels.clear();
        build();
    }

    protected abstract void build();

    protected void label(String text, int lx, int ly) {
        labels.add(new Label(text, lx, ly, Ui.LABEL));
    }

    protected void heading(String text, int lx, int ly) {
        // Headings use a darker ink than Ui.LABEL.
        labels.add(new Label(text, lx, ly, 0xFF2A2A2A));
    }

    /** Draws content: background, labels, then visible widgets. */
    public void draw(Ui ui) {
        drawContent(ui);
        for (Label l : labels) ui.text(l.text(), l.x(), l.y(), l.color());
        for (Widget widget : widgets) if (widget.visible) widget.draw(ui);
    }

    protected void drawContent(Ui ui) {
    }
}
