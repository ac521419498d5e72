// Stand-in launcher, doing the host's part: it loads the mod as the Fabric loader does, joins a
// fresh singleplayer world and turns player input lines into the game's input events.
package net.fabricmc.loader.impl;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.gametest.v1.FabricClientGameTest;
import net.fabricmc.fabric.api.client.gametest.v1.context.ClientGameTestContext;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class Launcher {
    private static final Map<String, Integer> NAMED_KEYS = Map.of(
            "escape", InputConstants.KEY_ESCAPE, "enter", InputConstants.KEY_ENTER, "tab", InputConstants.KEY_TAB,
            "backspace", InputConstants.KEY_BACKSPACE, "delete", InputConstants.KEY_DELETE,
            "right", InputConstants.KEY_RIGHT, "left", InputConstants.KEY_LEFT, "down", InputConstants.KEY_DOWN,
            "up", InputConstants.KEY_UP, "space", 32);

    private final boolean confirmAuctions;
    /** The game test's world is a plain singleplayer world: its server has no shop plugin. */
    private boolean shop = true;
    private Minecraft client;
    private IntegratedServer server;
    private CommandDispatcher<FabricClientCommandSource> dispatcher;
    private int mouseX = -1;
    private int mouseY = -1;

    public Launcher(String... args) {
        confirmAuctions = List.of(args).contains("--confirm-auctions");
    }

    public static void main(String[] args) throws IOException {
        Launcher launcher = new Launcher(args);
        if (List.of(args).contains("--gametest")) {
            System.exit(launcher.runGameTests() ? 0 : 1);
        }
        launcher.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && launcher.handle(line)) {
            // one player input a line
        }
    }

    /** Loads the mod, then joins a fresh singleplayer world. */
    public void start() {
        loadMod();
        joinWorld();
    }

    /** Creates the entrypoints named in fabric.mod.json and calls them as the loader does. */
    public void loadMod() {
        ClientTickEvents.END_CLIENT_TICK.listeners().clear();
        ClientCommandRegistrationCallback.EVENT.listeners().clear();
        KeyMappingHelper.mappings().clear();
        HudElementRegistry.elements().clear();
        client = new Minecraft();
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    /** A fresh world with an empty inventory; the client's commands are registered on joining. */
    public void joinWorld() {
        server = new IntegratedServer(client, confirmAuctions, shop);
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client, new ClientPacketListener(server));
        client.gameMode = new MultiPlayerGameMode();
        dispatcher = new CommandDispatcher<>();
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners()) {
            // The build context is passed as null, whereas Fabric hands its listeners the world's
            // command build context.
            callback.register(dispatcher, null);
        }
    }

    public void leaveWorld() {
        client.gui.setScreen(null);
        client.player = null;
        client.level = null;
        client.gameMode = null;
        server = null;
    }

    /** Runs every fabric-client-gametest entrypoint; false when one throws. */
    public boolean runGameTests() {
        shop = false;
        loadMod();
        boolean passed = true;
        for (FabricClientGameTest test : FabricLoader.getInstance().getEntrypoints("fabric-client-gametest",
                FabricClientGameTest.class)) {
            try {
                test.runTest(new ClientGameTestContext(this));
                System.out.println("Game test passed: " + test.getClass().getName());
            } catch (RuntimeException | AssertionError e) {
                e.printStackTrace();
                passed = false;
            }
        }
        return passed;
    }

    public Minecraft client() {
        return client;
    }

    public IntegratedServer server() {
        return server;
    }

    /** Handles one line of player input; false once the player quits. */
    public boolean handle(String line) {
        String trimmed = line.trim();
        if (trimmed.isEmpty()) {
            return true;
        }
        if (trimmed.equals("quit")) {
            return false;
        }
        if (trimmed.startsWith("/")) {
            chatCommand(trimmed.substring(1));
            return true;
        }
        String[] parts = trimmed.split("\\s+", 2);
        String[] args = parts.length > 1 ? parts[1].split("\\s+") : new String[0];
        switch (parts[0]) {
            case "key" -> pressKey(parts[1]);
            case "type" -> typeChars(parts[1]);
            case "click" -> click(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
            case "scroll" -> scroll(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Double.parseDouble(args[2]));
            case "tick" -> tick(args.length == 0 ? 1 : Integer.parseInt(args[0]));
            case "screenshot" -> screenshot(parts[1]);
            case "inventory" -> printInventory();
            default -> System.out.println("Unknown input: " + trimmed);
        }
        return true;
    }

    /** A client command when its first word is one, else a command for the server. */
    private void chatCommand(String command) {
        if (dispatcher.hasRoot(command.split("\\s+")[0])) {
            try {
                dispatcher.execute(command, new FabricClientCommandSource(client));
            } catch (IllegalArgumentException e) {
                client.gui.addChat(Component.literal(e.getMessage()));
            }
        } else {
            client.player.connection.sendCommand(command);
        }
    }

    private void pressKey(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        int key = NAMED_KEYS.containsKey(lower) ? NAMED_KEYS.get(lower)
                : lower.length() == 1 ? Character.toUpperCase(lower.charAt(0)) : -1;
        if (key < 0) {
            System.out.println("Unknown key: " + name);
            return;
        }
        Screen screen = client.gui.screen();
        if (screen != null) {
            // The scancode and modifiers are always 0, so no Shift or Control combination can be
            // sent, unlike the game's keyboard handler.
            screen.keyPressed(new KeyEvent(key, 0, 0));
        } else if (key == InputConstants.KEY_ESCAPE) {
            client.gui.setScreen(new PauseScreen());
        } else {
            for (KeyMapping mapping : KeyMappingHelper.mappings()) {
                mapping.press(key);
            }
        }
    }

    public void typeChars(String text) {
        Screen screen = client.gui.screen();
        if (screen != null) {
            text.codePoints().forEach(c -> screen.charTyped(new CharacterEvent(c, 0)));
        }
    }

    private void click(int x, int y) {
        mouseX = x;
        mouseY = y;
        MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0));
        if (client.gui.screen() != null) {
            // The double-click flag is always false and the release follows at once, whereas the
            // game times real presses and releases and sets the flag from the gap between clicks.
            client.gui.screen().mouseClicked(event, false);
        }
        if (client.gui.screen() != null) {
            client.gui.screen().mouseReleased(event);
        }
    }

    private void scroll(int x, int y, double amount) {
        mouseX = x;
        mouseY = y;
        if (client.gui.screen() != null) {
            client.gui.screen().mouseScrolled(x, y, 0, amount);
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Ticks run only when asked for, one client.tick() each, unlike the game, which runs
            // twenty a second on its own.
            client.tick();
        }
    }

    /** Draws one frame to run/screenshots/name.png. */
    public void screenshot(String name) {
        Path file = Path.of("run", "screenshots", name + ".png");
        try {
            Files.createDirectories(file.getParent());
            ImageIO.write(client.extractFrame(mouseX, mouseY), "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("Saved screenshot " + file);
    }

    private void printInventory() {
        LocalPlayer player = client.player;
        boolean empty = true;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                empty = false;
                System.out.println("slot " + i + ": " + stack
                        + (i == player.getInventory().getSelectedSlot() ? " (selected)" : ""));
            }
        }
        if (empty) {
            System.out.println("inventory is empty");
        }
    }
}
