// Stand-in for Fabric API's singleplayer game test context: the joined world and its server.
package net.fabricmc.fabric.api.client.gametest.v1.context;

import net.fabricmc.loader.impl.Launcher;

public class TestSingleplayerContext implements AutoCloseable {
    private final Launcher launcher;

    TestSingleplayerContext(Launcher launcher) {
        this.launcher = launcher;
    }

    /** The stand-in has no chunks to render, so the wait ends at once. */
    public Connection getConnection() {
        return () -> {
        };
    }

    public Server getServer() {
        return command -> launcher.server().runCommand(command);
    }

    @Override
    public void close() {
        launcher.leaveWorld();
    }

    public interface Connection {
        void waitForChunksRender();
    }

    public interface Server {
        void runCommand(String command);
    }
}
