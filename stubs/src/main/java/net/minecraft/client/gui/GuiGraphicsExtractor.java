// Stand-in for the game's GUI drawing: paints into an image at twice the GUI size. The game's
// sprites and item icons cannot be had, so they are drawn as blank placeholder boxes.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private static final int SCALE = 2;
    private static final java.awt.Font TEXT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 18);

    private final int guiWidth;
    private final int guiHeight;
    private final BufferedImage image;
    private final Graphics2D g;
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private Runnable tooltip;

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        image = new BufferedImage(guiWidth * SCALE, guiHeight * SCALE, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(TEXT);
        g.setColor(new Color(0xFF5A6E8C, true));
        // The game's GUI drawing lays down no background of its own, but this fill gives every
        // frame a solid one.
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2) * SCALE, Math.min(y1, y2) * SCALE, Math.abs(x2 - x1) * SCALE, Math.abs(y2 - y1) * SCALE);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {
        g.setPaint(new GradientPaint(0, y1 * SCALE, new Color(top, true), 0, y2 * SCALE, new Color(bottom, true)));
        g.fillRect(x1 * SCALE, y1 * SCALE, (x2 - x1) * SCALE, (y2 - y1) * SCALE);
    }

    /** A placeholder box where the game would draw the sprite. */
    public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height) {
        // The pipeline argument is ignored here, while the game uses it to choose how the sprite
        // is drawn.
        placeholder(x, y, width, height, 0xFF9C9C9C);
    }

    /** A placeholder box where the game would draw the item's icon. */
    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            placeholder(x, y, 16, 16, 0xFFD8D8D8);
        }
    }

    private void placeholder(int x, int y, int width, int height, int face) {
        fill(x, y, x + width, y + height, 0xFF3C3C3C);
        fill(x + 1, y + 1, x + width - 1, y + height - 1, face);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        if (shadow) {
            paintText(text, x + 1, y + 1, (color & 0xFF000000) | (color & 0xFCFCFC) >> 2);
        }
        paintText(text, x, y, color);
    }

    private void paintText(String text, int x, int y, int color) {
        g.setColor(new Color(color, true));
        for (int i = 0; i < text.length(); i++) {
            g.drawString(text.substring(i, i + 1), (x + i * Font.CHAR_WIDTH) * SCALE, (y + 7) * SCALE);
        }
    }

    public void setTooltipForNextFrame(Font font, Component line, int x, int y) {
        setTooltipForNextFrame(font, List.of(line), Optional.empty(), x, y);
    }

    /** Kept until the frame ends, then drawn over everything. */
    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        // The image argument is ignored here, so a tooltip image component is never drawn, unlike
        // in the game.
        tooltip = () -> {
            int w = lines.stream().mapToInt(l -> font.width(l.getString())).max().orElse(0) + 6;
            int h = lines.size() * 10 + 4;
            int tx = Math.min(x + 12, guiWidth - w);
            int ty = Math.max(0, Math.min(y - 12, guiHeight - h));
            fill(tx, ty, tx + w, ty + h, 0xF0100010);
            for (int i = 0; i < lines.size(); i++) {
                int color = lines.get(i).getColor();
                text(font, lines.get(i).getString(), tx + 3, ty + 3 + i * 10, color < 0 ? 0xFFFFFFFF : 0xFF000000 | color, true);
            }
        };
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle clip = new Rectangle(x1 * SCALE, y1 * SCALE, (x2 - x1) * SCALE, (y2 - y1) * SCALE);
        if (!scissors.isEmpty()) {
            clip = clip.intersection(scissors.peek());
        }
        scissors.push(clip);
        g.setClip(clip);
    }

    public void disableScissor() {
        scissors.pop();
        g.setClip(scissors.peek());
    }

    /** Later drawing already paints over earlier drawing, so a new stratum needs nothing more. */
    public void nextStratum() {
    }

    /** Draws the pending tooltip last and hands back the picture. */
    public BufferedImage finish() {
        scissors.clear();
        g.setClip(null);
        if (tooltip != null) {
            tooltip.run();
        }
        g.dispose();
        return image;
    }
}
