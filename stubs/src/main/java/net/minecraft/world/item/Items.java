// Stand-in for the game's item list: a few dozen vanilla items, air first.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air", 64);
    public static final Item STONE = register("stone", 64);
    public static final Item COBBLESTONE = register("cobblestone", 64);
    public static final Item DIRT = register("dirt", 64);
    public static final Item SAND = register("sand", 64);
    public static final Item GRAVEL = register("gravel", 64);
    public static final Item OAK_LOG = register("oak_log", 64);
    public static final Item BIRCH_LOG = register("birch_log", 64);
    public static final Item OAK_PLANKS = register("oak_planks", 64);
    public static final Item COAL = register("coal", 64);
    public static final Item IRON_INGOT = register("iron_ingot", 64);
    public static final Item GOLD_INGOT = register("gold_ingot", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item EMERALD = register("emerald", 64);
    public static final Item NETHERITE_INGOT = register("netherite_ingot", 64);
    public static final Item REDSTONE = register("redstone", 64);
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", 64);
    public static final Item WHEAT = register("wheat", 64);
    public static final Item CARROT = register("carrot", 64);
    public static final Item POTATO = register("potato", 64);
    public static final Item SUGAR_CANE = register("sugar_cane", 64);
    public static final Item PUMPKIN = register("pumpkin", 64);
    public static final Item MELON_SLICE = register("melon_slice", 64);
    public static final Item CACTUS = register("cactus", 64);
    public static final Item BONE = register("bone", 64);
    public static final Item STRING = register("string", 64);
    public static final Item ROTTEN_FLESH = register("rotten_flesh", 64);
    public static final Item ENDER_PEARL = register("ender_pearl", 16);
    public static final Item EGG = register("egg", 16);
    public static final Item BUCKET = register("bucket", 16);
    public static final Item WRITABLE_BOOK = register("writable_book", 1);
    /**
     * The sword here is a plain item with only a stack size of one, while the game's sword also
     * has durability and attack damage.
     */
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1);
    public static final Item COMPARATOR = register("comparator", 64);
    public static final Item BELL = register("bell", 64);
    public static final Item CLOCK = register("clock", 64);
    public static final Item LIME_STAINED_GLASS_PANE = register("lime_stained_glass_pane", 64);
    public static final Item RED_STAINED_GLASS_PANE = register("red_stained_glass_pane", 64);

    private Items() {
    }

    /** Loads this class, which registers every item. */
    public static void bootstrap() {
    }

    private static Item register(String path, int maxStackSize) {
        return BuiltInRegistries.ITEM.register(Identifier.fromNamespaceAndPath("minecraft", path), new Item(maxStackSize));
    }
}
