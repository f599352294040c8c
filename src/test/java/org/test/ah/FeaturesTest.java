/*
 * Drives each feature end to end through Game: players join a fresh server in a temporary world,
 * run the ah command and click menu slots by number, then the test reads slot names, chat,
 * inventories and the saved data. On the home view 20 opens browse, 22 create, 24 claims and 31 my
 * listings, and 49 is Back or Close; listings fill slots 10 to 43 in newest-first pages turned
 * with 45 and 53. Currency is Items.f_42616_ unless a config names another, and Game.list adds
 * books straight to the saved data without tax.
 */
package org.test.ah;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.test.ah.Game.ah;
import static org.test.ah.Game.click;
import static org.test.ah.Game.count;
import static org.test.ah.Game.data;
import static org.test.ah.Game.lastMessage;
import static org.test.ah.Game.list;
import static org.test.ah.Game.name;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.test.ah.auction.AuctionHouseMenu;
import org.test.ah.auction.AuctionHouseView;
import org.test.ah.auction.AuctionListing;
import org.test.ah.auction.ClaimEntry;
import org.test.ah.auction.ClaimType;
import org.test.ah.auction.CurrencyUtil;
import org.test.ah.auction.ListingType;
import org.test.ah.client.AuctionHouseScreen;

/**
 * One test a feature, driven as the console drives the mod.
 */
class FeaturesTest {
    @TempDir
    Path world;

    /**
     * Casts the open menu, so it works only while an auction house menu is open.
     */
    private static AuctionHouseView view(ServerPlayer player) {
        return ((AuctionHouseMenu) player.containerMenu).getView();
    }

    /**
     * Fails the test unless the player has exactly one claim.
     */
    private static ClaimEntry onlyClaim(ServerPlayer player) {
        List<ClaimEntry> claims = data(player.f_8924_).getClaims(player.m_20148_());
        assertEquals(1, claims.size());
        return claims.get(0);
    }

    /**
     * Checks start-up as a whole: the menu type is registered as ah:auction_house, the config file
     * is written with its default tax of 5.0, and the command opens both the server menu and its
     * client screen.
     */
    @Test
    void startRegistersConfigMenuCommandAndScreen() throws Exception {
        MinecraftServer server = Game.server(world);
        assertNotNull(ForgeRegistries.MENU_TYPES.getValue(ResourceLocation.parse("ah:auction_house")));
        assertTrue(Files.readString(Game.DIR.resolve("config/ah-common.toml")).contains("listingTaxPercent = 5.0"));
        ServerPlayer alice = Game.join(server, "alice", 0);
        ah(alice);
        assertInstanceOf(AuctionHouseMenu.class, alice.containerMenu);
        assertInstanceOf(AuctionHouseScreen.class, alice.screen);
    }

    /**
     * One pending claim makes the button read Claims (1); slot 49 closes the menu and leaves
     * containerMenu null.
     */
    @Test
    void homeShowsItsButtonsAndCloses() {
        ServerPlayer alice = Game.join(Game.server(world), "alice", 0);
        data(alice.f_8924_).addCurrencyClaim(alice.m_20148_(), 5L, "test");
        ah(alice);
        assertEquals(List.of("Browse Listings", "Create Listing", "Claims (1)", "My Listings", "Close"),
                List.of(name(alice, 20), name(alice, 22), name(alice, 24), name(alice, 31), name(alice, 49)));
        click(alice, 49);
        assertNull(alice.containerMenu);
    }

    /**
     * The book is quick-moved from slot 81 into the draft, then mode, duration and price are set
     * by clicks. At the default 5% a price of 60 costs 3 in tax, so 10 currency become 7; the book
     * leaves the inventory, the listing lasts 60 minutes and the menu returns to MAIN.
     */
    @Test
    void createListingTakesTaxAndListsTheDraftItem() {
        MinecraftServer server = Game.server(world);
        ServerPlayer alice = Game.join(server, "alice", 0);
        Game.give(alice, Items.f_42517_, 1);
        Game.give(alice, Items.f_42616_, 10);
        ah(alice, 22);
        alice.containerMenu.m_150399_(81, 0, ClickType.QUICK_MOVE, alice);
        click(alice, 11, 15, 33, 32, 30, 29);
        assertEquals(List.of("Mode: Auction", "Duration: 60m", "Price: 60"), List.of(name(alice, 11), name(alice, 15), name(alice, 20)));
        click(alice, 40);

        assertEquals("Listing #1 created. Tax paid: 3", lastMessage(alice));
        AuctionListing listing = data(server).getListing(1L);
        assertEquals(ListingType.AUCTION, listing.type());
        assertEquals(60L, listing.basePrice());
        assertEquals(60L * 60_000L, listing.endsAtEpochMs() - listing.createdAtEpochMs());
        assertTrue(listing.item().m_150930_(Items.f_42517_));
        assertEquals(7L, count(alice, Items.f_42616_));
        assertEquals(0L, count(alice, Items.f_42517_));
        assertEquals(AuctionHouseView.MAIN, view(alice));
    }

