/*
 * Runs whole sell and auction jobs on the ticked client and checks the outcome in three places:
 * item counts in the player's inventory, chat lines, and the activity log and counters of the
 * shared engine. Each test builds its config JSON with the rule and config helpers, gives items
 * with /give, then advances ticks and asserts. TestHost.start resets the engine's counters, so the
 * counter checks see only the current test's work.
 */
package lanrenix.automation.client.engine;

import static lanrenix.automation.TestHost.logged;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lanrenix.automation.TestHost;
import lanrenix.automation.client.util.ItemUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Jobs 6 and 7: the engine, ticked by the client, sells through /sell and lists through /ah sell. */
class SellAndAuctionJobTest {
    private static final AutomationEngine ENGINE = AutomationEngine.INSTANCE;
    /**
     * An auction rule for diamonds at price 2500 with minCount 5; the tests give 13 diamonds,
     * above that minimum.
     */
    private static final String DIAMONDS_AT_2500 = rule("diamond", "\"action\":\"AUCTION\",\"price\":2500,\"minCount\":5");

    /**
     * Builds one rule object. With empty fields it holds only the item id; for example,
     * rule("diamond", "") gives {"itemId":"minecraft:diamond"}.
     */
    private static String rule(String item, String fields) {
        return "{\"itemId\":\"minecraft:" + item + "\"" + (fields.isEmpty() ? "" : "," + fields) + "}";
    }

    /**
     * Settings are spliced in raw, so they must be complete JSON members with no leading or
     * trailing comma. With no rules, the list is written as [].
     */
    private static String config(boolean enabled, String settings, String... rules) {
        return "{\"masterEnabled\":" + enabled + (settings.isEmpty() ? "" : "," + settings)
                + ",\"rules\":[" + String.join(",", rules) + "]}";
    }

    /**
     * Sums stack sizes of one item over the non-equipment slots, skipping empty ones, so split
     * stacks add up.
     */
    private static int count(TestHost host, String item) {
        return host.client().player.getInventory().getNonEquipmentItems().stream()
                .filter(s -> !s.isEmpty() && ItemUtil.idOf(s.getItem()).equals("minecraft:" + item))
                .mapToInt(ItemStack::getCount).sum();
    }

    /**
     * Counts chat lines starting with "Sold ", one for each sale reported in chat.
     */
    private static long sales(TestHost host) {
        return host.chat().stream().filter(line -> line.startsWith("Sold ")).count();
    }

    @Test
    void sellsOneStackAboveTheKeepAmountThenWaitsOutTheCooldown() {
        // 128 logs make two full stacks; with keepCount 16, the test expects exactly one stack of
        // 64 to be sold and the sell menu to be closed afterwards.
        TestHost host = TestHost.start(config(false, "",
                rule("oak_log", "\"minCount\":32,\"keepCount\":16,\"cooldownTicks\":1200")));
        host.run("/give @s minecraft:oak_log 128", "/autovend toggle", "tick 80");

        assertEquals(64, count(host, "oak_log"));
        assertTrue(host.chat().contains("Sold 64 items"), host.chat()::toString);
        assertTrue(logged("Sold 64x Oak Log"));
        assertEquals(64, ENGINE.itemsSold);
        assertEquals(1, ENGINE.stacksMoved);
        assertNull(host.client().gui.screen());

        // A second scan within 80 ticks falls inside the 1200-tick cooldown, so the count stays at
        // 64 and chat still has a single sale line.
        host.run("/autovend scan", "tick 80");
        assertTrue(logged("Oak Log: on cooldown"));
        assertEquals(64, count(host, "oak_log"));
        assertEquals(1, sales(host));
    }

    @Test
    void gaussianCycleDelayHoldsTheNextScanBack() {
        // The minimum and maximum cycle delay are both 400, so the gaussian delay comes out as 400
        // ticks.
        TestHost host = TestHost.start(config(true,
                "\"gaussianCycleDelay\":true,\"cycleDelayMinTicks\":400,\"cycleDelayMaxTicks\":400", rule("oak_log", "")));
        // The first stack sells within 80 ticks. After 200 more ticks the second stack is still
        // held, and after 250 more it is gone, which brackets the 400-tick hold.
        host.run("/give @s minecraft:oak_log 64", "tick 80", "/give @s minecraft:oak_log 64", "tick 200");
        assertEquals(64, count(host, "oak_log"));
        host.run("tick 250");
        assertEquals(0, count(host, "oak_log"));
    }

