// Stand-in for the game's listener that holds child listeners.
package net.minecraft.client.gui.components.events;

import java.util.List;

public interface ContainerEventHandler extends GuiEventListener {
    /**
     * Only the children here; the game's interface also routes events to them.
     */
    List<? extends GuiEventListener> children();
}
