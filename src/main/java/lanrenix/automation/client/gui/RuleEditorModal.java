/*
 * Edits a sell rule through a working copy. Every widget reads and writes editing, never the
 * stored rule, so Cancel just pops the modal and leaves the config as it was. Save either appends
 * the copy as a new rule or copies its fields back into original, then saves the config and
 * refreshes the tab. Picking an item or switching the action re-runs build through
 * refreshTopModal, so unsaved edits survive while the item label and the auction-only price field
 * follow the new state.
 */
package lanrenix.automation.client.gui;

import lanrenix.automation.client.config.ConfigManager;
import lanrenix.automation.client.config.SellAction;
import lanrenix.automation.client.config.SellRule;
import lanrenix.automation.client.engine.ActivityLog;
import lanrenix.automation.client.gui.widget.FlatButton;
import lanrenix.automation.client.gui.widget.NumberField;
import lanrenix.automation.client.gui.widget.SegmentedControl;
import lanrenix.automation.client.gui.widget.ToggleSwitch;
import lanrenix.automation.client.util.ItemUtil;

import java.util.function.LongConsumer;

/**
 * Add/edit one sell rule in a modal window.
 */
public class RuleEditorModal extends Modal {
    /**
     * null means this modal creates a rule; otherwise it is the instance held in the config's rule
     * list.
     */
    private final SellRule original; // null = new
    private final SellRule editing;

    public RuleEditorModal(AutoVendScreen screen, SellRule original) {
        super(screen);
        this.original = original;
        // A copy or a fresh rule, so edits stay local until save.
        this.editing = original == null ? new SellRule() : original.copy();
        this.title = original == null ? "New Rule" : "Edit Rule";
    }

    @Override
    protected void size(int screenW, int screenH) {
        w = Math.min(290, screenW - 20);
        h = Math.min(228, screenH - 16);
    }

