// Stand-in for the game's Items: only the fields the mod names, each registered under an id that
// the stand-in gives it for display (f_42616_ is the emerald, as in the game).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41966_ = register("lever");
    public static final Item f_42009_ = register("chest");
    public static final Item f_42127_ = register("barrier");
    public static final Item f_42155_ = register("hopper");
    public static final Item f_42183_ = register("gray_stained_glass_pane");
    public static final Item f_42386_ = register("tnt");
    public static final Item f_42412_ = register("arrow");
    public static final Item f_42451_ = register("redstone");
    public static final Item f_42497_ = register("red_dye");
    public static final Item f_42516_ = register("paper");
    public static final Item f_42517_ = register("book");
    public static final Item f_42522_ = register("compass");
    public static final Item f_42524_ = register("clock");
    public static final Item f_42525_ = register("glowstone_dust");
    public static final Item f_42540_ = register("lime_dye");
    public static final Item f_42587_ = register("gold_nugget");
    public static final Item f_42614_ = register("writable_book");
    public static final Item f_42616_ = register("emerald");
    public static final Item f_42656_ = register("name_tag");

    private static Item register(String path) {
        Item item = new Item();
        ForgeRegistries.ITEMS.register(ResourceLocation.parse("minecraft:" + path), item);
        return item;
    }
}
