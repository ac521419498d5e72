/*
 * Draws the mod's main window and routes its input: a centered panel with a sidebar of tab buttons
 * and an engine switch, the selected tab's content, and a stack of modal dialogs on top. init
 * sizes the panel from the screen, rebuilds the sidebar and the tab, and relays out any open
 * modals. While a modal is open, input goes only to the top modal's widgets. Otherwise it goes to
 * the sidebar widgets first, then the tab's. The selected tab is kept in a static field, so the
 * next init shows it again, and closing the window saves the config.
 */
package lanrenix.automation.client.gui;

import lanrenix.automation.GeneralAutomation;
import lanrenix.automation.client.config.ConfigManager;
import lanrenix.automation.client.config.ModConfig;
import lanrenix.automation.client.engine.AutomationEngine;
import lanrenix.automation.client.gui.widget.ToggleSwitch;
import lanrenix.automation.client.gui.widget.Widget;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The main AutoVend window: a sidebar of tabs on the left and the active tab's content beside it,
 * inside one wide Minecraft GUI panel. Modal sub-dialogs (rule editor, item picker) are pushed on
 * top with a dimmed backdrop and input capture.
 */
public class AutoVendScreen extends Screen {

    /**
     * Width of the sidebar column; the content pane starts 10 pixels to the right of it.
     */
    private static final int SIDEBAR_W = 92;

    public enum TabKind {
        DASHBOARD("Dashboard", new ItemStack(Items.EMERALD)),
        RULES("Rules", new ItemStack(Items.WRITABLE_BOOK)),
        SETTINGS("Settings", new ItemStack(Items.COMPARATOR)),
        GAUSSIAN("Gaussian", new ItemStack(Items.BELL)),
        ACTIVITY("Activity", new ItemStack(Items.CLOCK));

        final String label;
        final ItemStack icon;

        TabKind(String label, ItemStack icon) {
            this.label = label;
            this.icon = icon;
        }
    }

    /**
     * Static, so the selection outlives the screen instance; SidebarButton also reads it to decide
     * which button looks active.
     */
    private static TabKind lastTab = TabKind.DASHBOARD;

    private int panelX, panelY, panelW, panelH;
    private Tab tab;
    private final List<Widget> sidebarWidgets = new ArrayList<>();
    private final Deque<Modal> modals = new ArrayDeque<>();

    public AutoVendScreen() {
        super(Component.literal("AutoVend"));
    }

    @Override
    protected void init() {
        // Capped at 444 by 250 but shrunk to keep an 8 pixel margin on small windows; for example,
        // a window 400 wide gives panelW 384 and panelX 8.
        panelW = Math.min(444, width - 16);
        panelH = Math.min(250, height - 16);
        panelX = (width - panelW) / 2;
        panelY = (height - panelH) / 2;

        buildSidebar();
        // Forced, so after a resize the tab is rebuilt against the new panel bounds even though
        // its kind is unchanged.
        setTab(lastTab, true);

        // The modal deque is a field and survives re-init, so open modals need only a new layout
        // for the new size.
        for (Modal modal : modals) {
            modal.layout(width, height);
        }
    }

    private void buildSidebar() {
        sidebarWidgets.clear();
        int bx = panelX + 5;
        int bw = SIDEBAR_W - 9;
        // Buttons start below the logo and version text and step down 22 pixels each, a 20 pixel
        // button plus a 2 pixel gap.
        int by = panelY + 34;
        for (TabKind kind : TabKind.values()) {
            SidebarButton button = new SidebarButton(kind);
            button.setBounds(bx, by, bw, 20);
            sidebarWidgets.add(button);
            by += 22;
        }

        // The switch reads the flag live through a supplier and saves the config at once on every
        // toggle.
        ToggleSwitch master = new ToggleSwitch("Engine", () -> ConfigManager.get().masterEnabled, v -> {
            ConfigManager.get().masterEnabled = v;
            ConfigManager.save();
        });
        master.setBounds(bx + 2, panelY + panelH - 22, bw - 4, 14);
        master.tooltip = "Master switch for all automation";
        sidebarWidgets.add(master);
    }

