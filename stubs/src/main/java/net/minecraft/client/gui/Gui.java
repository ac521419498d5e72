// Stand-in for the game's GUI holder: the open screen (sized 480x270 on opening) and the chat.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class Gui {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 270;

    private final Minecraft minecraft;
    private Screen screen;
    /** Every chat line shown to the player, oldest first. */
    public final List<String> chat = new ArrayList<>();

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        System.out.println("[screen] " + (screen == null ? "closed" : screen.getTitle().getString()));
        if (screen != null) {
            // Always 480x270 here; the game sizes a screen to the window's scaled size.
            screen.init(minecraft, WIDTH, HEIGHT);
        }
    }

    public void addChat(Component message) {
        chat.add(message.getString());
        System.out.println("[chat] " + message.getString());
    }
}
