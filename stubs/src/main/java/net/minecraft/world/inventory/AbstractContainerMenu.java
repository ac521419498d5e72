// Stand-in for the game's container menu: numbered slots and the click handling the mod uses.
package net.minecraft.world.inventory;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** Main inventory (inventory slots 9-35), then the hotbar (0-8), as the game numbers them. */
    protected void addStandardInventorySlots(Inventory inventory) {
        for (int i = 9; i < 36; i++) {
            addSlot(new Slot(inventory, i));
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(inventory, i));
        }
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public void clicked(int slotIndex, int button, ContainerInput input, LocalPlayer player) {
        switch (input) {
            case QUICK_MOVE -> quickMove(getSlot(slotIndex));
            case SWAP -> {
                Slot slot = getSlot(slotIndex);
                Inventory inventory = player.getInventory();
                ItemStack hotbar = inventory.getItem(button);
                inventory.setItem(button, slot.getItem());
                slot.set(hotbar);
            }
            case PICKUP -> pickup(slotIndex, player);
        }
    }

    /** Moves the stack into the first free slot on the other side (player or container). */
    private void quickMove(Slot from) {
        if (from.getItem().isEmpty()) {
            return;
        }
        boolean fromPlayer = from.container instanceof Inventory;
        // The whole stack goes to the first empty slot; the game merges into like stacks first.
        for (Slot to : slots) {
            if ((to.container instanceof Inventory) != fromPlayer && to.getItem().isEmpty()) {
                to.set(from.getItem());
                from.set(ItemStack.EMPTY);
                return;
            }
        }
    }

    /** A plain click; the server's menus act on it. */
    protected void pickup(int slotIndex, LocalPlayer player) {
    }

    /** Called on the server side when the menu is closed. */
    public void removed(LocalPlayer player) {
    }
}