    /**
     * Thirty listings put #30 in slot 10 down to #3 in slot 43, 28 to a page, so page two holds
     * only #2 and #1. After the third 53 click, 45 goes back a page, slot 10 opens #30's details,
     * and two Back clicks return through browse to MAIN.
     */
    @Test
    void browseIsNewestFirstInPagesAndOpensDetails() {
        MinecraftServer server = Game.server(world);
        ServerPlayer alice = Game.join(server, "alice", 0);
        for (int index = 0; index < 30; index++) {
            list(alice, ListingType.INSTA_BUY, 10L, 60L);
        }
        ServerPlayer bob = Game.join(server, "bob", 0);
        ah(bob, 20);
        assertEquals("#30 Book", name(bob, 10));
        assertEquals("#3 Book", name(bob, 43));
        click(bob, 53);
        assertEquals(List.of("#2 Book", "#1 Book"), List.of(name(bob, 10), name(bob, 11)));
        // No page after this one: the empty page steps back, and keeps its Back button.
        click(bob, 53);
        assertEquals("#2 Book", name(bob, 10));
        assertEquals("Back", name(bob, 49));
        click(bob, 45, 10);
        assertEquals(AuctionHouseView.DETAIL_FROM_BROWSE, view(bob));
        assertEquals("Listing #30", name(bob, 22));
        click(bob, 49, 49);
        assertEquals(AuctionHouseView.MAIN, view(bob));
    }

    /**
     * Alice sees her #1 in slot 10 and not bob's #2; Back from a detail opened here returns to
     * MY_LISTINGS, not to browse.
     */
    @Test
    void myListingsShowsOnlyOwnListings() {
        MinecraftServer server = Game.server(world);
        ServerPlayer alice = Game.join(server, "alice", 0);
        ServerPlayer bob = Game.join(server, "bob", 0);
        list(alice, ListingType.INSTA_BUY, 10L, 60L);
        list(bob, ListingType.INSTA_BUY, 10L, 60L);
        ah(alice, 31);
        assertEquals("#1 Book", name(alice, 10));
        assertFalse(alice.containerMenu.f_38839_.get(11).m_6657_());
        click(alice, 10);
        assertEquals(AuctionHouseView.DETAIL_FROM_MY, view(alice));
        click(alice, 49);
        assertEquals(AuctionHouseView.MY_LISTINGS, view(alice));
    }

    /**
     * Bob pays 60 of his 64 at once, leaving 4, yet nothing reaches either hand: bob gets the book
     * and alice the full 60 as claims, so no tax is taken on a sale, and the listing is gone.
     */
    @Test
    void buyingAnInstabuyPaysThroughClaims() {
        MinecraftServer server = Game.server(world);
        ServerPlayer alice = Game.join(server, "alice", 0);
        ServerPlayer bob = Game.join(server, "bob", 64);
        long id = list(alice, ListingType.INSTA_BUY, 60L, 60L);
        ah(bob, 20, 10, 31);

        assertEquals("Purchase successful. Claim your item in Claims.", lastMessage(bob));
        assertEquals(4L, count(bob, Items.f_42616_));
        assertNull(data(server).getListing(id));
        assertTrue(onlyClaim(bob).item().m_150930_(Items.f_42517_));
        assertEquals(60L, onlyClaim(alice).currencyAmount());
    }

    /**
     * With no bids the minimum bid is the base price, 50; after that it is one above the highest,
     * 51. Bob's 64 drop to 14 and carol's to 13, and bob's 50 come back as a claim rather than to
     * his inventory.
     */
    @Test
    void biddingTakesTheMinimumAndRefundsTheOutbidBidder() {
        MinecraftServer server = Game.server(world);
        ServerPlayer alice = Game.join(server, "alice", 0);
        ServerPlayer bob = Game.join(server, "bob", 64);
        ServerPlayer carol = Game.join(server, "carol", 64);
        long id = list(alice, ListingType.AUCTION, 50L, 60L);
        ah(bob, 20, 10, 31);
        assertEquals("Bid placed: 50", lastMessage(bob));
        ah(carol, 20, 10, 31);
        assertEquals("Bid placed: 51", lastMessage(carol));

        assertEquals(14L, count(bob, Items.f_42616_));
        assertEquals(13L, count(carol, Items.f_42616_));
        assertEquals(50L, onlyClaim(bob).currencyAmount());
        assertEquals(carol.m_20148_(), data(server).getListing(id).highestBidderId());
    }

