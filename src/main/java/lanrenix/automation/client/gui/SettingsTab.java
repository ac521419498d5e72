/*
 * Builds the settings panel in two columns: command text fields and tick-based number fields on
 * the left, behaviour toggles, a HUD corner button and the protected-item list on the right. Each
 * widget starts from the shared config object returned by ConfigManager.get() and writes edits
 * straight back into that object through lambdas. Only the blacklist add and remove paths call
 * ConfigManager.save() here. The HUD button and the item picker call screen.refreshTab() after
 * changing config.
 */
package lanrenix.automation.client.gui;

import lanrenix.automation.client.config.ConfigManager;
import lanrenix.automation.client.config.ModConfig;
import lanrenix.automation.client.gui.widget.FlatButton;
import lanrenix.automation.client.gui.widget.ListView;
import lanrenix.automation.client.gui.widget.NumberField;
import lanrenix.automation.client.gui.widget.TextInput;
import lanrenix.automation.client.gui.widget.ToggleSwitch;
import lanrenix.automation.client.util.ItemUtil;

import java.util.function.LongConsumer;

/** Runtime tuning knobs plus the blacklist editor. */
public class SettingsTab extends Tab {

    public SettingsTab(AutoVendScreen screen) {
        super(screen);
    }

    @Override
    protected void build() {
        ModConfig cfg = ConfigManager.get();

        // Splits the width into two columns with a 10 px gap; for w = 300, colW = 145 and the
        // right column starts at x + 155.
        int colW = (w - 10) / 2;
        int rightX = x + colW + 10;

        // ---- left column ----
        int cy = y + 2;
        heading("Commands", x, cy);
        cy += 11;
        label("Sell menu command (/...)", x, cy);
        TextInput sellCmd = new TextInput();
        sellCmd.maxLength = 60;
        sellCmd.setValue(cfg.sellCommand);
        // Each keystroke writes into cfg at once; nothing here saves to disk.
        sellCmd.onChange = v -> cfg.sellCommand = v;
        sellCmd.setBounds(x, cy + 9, colW, 15);
        widgets.add(sellCmd);
        // Advances past the 9 px label offset, the 15 px field and a 3 px gap.
        cy += 27;

        label("Auction cmd ({price} = price)", x, cy);
        TextInput ahCmd = new TextInput();
        ahCmd.maxLength = 60;
        ahCmd.setValue(cfg.ahCommand);
        ahCmd.onChange = v -> cfg.ahCommand = v;
        ahCmd.setBounds(x, cy + 9, colW, 15);
        widgets.add(ahCmd);
        cy += 29;

        heading("Timing (ticks, 20 = 1s)", x, cy);
        cy += 11;
        // Two number fields share a row with a 6 px gap; colW = 145 gives half = 69.
        int half = (colW - 6) / 2;
        // The min and max passed to NumberField keep each value within int range before the cast;
        // 72000 ticks at 20 per second is one hour.
        numField(x, cy, half, "Scan (t)", 1, 72000, cfg.scanIntervalTicks, v -> cfg.scanIntervalTicks = (int) v);
        numField(x + half + 6, cy, half, "Cmd wait (t)", 1, 200, cfg.commandDelayTicks, v -> cfg.commandDelayTicks = (int) v);
        // Each row takes 26 px: the field sits 8 px below its label and is 14 px tall.
        cy += 26;
        numField(x, cy, half, "Click min (t)", 0, 200, cfg.clickDelayMinTicks, v -> cfg.clickDelayMinTicks = (int) v);
        numField(x + half + 6, cy, half, "Click max (t)", 0, 200, cfg.clickDelayMaxTicks, v -> cfg.clickDelayMaxTicks = (int) v);
        cy += 26;
        numField(x, cy, half, "Confirm (t)", 0, 200, cfg.confirmDelayTicks, v -> cfg.confirmDelayTicks = (int) v);
        // The timeout range of 20 to 600 ticks is 1 to 30 seconds.
        numField(x + half + 6, cy, half, "Timeout (t)", 20, 600, cfg.sellOpenTimeoutTicks, v -> cfg.sellOpenTimeoutTicks = (int) v);

        // ---- right column ----
        int ry = y + 2;
        heading("Behavior", rightX, ry);
        ry += 12;
        // The switch receives a getter and a setter over the cfg field rather than a copied
        // boolean.
        ToggleSwitch bulk = new ToggleSwitch("Bulk move (instant)", () -> cfg.bulkMove, v -> cfg.bulkMove = v);
        bulk.tooltip = "Move every matching stack into the sell menu at once, ignoring the click delays";
        bulk.setBounds(rightX, ry, colW, 14);
        widgets.add(bulk);
        ry += 16;
        ToggleSwitch autoConfirm = new ToggleSwitch("Auto-confirm auctions", () -> cfg.autoConfirmAuction,
                v -> cfg.autoConfirmAuction = v);
        autoConfirm.tooltip = "Click Yes when a server shows an \"Are you sure?\" auction confirmation";
        autoConfirm.setBounds(rightX, ry, colW, 14);
        widgets.add(autoConfirm);
        ry += 16;
        ToggleSwitch confirm = new ToggleSwitch("Click confirm item", () -> cfg.clickConfirmSlot,
                v -> cfg.clickConfirmSlot = v);
        confirm.tooltip = "Also click the bottom-right slot of the sell menu before closing";
        confirm.setBounds(rightX, ry, colW, 14);
        widgets.add(confirm);
        ry += 16;
        ToggleSwitch hud = new ToggleSwitch("Show HUD status", () -> cfg.hudEnabled, v -> cfg.hudEnabled = v);
        hud.setBounds(rightX, ry, colW, 14);
        widgets.add(hud);
        ry += 16;
        ToggleSwitch chat = new ToggleSwitch("Chat feedback", () -> cfg.chatFeedback, v -> cfg.chatFeedback = v);
        chat.tooltip = "Also print every action into your chat (only you see it)";
        chat.setBounds(rightX, ry, colW, 14);
        widgets.add(chat);
        ry += 16;
        ToggleSwitch background = new ToggleSwitch("Run in Esc menu",
                () -> cfg.runInBackground, v -> cfg.runInBackground = v);
        background.tooltip = "Keep working while the pause menu is open or the window is unfocused";
        background.setBounds(rightX, ry, colW, 14);
        widgets.add(background);
        ry += 18;

        // The button text is built once when build runs, so after advancing to the next corner the
        // click calls refreshTab.
        FlatButton corner = new FlatButton("HUD: " + cfg.hudCorner.label, FlatButton.Style.NORMAL, () -> {
            cfg.hudCorner = cfg.hudCorner.next();
            screen.refreshTab();
        });
        corner.setBounds(rightX, ry, colW, 16);
        widgets.add(corner);
        ry += 24;

        heading("Protected items", rightX, ry);
        FlatButton addProtected = new FlatButton("+", FlatButton.Style.GHOST, () ->
                screen.pushModal(new ItemPickerModal(screen, "Protect item (never sold)", item -> {
                    // The picked item is stored as its id string, and the contains check keeps
                    // each id in the list at most once.
                    String id = ItemUtil.idOf(item);
                    if (!cfg.blacklist.contains(id)) cfg.blacklist.add(id);
                    ConfigManager.save();
                    screen.refreshTab();
                })));
        addProtected.tooltip = "Blacklist an item - rules will never touch it";
        // Places the 14 px "+" button at the right edge of the column, 3 px above the heading's y,
        // so it shares the heading row.
        addProtected.setBounds(rightX + colW - 16, ry - 3, 14, 14);
        widgets.add(addProtected);
        ry += 12;
        // The list reads cfg.blacklist through a supplier with 18 px rows; each row draws a slot,
        // the item icon, the clipped name and an "x" at the right end.
        ListView<String> blacklist = new ListView<>(() -> cfg.blacklist, 18, (ui, id, i, bx, by, bw, bh, hovered) -> {
            if (hovered) ui.rect(bx, by, bw, bh, 0x18000000);
            ui.slot(bx, by);
            ui.item(ItemUtil.iconFor(id), bx + 1, by + 1);
            // The name is clipped to the row width minus 40 px, leaving room for the 22 px icon
            // offset and the "x".
            ui.text(ui.clip(ItemUtil.displayName(id), bw - 40), bx + 22, by + 5, Ui.LABEL);
            // The "x" turns red only when the mouse is within the row's right 16 px, the same zone
            // the click handler tests.
            ui.textCentered("x", bx + bw - 9, by + 5, hovered && ui.mouseX >= bx + bw - 16 ? Ui.RED_INK : Ui.SUBTLE);
        }, (id, i, localX, localY, rowW, button) -> {
            // Only clicks in the right 16 px of a row remove that id and save; clicks elsewhere on
            // the row do nothing.
            if (localX >= rowW - 16) {
                cfg.blacklist.remove(id);
                ConfigManager.save();
            }
        });
        blacklist.emptyText = "No protected items";
        blacklist.wellBackground = false;
        // The list fills the remaining height down to 2 px above the panel bottom.
        blacklist.setBounds(rightX, ry, colW, y + h - ry - 2);
        widgets.add(blacklist);
    }

    /**
     * Adds a label plus a NumberField 8 px below it; on each change the field's parsed
     * numberValue(), not the raw text passed to onChange, goes to the setter.
     */
    private void numField(int fx, int fy, int fw, String text, long min, long max, long value,
                          LongConsumer setter) {
        label(text, fx, fy);
        NumberField field = new NumberField(min, max, value);
        field.onChange = v -> setter.accept(field.numberValue());
        field.setBounds(fx, fy + 8, fw, 14);
        widgets.add(field);
    }
}