    @Override
    protected void build() {
        int cx = x + 8, innerW = w - 16;
        int cy = y + 24;

        // An id that matches no registry item counts as no item: the button asks to choose one,
        // and save refuses.
        boolean hasItem = ItemUtil.byId(editing.itemId) != null;
        FlatButton itemButton = new FlatButton(hasItem ? ItemUtil.displayName(editing.itemId) : "Choose item...",
                FlatButton.Style.NORMAL, () -> screen.pushModal(new ItemPickerModal(screen, "Pick the item to sell", item -> {
                    editing.itemId = ItemUtil.idOf(item);
                    // Runs after the picker has popped itself, so the modal rebuilt here is this
                    // editor, now showing the picked item.
                    screen.refreshTopModal();
                })));
        itemButton.icon = ItemUtil.iconFor(editing.itemId);
        itemButton.tooltip = hasItem ? editing.itemId : "Pick which item this rule handles";
        itemButton.setBounds(cx, cy, innerW, 18);
        widgets.add(itemButton);
        cy += 28;

        // Action
        SegmentedControl action = new SegmentedControl(new String[] { "Sell Menu", "Auction" }, new int[] { Ui.MC_GREEN, Ui.MC_GOLD },
                () -> editing.action.ordinal(), i -> {
                    // The segment index is used as the SellAction ordinal, so the labels must stay
                    // in the enum's order.
                    editing.action = SellAction.values()[i];
                    // Rebuilds so the Price field appears or disappears with the action.
                    screen.refreshTopModal();
                });
        boolean auction = editing.action == SellAction.AUCTION;
        action.setBounds(cx, cy, innerW, 16);
        widgets.add(action);
        cy += 22;

        // Counts row
        int half = (innerW - 8) / 2;
        numField(cx, cy, half, "Trigger at (items)", 1, 99999, editing.minCount, v -> editing.minCount = (int) v);
        numField(cx + half + 8, cy, half, "Always keep", 0, 99999, editing.keepCount, v -> editing.keepCount = (int) v);
        cy += 25;

        // Behavior row
        numField(cx, cy, half, "Max stacks / cycle (0=all)", 0, 999, editing.maxStacksPerCycle, v -> editing.maxStacksPerCycle = (int) v);
        numField(cx + half + 8, cy, half, "Cooldown (t)", 0, 1728000, editing.cooldownTicks, v -> editing.cooldownTicks = (int) v);
        cy += 25;

        // Extra row
        numField(cx, cy, half, "Random extra (t)", 0, 1728000, editing.randomExtraTicks, v -> editing.randomExtraTicks = (int) v);
        // Only auction rules get a price field; a sell rule keeps whatever price it already had.
        if (auction) numField(cx + half + 8, cy, half, "Price", 0, 999999999, editing.price, v -> editing.price = v);
        cy += 25;

        ToggleSwitch fullStacks = new ToggleSwitch("Full stacks only", () -> editing.fullStacksOnly, v -> editing.fullStacksOnly = v);
        fullStacks.tooltip = "Only move complete stacks; partial stacks stay";
        fullStacks.setBounds(cx, cy, half, 14);
        widgets.add(fullStacks);
        ToggleSwitch plain = new ToggleSwitch("Plain items only", () -> editing.onlyPlainItems, v -> editing.onlyPlainItems = v);
        plain.tooltip = "Skip renamed / enchanted / modified stacks";
        plain.setBounds(cx + half + 8, cy, half, 14);
        widgets.add(plain);
        cy += 16;

        ToggleSwitch enabled = new ToggleSwitch("Rule enabled", () -> editing.enabled, v -> editing.enabled = v);
        enabled.setBounds(cx, cy, half, 14);
        widgets.add(enabled);

        // Bottom buttons
        int by = y + h - 24;
        FlatButton save = new FlatButton("Save", FlatButton.Style.ACCENT, this::save);
        save.setBounds(cx, by, 70, 18);
        widgets.add(save);
        FlatButton cancel = new FlatButton("Cancel", FlatButton.Style.NORMAL, screen::popModal);
        cancel.setBounds(cx + 76, by, 62, 18);
        widgets.add(cancel);
        // Delete is offered only when editing an existing rule, and it removes original, not the
        // copy.
        if (original != null) {
            FlatButton delete = new FlatButton("Delete", FlatButton.Style.DANGER, () -> {
                ConfigManager.get().rules.remove(original);
                ConfigManager.save();
                screen.popModal();
                screen.refreshTab();
                ActivityLog.add(ActivityLog.Kind.INFO, "Removed rule for " + ItemUtil.displayName(original.itemId));
            });
            delete.setBounds(x + w - 70, by, 62, 18);
            widgets.add(delete);
        }
    }

    private void save() {
        // With no valid item, Save does nothing and the modal stays open.
        if (ItemUtil.byId(editing.itemId) == null) return;
        if (original == null) {
            ConfigManager.get().rules.add(editing);
            ActivityLog.add(ActivityLog.Kind.INFO, "Added rule for " + ItemUtil.displayName(editing.itemId));
        } else {
            // Copies into the existing instance, so the rule keeps its place in the rules list.
            original.copyFrom(editing);
        }
        ConfigManager.save();
        screen.popModal();
        screen.refreshTab();
    }

    /**
     * Clicks outside are ignored, so a stray click cannot throw away unsaved edits.
     */
    @Override
    public boolean closeOnClickOutside() { return false; }

    /**
     * Adds a label with its number field 8 px below it, limited to min..max. The setter gets the
     * value as a long, and the int fields narrow it with a cast.
     */
    private void numField(int fx, int fy, int fw, String text, long min, long max, long value, LongConsumer setter) {
        label(text, fx, fy);
        NumberField field = new NumberField(min, max, value);
        field.onChange = v -> setter.accept(field.numberValue());
        field.setBounds(fx, fy + 8, fw, 14);
        widgets.add(field);
    }
}