    /**
     * The route 31, 10, 32 is My Listings, the listing's detail, then remove; the book becomes
     * alice's only claim and the view falls back to MY_LISTINGS.
     */
    @Test
    void removingOwnInstabuyReturnsTheItemInClaims() {
        MinecraftServer server = Game.server(world);
        ServerPlayer alice = Game.join(server, "alice", 0);
        long id = list(alice, ListingType.INSTA_BUY, 60L, 60L);
        ah(alice, 31, 10, 32);

        assertEquals("Listing removed. Item is now in Claims.", lastMessage(alice));
        assertNull(data(server).getListing(id));
        assertTrue(onlyClaim(alice).item().m_150930_(Items.f_42517_));
        assertEquals(AuctionHouseView.MY_LISTINGS, view(alice));
    }

    /**
     * Carol, who is not an operator, is refused at slot 50 and the listing stays. Game.join makes
     * the player named operator an operator, since the name starts with op; for them slot 50 reads
     * Operator Remove, and removing gives alice her book and bob his 50 back, both as claims.
     */
    @Test
    void operatorRemoveRefundsSellerAndBidderAndNeedsPermission() {
        MinecraftServer server = Game.server(world);
        ServerPlayer alice = Game.join(server, "alice", 0);
        ServerPlayer bob = Game.join(server, "bob", 64);
        ServerPlayer carol = Game.join(server, "carol", 0);
        ServerPlayer operator = Game.join(server, "operator", 0);
        long id = list(alice, ListingType.AUCTION, 50L, 60L);
        ah(bob, 20, 10, 31);
        ah(carol, 20, 10, 50);
        assertEquals("Operator permissions are required.", lastMessage(carol));
        assertNotNull(data(server).getListing(id));

        ah(operator, 20, 10);
        assertEquals("Operator Remove", name(operator, 50));
        click(operator, 50);
        assertNull(data(server).getListing(id));
        assertTrue(onlyClaim(alice).item().m_150930_(Items.f_42517_));
        assertEquals(50L, onlyClaim(bob).currencyAmount());
    }

    /**
     * Bob's inventory is filled with 36 stacks of 64 f_42412_, so everything claimed is dropped.
     * Claims are #1 the book, #2 150 currency and #3 to #29 one each, so #29 alone sits on page
     * two. Taking it drops 1 and the book drops next; then 46 claims the rest: 150 splits into 64,
     * 64 and 22, followed by the 26 single ones, 31 drops in all.
     */
    @Test
    void claimsPayOnePerClickOrAllAndDropWhatDoesNotFit() {
        MinecraftServer server = Game.server(world);
        ServerPlayer bob = Game.join(server, "bob", 0);
        Game.give(bob, Items.f_42412_, 36 * 64);
        data(server).addItemClaim(bob.m_20148_(), new ItemStack(Items.f_42517_), "test");
        data(server).addCurrencyClaim(bob.m_20148_(), 150L, "test");
        for (int index = 0; index < 27; index++) {
            data(server).addCurrencyClaim(bob.m_20148_(), 1L, "test");
        }
        ah(bob, 24, 53);
        assertEquals("Claim Currency #29", name(bob, 10));
        // Claiming the only entry of the last page steps back to the first.
        click(bob, 10);
        assertEquals("Claim Item #1", name(bob, 10));
        click(bob, 10, 46);

        assertTrue(data(server).getClaims(bob.m_20148_()).isEmpty());
        assertTrue(bob.dropped.get(1).m_150930_(Items.f_42517_));
        List<Integer> dropped = bob.dropped.stream().map(ItemStack::m_41613_).toList();
        assertEquals(List.of(1, 1, 64, 64, 22, 1), dropped.subList(0, 6));
        assertEquals(31, dropped.size());
    }

    /**
     * Zero-minute listings have already ended when carol opens browse, which settles them: bob's
     * 70 bid wins the book as a claim, and alice gets the 70 and then her unsold instabuy book, in
     * that order.
     */
    @Test
    void expiredListingsSettleWhenBrowsed() {
        MinecraftServer server = Game.server(world);
        ServerPlayer alice = Game.join(server, "alice", 0);
        ServerPlayer bob = Game.join(server, "bob", 0);
        long auction = list(alice, ListingType.AUCTION, 50L, 0L);
        data(server).getListing(auction).placeBid(bob.m_20148_(), "bob", 70L);
        long instabuy = list(alice, ListingType.INSTA_BUY, 60L, 0L);
        ah(Game.join(server, "carol", 0), 20);

        assertNull(data(server).getListing(auction));
        assertNull(data(server).getListing(instabuy));
        assertEquals("Won auction #1", onlyClaim(bob).description());
        List<ClaimEntry> aliceClaims = data(server).getClaims(alice.m_20148_());
        assertEquals(List.of(ClaimType.CURRENCY, ClaimType.ITEM), aliceClaims.stream().map(ClaimEntry::type).toList());
        assertEquals(70L, aliceClaims.get(0).currencyAmount());
        assertEquals("Listing expired #2", aliceClaims.get(1).description());
    }

