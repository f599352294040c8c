/*
 * Loads the mod once per test run from target/test-game, then gives tests the console's moves:
 * start a server on a world folder, join players holding some f_42616_, run the ah command,
 * left-click slots, and read slot names, item counts, the last chat line and the saved auction
 * data. Every helper goes through player.containerMenu, so clicks land on whichever menu is open
 * at that moment.
 */
package org.test.ah;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModLoader;

import org.test.ah.auction.AuctionHouseSavedData;
import org.test.ah.auction.ListingType;

/**
 * The mod loaded once into the stand-in game, as the console loads it, and the console's moves.
 */
final class Game {
    static final Path DIR = Path.of("target", "test-game");

    static {
        try {
            // A config left by an earlier run would change the defaults the tests expect.
            Files.deleteIfExists(DIR.resolve("config/ah-common.toml"));
            ModLoader.load(DIR);
        } catch (Exception exception) {
            // A failed load becomes an initializer error, so every test that uses Game fails
            // instead of running without the mod.
            throw new ExceptionInInitializerError(exception);
        }
    }

    private Game() {
    }

    static MinecraftServer server(Path world) {
        return new MinecraftServer(world);
    }

    static ServerPlayer join(MinecraftServer server, String name, int emeralds) {
        // Names starting with op join as operators, which the operator-remove test relies on.
        ServerPlayer player = server.join(name, name.startsWith("op"));
        give(player, Items.f_42616_, emeralds);
        return player;
    }

    static void give(ServerPlayer player, Item item, int count) {
        player.m_150109_().m_36054_(new ItemStack(item, count));
    }

    static void ah(ServerPlayer player, int... slots) {
        player.f_8924_.runCommand(player, "ah");
        click(player, slots);
    }

    static void click(ServerPlayer player, int... slots) {
        for (int slot : slots) {
            // Button 0 with PICKUP is a plain left click, as a player presses a menu button.
            player.containerMenu.m_150399_(slot, 0, ClickType.PICKUP, player);
        }
    }

    static String name(ServerPlayer player, int slot) {
        return player.containerMenu.f_38839_.get(slot).m_7993_().m_41786_().getString();
    }

    static long count(ServerPlayer player, Item item) {
        long total = 0L;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            total += stack.m_150930_(item) ? stack.m_41613_() : 0;
        }
        // Adds slot 0 of f_35976_ to the main items, the slot removeCurrency draws on last.
        return total + (player.m_150109_().f_35976_.get(0).m_150930_(item) ? player.m_150109_().f_35976_.get(0).m_41613_() : 0);
    }

    static String lastMessage(ServerPlayer player) {
        // Throws when the player has had no message at all.
        return player.messages.get(player.messages.size() - 1);
    }

    static AuctionHouseSavedData data(MinecraftServer server) {
        return AuctionHouseSavedData.get(server);
    }

    /**
     * A book listed by the seller, as createListing stores it.
     */
    static long list(ServerPlayer seller, ListingType type, long price, long minutes) {
        // Skips the menu and the tax, so the seller needs no currency; 0 minutes gives a listing
        // that has already ended.
        return data(seller.f_8924_).addListing(seller.m_20148_(), seller.m_36316_().getName(), new ItemStack(Items.f_42517_), type, price, minutes);
    }
}
