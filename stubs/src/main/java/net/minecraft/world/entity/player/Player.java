// Stand-in for the game's Player: a profile, an inventory, an operator level, and the stacks
// dropped on the ground by him.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.item.ItemStack;

public class Player {
    private final GameProfile profile;
    private final int permissionLevel;
    private final Inventory inventory = new Inventory(this);
    public final List<ItemStack> dropped = new ArrayList<>();

    public Player(GameProfile profile, int permissionLevel) {
        this.profile = profile;
        this.permissionLevel = permissionLevel;
    }

    public UUID m_20148_() {
        return profile.getId();
    }

    public GameProfile m_36316_() {
        return profile;
    }

    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public void m_36176_(ItemStack stack, boolean includeThrowerName) {
        dropped.add(stack);
    }
}
