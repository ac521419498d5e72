// Stand-in for the game's chest menu: the chest's slots, then the player's.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(int containerId, Inventory inventory, Container chest) {
        super(containerId);
        for (int i = 0; i < chest.getContainerSize(); i++) {
            addSlot(new Slot(chest, i));
        }
        addStandardInventorySlots(inventory);
    }
}
