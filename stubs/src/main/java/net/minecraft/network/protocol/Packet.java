// Stand-in for the game's network packet type.
package net.minecraft.network.protocol;

public interface Packet {
}
