// Stand-in for Fabric's ClientModInitializer (the Fabric loader cannot be had here).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