    public void setTab(TabKind kind, boolean force) {
        // Without force, clicking the tab already shown keeps the existing tab object and its
        // state; a null tab means nothing is built yet, so it builds anyway.
        if (!force && kind == lastTab && tab != null) {
            return;
        }
        lastTab = kind;
        tab = switch (kind) {
            case DASHBOARD -> new DashboardTab(this);
            case RULES -> new RulesTab(this);
            case SETTINGS -> new SettingsTab(this);
            case GAUSSIAN -> new GaussianTab(this);
            case ACTIVITY -> new ActivityTab(this);
        };
        // The content area starts 10 pixels past the sidebar and 26 below the panel top, leaving
        // room for the title drawn at panelY + 9.
        tab.layout(panelX + SIDEBAR_W + 10, panelY + 26, panelW - SIDEBAR_W - 20, panelH - 34);
    }

    public void pushModal(Modal modal) {
        // Focus is cleared first so no widget beneath keeps focus and resumes taking keys after
        // the modal is popped; the modal is laid out against the whole screen, not the panel.
        clearInputFocus();
        modal.layout(width, height);
        modals.push(modal);
    }

    public void popModal() {
        // The guard makes popping an empty stack do nothing, where ArrayDeque.pop would throw
        // NoSuchElementException.
        if (!modals.isEmpty()) {
            modals.pop();
        }
    }

    /**
     * Re-run layout for the top modal.
     */
    public void refreshTopModal() {
        Modal top = modals.peek();
        if (top != null) {
            top.layout(width, height);
        }
    }

    public void refreshTab() {
        if (tab != null) {
            tab.layout(panelX + SIDEBAR_W + 10, panelY + 26, panelW - SIDEBAR_W - 20, panelH - 34);
        }
    }

    private List<Widget> activeWidgets() {
        Modal top = modals.peek();
        if (top != null) {
            // Returns a copy, so a handler that pushes or pops a modal or rebuilds widgets during
            // dispatch does not break the loop over the list.
            return new ArrayList<>(top.widgets);
        }
        // Sidebar widgets come first, so in dispatch they get the first chance to claim an event.
        List<Widget> all = new ArrayList<>(sidebarWidgets);
        if (tab != null) {
            all.addAll(tab.widgets);
        }
        return all;
    }

