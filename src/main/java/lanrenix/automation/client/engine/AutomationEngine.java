/*
 * Automates selling on a server from the client, one step per tick. tick runs once per client
 * tick, counts down a shared wait, then calls the handler for the current Phase. While idle it
 * scans the configured rules top to bottom and starts at most one job. A sell job sends the sell
 * command, plans shift-clicks into the menu the server opens, may click an assumed confirm slot,
 * then closes the menu. An auction job brings the stack to a selected hotbar slot, sends the
 * auction command with the rule's price, and watches the hand and any confirmation dialog. All job
 * fields are cleared together by resetJobState on every exit path.
 */
package lanrenix.automation.client.engine;

import lanrenix.automation.client.config.ConfigManager;
import lanrenix.automation.client.config.ModConfig;
import lanrenix.automation.client.config.SellAction;
import lanrenix.automation.client.config.SellRule;
import lanrenix.automation.client.gui.AutoVendScreen;
import lanrenix.automation.client.util.ItemUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.NonNullList;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AutomationEngine {

    /**
     * Single shared instance; the private constructor keeps all engine state in this one object.
     */
    public static final AutomationEngine INSTANCE = new AutomationEngine();

    /**
     * Phase of the current job. Each job runs a small state machine that advances one step
     * per tick once the current delay has run out.
     */
    private enum Phase {
        /**
         * Idle: no job runs and tickIdle counts down to the next scan.
         */
        NONE,
        // auction house, item is in a player inventory slot
        AH_SWAP, AH_SELECT, AH_COMMAND, AH_VERIFY,
        // sell menu opened by the server after the sell command
        SELL_WAIT_SCREEN, SELL_MOVE, SELL_CONFIRM, SELL_CLOSE
    }

    /**
     * ref is an inventory index when built by inventoryCandidates, but a menu slot index when
     * built in tickSellWaitScreen.
     */
    private record StackAt(int ref, ItemStack stack) {
    }

    /**
     * count is the size seen at planning time and is only used for queuing; performMove rechecks
     * the item and counts the live stack instead.
     */
    private record PlannedClick(int slotIndex, Item expected, int count, SellRule rule) {
    }

    private Phase phase = Phase.NONE;
    /**
     * Ticks to skip before the current phase handler runs again; tick checks it before
     * dispatching, so it delays idle scans as well as job steps.
     */
    private int wait;
    /**
     * Per-phase countdown that only the waiting handlers decrement, once per handled tick, so
     * ticks spent in wait do not use it up.
     */
    private int timeout;
    /**
     * Idle ticks left before the next scan; only tickIdle decrements it, so it stays frozen while
     * a job runs.
     */
    private int scanTimer;
    /**
     * Set by forceScan and consumed by the next scan that actually runs, so exactly one scan logs
     * its reasons.
     */
    private boolean explainNextScan;

    /**
     * Filled once in tickSellWaitScreen and drained by tickSellMove.
     */
    private final ArrayDeque<PlannedClick> clickQueue = new ArrayDeque<>();
    /**
     * Items moved per rule in this job; insertion order keeps the summary in the order rules first
     * moved something, and only these rules get their cooldown armed.
     */
    private final Map<SellRule, Integer> movedThisJob = new LinkedHashMap<>();
    /**
     * -1 until the sell menu is seen; afterwards every sell phase compares the open menu against
     * it to detect the server closing or replacing the menu.
     */
    private int sellContainerId = -1;
    private int confirmSlotIndex = -1;

    /**
     * Auction job state: the rule and item being listed, its inventory index, the target hotbar
     * slot, the slot selected before the job (restored at the end) and whether a dialog confirm
     * was already clicked.
     */
    private SellRule ahRule;
    private Item ahItem;
    private int ahInvSlot = -1;
    private int ahHotbar = -1;
    private int ahRestoreSlot = -1;
    private boolean ahConfirmClicked;

    /**
     * Compared against the whole trimmed, lowercased button label, so only labels that are exactly
     * one of these words are excluded.
     */
    private static final Set<String> DENY_WORDS = Set.of(
            "no", "cancel", "deny", "back", "close", "decline", "abort");

    // session counters
    public int itemsSold;
    public int stacksMoved;
    public int auctionsListed;
    public String lastAction = "-";

    private AutomationEngine() {
    }

    /**
     * Called every client tick. The order of checks matters: leaving the world clears everything,
     * disabling stops a running job, and only then does the shared wait count down.
     */
    public void tick(Minecraft client) {
        LocalPlayer player = client.player;
        ModConfig cfg = ConfigManager.get();

        if (player == null || client.level == null) {
            // hardReset also zeroes scanTimer, so the first idle tick in a world scans
            // immediately.
            hardReset();
            return;
        }
        // While disabled, wait and scanTimer are left untouched, so they resume where they
        // stopped.
        if (!cfg.masterEnabled) {
            if (phase != Phase.NONE) {
                abort(client, "Engine disabled mid-job");
            }
            return;
        }
        if (wait > 0) {
            wait--;
            return;
        }

        switch (phase) {
            case NONE -> tickIdle(client, cfg);
            case AH_SWAP -> tickAhSwap(client, cfg);
            case AH_SELECT -> tickAhSelect(client, cfg);
            case AH_COMMAND -> tickAhCommand(client, cfg);
            case AH_VERIFY -> tickAhVerify(client, cfg);
            case SELL_WAIT_SCREEN -> tickSellWaitScreen(client, cfg);
            case SELL_MOVE -> tickSellMove(client, cfg);
            case SELL_CONFIRM -> tickSellConfirm(client, cfg);
            case SELL_CLOSE -> tickSellClose(client, cfg);
        }
    }

    // ------------------------------------------------------------------ scanning

    private void tickIdle(Minecraft client, ModConfig cfg) {
        // scanTimer is reset before canAct, so a blocked scan waits a full interval again. With an
        // interval of 40, the next attempt comes on the 41st idle tick: the reset tick plus 40
        // decrements.
        if (scanTimer > 0) {
            scanTimer--;
            return;
        }
        scanTimer = cfg.scanIntervalTicks;

        if (!canAct(client)) {
            return;
        }
        scan(client, cfg);
    }

    /**
     * Only screens that hold input or a menu block scanning; any other open screen is allowed only
     * when runInBackground is set.
     */
    private boolean canAct(Minecraft client) {
        Screen screen = client.gui.screen();
        if (screen == null) {
            return true;
        }
        if (screen instanceof AbstractContainerScreen<?>) {
            return false; // someone else has a menu open - never fight the user for it
        }
        if (screen instanceof ChatScreen) {
            return false; // keyboard focus lives in the chat box while it's open
        }
        if (screen instanceof AutoVendScreen) {
            return false;
        }
        return ConfigManager.get().runInBackground;
    }

    private void scan(Minecraft client, ModConfig cfg) {
        // The flag is captured and cleared first, so even an early return consumes it.
        boolean explain = explainNextScan;
        explainNextScan = false;

        LocalPlayer player = client.player;
        if (cfg.rules.isEmpty()) {
            if (explain) {
                ActivityLog.add(ActivityLog.Kind.WARN, "Scan: no rules configured yet - add one first");
            }
            return;
        }

        int enabled = 0;
        for (SellRule rule : cfg.rules) {
            String name = ItemUtil.displayName(rule.itemId);

            if (rule.itemId == null || rule.itemId.isBlank()) {
                if (explain) {
                    ActivityLog.add(ActivityLog.Kind.WARN, "A rule has no item selected");
                }
                continue;
            }
            if (!rule.enabled) {
                if (explain) {
                    ActivityLog.add(ActivityLog.Kind.INFO, name + ": rule is switched off");
                }
                continue;
            }
            // Counts rules that are switched on and have an item, before the unknown-item,
            // blacklist and cooldown checks, so "no rules are enabled" means exactly that.
            enabled++;

            Item item = ItemUtil.byId(rule.itemId);
            if (item == null) {
                if (explain) {
                    ActivityLog.add(ActivityLog.Kind.WARN, "Unknown item id: " + rule.itemId);
                }
                continue;
            }

            if (cfg.isBlacklisted(rule.itemId)) {
                if (explain) {
                    ActivityLog.add(ActivityLog.Kind.INFO, name + ": protected (on blacklist)");
                }
                continue;
            }
            if (rule.isOnCooldown()) {
                if (explain) {
                    ActivityLog.add(ActivityLog.Kind.INFO, name + ": on cooldown");
                }
                continue;
            }

            List<StackAt> candidates = inventoryCandidates(player, rule, item);
            int total = candidates.stream().mapToInt(c -> c.stack().getCount()).sum();
            if (total == 0) {
                if (explain) {
                    // Ignores the plain-items filter to tell whether the item is held at all or
                    // only filtered out.
                    int raw = rawCount(player, item);
                    if (rule.onlyPlainItems && raw > 0) {
                        ActivityLog.add(ActivityLog.Kind.WARN, name + ": " + raw
                                + " held but all are renamed/enchanted (\"Plain items only\" is on)");
                    } else {
                        ActivityLog.add(ActivityLog.Kind.INFO, name + ": none in your inventory");
                    }
                }
                continue;
            }
            if (total < rule.minCount) {
                if (explain) {
                    ActivityLog.add(ActivityLog.Kind.INFO, name + ": have " + total
                            + ", need " + rule.minCount + " to trigger");
                }
                continue;
            }

            // plan re-applies the minimum, keep, full-stack and per-cycle limits; an empty result
            // means those limits block every stack.
            List<StackAt> chosen = plan(rule, candidates);
            if (chosen.isEmpty()) {
                if (explain) {
                    ActivityLog.add(ActivityLog.Kind.WARN, name + ": " + planBlockReason(rule, total, candidates));
                }
                continue;
            }

            if (explain) {
                ActivityLog.add(ActivityLog.Kind.INFO, name + ": triggering " + rule.action.label.toLowerCase());
            }
            // For selling, the planned stacks only decide that a job should start; the menu
            // handler plans again for every sell rule, using menu slot indices.
            if (rule.action == SellAction.SELL) {
                startSellJob(client, cfg);
            } else {
                // plan sorts largest first, so the auction job takes the largest eligible stack.
                startAhJob(client, cfg, rule, item, chosen.getFirst().ref());
            }
            return; // at most one job at a time, rules are processed top to bottom
        }

        if (explain) {
            if (enabled == 0) {
                ActivityLog.add(ActivityLog.Kind.WARN, "Scan: no rules are enabled");
            } else {
                ActivityLog.add(ActivityLog.Kind.INFO, "Scan finished - nothing to do right now");
            }
        }
    }

    /** Total held count of an item ignoring every rule filter - used only for explanations. */
    private int rawCount(LocalPlayer player, Item item) {
        // Summed over the same non-equipment list that inventoryCandidates reads.
        int n = 0;
        for (ItemStack stack : player.getInventory().getNonEquipmentItems()) {
            if (!stack.isEmpty() && stack.getItem() == item) {
                n += stack.getCount();
            }
        }
        return n;
    }

    /** Why {@link #plan} returned nothing although the rule's items are present. */
    private String planBlockReason(SellRule rule, int total, List<StackAt> candidates) {
        // Items exist above the keep amount, but every stack the rule may move is larger than that
        // surplus. For example, 64 held with keep 10 leaves 54 movable, and no single stack is 54
        // or fewer.
        if (rule.keepCount > 0 && total - rule.keepCount > 0 && (!rule.fullStacksOnly
                || candidates.stream().anyMatch(c -> c.stack().getCount() >= c.stack().getMaxStackSize()))) {
            return total + " held, but no whole stack fits under the keep-amount of "
                    + rule.keepCount + " (lower \"Always keep\" or split the stack)";
        }
        // Reached when there is no keep amount, or when full-stacks mode finds no full stack; this
        // case catches a keep amount that covers everything held.
        if (rule.keepCount >= total) {
            return total + " held, all within the keep-amount of " + rule.keepCount;
        }
        // Example: keep 0, "full stacks only" on, stacks of 30 and 20 of a 64-size item; no stack
        // is full, so nothing is chosen.
        if (rule.fullStacksOnly) {
            return total + " held, but none are full stacks (\"Full stacks only\" is on)";
        }
        return total + " held but none were movable (check keep / full-stacks / max settings)";
    }

    /** Matching stacks in the player's non-equipment inventory, keyed by inventory index. */
    private List<StackAt> inventoryCandidates(LocalPlayer player, SellRule rule, Item item) {
        // Indices are positions in the inventory list, not menu slots; the auction path converts
        // them with menuSlotForInvSlot.
        List<StackAt> out = new ArrayList<>();
        NonNullList<ItemStack> items = player.getInventory().getNonEquipmentItems();
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (!matches(rule, item, stack)) {
                continue;
            }
            out.add(new StackAt(i, stack));
        }
        return out;
    }

    private boolean matches(SellRule rule, Item item, ItemStack stack) {
        // The same test is used in scanning, sell planning and the held-stack check before the
        // auction command.
        if (stack.isEmpty() || stack.getItem() != item) {
            return false;
        }
        return !rule.onlyPlainItems || ItemUtil.isPlain(stack);
    }

    /**
     * Decides which stacks to move for a rule: largest-first, skipping stacks that would dip
     * under the keep amount or break the full-stack rule, never exceeding the per-cycle cap.
     */
    private List<StackAt> plan(SellRule rule, List<StackAt> candidates) {
        // The minimum is checked here again because tickSellWaitScreen calls plan directly without
        // going through scan.
        int total = candidates.stream().mapToInt(c -> c.stack().getCount()).sum();
        if (total < rule.minCount) {
            return List.of();
        }
        // The movable surplus above the keep amount; each chosen stack must fit in what is left of
        // it.
        int remaining = total - rule.keepCount;
        if (remaining <= 0) {
            return List.of();
        }

        List<StackAt> sorted = new ArrayList<>(candidates);
        // Greedy largest-first: a stack that is too big is skipped, but smaller ones after it are
        // still tried. Example: stacks 64, 64, 20 with keep 100 give a surplus of 48, so both 64s
        // are skipped and only 20 is chosen.
        sorted.sort(Comparator.<StackAt>comparingInt(c -> c.stack().getCount()).reversed());

        // 0 means no cap on stacks per cycle.
        int stacksLeft = rule.maxStacksPerCycle == 0 ? Integer.MAX_VALUE : rule.maxStacksPerCycle;
        List<StackAt> chosen = new ArrayList<>();
        for (StackAt c : sorted) {
            if (stacksLeft == 0 || remaining <= 0) {
                break;
            }
            int count = c.stack().getCount();
            if (rule.fullStacksOnly && count < c.stack().getMaxStackSize()) {
                continue;
            }
            if (count > remaining) {
                continue; // moving this one would cut into the keep amount
            }
            chosen.add(c);
            remaining -= count;
            stacksLeft--;
        }
        return chosen;
    }

    // ------------------------------------------------------------------ sell flow

    private void startSellJob(Minecraft client, ModConfig cfg) {
        // The command goes out first; the state is then cleared so nothing from an earlier job can
        // leak into planning.
        sendCommand(client, cfg.sellCommand);
        clickQueue.clear();
        movedThisJob.clear();
        sellContainerId = -1;
        confirmSlotIndex = -1;
        phase = Phase.SELL_WAIT_SCREEN;
        timeout = cfg.sellOpenTimeoutTicks;
        // The first check for the menu runs only after the command delay; the open timeout counts
        // checks made after that.
        wait = cfg.commandDelayTicks;
    }

    private void tickSellWaitScreen(Minecraft client, ModConfig cfg) {
        LocalPlayer player = client.player;
        AbstractContainerMenu menu = player.containerMenu;

        // Any menu other than the player's own inventory is taken as the sell menu, so the first
        // container the server opens is used.
        if (menu == player.inventoryMenu || menu.containerId == 0) {
            // Example: with a timeout of 100, the job aborts on the 100th check that still sees no
            // container.
            if (--timeout <= 0) {
                abort(client, "Sell container never opened (is /" + cfg.sellCommand + " correct?)");
            }
            return;
        }

        sellContainerId = menu.containerId;
        // The highest non-player slot is taken as the confirm button.
        List<Slot> playerSlots = new ArrayList<>();
        int maxContainerSlot = -1;
        for (Slot slot : menu.slots) {
            if (slot.container instanceof Inventory) {
                playerSlots.add(slot);
            } else {
                // Example: a menu with 54 container slots, indices 0 to 53, yields confirm slot
                // 53.
                maxContainerSlot = Math.max(maxContainerSlot, slot.index);
            }
        }
        confirmSlotIndex = maxContainerSlot;

        // Plans again with the live menu contents for every enabled sell rule, not just the one
        // that triggered the scan.
        for (SellRule rule : cfg.rules) {
            if (!rule.enabled || rule.action != SellAction.SELL || rule.isOnCooldown()) {
                continue;
            }
            Item item = ItemUtil.byId(rule.itemId);
            if (item == null || cfg.isBlacklisted(rule.itemId)) {
                continue;
            }
            List<StackAt> candidates = new ArrayList<>();
            for (Slot slot : playerSlots) {
                if (matches(rule, item, slot.getItem())) {
                    candidates.add(new StackAt(slot.index, slot.getItem()));
                }
            }
            for (StackAt c : plan(rule, candidates)) {
                clickQueue.add(new PlannedClick(c.ref(), item, c.stack().getCount(), rule));
            }
        }

        // movedThisJob stays empty, so finishSellJob logs no sale but still applies the cycle
        // cooldown.
        if (clickQueue.isEmpty()) {
            ActivityLog.add(ActivityLog.Kind.WARN, "Sell menu opened but nothing was eligible - closing");
            phase = Phase.SELL_CLOSE;
            wait = cfg.confirmDelayTicks;
            return;
        }
        phase = Phase.SELL_MOVE;
        wait = actionDelay(cfg);
    }

    private void tickSellMove(Minecraft client, ModConfig cfg) {
        LocalPlayer player = client.player;
        AbstractContainerMenu menu = player.containerMenu;
        // Stops if the server closed or swapped the menu between clicks, so nothing is clicked
        // into an unrelated container.
        if (menu.containerId != sellContainerId) {
            abort(client, "Sell container closed unexpectedly");
            return;
        }

        if (cfg.bulkMove) {
            // Move every planned stack in a single tick.
            PlannedClick click;
            while ((click = clickQueue.poll()) != null) {
                performMove(client, menu, player, click);
            }
        } else {
            PlannedClick click = clickQueue.poll();
            if (click != null) {
                performMove(client, menu, player, click);
            }
        }

        // After the last stack, wait the confirm delay; otherwise wait a random click delay before
        // the next single move.
        if (clickQueue.isEmpty()) {
            phase = Phase.SELL_CONFIRM;
            wait = cfg.confirmDelayTicks;
        } else {
            wait = actionDelay(cfg);
        }
    }

    /** Shift-click: ContainerInput.QUICK_MOVE = server moves the stack into the sell chest. */
    private void performMove(Minecraft client, AbstractContainerMenu menu, LocalPlayer player, PlannedClick click) {
        ItemStack current = menu.getSlot(click.slotIndex()).getItem();
        if (current.isEmpty() || current.getItem() != click.expected()) {
            return; // inventory changed since planning - never click blindly
        }
        // The size is read before the click because after a quick move the slot may be empty.
        int count = current.getCount();
        client.gameMode.handleContainerInput(menu.containerId, click.slotIndex(), 0,
                ContainerInput.QUICK_MOVE, player);
        movedThisJob.merge(click.rule(), count, Integer::sum);
        itemsSold += count;
        stacksMoved++;
    }

    private void tickSellConfirm(Minecraft client, ModConfig cfg) {
        LocalPlayer player = client.player;
        AbstractContainerMenu menu = player.containerMenu;
        // If the menu is already gone, skip the confirm click and move on to closing on the next
        // tick.
        if (menu.containerId != sellContainerId) {
            phase = Phase.SELL_CLOSE;
            return;
        }
        if (cfg.clickConfirmSlot && confirmSlotIndex >= 0) {
            // Click the assumed confirm slot of the sell menu.
            client.gameMode.handleContainerInput(menu.containerId, confirmSlotIndex, 0, ContainerInput.PICKUP, player);
            phase = Phase.SELL_CLOSE;
            // At least 4 ticks pass before closing. Example: click delays of 1 to 3 still wait 4.
            wait = Math.max(4, actionDelay(cfg));
        } else {
            phase = Phase.SELL_CLOSE;
        }
    }

    private void tickSellClose(Minecraft client, ModConfig cfg) {
        LocalPlayer player = client.player;
        // Closes only if our menu is still open, so a menu opened by something else is left alone.
        if (player.containerMenu.containerId == sellContainerId) {
            player.closeContainer();
        }
        finishSellJob();
    }

    /**
     * Builds a summary such as "Sold 128x A, 64x B" and arms cooldowns only for rules that
     * actually moved items; lastAction is unchanged when nothing moved.
     */
    private void finishSellJob() {
        if (!movedThisJob.isEmpty()) {
            StringBuilder sb = new StringBuilder("Sold ");
            boolean first = true;
            for (Map.Entry<SellRule, Integer> e : movedThisJob.entrySet()) {
                if (!first) {
                    sb.append(", ");
                }
                sb.append(e.getValue()).append("x ").append(ItemUtil.displayName(e.getKey().itemId));
                e.getKey().armCooldown();
                first = false;
            }
            lastAction = sb.toString();
            ActivityLog.add(ActivityLog.Kind.SELL, lastAction);
        }
        resetJobState();
        applyCycleCooldown();
    }

    // ------------------------------------------------------------------ auction flow

    private void startAhJob(Minecraft client, ModConfig cfg, SellRule rule, Item item, int invSlot) {
        ahRule = rule;
        ahItem = item;
        ahInvSlot = invSlot;
        ahConfirmClicked = false;
        Inventory inv = client.player.getInventory();
        // Captured before any swap or selection change, so the job can hand back the original
        // hotbar selection.
        ahRestoreSlot = inv.getSelectedSlot();
        // Hotbar slots are the first inventory indices, so a stack already in the hotbar only
        // needs selecting.
        if (invSlot < Inventory.getSelectionSize()) {
            ahHotbar = invSlot;
            phase = Phase.AH_SELECT;
        } else {
            ahHotbar = findHotbarSlot(inv);
            phase = Phase.AH_SWAP;
        }
        wait = actionDelay(cfg);
    }

    /**
     * The first empty hotbar slot is preferred; if there is none, the selected slot is used and
     * its current item is swapped into the stack's old place.
     */
    private int findHotbarSlot(Inventory inv) {
        for (int i = 0; i < Inventory.getSelectionSize(); i++) {
            if (inv.getItem(i).isEmpty()) {
                return i;
            }
        }
        return inv.getSelectedSlot();
    }

    private void tickAhSwap(Minecraft client, ModConfig cfg) {
        LocalPlayer player = client.player;
        // Converts the stored inventory index into the inventory menu's own slot numbering; -1
        // means the slot no longer exists in that menu.
        int menuSlot = menuSlotForInvSlot(player, ahInvSlot);
        if (menuSlot < 0) {
            abort(client, "Could not locate the auction stack anymore");
            return;
        }
        // SWAP = Minecraft's own number-key behaviour: exchanges this slot with the hotbar button.
        client.gameMode.handleContainerInput(player.inventoryMenu.containerId, menuSlot, ahHotbar,
                ContainerInput.SWAP, player);
        phase = Phase.AH_SELECT;
        wait = actionDelay(cfg);
    }

    private void tickAhSelect(Minecraft client, ModConfig cfg) {
        selectHotbar(client, ahHotbar);
        phase = Phase.AH_COMMAND;
        wait = actionDelay(cfg);
    }

    /**
     * Updates the local selection and tells the server, keeping both sides in step.
     */
    private void selectHotbar(Minecraft client, int slot) {
        client.player.getInventory().setSelectedSlot(slot);
        client.player.connection.send(new ServerboundSetCarriedItemPacket(slot));
    }

    private void restoreAhHotbar(Minecraft client) {
        // A packet is sent only when the selection really differs; the saved slot is always
        // cleared so a second call does nothing.
        if (ahRestoreSlot >= 0 && client.player != null
                && client.player.getInventory().getSelectedSlot() != ahRestoreSlot) {
            selectHotbar(client, ahRestoreSlot);
        }
        ahRestoreSlot = -1;
    }

    /**
     * Common exit for auction jobs; unlike abort it applies the normal cycle cooldown, not the
     * fixed 200-tick back-off.
     */
    private void ahDone(Minecraft client) {
        restoreAhHotbar(client);
        resetJobState();
        applyCycleCooldown();
    }

    private void tickAhCommand(Minecraft client, ModConfig cfg) {
        LocalPlayer player = client.player;
        ItemStack held = player.getInventory().getSelectedItem();
        // The held stack is checked again because ticks have passed since planning. This exit does
        // not arm the rule's cooldown.
        if (held.isEmpty() || held.getItem() != ahItem || !matches(ahRule, ahItem, held)) {
            ActivityLog.add(ActivityLog.Kind.WARN, "Held stack changed before /ah sell could run");
            ahDone(client);
            return;
        }
        // Example: a template "ah sell {price}" with price 500 becomes "ah sell 500".
        sendCommand(client, cfg.ahCommand.replace("{price}", Long.toString(ahRule.price)));
        phase = Phase.AH_VERIFY;
        // The verify phase first waits the command delay, then allows up to that delay plus 60
        // checks. Example: a delay of 10 means 10 idle ticks, then up to 70 checks.
        timeout = cfg.commandDelayTicks + 60;
        wait = cfg.commandDelayTicks;
    }

    private void tickAhVerify(Minecraft client, ModConfig cfg) {
        LocalPlayer player = client.player;
        Screen screen = client.gui.screen();

        // The server may answer with a confirmation dialog: handle it before checking the hand.
        if (isServerConfirmScreen(screen)) {
            if (!cfg.autoConfirmAuction) {
                ahRule.armCooldown();
                ActivityLog.add(ActivityLog.Kind.WARN,
                        "Server asked to confirm the auction - enable \"Auto-confirm auctions\" or click Yes yourself");
                ahDone(client);
                return;
            }
            // The confirm search repeats each handled tick until a button or item matches; timeout
            // counts the failed searches.
            if (!ahConfirmClicked) {
                if (confirmScreen(client, cfg, screen)) {
                    ahConfirmClicked = true;
                    timeout = cfg.commandDelayTicks + 60; // wait for the dialog to close
                    wait = cfg.commandDelayTicks;
                } else if (--timeout <= 0) {
                    ahRule.armCooldown();
                    ActivityLog.add(ActivityLog.Kind.WARN,
                            "No confirm button found on the auction dialog - add its label to \"confirmWords\" in the config");
                    ahDone(client);
                }
            } else if (--timeout <= 0) {
                ahRule.armCooldown();
                ActivityLog.add(ActivityLog.Kind.WARN,
                        "Confirmed the auction but the dialog is still open - check it manually");
                ahDone(client);
            }
            return;
        }

        ItemStack held = player.getInventory().getSelectedItem();
        // Success is inferred only from the selected slot no longer holding the item.
        boolean stillHolding = !held.isEmpty() && held.getItem() == ahItem;
        if (stillHolding) {
            if (--timeout <= 0) {
                ahRule.armCooldown();
                ActivityLog.add(ActivityLog.Kind.WARN,
                        "Stack still in hand after /ah sell - listing may have failed (AH full? wrong command?)");
                ahDone(client);
            }
            return;
        }

        auctionsListed++;
        lastAction = "Auctioned " + ItemUtil.displayName(ahRule.itemId) + " for " + ahRule.price;
        ActivityLog.add(ActivityLog.Kind.AUCTION, lastAction);
        ahRule.armCooldown();
        ahDone(client);
    }

    /**
     * True for any screen that may be a server-driven "are you sure" dialog. The mod's own menu,
     * chat and pause screens never count; container screens count unless they show the player
     * inventory (container id 0).
     */
    private boolean isServerConfirmScreen(Screen screen) {
        // Any other screen type counts as a possible dialog.
        if (screen == null || screen instanceof AutoVendScreen || screen instanceof ChatScreen
                || screen instanceof PauseScreen) {
            return false;
        }
        if (screen instanceof AbstractContainerScreen<?> container) {
            return container.getMenu().containerId != 0;
        }
        return true;
    }

    /**
     * Words are parsed again on each call, so config edits take effect on the next attempt.
     */
    private boolean confirmScreen(Minecraft client, ModConfig cfg, Screen screen) {
        List<String> words = confirmWords(cfg);
        if (screen instanceof AbstractContainerScreen<?> containerScreen) {
            return confirmViaContainer(client, containerScreen, words);
        }
        return confirmViaButton(screen, words);
    }

    private boolean confirmViaButton(Screen screen, List<String> words) {
        List<AbstractButton> buttons = new ArrayList<>();
        collectButtons(screen, buttons, 0);
        AbstractButton pick = pickConfirm(buttons, words);
        if (pick == null) {
            return false;
        }
        // Presses the button through its own handler rather than simulating a mouse click at its
        // position.
        pick.onPress(new MouseButtonInfo(0, 0));
        ActivityLog.add(ActivityLog.Kind.AUCTION,
                "Confirmed auction - clicked \"" + pick.getMessage().getString() + "\"");
        return true;
    }

    /** Chest-style dialogs ("Are you sure?" inventory menus): click the matching confirm item. */
    private boolean confirmViaContainer(Minecraft client, AbstractContainerScreen<?> screen, List<String> words) {
        AbstractContainerMenu menu = screen.getMenu();
        LocalPlayer player = client.player;
        // Picks the first non-player slot, in menu order, whose lowercased item name contains any
        // confirm word.
        for (Slot slot : menu.slots) {
            if (slot.container instanceof Inventory) {
                continue;
            }
            ItemStack stack = slot.getItem();
            if (stack.isEmpty()) {
                continue;
            }
            String name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
            if (matchesAny(name, words)) {
                client.gameMode.handleContainerInput(menu.containerId, slot.index, 0, ContainerInput.PICKUP, player);
                ActivityLog.add(ActivityLog.Kind.AUCTION,
                        "Confirmed auction - clicked \"" + stack.getHoverName().getString() + "\"");
                return true;
            }
        }
        return false;
    }

    private AbstractButton pickConfirm(List<AbstractButton> buttons, List<String> words) {
        // exact word match first (so "Yes" beats e.g. "Yes, I know what I'm doing")
        for (AbstractButton b : buttons) {
            // Example: with words "yes" and "confirm" and buttons "Cancel" and "Confirm listing",
            // no label matches exactly, so the second loop picks "Confirm listing" by containment.
            String low = b.getMessage().getString().trim().toLowerCase(Locale.ROOT);
            if (!DENY_WORDS.contains(low) && words.contains(low)) {
                return b;
            }
        }
        // then plain containment, still never picking anything that looks like a denial
        for (AbstractButton b : buttons) {
            String low = b.getMessage().getString().trim().toLowerCase(Locale.ROOT);
            if (!DENY_WORDS.contains(low) && matchesAny(low, words)) {
                return b;
            }
        }
        return null;
    }

    private void collectButtons(GuiEventListener node, List<AbstractButton> out, int depth) {
        // Walks the widget tree depth-first, so buttons are found in child order; the depth limit
        // bounds the recursion.
        if (node == null || depth > 8) {
            return;
        }
        if (node instanceof AbstractButton b) {
            out.add(b);
        }
        if (node instanceof ContainerEventHandler c) {
            for (GuiEventListener child : c.children()) {
                collectButtons(child, out, depth + 1);
            }
        }
    }

    /**
     * Plain substring test; callers pass lowercase text and words from confirmWords.
     */
    private boolean matchesAny(String haystack, List<String> words) {
        for (String w : words) {
            if (!w.isBlank() && haystack.contains(w)) {
                return true;
            }
        }
        return false;
    }

    private List<String> confirmWords(ModConfig cfg) {
        List<String> out = new ArrayList<>();
        // Example: "Yes, Confirm ,," gives ["yes", "confirm"].
        for (String w : cfg.confirmWords.split(",")) {
            String t = w.trim().toLowerCase(Locale.ROOT);
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ helpers

    /** Menu slot index of an inventory slot in the player's own inventory menu. */
    private int menuSlotForInvSlot(LocalPlayer player, int invSlot) {
        // The inventory menu lists other slots before the main inventory, so its slot indices
        // differ from inventory indices.
        for (Slot slot : player.inventoryMenu.slots) {
            if (slot.container instanceof Inventory
                    && slot.getContainerSlot() == invSlot) {
                return slot.index;
            }
        }
        return -1;
    }

    /** Sends the command without its leading slash via the connection's command packet. */
    private void sendCommand(Minecraft client, String command) {
        // The command packet takes the text without a slash, so a configured leading slash is
        // removed.
        client.player.connection.sendCommand(command.startsWith("/") ? command.substring(1) : command);
    }

    private int actionDelay(ModConfig cfg) {
        int min = cfg.clickDelayMinTicks;
        int max = cfg.clickDelayMaxTicks;
        // Both bounds are inclusive. Example: min 2, max 5 gives 2 to 5; a max at or below the min
        // gives the min.
        return max <= min ? min : ThreadLocalRandom.current().nextInt(min, max + 1);
    }

    /**
     * After every finished job the next scan is pushed out to a Gaussian delay inside the
     * configured window.
     */
    private void applyCycleCooldown() {
        // With the Gaussian delay off, scanTimer keeps the interval set when the scan started the
        // job, since it was frozen during the job.
        ModConfig cfg = ConfigManager.get();
        if (!cfg.gaussianCycleDelay) {
            return;
        }
        // Taking the larger value means a longer remaining interval is never shortened.
        scanTimer = Math.max(scanTimer, gaussianCycleDelayTicks(cfg));
    }

    private int gaussianCycleDelayTicks(ModConfig cfg) {
        int min = cfg.cycleDelayMinTicks;
        int max = cfg.cycleDelayMaxTicks;
        if (max <= min) {
            return min;
        }
        // bell curve centred on the window: 3 sigma spans it, out-of-range draws are clamped
        double mean = (min + max) / 2.0;
        double sigma = (max - min) / 6.0;
        // Example: min 100, max 400 gives mean 250 and sigma 50; a draw of 2.5 gives 375, and a
        // draw of -4 gives 50, clamped to 100.
        double sample = mean + ThreadLocalRandom.current().nextGaussian() * sigma;
        return (int) Math.round(Math.max(min, Math.min(max, sample)));
    }

    private void abort(Minecraft client, String reason) {
        LocalPlayer player = client.player;
        // Closes the menu only if the sell menu was identified and is still the open one.
        if (player != null && sellContainerId > 0 && player.containerMenu.containerId == sellContainerId) {
            player.closeContainer();
        }
        ActivityLog.add(ActivityLog.Kind.WARN, reason);
        restoreAhHotbar(client);
        resetJobState();
        // Set outright, replacing any longer scan timer.
        scanTimer = 200; // back off after failures
    }

    private void resetJobState() {
        phase = Phase.NONE;
        clickQueue.clear();
        movedThisJob.clear();
        sellContainerId = -1;
        confirmSlotIndex = -1;
        ahRule = null;
        ahItem = null;
        ahInvSlot = -1;
        ahHotbar = -1;
        ahRestoreSlot = -1;
        ahConfirmClicked = false;
        // Clearing wait lets the next scan countdown start at once; scanTimer itself is left to
        // the caller.
        wait = 0;
        timeout = 0;
    }

    private void hardReset() {
        resetJobState();
        scanTimer = 0;
    }

    // ------------------------------------------------------------------ status / api

    public boolean isBusy() {
        return phase != Phase.NONE;
    }

    public String statusLine() {
        if (!ConfigManager.get().masterEnabled) {
            return "";
        }
        return switch (phase) {
            // Rounds ticks up to whole seconds at 20 ticks per second and shows at least 1.
            // Example: 45 ticks gives (45+19)/20 = 3s, and 0 ticks shows 1s.
            case NONE -> "idle - scan in " + Math.max(1, (scanTimer + 19) / 20) + "s";
            case AH_SWAP, AH_SELECT -> "grabbing auction stack";
            case AH_COMMAND -> "listing on auction house";
            case AH_VERIFY -> "verifying listing";
            case SELL_WAIT_SCREEN -> "waiting for sell menu";
            case SELL_MOVE -> "selling (" + clickQueue.size() + " stacks left)";
            case SELL_CONFIRM, SELL_CLOSE -> "confirming sale";
        };
    }

    /** Scans on the next idle tick and logs why each rule did or did not trigger. */
    public void forceScan() {
        // The scan still needs canAct; if it stays blocked, the explain flag waits for the first
        // scan that runs.
        scanTimer = 0;
        explainNextScan = true;
    }

    public void resetStats() {
        // Only the counters are cleared; a running job continues.
        itemsSold = 0;
        stacksMoved = 0;
        auctionsListed = 0;
        lastAction = "-";
    }
}
