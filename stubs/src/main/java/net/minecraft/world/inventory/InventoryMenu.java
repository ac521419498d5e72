// Stand-in for the player's own inventory menu (container id 0): crafting and armour 0-8, main 9-35, hotbar 36-44.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(0);
        SimpleContainer craftingAndArmour = new SimpleContainer(9);
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(craftingAndArmour, i));
        }
        // There is no offhand slot 45, unlike the game.
        addStandardInventorySlots(inventory);
    }
}
