// Stand-in for the game's Item: every item stacks to 64 and is named after its registry id.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    public int m_41459_() {
        return 64;
    }

    public Component getDescription() {
        // The game translates item.<namespace>.<path>; with no language files, "gold_nugget"
        // reads "Gold Nugget".
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        StringBuilder name = new StringBuilder();
        for (String word : id.getPath().split("_")) {
            name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.m_237113_(name.toString());
    }
}
