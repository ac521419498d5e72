// Stand-in for the game's component patch: the only component a stack carries here is a custom name.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;

public record DataComponentPatch(Component customName) {
    public boolean isEmpty() {
        return customName == null;
    }
}