    /**
     * After saveAll a second server reads the same world. Alice still has only the kept claim,
     * because a live bid gives her nothing yet; the listing still holds bob's 50 bid, and bob
     * still sees #1 when browsing.
     */
    @Test
    void listingsBidsAndClaimsSurviveARestart() throws Exception {
        MinecraftServer server = Game.server(world);
        ServerPlayer alice = Game.join(server, "alice", 0);
        ServerPlayer bob = Game.join(server, "bob", 64);
        list(alice, ListingType.AUCTION, 50L, 60L);
        ah(bob, 20, 10, 31);
        data(server).addItemClaim(alice.m_20148_(), new ItemStack(Items.f_42517_), "kept");
        server.saveAll();

        MinecraftServer restarted = Game.server(world);
        ServerPlayer aliceAgain = Game.join(restarted, "alice", 0);
        ah(aliceAgain);
        assertEquals("Claims (1)", name(aliceAgain, 24));
        AuctionListing listing = data(restarted).getListing(1L);
        assertEquals(bob.m_20148_(), listing.highestBidderId());
        assertEquals(50L, listing.highestBid());
        ah(Game.join(restarted, "bob", 0), 20);
        assertEquals("#1 Book", name(restarted.getPlayer("bob"), 10));
    }

    /**
     * Writes its own config and reloads: price 7 and the step labels - 2 and + 20 come from the
     * file, and a duration list of only 0 and -5 leaves the draft at 60m. Ten percent of the price
     * rounds up to a tax of 1, paid in f_42587_, so 5 become 4. An unknown currencyItem falls back
     * to f_42616_. The finally block deletes the file and reloads, so later tests see the defaults
     * again.
     */
    @Test
    void configFileSetsCurrencyTaxDurationsPriceAndSteps() throws Exception {
        Path file = Game.DIR.resolve("config/ah-common.toml");
        try {
            Files.writeString(file, "currencyItem = \"minecraft:gold_nugget\"\nlistingTaxPercent = 10.0\n"
                    + "durationMinutes = [0, -5]\ndefaultPrice = 7\npriceStepSmall = 2\npriceStepLarge = 20\n");
            ModLoader.loadConfigs();
            ServerPlayer alice = Game.join(Game.server(world), "alice", 0);
            Game.give(alice, Items.f_42517_, 1);
            Game.give(alice, Items.f_42587_, 5);
            ah(alice, 22);
            assertEquals(List.of("Price: 7", "Duration: 60m", "- 2", "+ 20"),
                    List.of(name(alice, 20), name(alice, 15), name(alice, 29), name(alice, 32)));
            alice.containerMenu.m_150399_(81, 0, ClickType.QUICK_MOVE, alice);
            click(alice, 33, 40);
            assertEquals("Listing #1 created. Tax paid: 1", lastMessage(alice));
            assertEquals(4L, count(alice, Items.f_42587_));

            Files.writeString(file, "currencyItem = \"nomod:nothing\"\n");
            ModLoader.loadConfigs();
            assertSame(Items.f_42616_, CurrencyUtil.getCurrencyItem());
        } finally {
            Files.delete(file);
            ModLoader.loadConfigs();
        }
    }

    /**
     * The open buffer carries the view, and the screen must draw the chest texture and the title
     * Auction House - plus the view's word, DETAIL_FROM_MY giving Details. This GuiGraphics prints
     * its draw calls to the stream, so the test searches that text.
     */
    @Test
    void clientScreenTitleFollowsTheViewInTheOpenBuffer() {
        ServerPlayer alice = Game.join(Game.server(world), "alice", 0);
        Map<AuctionHouseView, String> titles = Map.of(AuctionHouseView.MAIN, "Home", AuctionHouseView.BROWSE, "Listings",
                AuctionHouseView.MY_LISTINGS, "My Listings", AuctionHouseView.CREATE, "Create",
                AuctionHouseView.CLAIMS, "Claims", AuctionHouseView.DETAIL_FROM_MY, "Details");
        for (Map.Entry<AuctionHouseView, String> title : titles.entrySet()) {
            AuctionHouseMenu.open(alice, title.getKey(), 0, -1L);
            ByteArrayOutputStream drawn = new ByteArrayOutputStream();
            alice.screen.m_88315_(new GuiGraphics(new PrintStream(drawn, true)), 0, 0, 0.0F);
            assertTrue(drawn.toString().contains("generic_54.png"));
            assertTrue(drawn.toString().contains("\"Auction House - " + title.getValue() + "\""), drawn::toString);
        }
    }
}
