package lanrenix.automation.client.gui.widget;

import lanrenix.automation.client.gui.Ui;

import java.util.List;
import java.util.function.Supplier;

/**
 * A vertically scrolling list of equal-height rows. The rows are read from the supplier on every
 * frame and every click, so the list may change underneath.
 */
public class ListView<T> extends Widget {
    /** Draws one row; hovered is true while the mouse is over the visible part of the row. */
    @FunctionalInterface
    public interface RowRenderer<T> {
        void draw(Ui ui, T row, int index, int x, int y, int w, int h, boolean hovered);
    }

    /** Handles a click on a row; localX and localY are measured from the row's top-left corner. */
    @FunctionalInterface
    public interface ClickHandler<T> {
        void click(T row, int index, double localX, double localY, int rowW, int button);
    }

    private static final int BAR_W = 6;
    private static final int MIN_THUMB = 10;

    private final Supplier<List<T>> rows;
    private final int rowHeight;
    private final RowRenderer<T> renderer;
    private final ClickHandler<T> onClick;
    public int rowGap;
    /** Centred in the list while it has no rows; null for none. */
    public String emptyText;
    public boolean wellBackground = true;

    private double scroll;
    /** Distance from the thumb's top to the mouse while dragging, or -1 when not dragging. */
    private double grab = -1;

    public ListView(Supplier<List<T>> rows, int rowHeight, RowRenderer<T> renderer, ClickHandler<T> onClick) {
        this.rows = rows;
        this.rowHeight = rowHeight;
        this.renderer = renderer;
        this.onClick = onClick;
    }

    // The rows sit 1 px inside the well, clear of its shaded edges.
    private int pad() { return wellBackground ? 1 : 0; }
    private int innerY() { return y + pad(); }
    private int innerH() { return h - 2 * pad(); }
    private boolean inRows(double my) { return my >= innerY() && my < innerY() + innerH(); }

    /**
     * Distance from one row's top to the next.
     */
    private int pitch() { return rowHeight + rowGap; }

    private int contentHeight(int count) {
        // The gap sits only between rows. For example, 3 rows of 20 with gap 2 give 64.
        return count == 0 ? 0 : count * pitch() - rowGap;
    }

    private int maxScroll(int count) {
        // For example, 64 px of content in a 40 px well can scroll 24 px; content that fits gives
        // 0.
        return Math.max(0, contentHeight(count) - innerH());
    }

    private int barX() { return x + w - pad() - BAR_W; }

    /** Row width: the inner width, less the scrollbar while the rows overflow. */
    private int rowW(int count) {
        // The 1 px after the bar keeps rows off the scrollbar. Without overflow, the rows get the
        // full width.
        return w - 2 * pad() - (maxScroll(count) > 0 ? BAR_W + 1 : 0);
    }

    private int thumbH(int count) {
        // The thumb shows the visible fraction. For example, inner 40 and content 80 give a 20 px
        // thumb. Callers only reach this while rows overflow, so the divisor is never 0.
        return Math.max(MIN_THUMB, innerH() * innerH() / contentHeight(count));
    }

    private int thumbY(int count) {
        // Maps scroll 0..maxScroll onto the free track. Only called while maxScroll > 0.
        return innerY() + (int) ((innerH() - thumbH(count)) * scroll / maxScroll(count));
    }

    @Override
    public void draw(Ui ui) {
        List<T> list = rows.get();
        int n = list.size();
        // Re-clamped every frame, because rows may have been removed since the last scroll.
        scroll = Math.clamp(scroll, 0, maxScroll(n));
        if (wellBackground) ui.well(x, y, w, h);
        if (n == 0) {
            if (emptyText != null) ui.textCentered(emptyText, x + w / 2, y + (h - 8) / 2, Ui.SUBTLE);
            drawTooltip(ui);
            return;
        }
        int rx = x + pad(), rw = rowW(n);
        boolean inside = isHover(ui) && inRows(ui.mouseY);
        // Clips the rows cut off at the top and bottom edges.
        ui.scissorOn(rx, innerY(), w - 2 * pad(), innerH());
        // First row that is at least partly visible. For example, scroll 45 with pitch 22 gives
        // row 2.
        int first = (int) (scroll / pitch());
        for (int i = first; i < n; i++) {
            int ry = innerY() + i * pitch() - (int) scroll;
            // Rows below the view are skipped.
            if (ry >= innerY() + innerH()) break;
            // The x range stops at rw, so the scrollbar never hovers a row.
            boolean hovered = inside && ui.mouseX >= rx && ui.mouseX < rx + rw
                    && ui.mouseY >= ry && ui.mouseY < ry + rowHeight;
            renderer.draw(ui, list.get(i), i, rx, ry, rw, rowHeight, hovered);
        }
        if (maxScroll(n) > 0) {
            ui.scrollTrack(barX(), innerY(), BAR_W, innerH());
            ui.scrollThumb(barX(), thumbY(n), BAR_W, thumbH(n));
        }
        ui.scissorOff();
        drawTooltip(ui);
    }

    @Override
    public boolean mouseDown(double mx, double my, int button) {
        if (!contains(mx, my)) return false;
        List<T> list = rows.get();
        int n = list.size();
        scroll = Math.clamp(scroll, 0, maxScroll(n));
        // Any button in the bar column is consumed, but only the left button drags.
        if (maxScroll(n) > 0 && mx >= barX()) {
            if (button == 0) {
                int top = thumbY(n);
                // Grabbing the thumb keeps the grip point; a click on the track centres the thumb
                // under the mouse.
                grab = my >= top && my < top + thumbH(n) ? my - top : thumbH(n) / 2.0;
                // The thumb jumps on the press itself, not only on the first drag.
                dragTo(my, n);
            }
            return true;
        }
        double local = my - innerY() + scroll;
        // Floor, not truncation, so a click in the top padding gives -1 instead of row 0.
        int index = (int) Math.floor(local / pitch());
        double localY = local - index * pitch();
        double localX = mx - (x + pad());
        // Clicks in a row gap, below the last row or on the padding hit no row.
        boolean onRow = inRows(my) && index >= 0 && index < n && localY < rowHeight
                && localX >= 0 && localX < rowW(n);
        if (onClick != null && onRow) {
            onClick.click(list.get(index), index, localX, localY, rowW(n), button);
        }
        // Every click inside the list is consumed, even one that hits no row.
        return true;
    }

    @Override
    public boolean mouseDrag(double mx, double my, int button) {
        if (grab < 0) return false;
        // The count is read again, because rows may change mid-drag.
        dragTo(my, rows.get().size());
        return true;
    }

    @Override
    public boolean mouseUp(double mx, double my, int button) {
        grab = -1;
        // Returns false so other widgets also see the release.
        return false;
    }

    @Override
    public boolean mouseScroll(double mx, double my, double amount) {
        if (!contains(mx, my)) return false;
        // One wheel notch moves one row height. A positive amount scrolls up.
        scroll = Math.clamp(scroll - amount * rowHeight, 0, maxScroll(rows.get().size()));
        return true;
    }

    /** Scrolls so the thumb's grip point follows the mouse. */
    private void dragTo(double my, int count) {
        if (maxScroll(count) == 0) return;
        int travel = innerH() - thumbH(count);
        if (travel <= 0) return;
        // For example, travel 20, maxScroll 40, and the grip point 10 px below the top give scroll
        // 20.
        scroll = Math.clamp((my - grab - innerY()) * maxScroll(count) / travel, 0, maxScroll(count));
    }
}
