/*
 * Registers the mod's common initializer, which only logs a startup line, and offers two static
 * helpers: a lazily cached version string read from the loader's metadata for this mod's ID, and a
 * builder for identifiers in this mod's namespace.
 */
package lanrenix.automation;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entrypoint for General Automation (user-facing name AutoVend).
 * The automation itself lives on the client (see GeneralAutomationClient).
 */
public class GeneralAutomation implements ModInitializer {
    public static final String MOD_ID = "general-automation";
    public static final Logger LOGGER = LoggerFactory.getLogger("AutoVend");

    private static String version;

    @Override
    public void onInitialize() {
        LOGGER.info("AutoVend {} initializing", version());
    }

    public static String version() {
        // Resolved on first call and then cached; it falls back to "?" when the loader has no
        // container for MOD_ID.
        if (version == null) {
            version = FabricLoader.getInstance().getModContainer(MOD_ID)
                    .map(c -> c.getMetadata().getVersion().getFriendlyString())
                    .orElse("?");
        }
        return version;
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