    @Test
    void blacklistedRenamedAndPartialStacksStayInTheInventory() {
        // Cobblestone has a rule but is also blacklisted, and the test expects the blacklist to
        // win.
        TestHost host = TestHost.start(config(true, "\"blacklist\":[\"minecraft:cobblestone\"]",
                rule("cobblestone", ""), rule("oak_log", ""), rule("birch_log", "\"fullStacksOnly\":true")));
        // The oak logs carry a custom name, and the 84 birch logs split into one full stack plus
        // 20.
        host.run("/give @s minecraft:cobblestone 64", "/give @s minecraft:oak_log[custom_name=\"Fancy\"] 64",
                "/give @s minecraft:birch_log 84", "/autovend scan", "tick 80");

        assertTrue(logged("Cobblestone: protected (on blacklist)"));
        assertTrue(logged("Oak Log: 64 held but all are renamed/enchanted (\"Plain items only\" is on)"));
        assertTrue(logged("Sold 64x Birch Log"));
        assertEquals(64, count(host, "cobblestone"));
        assertEquals(64, count(host, "oak_log"));
        // fullStacksOnly sells the full 64 birch logs and leaves the partial stack of 20.
        assertEquals(20, count(host, "birch_log"));
        assertTrue(host.chat().contains("Sold 64 items"), host.chat()::toString);
    }

    @ParameterizedTest(name = "bulkMove {0}")
    @ValueSource(booleans = {false, true})
    void movesAtMostMaxStacksPerCycleOneByOneOrAllAtOnce(boolean bulkMove) {
        // 192 logs make three stacks and maxStacksPerCycle is 2, so one stack must remain.
        TestHost host = TestHost.start(config(true, "\"bulkMove\":" + bulkMove,
                rule("oak_log", "\"maxStacksPerCycle\":2")));
        host.run("/give @s minecraft:oak_log 192");
        // The set keeps each distinct count once, in first-seen order, recording the steps the
        // count passes through over 80 ticks. Moving one by one gives two steps of 64; bulk moving
        // gives one step of 128.
        Set<Integer> seen = new LinkedHashSet<>();
        for (int i = 0; i < 80; i++) {
            host.run("tick");
            seen.add(count(host, "oak_log"));
        }

        assertEquals(bulkMove ? List.of(192, 64) : List.of(192, 128, 64), List.copyOf(seen));
        assertEquals(2, ENGINE.stacksMoved);
        assertEquals(128, ENGINE.itemsSold);
        assertTrue(host.chat().contains("Sold 128 items"), host.chat()::toString);
    }

    @Test
    void confirmSlotClickSellsWhileTheMenuIsStillOpen() {
        TestHost host = TestHost.start(config(true, "\"clickConfirmSlot\":true", rule("oak_log", "")));
        host.run("/give @s minecraft:oak_log 64");
        // The loop stops at the first Sold line, so the next assertion sees the state at the
        // moment of the sale.
        for (int i = 0; i < 80 && sales(host) == 0; i++) {
            host.run("tick");
        }
        assertTrue(host.chat().contains("Sold 64 items"), host.chat()::toString);
        // With clickConfirmSlot, the sale lands while a container menu, not the player's own
        // inventory menu, is still open.
        assertNotSame(host.client().player.inventoryMenu, host.client().player.containerMenu);

        // Twenty ticks later the menu has closed and no second sale has happened.
        host.run("tick 20");
        assertNull(host.client().gui.screen());
        assertEquals(1, sales(host));
        assertTrue(logged("Sold 64x Oak Log"));
    }

    @Test
    void sellCommandThatOpensNoMenuAbortsTheJob() {
        TestHost host = TestHost.start(config(true, "\"sellCommand\":\"shop\"", rule("oak_log", "")));
        // /shop is not a command, so no sell container opens. Within 130 ticks the job gives up,
        // and the logs stay in the inventory.
        host.run("/give @s minecraft:oak_log 64", "tick 130");

        assertTrue(host.chat().contains("Unknown command"), host.chat()::toString);
        assertTrue(logged("Sell container never opened (is /shop correct?)"));
        assertEquals(64, count(host, "oak_log"));
        assertEquals(0, ENGINE.itemsSold);
    }

