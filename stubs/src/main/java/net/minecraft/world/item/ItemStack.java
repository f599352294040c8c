// Stand-in for the game's ItemStack: an item, a count and an optional tag, saved as NBT.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public CompoundTag getTag() {
        return tag;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != f_41583_) {
            this.count = count;
        }
    }

    public void m_41774_(int amount) {
        setCount(count - amount);
    }

    public boolean m_150930_(Item other) {
        return !m_41619_() && item == other;
    }

    public static boolean isSameItemSameTags(ItemStack first, ItemStack second) {
        return first.item == second.item && Objects.equals(first.tag, second.tag);
    }

    /**
     * Moves as much of this stack onto target as the item's stack size lets, when both hold the
     * same item and tag; returns how many moved.
     */
    public int mergeInto(ItemStack target) {
        if (m_41619_() || target.m_41619_() || !isSameItemSameTags(this, target)) {
            return 0;
        }
        int moved = Math.max(0, Math.min(count, item.m_41459_() - target.count));
        target.count += moved;
        count -= moved;
        return moved;
    }

    public ItemStack split(int amount) {
        ItemStack part = m_41777_();
        int taken = Math.min(amount, m_41613_());
        part.setCount(taken);
        m_41774_(taken);
        return part;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", m_41619_() ? "minecraft:air" : ForgeRegistries.ITEMS.getKey(item).toString());
        out.m_128356_("Count", count);
        if (tag != null) {
            out.m_128365_("tag", tag.copy());
        }
        return out;
    }

    public static ItemStack m_41712_(CompoundTag saved) {
        // As in the game, an id that is not registered loads as the empty stack.
        ResourceLocation id = ResourceLocation.m_135820_(saved.m_128461_("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, (int) saved.m_128454_("Count"));
        if (saved.m_128441_("tag")) {
            stack.tag = saved.m_128469_("tag").copy();
        }
        return stack;
    }

    public CompoundTag m_41698_(String key) {
        if (tag == null) {
            tag = new CompoundTag();
        }
        if (!tag.m_128441_(key)) {
            tag.m_128365_(key, new CompoundTag());
        }
        return tag.m_128469_(key);
    }

    public ItemStack m_41714_(Component name) {
        m_41698_("display").m_128359_("Name", Component.Serializer.m_130703_(name));
        return this;
    }

    /**
     * The game falls back to the item's own name, and removes the Name entry, when that entry does
     * not parse as a component; this stub returns whatever the parse gives or lets its exception
     * through.
     */
    public Component m_41786_() {
        if (tag != null && tag.m_128469_("display").m_128441_("Name")) {
            return Component.Serializer.m_130701_(tag.m_128469_("display").m_128461_("Name"));
        }
        return item.getDescription();
    }
}
