/*
 * Wraps a GuiGraphicsExtractor and Font with the drawing helpers that tabs and widgets share:
 * filled rectangles, beveled panels and wells made from stacked fills, vanilla sprites for
 * buttons, checkboxes, text fields, slots and scrollbars, text placement and clipping, items,
 * tooltips and scissor regions. A Ui is created with the frame's mouse position, and mouseX and
 * mouseY stay public so row renderers can test hover. Colors are ARGB ints with alpha in the top
 * byte.
 */
package lanrenix.automation.client.gui;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** GUI drawing primitives. */
public final class Ui {
    // Vanilla panel palette.
    public static final int FACE = 0xFFC6C6C6;
    public static final int BEVEL_LIGHT = 0xFFFFFFFF;
    public static final int BEVEL_DARK = 0xFF555555;
    public static final int OUTLINE = 0xFF000000;
    public static final int WELL = 0xFF8B8B8B;
    public static final int WELL_SHADOW = 0xFF373737;

    // Ink.
    public static final int LABEL = 0xFF404040;
    public static final int TITLE = 0xFF3F3F3F;
    public static final int SUBTLE = 0xFF6E6E6E;
    public static final int WHITE = 0xFFFFFFFF;
    public static final int HINT = 0xFFA0A0A0;
    public static final int GREEN_INK = 0xFF1F6B1F;
    public static final int GOLD_INK = 0xFF7A5C10;
    public static final int RED_INK = 0xFF97281C;

    // Vanilla chat-component colors.
    public static final int MC_GREEN = 0xFF55FF55;
    public static final int MC_GOLD = 0xFFFFAA00;
    public static final int MC_RED = 0xFFFF5555;
    public static final int MC_GRAY = 0xFFAAAAAA;

    // Vanilla sprites for chrome.
    private static final Identifier BTN = mc("widget/button");
    private static final Identifier BTN_HOVER = mc("widget/button_highlighted");
    private static final Identifier BTN_DISABLED = mc("widget/button_disabled");
    private static final Identifier CHECK = mc("widget/checkbox");
    private static final Identifier CHECK_HOVER = mc("widget/checkbox_highlighted");
    private static final Identifier CHECK_ON = mc("widget/checkbox_selected");
    private static final Identifier CHECK_ON_HOVER = mc("widget/checkbox_selected_highlighted");
    private static final Identifier FIELD = mc("widget/text_field");
    private static final Identifier FIELD_FOCUS = mc("widget/text_field_highlighted");
    private static final Identifier SLOT = mc("container/slot");
    private static final Identifier SCROLLER = mc("widget/scroller");
    private static final Identifier SCROLLER_BG = mc("widget/scroller_background");

    /**
     * Puts every sprite in the minecraft namespace so the chrome uses vanilla GUI textures.
     */
    private static Identifier mc(String path) {
        return Identifier.fromNamespaceAndPath("minecraft", path);
    }

    public final GuiGraphicsExtractor g;
    public final Font font;
    /** Current mouse position in GUI scale. */
    public int mouseX;
    public int mouseY;

    public Ui(GuiGraphicsExtractor g, Font font, int mouseX, int mouseY) {
        this.g = g;
        this.font = font;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
    }

    /**
     * Wall-clock milliseconds, not game ticks.
     */
    public static long timeMs() {
        return System.currentTimeMillis();
    }

    // ---- primitives ----

    public void rect(int x, int y, int w, int h, int color) {
        // fill takes corner coordinates, so the size becomes x + w and y + h; a width or height of
        // zero or less draws nothing, which keeps the panel helpers harmless when a size such as w
        // - 4 goes negative.
        if (w > 0 && h > 0) g.fill(x, y, x + w, y + h, color);
    }

    /** Vanilla window panel with notched corners and bevel shading. */
    public void mcPanel(int x, int y, int w, int h) {
        // Order matters: the face goes first, then the bevels, then FACE patches, then the
        // outline; the outline's top row spans x + 2 to x + w - 3, so the two outer corner pixels
        // stay untouched and the corners look notched.
        rect(x + 1, y + 1, w - 2, h - 2, FACE);
        rect(x + 2, y + 1, w - 4, 2, BEVEL_LIGHT);
        rect(x + 1, y + 2, 2, h - 4, BEVEL_LIGHT);
        rect(x + 2, y + h - 3, w - 4, 2, BEVEL_DARK);
        rect(x + w - 3, y + 2, 2, h - 4, BEVEL_DARK);
        // Repaints the top-right and bottom-left 2x2 squares where a light bevel meets a dark one,
        // leaving a neutral face-colored joint.
        rect(x + w - 3, y + 1, 2, 2, FACE);
        rect(x + 1, y + h - 3, 2, 2, FACE);
        rect(x + 2, y, w - 4, 1, OUTLINE);
        rect(x + 2, y + h - 1, w - 4, 1, OUTLINE);
        rect(x, y + 2, 1, h - 4, OUTLINE);
        rect(x + w - 1, y + 2, 1, h - 4, OUTLINE);
        // Single outline pixels on the diagonal inside each corner complete the rounded notch.
        rect(x + 1, y + 1, 1, 1, OUTLINE);
        rect(x + w - 2, y + 1, 1, 1, OUTLINE);
        rect(x + 1, y + h - 2, 1, 1, OUTLINE);
        rect(x + w - 2, y + h - 2, 1, 1, OUTLINE);
    }

