/*
 * Holds one pending claim, either an item stack or an amount of currency, with an id, a
 * description and a creation time in epoch milliseconds. The two static factories fix the type,
 * and save and load turn an entry into a CompoundTag and back using the same fixed keys, so
 * renaming a key breaks reading of entries already stored.
 */
package org.test.ah.auction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class ClaimEntry {
    private final long id;
    private final ClaimType type;
    private final ItemStack item;
    private final long currencyAmount;
    private final String description;
    private final long createdAtEpochMs;

    private ClaimEntry(long id, ClaimType type, ItemStack item, long currencyAmount, String description, long createdAtEpochMs) {
        this.id = id;
        this.type = type;
        this.item = item.m_41777_();
        this.currencyAmount = currencyAmount;
        this.description = description;
        this.createdAtEpochMs = createdAtEpochMs;
    }

    public static ClaimEntry item(long id, ItemStack item, String description, long createdAtEpochMs) {
        // Item claims always carry a currencyAmount of 0.
        return new ClaimEntry(id, ClaimType.ITEM, item, 0L, description, createdAtEpochMs);
    }

    public static ClaimEntry currency(long id, long amount, String description, long createdAtEpochMs) {
        // Currency claims store ItemStack.f_41583_ as their item, the same stack that load falls
        // back to when no "item" key exists.
        return new ClaimEntry(id, ClaimType.CURRENCY, ItemStack.f_41583_, amount, description, createdAtEpochMs);
    }

    public long id() {
        return this.id;
    }

    public ClaimType type() {
        return this.type;
    }

    public ItemStack item() {
        return this.item;
    }

    public long currencyAmount() {
        return this.currencyAmount;
    }

    public String description() {
        return this.description;
    }

    public long createdAtEpochMs() {
        return this.createdAtEpochMs;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("id", this.id);
        tag.m_128359_("type", this.type.name());
        tag.m_128356_("currencyAmount", this.currencyAmount);
        tag.m_128359_("description", this.description);
        tag.m_128356_("createdAtEpochMs", this.createdAtEpochMs);
        // The "item" key is written only when m_41619_ is false for the stack; load treats a
        // missing key as f_41583_.
        if (!this.item.m_41619_()) {
            tag.m_128365_("item", this.item.m_41739_(new CompoundTag()));
        }
        return tag;
    }

    public static ClaimEntry load(CompoundTag tag) {
        long id = tag.m_128454_("id");
        // valueOf throws IllegalArgumentException when the stored type string matches no ClaimType
        // constant, so one bad tag stops the whole load.
        ClaimType type = ClaimType.valueOf(tag.m_128461_("type"));
        long currencyAmount = tag.m_128454_("currencyAmount");
        String description = tag.m_128461_("description");
        long createdAt = tag.m_128454_("createdAtEpochMs");
        ItemStack item = tag.m_128441_("item") ? ItemStack.m_41712_(tag.m_128469_("item")) : ItemStack.f_41583_;
        return new ClaimEntry(id, type, item, currencyAmount, description, createdAt);
    }
}
