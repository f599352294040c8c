/*
 * Counts, takes and hands out the configured currency item in a server player's inventory.
 * getCurrencyItem resolves Config.currencyItem through the Forge item registry and falls back to
 * Items.f_42616_. countCurrency, removeCurrency and giveCurrency each resolve it again on every
 * call, so they follow whatever Config.currencyItem holds at that moment.
 */
package org.test.ah.auction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.test.ah.Config;

public final class CurrencyUtil {
    private CurrencyUtil() {
    }

    public static Item getCurrencyItem() {
        ResourceLocation itemId = ResourceLocation.m_135820_(Config.currencyItem);
        // ITEMS is a defaulted registry: getValue answers air, not null, for an id it lacks.
        if (itemId == null || !ForgeRegistries.ITEMS.containsKey(itemId)) {
            return Items.f_42616_;
        }
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        return item == null ? Items.f_42616_ : item;
    }

    public static long countCurrency(ServerPlayer player) {
        Item currency = getCurrencyItem();
        long total = 0L;
        // Only the f_35974_ and f_35976_ lists are summed, and removeCurrency drains these same
        // two lists in the same order.
        for (ItemStack is : player.m_150109_().f_35974_) {
            if (!is.m_150930_(currency)) continue;
            total += is.m_41613_();
        }
        for (ItemStack is : player.m_150109_().f_35976_) {
            if (!is.m_150930_(currency)) continue;
            total += is.m_41613_();
        }
        return total;
    }

    public static boolean removeCurrency(ServerPlayer player, long amount) {
        if (amount <= 0L) {
            return true;
        }
        // Checking the total first makes removal all or nothing: a player short by even one unit
        // loses nothing and gets false.
        if (countCurrency(player) < amount) {
            return false;
        }
        Item currency = getCurrencyItem();
        long remaining = amount;
        Inventory inv = player.m_150109_();
        for (ItemStack is : inv.f_35974_) {
            if (!is.m_150930_(currency)) continue;
            // The min never exceeds one stack's count, so the int cast cannot overflow. Taking 100
            // from two stacks of 64 takes 64, then 36.
            int take = (int)Math.min(remaining, is.m_41613_());
            is.m_41774_(take);
            remaining -= take;
            if (remaining <= 0L) break;
        }
        if (remaining > 0L) {
            for (ItemStack is : inv.f_35976_) {
                if (!is.m_150930_(currency)) continue;
                int take = (int)Math.min(remaining, is.m_41613_());
                is.m_41774_(take);
                remaining -= take;
                if (remaining <= 0L) break;
            }
        }
        inv.m_6596_();
        return true;
    }

    public static void giveItemOrDrop(ServerPlayer player, ItemStack stack) {
        if (stack.m_41619_()) {
            return;
        }
        ItemStack copy = stack.m_41777_();
        boolean added = player.m_150109_().m_36054_(copy);
        // If m_36054_ reports failure and the copy is not m_41619_, the leftover copy is passed to
        // m_36176_ rather than discarded.
        if (!added && !copy.m_41619_()) {
            player.m_36176_(copy, false);
        }
        player.m_150109_().m_6596_();
    }

    public static void giveCurrency(ServerPlayer player, long amount) {
        if (amount <= 0L) {
            return;
        }
        Item currency = getCurrencyItem();
        int maxStack = currency.m_41459_();
        long remaining = amount;
        while (remaining > 0L) {
            // Splits the amount into stacks no larger than m_41459_: 150 with a limit of 64 gives
            // 64, 64 and 22.
            int chunk = (int)Math.min(maxStack, remaining);
            giveItemOrDrop(player, new ItemStack(currency, chunk));
            remaining -= chunk;
        }
    }
}
