package lanrenix.automation.client.gui.widget;

import lanrenix.automation.client.gui.Ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;

/** Base of the mod's own GUI controls: bounds, flags and input hooks that do nothing by default. */
public abstract class Widget {
    /**
     * Set by setBounds. Hit tests treat the right and bottom edges as outside.
     */
    public int x, y, w, h;
    public boolean visible = true;
    public boolean focused;
    /** Shown while the mouse is over the widget; null for none. */
    public String tooltip;

    public void setBounds(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    public abstract void draw(Ui ui);

    // Input hooks return true when the event was handled.
    public boolean mouseDown(double mx, double my, int button) { return false; }

    public boolean mouseUp(double mx, double my, int button) { return false; }

    public boolean mouseDrag(double mx, double my, int button) { return false; }

    public boolean mouseScroll(double mx, double my, double amount) { return false; }

    public boolean keyDown(KeyEvent event) { return false; }

    public boolean charTyped(char chr) { return false; }

    /** Whether a handled click should give this widget keyboard focus. */
    public boolean wantsFocus() { return false; }

    public boolean contains(double mx, double my) {
        // Half-open bounds: the right and bottom edges are outside.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    public boolean isHover(Ui ui) {
        // Uses the mouse position stored in ui for this frame.
        return contains(ui.mouseX, ui.mouseY);
    }

    protected void drawTooltip(Ui ui) {
        // Subclasses call this last, so the tooltip is drawn over their own content.
        if (tooltip != null && isHover(ui)) ui.tooltip(tooltip, ui.mouseX, ui.mouseY);
    }

    protected static void playClick() {
        AbstractWidget.playButtonClickSound(Minecraft.getInstance().getSoundManager());
    }
}
