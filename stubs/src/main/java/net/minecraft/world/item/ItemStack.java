// Stand-in for the game's ItemStack: an item, a count and an optional custom name.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private Component customName;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public Component getHoverName() {
        return customName != null ? customName : getItem().getName();
    }

    public void setCustomName(Component name) {
        customName = name;
    }

    public DataComponentPatch getComponentsPatch() {
        return new DataComponentPatch(customName);
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = new ItemStack(item, count);
        copy.customName = customName;
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        // Only the custom name's text is compared here, so names in different colours match, while
        // the game compares every component, style included.
        return a.getItem() == b.getItem() && Objects.equals(a.nameText(), b.nameText());
    }

    private String nameText() {
        return customName == null ? null : customName.getString();
    }

    @Override
    public String toString() {
        return getCount() + "x " + getHoverName().getString();
    }
}