    private void clearInputFocus() {
        for (Widget w : sidebarWidgets) {
            w.focused = false;
        }
        if (tab != null) {
            for (Widget w : tab.widgets) {
                w.focused = false;
            }
        }
        for (Modal modal : modals) {
            for (Widget w : modal.widgets) {
                w.focused = false;
            }
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        Ui ui = new Ui(g, font, mouseX, mouseY);
        ui.transparentBackground(width, height);
        ui.mcPanel(panelX, panelY, panelW, panelH);

        // Sidebar identity pane: mod logo, state, then vertical tab buttons.
        ui.grooveV(panelX + SIDEBAR_W, panelY + 3, panelH - 6);
        ui.item(new ItemStack(Items.EMERALD), panelX + 8, panelY + 7);
        ui.text("AutoVend", panelX + 27, panelY + 8, Ui.LABEL);
        ui.text("v" + GeneralAutomation.version(), panelX + 27, panelY + 17, Ui.SUBTLE);

        AutomationEngine engine = AutomationEngine.INSTANCE;
        ModConfig cfg = ConfigManager.get();
        String stateText;
        int stateColor;
        if (!cfg.masterEnabled) {
            stateText = "OFF";
            stateColor = Ui.SUBTLE;
        } else if (engine.isBusy()) {
            stateText = "BUSY";
            stateColor = Ui.GOLD_INK;
        } else {
            stateText = "ON";
            stateColor = Ui.GREEN_INK;
        }
        ui.rect(panelX + 8, panelY + panelH - 32, 4, 4, stateColor);
        ui.text(stateText, panelX + 16, panelY + panelH - 35, stateColor);

        // Content title.
        if (tab != null) {
            // The title uses lastTab, which setTab always keeps equal to the kind of the tab it
            // built.
            ui.text(lastTab.label, panelX + SIDEBAR_W + 10, panelY + 9, Ui.LABEL);
        }

        for (Widget w : sidebarWidgets) {
            if (w.visible) {
                w.draw(ui);
            }
        }
        if (tab != null) {
            tab.draw(ui);
        }

        // Modals above everything: a dimmed backdrop, then the stack bottom-up with the top modal on its own stratum.
        if (!modals.isEmpty()) {
            // Modals start a new stratum so they draw above the panel, and the backdrop dims
            // everything under them.
            g.nextStratum();
            ui.rect(0, 0, width, height, 0x90101010);
            // The deque iterates top first, so walking the copy from the end draws the oldest
            // modal first. For example, with an editor opened and then a picker, ordered is
            // [picker, editor]: the editor draws at i=1, then a new stratum starts and the picker
            // draws at i=0.
            List<Modal> ordered = new ArrayList<>(modals);
            for (int i = ordered.size() - 1; i >= 0; i--) {
                if (i == 0) {
                    g.nextStratum();
                }
                ordered.get(i).draw(ui);
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        double mx = event.x();
        double my = event.y();

        Modal top = modals.peek();
        // A click outside the top modal is always consumed so nothing beneath reacts; it closes
        // the modal only if that modal allows it.
        if (top != null && !top.contains(mx, my)) {
            if (top.closeOnClickOutside()) {
                popModal();
            }
            return true;
        }

        // Focus is dropped before dispatch, so a click on empty space unfocuses any text field;
        // the first visible widget that takes the click stops the loop and may take focus back.
        clearInputFocus();
        for (Widget w : activeWidgets()) {
            if (w.visible && w.mouseDown(mx, my, event.button())) {
                if (w.wantsFocus()) {
                    w.focused = true;
                }
                return true;
            }
        }
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Every active widget gets the release, whatever its position or visibility, so the one
        // that was pressed can end its press or drag even after the pointer has left it.
        for (Widget w : activeWidgets()) {
            w.mouseUp(event.x(), event.y(), event.button());
        }
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        for (Widget w : activeWidgets()) {
            if (w.mouseDrag(event.x(), event.y(), event.button())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (Widget w : activeWidgets()) {
            if (w.visible && w.mouseScroll(mouseX, mouseY, scrollY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Keys go to the focused widget first, so a text field can use Escape before that key is
        // allowed to close a modal.
        for (Widget w : activeWidgets()) {
            if (w.focused && w.keyDown(event)) {
                return true;
            }
        }
        // Escape closes the topmost modal; the top-level screen closes normally (saving config).
        if (event.key() == InputConstants.KEY_ESCAPE && !modals.isEmpty()) {
            popModal();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        char chr = (char) event.codepoint();
        for (Widget w : activeWidgets()) {
            if (w.focused && w.charTyped(chr)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClose() {
        // Saved before the base close, so rules and settings edited in any tab are written out
        // whenever the window closes.
        ConfigManager.save();
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a singleplayer game ticking while the window is open.
        return false;
    }

    /** A vertical-tab button in the sidebar: item icon + label, active state styled as pressed. */
    private class SidebarButton extends Widget {

        private final TabKind kind;

        SidebarButton(TabKind kind) {
            this.kind = kind;
        }

        @Override
        public void draw(Ui ui) {
            // The active state is read from the static lastTab on every draw rather than stored in
            // the button.
            boolean active = kind == lastTab;
            boolean hovered = isHover(ui);
            if (active) {
                ui.well(x, y, w, h);
            } else if (hovered) {
                ui.buttonFace(x, y, w, h, true, true);
            }
            ui.item(kind.icon, x + 3, y + (h - 16) / 2);
            if (!active && !hovered) {
                // The idle button gets a plain label; the active and hovered ones get a white
                // shadowed label to stand out on the well or button face.
                ui.text(kind.label, x + 22, y + (h - 8) / 2, Ui.LABEL);
            } else {
                ui.textShadow(kind.label, x + 22, y + (h - 8) / 2, Ui.WHITE);
            }
        }

        @Override
        public boolean mouseDown(double mx, double my, int button) {
            // Reacts only to the left button inside the bounds; because setTab is called without
            // force, clicking the current tab leaves it as it is.
            if (button == 0 && contains(mx, my)) {
                AbstractWidget.playButtonClickSound(Minecraft.getInstance().getSoundManager());
                setTab(kind, false);
                return true;
            }
            return false;
        }
    }
}
