/*
 * Checks the rules under the features one at a time: tax rounding, all-or-nothing currency
 * removal, saving and loading of listings and claims, the limits of the duration and price
 * buttons, the return of the draft item, and each refusal of AuctionHouseService with its chat
 * line. Tests that need a player use a fresh server in a temporary world; the save test uses
 * AuctionHouseSavedData alone.
 */
package org.test.ah;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.test.ah.Game.ah;
import static org.test.ah.Game.click;
import static org.test.ah.Game.count;
import static org.test.ah.Game.data;
import static org.test.ah.Game.lastMessage;
import static org.test.ah.Game.list;
import static org.test.ah.Game.name;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.test.ah.auction.AuctionHouseSavedData;
import org.test.ah.auction.AuctionHouseService;
import org.test.ah.auction.AuctionListing;
import org.test.ah.auction.ClaimEntry;
import org.test.ah.auction.CurrencyUtil;
import org.test.ah.auction.ListingType;

/**
 * The rules, branches and refusals that the features rest on.
 */
class RulesTest {
    @TempDir
    Path world;

    /**
     * Tax is 5% rounded up: 60 gives 3, 10 gives 0.5 and so 1, 1 gives 0.05 and so 1, while 0 and
     * -5 give 0.
     */
    @Test
    void taxIsRoundedUpAndFreeForNoPrice() {
        assertEquals(List.of(3L, 1L, 1L, 0L, 0L), List.of(AuctionHouseService.calculateTax(60L), AuctionHouseService.calculateTax(10L),
                AuctionHouseService.calculateTax(1L), AuctionHouseService.calculateTax(0L), AuctionHouseService.calculateTax(-5L)));
    }

    /**
     * Currency sits as 3 in slot 0, 4 in slot 20 and 5 in slot 0 of f_35976_, 12 in all. Asking 13
     * fails and takes nothing; asking 9 empties slots 0 and 20 before taking 2 of the 5, leaving
     * 3.
     */
    @Test
    void currencyIsRemovedAllOrNothingAndOffhandLast() {
        ServerPlayer alice = Game.join(Game.server(world), "alice", 0);
        Inventory inventory = alice.m_150109_();
        inventory.f_35974_.set(0, new ItemStack(Items.f_42616_, 3));
        inventory.f_35974_.set(20, new ItemStack(Items.f_42616_, 4));
        inventory.f_35976_.set(0, new ItemStack(Items.f_42616_, 5));
        assertFalse(CurrencyUtil.removeCurrency(alice, 13L));
        assertEquals(12L, CurrencyUtil.countCurrency(alice));

        assertTrue(CurrencyUtil.removeCurrency(alice, 9L));
        assertTrue(inventory.f_35974_.get(0).m_41619_());
        assertTrue(inventory.f_35974_.get(20).m_41619_());
        assertEquals(3, inventory.f_35976_.get(0).m_41613_());
    }

    /**
     * Saves through m_7176_ into a fresh tag and loads it back. The instabuy keeps its count of 2,
     * its end time and no bidder, the auction keeps bob's 55 bid, the claims keep their order, the
     * currency claim has an empty item, and the next listing id continues at 3.
     */
    @Test
    void listingsAndClaimsLoadAsSavedWithOrWithoutBidderAndItem() {
        UUID alice = UUID.randomUUID();
        UUID bob = UUID.randomUUID();
        AuctionHouseSavedData data = new AuctionHouseSavedData();
        data.addListing(alice, "alice", new ItemStack(Items.f_42517_, 2), ListingType.INSTA_BUY, 60L, 30L);
        data.addListing(alice, "alice", new ItemStack(Items.f_42517_), ListingType.AUCTION, 50L, 30L);
        data.getListing(2L).placeBid(bob, "bob", 55L);
        data.addItemClaim(bob, new ItemStack(Items.f_42412_, 3), "item");
        data.addCurrencyClaim(bob, 70L, "currency");

        AuctionHouseSavedData loaded = AuctionHouseSavedData.load(data.m_7176_(new CompoundTag()));
        AuctionListing plain = loaded.getListing(1L);
        assertFalse(plain.hasBidder());
        assertNull(plain.highestBidderId());
        assertEquals(2, plain.item().m_41613_());
        assertEquals(data.getListing(1L).endsAtEpochMs(), plain.endsAtEpochMs());
        AuctionListing bidOn = loaded.getListing(2L);
        assertEquals(List.of(bob, "bob", 55L), List.of(bidOn.highestBidderId(), bidOn.highestBidderName(), bidOn.highestBid()));
        List<ClaimEntry> claims = loaded.getClaims(bob);
        assertTrue(claims.get(0).item().m_150930_(Items.f_42412_));
        assertTrue(claims.get(1).item().m_41619_());
        assertEquals(70L, claims.get(1).currencyAmount());
        assertEquals(3L, loaded.addListing(alice, "alice", new ItemStack(Items.f_42517_), ListingType.INSTA_BUY, 1L, 1L));
    }

