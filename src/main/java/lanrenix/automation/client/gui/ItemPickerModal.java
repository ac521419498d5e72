/*
 * Lets the user pick one item. Every change in the search box runs ItemUtil.search, and the
 * results fill a scrollable grid of 18 px slots. A left click on a filled slot closes the modal
 * and hands that item to the onPick callback. results is the state shared by refresh and the grid:
 * refresh replaces it and resets scroll, and the grid clamps scroll again on each draw.
 */
package lanrenix.automation.client.gui;

import lanrenix.automation.client.gui.widget.TextInput;
import lanrenix.automation.client.gui.widget.Widget;
import lanrenix.automation.client.util.ItemUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Search-and-pick modal over the full item registry. */
public class ItemPickerModal extends Modal {
    private static final int CELL = 18;
    private final Consumer<Item> onPick;
    private List<ItemStack> results = List.of();
    private final ItemGrid grid = new ItemGrid();

    public ItemPickerModal(AutoVendScreen screen, String title, Consumer<Item> onPick) {
        super(screen);
        this.title = title;
        this.onPick = onPick;
    }

    @Override
    protected void size(int screenW, int screenH) {
        // Caps the size but keeps a 10 px margin on each side of small screens.
        w = Math.min(232, screenW - 20);
        h = Math.min(206, screenH - 20);
    }

    @Override
    protected void build() {
        TextInput search = new TextInput();
        search.hint = "Search name or id...";
        search.maxLength = 40;
        search.onChange = this::refresh;
        search.setBounds(x + 6, y + 22, w - 12, 15);
        search.focused = true;
        widgets.add(search);

        grid.setBounds(x + 6, y + 41, w - 12, h - 47);
        widgets.add(grid);

        // Fills the grid before the first keystroke; the empty query takes the branch that pins
        // inventory items.
        refresh("");
    }

    private void refresh(String query) {
        results = ItemUtil.search(query);
        if (query == null || query.isBlank()) {
            // Pin the player's inventory items to the top for quick access.
            LocalPlayer player = Minecraft.getInstance().player;
            if (player != null) {
                // The LinkedHashSet drops duplicates from items held in several stacks and keeps
                // inventory order, so each held item appears once, first.
                Set<Item> inInventory = new LinkedHashSet<>();
                for (ItemStack stack : player.getInventory().getNonEquipmentItems()) {
                    if (!stack.isEmpty()) inInventory.add(stack.getItem());
                }
                if (!inInventory.isEmpty()) {
                    List<ItemStack> ordered = new ArrayList<>();
                    for (Item item : inInventory) ordered.add(new ItemStack(item));
                    // Only search results that are not already pinned are appended, so no item is
                    // listed twice.
                    for (ItemStack stack : results) {
                        if (!inInventory.contains(stack.getItem())) ordered.add(stack);
                    }
                    results = ordered;
                }
            }
        }
        // The new results can be shorter than the old scroll offset allows.
        grid.scroll = 0;
    }

    private class ItemGrid extends Widget {
        double scroll;

        /**
         * Slots per row, never fewer than one; e.g. width 220 gives (220 - 4) / 18 = 12 columns.
         */
        private int cols() { return Math.max(1, (w - 4) / CELL); }
        private double maxScroll() {
            int rows = (results.size() + cols() - 1) / cols();
            // Content height minus visible height plus 4 px padding, floored at 0. For example,
            // 100 results in 12 columns make 9 rows = 162 px, so a 159 px grid scrolls 7 px.
            return Math.max(0, rows * CELL - h + 4);
        }

        @Override
        public void draw(Ui ui) {
            // Clamped again every frame because the results or bounds may have changed since the
            // last scroll.
            scroll = Math.clamp(scroll, 0, maxScroll());
            int cols = cols();
            ui.scissorOn(x, y, w, h);
            int firstRow = Math.max(0, (int) (scroll / CELL));
            int lastRow = firstRow + h / CELL + 1;
            // Always at least enough rows to fill the grid, so empty slots are drawn even for few
            // or no results.
            int totalRows = Math.max((results.size() + cols - 1) / cols, h / CELL);
            ItemStack hoveredStack = ItemStack.EMPTY;
            for (int row = firstRow; row <= Math.min(lastRow, totalRows - 1); row++) {
                for (int col = 0; col < cols; col++) {
                    int cx = x + 1 + col * CELL;
                    int cy = y + 1 + row * CELL - (int) scroll;
                    ui.slot(cx, cy);
                    int i = row * cols + col;
                    if (i < results.size()) {
                        boolean hover = ui.mouseX >= cx && ui.mouseX < cx + CELL
                                && ui.mouseY >= cy && ui.mouseY < cy + CELL
                                && ui.mouseY >= y && ui.mouseY < y + h;
                        ui.item(results.get(i), cx + 1, cy + 1);
                        if (hover) {
                            ui.slotHighlight(cx + 1, cy + 1);
                            hoveredStack = results.get(i);
                        }
                    }
                }
            }
            ui.scissorOff();
            // The tooltip is drawn after scissorOff so it is not clipped to the grid.
            if (!hoveredStack.isEmpty()) {
                ui.tooltip(List.of(hoveredStack.getHoverName(),
                                Component.literal(ItemUtil.idOf(hoveredStack.getItem()))
                                        .withColor(0xAAAAAA)),
                        ui.mouseX, ui.mouseY);
            }
        }

        @Override
        public boolean mouseDown(double mx, double my, int button) {
            if (button == 0 && contains(mx, my)) {
                int cols = cols();
                int col = (int) ((mx - (x + 1)) / CELL);
                // Adding scroll turns the screen position into a content row.
                int row = (int) ((my - (y + 1) + scroll) / CELL);
                if (col >= 0 && col < cols) {
                    int idx = row * cols + col;
                    if (idx >= 0 && idx < results.size()) {
                        AbstractWidget.playButtonClickSound(Minecraft.getInstance().getSoundManager());
                        // The picker pops itself before running the callback. A callback that
                        // refreshes the top modal, as the rule editor's does, therefore acts on
                        // the modal underneath.
                        ItemPickerModal.this.screen.popModal();
                        onPick.accept(results.get(idx).getItem());
                    }
                    return true;
                }
                // Clicks on empty slots or the side padding are still consumed by the grid.
                return true;
            }
            return false;
        }

        @Override
        public boolean mouseScroll(double mx, double my, double amount) {
            if (!contains(mx, my)) return false;
            // One scroll notch moves two cells (36 px).
            scroll = Math.clamp(scroll - amount * CELL * 2, 0, maxScroll());
            return true;
        }
    }
}
