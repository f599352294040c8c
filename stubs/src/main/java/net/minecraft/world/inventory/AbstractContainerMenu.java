// Stand-in for the game's AbstractContainerMenu: slots, the stack the mouse carries, and the
// default clicks.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        // The container id only matters to the game's packets, which the stand-in does not send.
        this.menuType = menuType;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    public ItemStack getCarried() {
        return carried;
    }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    /**
     * Fills stacks of the same item first, then empty slots that accept the stack; shrinks it by
     * what moved.
     */
    protected boolean m_38903_(ItemStack stack, int from, int to, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int step = 0; step < to - from && !stack.m_41619_(); step++) {
                Slot slot = f_38839_.get(reverse ? to - 1 - step : from + step);
                if (pass == 0 && stack.mergeInto(slot.m_7993_()) > 0) {
                    slot.m_6654_();
                    moved = true;
                } else if (pass == 1 && !slot.m_6657_() && slot.m_5857_(stack)) {
                    slot.m_5852_(stack.split(stack.getItem().m_41459_()));
                    moved = true;
                }
            }
        }
        return moved;
    }

    public void m_38946_() {
        // The game sends changed slots to the client here; the stand-in's console reads the
        // server menu itself, so there is nothing to send.
    }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            if (!player.m_150109_().m_36054_(carried)) {
                player.m_36176_(carried, false);
            }
            carried = ItemStack.f_41583_;
        }
    }

    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId >= f_38839_.size()) {
            return;
        }
        Slot slot = f_38839_.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            m_7648_(player, slotId);
        } else if (clickType == ClickType.PICKUP) {
            ItemStack inSlot = slot.m_7993_();
            if (!slot.m_6657_()) {
                if (!carried.m_41619_() && slot.m_5857_(carried)) {
                    slot.m_5852_(carried);
                    carried = ItemStack.f_41583_;
                }
            } else if (slot.m_8010_(player)) {
                if (carried.m_41619_()) {
                    carried = inSlot;
                    slot.m_5852_(ItemStack.f_41583_);
                } else if (slot.m_5857_(carried)) {
                    if (ItemStack.isSameItemSameTags(carried, inSlot)) {
                        carried.mergeInto(inSlot);
                        slot.m_6654_();
                    } else {
                        slot.m_5852_(carried);
                        carried = inSlot;
                    }
                }
            }
        }
    }
}
