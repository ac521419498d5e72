// Stand-in for the client's world; the mod only checks that one is loaded.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
