package org.test.ah.auction;

import java.util.List;
import java.util.Locale;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Text shown in the menu and in chat.
 */
public final class AuctionHouseText {
    private AuctionHouseText() {
    }

    /**
     * Comma thousands whatever the server's locale: 1234567 gives 1,234,567.
     */
    public static String formatNumber(long value) {
        return String.format(Locale.ROOT, "%,d", value);
    }

    /**
     * Leading zero units are left out and seconds always show: 90061000 gives 1d 1h 1m 1s, 65000
     * gives 1m 5s, 0 gives 0s.
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000L;
        long[] amounts = {seconds / 86_400L, seconds / 3_600L % 24L, seconds / 60L % 60L, seconds % 60L};
        String[] units = {"d", "h", "m", "s"};
        StringBuilder text = new StringBuilder();
        for (int index = 0; index < amounts.length; index++) {
            if (text.length() > 0 || amounts[index] > 0L || index == amounts.length - 1) {
                text.append(text.length() > 0 ? " " : "").append(amounts[index]).append(units[index]);
            }
        }
        return text.toString();
    }

    /**
     * Replaces the stack's lore; the game reads each line from display.Lore as component JSON.
     */
    public static void setLore(ItemStack stack, List<Component> lines) {
        ListTag lore = new ListTag();
        for (Component line : lines) {
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(line)));
        }
        stack.m_41698_("display").m_128365_("Lore", lore);
    }
}
