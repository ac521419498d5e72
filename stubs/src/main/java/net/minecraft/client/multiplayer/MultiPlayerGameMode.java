// Stand-in for the client's game mode: container clicks act on the open menu only.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.ContainerInput;

public class MultiPlayerGameMode {
    public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, LocalPlayer player) {
        if (player.containerMenu.containerId == containerId) {
            // No packet goes to the server here, unlike the game.
            player.containerMenu.clicked(slot, button, input, player);
        }
    }
}
