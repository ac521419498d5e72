package lanrenix.automation.client.gui.widget;

import lanrenix.automation.client.gui.Ui;

import net.minecraft.world.item.ItemStack;

/** A push button with a text label, an optional item icon and one of four looks. */
public class FlatButton extends Widget {
    public enum Style { NORMAL, ACCENT, GHOST, DANGER }

    private final String label;
    private final Style style;
    private final Runnable action;
    /** Drawn left of the label unless empty. */
    public ItemStack icon = ItemStack.EMPTY;

    public FlatButton(String label, Style style, Runnable action) {
        this.label = label;
        this.style = style;
        this.action = action;
    }

    @Override
    public void draw(Ui ui) {
        boolean hovered = isHover(ui);
        // GHOST has no face and uses the plain label colour until it is hovered.
        boolean plain = style == Style.GHOST && !hovered;
        if (!plain) ui.buttonFace(x, y, w, h, hovered, true);
        // Accent and danger tint the vanilla face inside its 1 px outline; hover deepens the tint.
        int tint = style == Style.ACCENT ? Ui.MC_GREEN : style == Style.DANGER ? Ui.MC_RED : 0;
        if (tint != 0) {
            // Only the tint's RGB is kept, and the alpha is replaced with 0x40, or 0x60 while
            // hovered.
            ui.rect(x + 1, y + 1, w - 2, h - 2, (tint & 0xFFFFFF) | (hovered ? 0x60000000 : 0x40000000));
        }

        boolean hasIcon = icon != null && !icon.isEmpty();
        // 16 px item plus a 2 px gap before the label.
        int iconW = hasIcon ? 18 : 0;
        // The label keeps a 4 px margin on each side, and the icon's width comes off that room
        // too.
        String text = ui.clip(label, w - 8 - iconW);
        // Icon and label are centred together as one group.
        int left = x + (w - iconW - ui.font.width(text)) / 2;
        // Items are 16 px tall, so this centres the icon vertically.
        if (hasIcon) ui.item(icon, left, y + (h - 16) / 2);
        int ty = y + (h - 8) / 2;
        if (plain) ui.text(text, left + iconW, ty, Ui.LABEL);
        else ui.textShadow(text, left + iconW, ty, Ui.WHITE);
        drawTooltip(ui);
    }

    @Override
    public boolean mouseDown(double mx, double my, int button) {
        // Only the left button presses. Other buttons fall through to other widgets.
        if (button != 0 || !contains(mx, my)) return false;
        playClick();
        action.run();
        return true;
    }
}
