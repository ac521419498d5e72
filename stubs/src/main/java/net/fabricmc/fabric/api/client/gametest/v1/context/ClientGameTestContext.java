// Stand-in for Fabric API's client game test context, driving the stand-in launcher.
package net.fabricmc.fabric.api.client.gametest.v1.context;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class ClientGameTestContext {
    private final Launcher launcher;

    public ClientGameTestContext(Launcher launcher) {
        this.launcher = launcher;
    }

    /** Builds a fresh singleplayer world and joins it. */
    public WorldBuilder worldBuilder() {
        return () -> {
            launcher.joinWorld();
            return new TestSingleplayerContext(launcher);
        };
    }

    public void waitTicks(int ticks) {
        launcher.tick(ticks);
    }

    public void runOnClient(Consumer<Minecraft> action) {
        // The action runs at once on the calling thread, whereas Fabric's version hands it to the
        // client thread and waits.
        action.accept(launcher.client());
    }

    public void setScreen(Supplier<Screen> screen) {
        launcher.client().gui.setScreen(screen.get());
    }

    public Input getInput() {
        return launcher::typeChars;
    }

    /** Writes run/screenshots/name.png. */
    public void takeScreenshot(String name) {
        launcher.screenshot(name);
    }

    public interface WorldBuilder {
        TestSingleplayerContext create();
    }

    public interface Input {
        void typeChars(String text);
    }
}
