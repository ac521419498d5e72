// Stand-in for the player's inventory: 36 non-equipment slots, 0-8 the hotbar.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    private int selected;

    public Inventory() {
        super(36);
    }

    public static int getSelectionSize() {
        return 9;
    }

    public NonNullList<ItemStack> getNonEquipmentItems() {
        return items;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        selected = slot;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    /** Merges into like stacks, then fills the first empty slots; returns what did not fit. */
    public int add(ItemStack stack) {
        // The game's add returns a boolean and shrinks the given stack, but this returns the
        // leftover count and leaves the argument unchanged.
        int left = stack.getCount();
        for (int pass = 0; pass < 2 && left > 0; pass++) {
            for (int i = 0; i < items.size() && left > 0; i++) {
                ItemStack here = items.get(i);
                if (pass == 0 && !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                    int moved = Math.min(left, here.getMaxStackSize() - here.getCount());
                    here.setCount(here.getCount() + moved);
                    left -= moved;
                } else if (pass == 1 && here.isEmpty()) {
                    int moved = Math.min(left, stack.getMaxStackSize());
                    items.set(i, stack.copyWithCount(moved));
                    left -= moved;
                }
            }
        }
        return left;
    }
}
