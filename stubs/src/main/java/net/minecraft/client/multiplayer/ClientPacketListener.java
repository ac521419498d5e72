// Stand-in for the client's connection: packets and commands go to the in-process server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.protocol.Packet;

public class ClientPacketListener {
    private final IntegratedServer server;

    public ClientPacketListener(IntegratedServer server) {
        this.server = server;
    }

    public void send(Packet packet) {
        server.handle(packet);
    }

    public void sendCommand(String command) {
        server.runCommand(command);
    }
}