    /** Recessed "well" area: inset shadow on top/left, light on bottom/right. */
    public void well(int x, int y, int w, int h) {
        rect(x, y, w, h, WELL);
        rect(x, y, w, 1, WELL_SHADOW);
        rect(x, y, 1, h, WELL_SHADOW);
        rect(x + w - 1, y + 1, 1, h - 1, WHITE);
        rect(x + 1, y + h - 1, w - 1, 1, WHITE);
        // The shadow lines also painted the top-right and bottom-left pixels; resetting them to
        // WELL blends the joints where shadow meets highlight.
        rect(x + w - 1, y, 1, 1, WELL);
        rect(x, y + h - 1, 1, 1, WELL);
    }

    /** 18x18 container slot (vanilla slot frame). */
    public void slot(int x, int y) {
        g.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT, x, y, 18, 18);
    }

    /** Hover highlight over a 16x16 item cell. */
    public void slotHighlight(int x, int y) {
        // Alpha 0x80 gives a half-transparent white over the item.
        rect(x, y, 16, 16, 0x80FFFFFF);
    }

    /** Vanilla two-toned separator: dark line above, light line below. */
    public void grooveH(int x, int y, int w) {
        rect(x, y, w, 1, BEVEL_DARK);
        rect(x, y + 1, w, 1, WHITE);
    }

    public void grooveV(int x, int y, int h) {
        rect(x, y, 1, h, BEVEL_DARK);
        rect(x + 1, y, 1, h, WHITE);
    }

    /** Button face using the vanilla button sprites. */
    public void buttonFace(int x, int y, int w, int h, boolean hovered, boolean enabled) {
        // Disabled takes priority over hover, so a disabled button never shows the highlighted
        // sprite.
        Identifier spr = !enabled ? BTN_DISABLED : hovered ? BTN_HOVER : BTN;
        g.blitSprite(RenderPipelines.GUI_TEXTURED, spr, x, y, w, h);
    }

    /** Checkbox face drawn as a square of the given size. */
    public void checkboxFace(int x, int y, int size, boolean checked, boolean hovered) {
        Identifier spr = checked ? (hovered ? CHECK_ON_HOVER : CHECK_ON) : (hovered ? CHECK_HOVER : CHECK);
        g.blitSprite(RenderPipelines.GUI_TEXTURED, spr, x, y, size, size);
    }

    /** EditBox background/frame. */
    public void textFieldFace(int x, int y, int w, int h, boolean focused) {
        g.blitSprite(RenderPipelines.GUI_TEXTURED, focused ? FIELD_FOCUS : FIELD, x, y, w, h);
    }

    /** Vanilla scroller track and thumb. */
    public void scrollTrack(int x, int y, int w, int h) {
        g.blitSprite(RenderPipelines.GUI_TEXTURED, SCROLLER_BG, x, y, w, h);
    }

    public void scrollThumb(int x, int y, int w, int h) {
        g.blitSprite(RenderPipelines.GUI_TEXTURED, SCROLLER, x, y, w, h);
    }

    /** Translucent dark gradient behind menus. */
    public void transparentBackground(int width, int height) {
        // Alpha goes from 0xC0 at the top to 0xD0 at the bottom, so the backdrop darkens slightly
        // downward.
        g.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    // ---- text ----

    public void text(String s, int x, int y, int color) {
        g.text(font, s, x, y, color, false);
    }

    public void textShadow(String s, int x, int y, int color) {
        g.text(font, s, x, y, color, true);
    }

    public void textCentered(String s, int cx, int y, int color) {
        // Uses integer half-width: a 7 px string at cx = 100 starts at x = 97.
        g.text(font, s, cx - font.width(s) / 2, y, color, false);
    }

    public void textCenteredShadow(String s, int cx, int y, int color) {
        g.text(font, s, cx - font.width(s) / 2, y, color, true);
    }

    public void textRight(String s, int rightX, int y, int color) {
        // The text ends at rightX by starting one full string width to its left.
        g.text(font, s, rightX - font.width(s), y, color, false);
    }

    /** Truncates with "..." to fit maxWidth. */
    public String clip(String s, int maxWidth) {
        if (font.width(s) <= maxWidth) return s;
        // Keeps the longest prefix that fits in maxWidth less the width of "..." and appends it;
        // Math.max stops a negative width when maxWidth is narrower than the ellipsis, so the
        // result is then just "...", which can still be wider than maxWidth.
        return font.plainSubstrByWidth(s, Math.max(0, maxWidth - font.width("..."))) + "...";
    }

    // ---- items & tooltips ----

    public void item(ItemStack stack, int x, int y) {
        g.item(stack, x, y);
    }

    public void tooltip(String line, int x, int y) {
        // Registers the tooltip for the next frame, so callers repeat the call on every frame the
        // hover lasts.
        g.setTooltipForNextFrame(font, Component.literal(line), x, y);
    }

    public void tooltip(List<Component> lines, int x, int y) {
        // Passes no tooltip image, only the text lines.
        g.setTooltipForNextFrame(font, lines, Optional.empty(), x, y);
    }

    // ---- scissor ----

    public void scissorOn(int x, int y, int w, int h) {
        // Converts the width and height into the corner coordinates enableScissor expects; each
        // scissorOn needs a matching scissorOff.
        g.enableScissor(x, y, x + w, y + h);
    }

    public void scissorOff() {
        g.disableScissor();
    }
}