    @Test
    void auctionSwapsTheStackIntoTheHotbarListsItAndRestoresTheSelection() {
        TestHost host = TestHost.start(config(true, "", DIAMONDS_AT_2500));
        // 576 stone fill all nine hotbar slots, so the diamonds land in slot 9, the first
        // main-inventory slot.
        host.run("/give @s minecraft:stone 576", "/give @s minecraft:diamond 13");
        Inventory inventory = host.client().player.getInventory();
        assertEquals(13, inventory.getItem(9).getCount());
        // the player empties hotbar slot 5 and holds slot 2
        inventory.setItem(5, ItemStack.EMPTY);
        inventory.setSelectedSlot(2);
        host.run("tick 60");

        assertTrue(host.chat().contains("Listed 13x Diamond for 2500"), host.chat()::toString);
        assertTrue(logged("Auctioned Diamond for 2500"));
        assertEquals(0, count(host, "diamond"));
        assertEquals(8 * 64, count(host, "stone"));
        assertEquals(2, inventory.getSelectedSlot());
        assertEquals(1, ENGINE.auctionsListed);
    }

    @ParameterizedTest(name = "autoConfirmAuction {0}")
    @ValueSource(booleans = {true, false})
    void chestConfirmDialogIsConfirmedOnlyWithAutoConfirm(boolean autoConfirm) {
        // The launcher option makes the server answer the listing with a chest confirm dialog.
        // Only with autoConfirmAuction is that dialog clicked; otherwise the 13 diamonds stay and
        // the server's question is logged.
        TestHost host = TestHost.start(config(true, "\"autoConfirmAuction\":" + autoConfirm, DIAMONDS_AT_2500),
                "--confirm-auctions");
        host.run("/give @s minecraft:diamond 13", "tick 60");

        assertEquals(autoConfirm, logged("Confirmed auction - clicked \"Confirm\""));
        assertEquals(autoConfirm, host.chat().contains("Listed 13x Diamond for 2500"));
        assertEquals(autoConfirm, logged("Auctioned Diamond for 2500"));
        assertEquals(!autoConfirm, logged("Server asked to confirm the auction"));
        assertEquals(autoConfirm ? 0 : 13, count(host, "diamond"));
    }

    @Test
    void buttonConfirmScreenGetsItsYesPressed() {
        TestHost host = TestHost.start(config(true, "", DIAMONDS_AT_2500), "--confirm-auctions");
        host.run("/give @s minecraft:diamond 13");
        // Ticks, at most 60 times, until the engine is waiting on the listing, so that the button
        // screen goes up while the container dialog is open.
        for (int i = 0; i < 60 && !ENGINE.statusLine().equals("verifying listing"); i++) {
            host.run("tick");
        }
        assertEquals("verifying listing", ENGINE.statusLine());
        assertInstanceOf(AbstractContainerScreen.class, host.client().gui.screen());
        // the server shows its question as a button screen in front of the dialog
        YesNoScreen question = new YesNoScreen();
        host.client().gui.setScreen(question);
        // Within 40 ticks the engine is expected to press Yes, which clicks Confirm in the dialog;
        // this completes the listing and closes every screen.
        host.run("tick 40");

        // Yes must be the only button pressed, and pressed only once.
        assertEquals(List.of("Yes"), question.pressed);
        assertTrue(logged("Confirmed auction - clicked \"Yes\""));
        assertTrue(host.chat().contains("Listed 13x Diamond for 2500"), host.chat()::toString);
        assertTrue(logged("Auctioned Diamond for 2500"));
        assertNull(host.client().gui.screen());
    }

    /** "No" answers the server's dialog with Cancel, "Yes" with Confirm. */
    private static final class YesNoScreen extends Screen {
        /**
         * Labels of the buttons pressed, in press order.
         */
        final List<String> pressed = new ArrayList<>();

        YesNoScreen() {
            super(Component.literal("List this item?"));
        }

        @Override
        protected void init() {
            // Both buttons sit on one row, No to the left of Yes, each 60 by 20.
            addRenderableWidget(button("No", "Cancel", 160));
            addRenderableWidget(button("Yes", "Confirm", 260));
        }

        private AbstractButton button(String label, String answer, int x) {
            return new AbstractButton(x, 120, 60, 20, Component.literal(label)) {
                @Override
                public void onPress(MouseButtonInfo input) {
                    pressed.add(label);
                    // Clicks the first slot in the open container whose item name equals the
                    // answer, as a left-button pickup. If no slot matches, nothing is clicked, but
                    // the press has already been recorded.
                    var player = minecraft.player;
                    for (Slot slot : player.containerMenu.slots) {
                        if (slot.getItem().getHoverName().getString().equals(answer)) {
                            minecraft.gameMode.handleContainerInput(player.containerMenu.containerId, slot.index, 0,
                                    ContainerInput.PICKUP, player);
                            return;
                        }
                    }
                }
            };
        }
    }
}
