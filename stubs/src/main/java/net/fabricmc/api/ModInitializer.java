// Stand-in for Fabric's ModInitializer (the Fabric loader cannot be had here).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
