/*
 * Lists the sell rules in a ListView of 32 px rows that reads the live rule list from
 * ConfigManager, so changes made elsewhere appear on the next draw. Each row has three zones
 * measured from its right edge. The last 18 px delete the rule, the 28 px before them flip its
 * enabled flag, and the rest opens the rule editor. drawRow paints the checkbox, the delete mark
 * and the hover effects in those same zones, so the two constants must match both the click
 * handler and the drawing.
 */
package lanrenix.automation.client.gui;

import lanrenix.automation.client.config.ConfigManager;
import lanrenix.automation.client.config.SellAction;
import lanrenix.automation.client.config.SellRule;
import lanrenix.automation.client.engine.ActivityLog;
import lanrenix.automation.client.gui.widget.FlatButton;
import lanrenix.automation.client.gui.widget.ListView;
import lanrenix.automation.client.util.ItemUtil;

/** Scrollable rule list - one row per sell rule, click to edit. */
public class RulesTab extends Tab {
    private static final int ZONE_DELETE = 18; // rightmost icon zone width
    private static final int ZONE_TOGGLE = 46;

    public RulesTab(AutoVendScreen screen) { super(screen); }

    @Override
    protected void build() {
        FlatButton add = new FlatButton("+ Add Rule", FlatButton.Style.ACCENT,
                () -> screen.pushModal(new RuleEditorModal(screen, null)));
        // Placed 20 px above the tab's area, outside the list bounds.
        add.setBounds(x + w - 72, y - 20, 72, 16);
        widgets.add(add);

        ListView<SellRule> list = new ListView<>(() -> ConfigManager.get().rules, 32,
                this::drawRow,
                (rule, index, localX, localY, rowW, button) -> {
                    // Zones are tested from the right, with localX relative to the row. With rowW
                    // 300, a click at 290 deletes, one at 260 toggles, and one at 200 edits.
                    if (localX >= rowW - ZONE_DELETE) {
                        ConfigManager.get().rules.remove(rule);
                        ConfigManager.save();
                        ActivityLog.add(ActivityLog.Kind.INFO, "Removed rule for " + ItemUtil.displayName(rule.itemId));
                    } else if (localX >= rowW - ZONE_TOGGLE) {
                        // Toggling and deleting are saved at once, without opening the editor.
                        rule.enabled = !rule.enabled;
                        ConfigManager.save();
                    } else {
                        screen.pushModal(new RuleEditorModal(screen, rule));
                    }
                });
        list.emptyText = "No rules yet - click + Add Rule";
        list.wellBackground = false;
        list.setBounds(x, y + 2, w, h - 4);
        widgets.add(list);
    }

    private void drawRow(Ui ui, SellRule rule, int index, int rx, int ry, int rw, int rh, boolean hovered) {
        if (hovered) ui.rect(rx, ry, rw, rh, 0x18000000);
        boolean known = ItemUtil.byId(rule.itemId) != null;

        // Icon
        ui.slot(rx + 2, ry + (rh - 18) / 2);
        ui.item(ItemUtil.iconFor(rule.itemId), rx + 3, ry + (rh - 16) / 2);

        int textX = rx + 26;
        int nameColor = rule.enabled ? 0xFF2A2A2A : Ui.HINT;
        // Unknown ids are shown raw with a trailing "?", so a rule whose item is missing still
        // shows up.
        String name = known ? ItemUtil.displayName(rule.itemId)
                : (rule.itemId.isEmpty() ? "(no item)" : rule.itemId + " ?");
        // The clip widths leave room on the right for the action tag, the checkbox and the delete
        // mark.
        ui.text(ui.clip(name, rw - 150), textX, ry + 6, nameColor);
        ui.text(ui.clip(summarize(rule), rw - 130), textX, ry + 18, Ui.SUBTLE);

        // Action tag
        String tag = rule.action == SellAction.SELL ? "SELL" : "AH " + rule.price;
        int tagColor = rule.action == SellAction.SELL ? Ui.GREEN_INK : Ui.GOLD_INK;
        ui.textRight(tag, rx + rw - ZONE_TOGGLE - 4, ry + (rh - 8) / 2, tagColor);

        // Enable checkbox
        int tx = rx + rw - ZONE_TOGGLE + 6;
        boolean toggleHover = hovered && ui.mouseX >= rx + rw - ZONE_TOGGLE && ui.mouseX < rx + rw - ZONE_DELETE;
        ui.checkboxFace(tx, ry + (rh - 10) / 2, 10, rule.enabled, toggleHover);

        // Delete x
        int dx = rx + rw - ZONE_DELETE + 3;
        boolean delHover = hovered && ui.mouseX >= rx + rw - ZONE_DELETE;
        ui.textCentered("x", dx + 5, ry + (rh - 8) / 2, delHover ? Ui.RED_INK : Ui.SUBTLE);

        ui.grooveH(rx, ry + rh, rw);
        // The edit hint appears only over the edit zone, not over the toggle or delete zones.
        if (hovered && ui.mouseX < rx + rw - ZONE_TOGGLE) {
            ui.tooltip("Click to edit", ui.mouseX, ui.mouseY);
        }
    }

    private String summarize(SellRule rule) {
        StringBuilder sb = new StringBuilder();
        sb.append("min ").append(rule.minCount);
        if (rule.keepCount > 0) sb.append(" | keep ").append(rule.keepCount);
        if (rule.fullStacksOnly) sb.append(" | full stacks");
        if (rule.maxStacksPerCycle > 0) sb.append(" | max ").append(rule.maxStacksPerCycle).append("/cycle");
        // The cooldown part appears if either value is set. Cooldown 1200 with random 200 gives "
        // | every 1200t+200t rnd", and random 100 alone gives " | every 0t+100t rnd".
        if (rule.cooldownTicks > 0 || rule.randomExtraTicks > 0) {
            sb.append(" | every ").append(rule.cooldownTicks).append("t");
            if (rule.randomExtraTicks > 0) sb.append("+").append(rule.randomExtraTicks).append("t rnd");
        }
        if (rule.isOnCooldown()) sb.append(" | cooling down");
        return sb.toString();
    }
}