    /**
     * Four clicks on slot 15 reach 1440m and a fifth wraps round to 30m; the run of clicks on 30
     * and 29 ends at Price: 1, the floor.
     */
    @Test
    void durationCyclesAroundAndPriceNeverDropsBelowOne() {
        ServerPlayer alice = Game.join(Game.server(world), "alice", 0);
        ah(alice, 22, 15, 15, 15, 15);
        assertEquals("Duration: 1440m", name(alice, 15));
        click(alice, 15, 30, 30, 30, 30, 30, 30, 29);
        assertEquals("Duration: 30m", name(alice, 15));
        assertEquals("Price: 1", name(alice, 20));
    }

    /**
     * Quick-moving from slot 81 takes the book out of the inventory and Back returns it. The
     * second time the cursor carries it from 81 into draft slot 13 and the menu is closed instead,
     * which returns it too.
     */
    @Test
    void draftItemComesBackOnBackAndOnClose() {
        ServerPlayer alice = Game.join(Game.server(world), "alice", 0);
        Game.give(alice, Items.f_42517_, 1);
        ah(alice, 22);
        alice.containerMenu.m_150399_(81, 0, ClickType.QUICK_MOVE, alice);
        assertEquals(0L, count(alice, Items.f_42517_));
        click(alice, 49);
        assertEquals(1L, count(alice, Items.f_42517_));

        click(alice, 22, 81, 13);
        assertEquals(0L, count(alice, Items.f_42517_));
        alice.m_6915_();
        assertEquals(1L, count(alice, Items.f_42517_));
    }

    /**
     * A refusal must both return false and send the given line to the player's chat.
     */
    private static void assertRefused(ServerPlayer player, boolean result, String message) {
        assertFalse(result);
        assertEquals(message, lastMessage(player));
    }

    /**
     * With an empty draft the menu refuses in its own words; with the book in but no currency, the
     * draft's price needs 3 in tax, so nothing is listed and the book stays in slot 13. Alice,
     * with no currency either, hears the own-listing refusal, so that check comes before the funds
     * check, which wants the price, 60, or the minimum bid, 50. No refusal adds a listing or a
     * claim.
     */
    @Test
    void serviceRefusesWithItsMessagesAndChangesNothing() {
        ServerPlayer alice = Game.join(Game.server(world), "alice", 0);
        ServerPlayer bob = Game.join(alice.f_8924_, "bob", 0);
        Game.give(alice, Items.f_42517_, 1);
        ah(alice, 22, 40);
        assertEquals("Place an item in the listing slot first.", lastMessage(alice));
        alice.containerMenu.m_150399_(81, 0, ClickType.QUICK_MOVE, alice);
        click(alice, 40);
        assertEquals("You need 3 currency for listing tax.", lastMessage(alice));
        assertTrue(data(alice.f_8924_).getAllListings().isEmpty());
        assertEquals("Book", name(alice, 13));

        ItemStack book = new ItemStack(Items.f_42517_);
        // Called directly, the service words the empty-item refusal differently from the menu
        // above.
        assertRefused(alice, AuctionHouseService.createListing(alice, ItemStack.f_41583_, ListingType.INSTA_BUY, 5L, 60L), "Put an item in the listing slot first.");
        assertRefused(alice, AuctionHouseService.createListing(alice, book, ListingType.INSTA_BUY, 0L, 60L), "Price must be at least 1.");
        long instabuy = list(alice, ListingType.INSTA_BUY, 60L, 60L);
        long auction = list(alice, ListingType.AUCTION, 50L, 60L);
        assertRefused(bob, AuctionHouseService.buyInstabuy(bob, 99L), "That listing no longer exists.");
        assertRefused(bob, AuctionHouseService.buyInstabuy(bob, auction), "That listing is not an instabuy.");
        assertRefused(alice, AuctionHouseService.buyInstabuy(alice, instabuy), "You cannot buy your own listing.");
        assertRefused(bob, AuctionHouseService.buyInstabuy(bob, instabuy), "You need 60 currency to buy this item.");
        assertRefused(bob, AuctionHouseService.placeMinimumBid(bob, instabuy), "That listing is not an auction.");
        assertRefused(alice, AuctionHouseService.placeMinimumBid(alice, auction), "You cannot bid on your own listing.");
        assertRefused(bob, AuctionHouseService.placeMinimumBid(bob, auction), "You need 50 currency for this bid.");
        assertRefused(bob, AuctionHouseService.cancelOwnInstabuy(bob, instabuy), "You can only remove your own instabuy listings.");
        assertEquals(2, data(alice.f_8924_).getAllListings().size());
        assertTrue(data(alice.f_8924_).getClaims(bob.m_20148_()).isEmpty());
    }
}
