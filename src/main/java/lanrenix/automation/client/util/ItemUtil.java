package lanrenix.automation.client.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Item id <-> Item/stack helpers plus a cached full-item search. */
public final class ItemUtil {
	private static List<ItemStack> allItemsCache;

	private ItemUtil() {
	}

	/** Resolve a namespaced id like "minecraft:netherite_ingot" to an Item, or null if invalid/AIR. */
	public static Item byId(String id) {
		if (id == null || id.isBlank()) {
			return null;
		}
		// Input is trimmed and lowercased first, so " Minecraft:Diamond " resolves, and tryParse
		// yields null on a malformed id instead of throwing.
		Identifier ident = Identifier.tryParse(id.trim().toLowerCase(Locale.ROOT));
		// Unknown ids are rejected here rather than depending on what getValue returns for a
		// missing key.
		if (ident == null || !BuiltInRegistries.ITEM.containsKey(ident)) {
			return null;
		}
		Item item = BuiltInRegistries.ITEM.getValue(ident);
		return item == Items.AIR ? null : item;
	}

	public static String idOf(Item item) {
		return BuiltInRegistries.ITEM.getKey(item).toString();
	}

	public static String displayName(Item item) {
		return new ItemStack(item).getHoverName().getString();
	}

	public static String displayName(String itemId) {
		Item item = byId(itemId);
		// An unresolvable id falls back to the raw string, so null in gives null out.
		return item != null ? displayName(item) : itemId;
	}

	/** A fresh single-stack icon for an item id, or EMPTY if invalid. */
	public static ItemStack iconFor(String itemId) {
		Item item = byId(itemId);
		return item != null ? new ItemStack(item) : ItemStack.EMPTY;
	}

	/**
	 * True if this stack's component patch is empty, i.e. it carries nothing beyond the
	 * item's default components.
	 */
	public static boolean isPlain(ItemStack stack) {
		return stack.getComponentsPatch().isEmpty();
	}

	/** All registered items except AIR as stacks, in registry order, cached once. */
	public static List<ItemStack> allItems() {
		// Built lazily on first use and never rebuilt, so items registered afterwards are not
		// listed.
		if (allItemsCache == null) {
			List<ItemStack> list = new ArrayList<>();
			for (Item item : BuiltInRegistries.ITEM) {
				if (item == Items.AIR) {
					continue;
				}
				list.add(new ItemStack(item));
			}
			allItemsCache = list;
		}
		return allItemsCache;
	}

	/** Items whose id or display name contains the trimmed, lowercased query; all items if blank. */
	public static List<ItemStack> search(String query) {
		List<ItemStack> all = allItems();
		if (query == null || query.isBlank()) {
			// This returns the cached list itself, so callers must not modify it.
			return all;
		}
		String q = query.trim().toLowerCase(Locale.ROOT);
		List<ItemStack> out = new ArrayList<>();
		for (ItemStack stack : all) {
			// Registry ids are compared as they are, since the query was already lowercased.
			String id = idOf(stack.getItem());
			if (id.contains(q) || stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(q)) {
				out.add(stack);
			}
		}
		return out;
	}
}
