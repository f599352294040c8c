// Stand-in for Forge's registries of items and menu types.
package net.minecraftforge.registries;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
    public static final ForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>();
}
