// Stand-in for the Fabric loader's ModContainer and its metadata (the loader cannot be had here).
package net.fabricmc.loader.api;

public record ModContainer(Metadata getMetadata) {
    public record Metadata(String id, String name, Version getVersion) {
    }

    public record Version(String getFriendlyString) {
    }
}
