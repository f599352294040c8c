// Stand-in for the game's player Inventory: 36 stacks (0-8 the hotbar) and the offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public final List<ItemStack> f_35976_ = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /**
     * Fills stacks of the same item, then empty slots, shrinking the given stack; true only when
     * all of it fitted.
     */
    public boolean m_36054_(ItemStack stack) {
        for (ItemStack held : f_35974_) {
            stack.mergeInto(held);
        }
        for (int slot = 0; slot < f_35974_.size() && !stack.m_41619_(); slot++) {
            if (f_35974_.get(slot).m_41619_()) {
                f_35974_.set(slot, stack.split(stack.getItem().m_41459_()));
            }
        }
        return stack.m_41619_();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return f_35974_.get(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        f_35974_.set(slot, stack);
    }

    @Override
    public void m_6596_() {
        // Nothing watches the inventory here; the game would mark it for sending to the client.
    }
}
