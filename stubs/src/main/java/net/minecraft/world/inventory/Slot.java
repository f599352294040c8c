// Stand-in for the game's Slot: one stack of a container, placed in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Container container;
    private final int slot;

    /**
     * x and y place the slot on the screen, which the stand-in does not draw.
     */
    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
    }

    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    public ItemStack m_7993_() {
        return container.m_8020_(slot);
    }

    public void m_5852_(ItemStack stack) {
        container.m_6836_(slot, stack);
        m_6654_();
    }

    public void m_6654_() {
        container.m_6596_();
    }

    public boolean m_8010_(Player player) {
        return true;
    }

    public boolean m_5857_(ItemStack stack) {
        return true;
    }
}
