/*
 * Shows the activity log as a hoverable list with a Clear button above the pane's top-right
 * corner. The list gets ActivityLog::entries as its source rather than a fixed list.
 */
package lanrenix.automation.client.gui;

import lanrenix.automation.client.engine.ActivityLog;
import lanrenix.automation.client.gui.widget.FlatButton;
import lanrenix.automation.client.gui.widget.ListView;

/**
 * The rolling log of everything the mod has done this session.
 */
public class ActivityTab extends Tab {

    public ActivityTab(AutoVendScreen screen) {
        super(screen);
    }

    @Override
    protected void build() {
        FlatButton clear = new FlatButton("Clear", FlatButton.Style.NORMAL, ActivityLog::clear);
        // Sits 20 pixels above y, in the title row, and is aligned to the pane's right edge.
        clear.setBounds(x + w - 50, y - 20, 50, 16);
        widgets.add(clear);

        ListView<ActivityLog.Entry> list = new ListView<>(
                ActivityLog::entries, 12, (ui, e, index, rx, ry, rw, rh, hovered) -> {
            if (hovered) {
                ui.rect(rx, ry, rw, rh, 0x18000000);
            }
            ui.text(e.time(), rx + 3, ry + 2, Ui.SUBTLE);
            ui.rect(rx + 42, ry + 4, 4, 4, e.kind().color);
            // The message is clipped to the row width minus 56 pixels, the space the time and kind
            // marker use. The full text appears in the tooltip while the row is hovered.
            ui.text(ui.clip(e.message(), rw - 56), rx + 50, ry + 2, Ui.LABEL);
            if (hovered) {
                ui.tooltip(e.message(), ui.mouseX, ui.mouseY);
            }
        }, null);
        list.rowGap = 1;
        list.emptyText = "Nothing happened yet";
        list.wellBackground = false;
        list.setBounds(x, y + 2, w, h - 4);
        widgets.add(list);
    }
}
