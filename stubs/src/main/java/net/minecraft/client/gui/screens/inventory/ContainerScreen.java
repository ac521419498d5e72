// Stand-in for the game's chest screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ContainerScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    /**
     * This takes no player inventory, unlike the game's chest screen.
     */
    public ContainerScreen(AbstractContainerMenu menu, Component title) {
        super(menu, title);
    }
}
