// Stand-in for the in-process (singleplayer) server. The real server and the shop plugin behind
// /sell and /ah cannot be had here: this one understands give, and sell and ah sell when it has the
// shop, and acts on the player's inventory directly, as singleplayer shares one machine.
package net.minecraft.client.server;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class IntegratedServer {
    /**
     * Of the item components that the game's give command accepts, only custom_name is read here.
     */
    private static final Pattern GIVE = Pattern.compile(
            "give\\s+\\S+\\s+([^\\s\\[]+)(?:\\[custom_name=\"([^\"]*)\"])?(?:\\s+(\\d+))?\\s*");
    private static final int SELL_CONFIRM_SLOT = 26;
    private static final int DIALOG_CONFIRM_SLOT = 3;
    private static final int DIALOG_CANCEL_SLOT = 5;

    private final Minecraft minecraft;
    private final boolean confirmAuctions;
    private final boolean shop;
    private int carriedSlot;
    private int lastContainerId;
    private AbstractContainerMenu openMenu;

    public IntegratedServer(Minecraft minecraft, boolean confirmAuctions, boolean shop) {
        this.minecraft = minecraft;
        this.confirmAuctions = confirmAuctions;
        this.shop = shop;
    }

    /**
     * Only these two packet types have any effect here, and every other packet is ignored.
     */
    public void handle(Packet packet) {
        if (packet instanceof ServerboundSetCarriedItemPacket carried) {
            carriedSlot = carried.slot();
        } else if (packet instanceof ServerboundContainerClosePacket close && openMenu != null
                && openMenu.containerId == close.containerId()) {
            AbstractContainerMenu menu = openMenu;
            openMenu = null;
            menu.removed(player());
        }
    }

    public void runCommand(String command) {
        String[] words = command.trim().split("\\s+");
        Matcher give = GIVE.matcher(command.trim());
        if (give.matches()) {
            give(give.group(1), give.group(2), give.group(3) == null ? 1 : Integer.parseInt(give.group(3)));
        } else if (shop && words.length == 1 && words[0].equals("sell")) {
            openSellMenu();
        } else if (shop && words.length == 3 && words[0].equals("ah") && words[1].equals("sell") && words[2].matches("\\d{1,18}")) {
            auction(Long.parseLong(words[2]));
        } else {
            tell("Unknown command");
        }
    }

    private void give(String id, String customName, int count) {
        Identifier ident = Identifier.tryParse(id);
        Item item = ident == null ? null : BuiltInRegistries.ITEM.getValue(ident);
        if (item == null || item == Items.AIR) {
            tell("Unknown item '" + id + "'");
            return;
        }
        ItemStack stack = new ItemStack(item, count);
        if (customName != null) {
            stack.setCustomName(Component.literal(customName));
        }
        // Items that do not fit are lost here and the reported count drops, whereas the game's
        // give command drops them at the player and reports the full count.
        int given = count - inventory().add(stack);
        tell("Gave " + given + " [" + stack.getHoverName().getString() + "] to Player");
    }

    /** A chest whose last slot is Confirm; a click on it, or closing, sells the other slots. */
    private void openSellMenu() {
        SimpleContainer chest = new SimpleContainer(27);
        chest.setItem(SELL_CONFIRM_SLOT, named(Items.LIME_STAINED_GLASS_PANE, "Confirm"));
        open(new ChestMenu(++lastContainerId, inventory(), chest) {
            @Override
            protected void pickup(int slotIndex, LocalPlayer player) {
                if (slotIndex == SELL_CONFIRM_SLOT) {
                    sell(chest);
                }
            }

            @Override
            public void removed(LocalPlayer player) {
                sell(chest);
            }
        }, "Sell Items");
    }

    private void sell(SimpleContainer chest) {
        int sold = 0;
        for (int i = 0; i < SELL_CONFIRM_SLOT; i++) {
            sold += chest.getItem(i).getCount();
            chest.setItem(i, ItemStack.EMPTY);
        }
        if (sold > 0) {
            tell("Sold " + sold + " items");
        }
    }

    private void auction(long price) {
        if (inventory().getItem(carriedSlot).isEmpty()) {
            tell("You must hold the item you want to sell");
            return;
        }
        if (!confirmAuctions) {
            list(price);
            return;
        }
        SimpleContainer dialog = new SimpleContainer(9);
        dialog.setItem(DIALOG_CONFIRM_SLOT, named(Items.LIME_STAINED_GLASS_PANE, "Confirm"));
        dialog.setItem(DIALOG_CANCEL_SLOT, named(Items.RED_STAINED_GLASS_PANE, "Cancel"));
        open(new ChestMenu(++lastContainerId, inventory(), dialog) {
            @Override
            protected void pickup(int slotIndex, LocalPlayer player) {
                if (slotIndex == DIALOG_CONFIRM_SLOT || slotIndex == DIALOG_CANCEL_SLOT) {
                    openMenu = null;
                    player.clientSideCloseContainer();
                }
                if (slotIndex == DIALOG_CONFIRM_SLOT) {
                    list(price);
                }
            }
        }, "Confirm Listing");
    }

    private void list(long price) {
        ItemStack held = inventory().getItem(carriedSlot);
        inventory().setItem(carriedSlot, ItemStack.EMPTY);
        tell("Listed " + held.getCount() + "x " + held.getHoverName().getString() + " for " + price);
    }

    private void open(AbstractContainerMenu menu, String title) {
        openMenu = menu;
        player().containerMenu = menu;
        minecraft.gui.setScreen(new ContainerScreen(menu, Component.literal(title)));
    }

    private static ItemStack named(Item item, String name) {
        ItemStack stack = new ItemStack(item);
        stack.setCustomName(Component.literal(name));
        return stack;
    }

    private LocalPlayer player() {
        return minecraft.player;
    }

    private Inventory inventory() {
        return player().getInventory();
    }

    private void tell(String message) {
        player().sendSystemMessage(Component.literal(message));
    }
}
