// Stand-in for the game's command build context (registry access for arguments; none are used).
package net.minecraft.commands;

public interface CommandBuildContext {
}
