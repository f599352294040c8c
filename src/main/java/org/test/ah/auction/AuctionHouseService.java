/*
 * Carries out auction house actions on the server: creating listings, instabuy purchases, minimum
 * bids, cancellations and operator removals, plus settling listings whose time has run out. Each
 * action fetches the shared saved data, checks its preconditions and messages the player,
 * returning true only on success. Currency is taken from the player up front through CurrencyUtil,
 * while everything owed back, items or currency, is paid out as claims in the saved data.
 * Purchases and bids settle expired listings first, so they cannot act on a listing that has
 * already ended.
 */
package org.test.ah.auction;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.test.ah.Config;

public final class AuctionHouseService {
    private AuctionHouseService() {
    }

    /**
     * Tax rounds up. At 5%, price 101 gives 5.05, which is charged as 6, and price 1 gives 0.05,
     * which is charged as 1. Non-positive prices cost nothing.
     */
    public static long calculateTax(long price) {
        if (price <= 0L) {
            return 0L;
        }
        return (long) Math.ceil(price * Config.listingTaxPercent / 100.0D);
    }

    /**
     * Settles each listing whose end time has passed, then removes it. Returns early when none
     * have ended.
     */
    public static void finalizeExpiredListings(MinecraftServer server) {
        AuctionHouseSavedData data = AuctionHouseSavedData.get(server);
        long now = System.currentTimeMillis();

        List<AuctionListing> expired = data.getExpiredListings(now);
        if (expired.isEmpty()) {
            return;
        }

        for (AuctionListing listing : expired) {
            settleExpiredListing(data, listing);
            data.removeListing(listing.id());
        }
    }

    /**
     * An auction with a bidder sends the item to the highest bidder and the bid to the seller. Any
     * other listing, including an unsold instabuy, returns the item to its seller. The bid
     * currency was already taken when the bid was placed, so nothing is charged here.
     */
    private static void settleExpiredListing(AuctionHouseSavedData data, AuctionListing listing) {
        if (listing.isAuction() && listing.hasBidder()) {
            data.addItemClaim(listing.highestBidderId(), listing.item().m_41777_(), "Won auction #" + listing.id());
            data.addCurrencyClaim(listing.sellerId(), listing.highestBid(), "Sold auction #" + listing.id());
            return;
        }

        data.addItemClaim(listing.sellerId(), listing.item().m_41777_(), "Listing expired #" + listing.id());
    }

    /**
     * Checks the item and price, then charges the tax before storing anything, so an unpaid tax
     * leaves no listing behind. The durationMinutes value is passed through unchecked.
     */
    public static boolean createListing(ServerPlayer seller, ItemStack item, ListingType type, long price, long durationMinutes) {
        if (item.m_41619_()) {
            seller.m_213846_(Component.m_237113_("Put an item in the listing slot first.").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (price <= 0L) {
            seller.m_213846_(Component.m_237113_("Price must be at least 1.").m_130940_(ChatFormatting.RED));
            return false;
        }

        long tax = calculateTax(price);
        if (!CurrencyUtil.removeCurrency(seller, tax)) {
            seller.m_213846_(Component.m_237113_("You need " + AuctionHouseText.formatNumber(tax) + " currency for listing tax.").m_130940_(ChatFormatting.RED));
            return false;
        }

        AuctionHouseSavedData data = AuctionHouseSavedData.get(seller.f_8924_);
        long id = data.addListing(
                seller.m_20148_(),
                seller.m_36316_().getName(),
                item.m_41777_(),
                type,
                price,
                durationMinutes
        );

        seller.m_213846_(Component.m_237113_("Listing #" + id + " created. Tax paid: " + AuctionHouseText.formatNumber(tax)).m_130940_(ChatFormatting.GREEN));
        return true;
    }

    /**
     * Charges the full base price, then pays both parties through claims before removing the
     * listing. A failed charge leaves the listing untouched.
     */
    public static boolean buyInstabuy(ServerPlayer buyer, long listingId) {
        // Runs first, so an instabuy past its end time has already gone back to its seller and is
        // reported as no longer existing.
        finalizeExpiredListings(buyer.f_8924_);

        AuctionHouseSavedData data = AuctionHouseSavedData.get(buyer.f_8924_);
        AuctionListing listing = data.getListing(listingId);
        if (listing == null) {
            buyer.m_213846_(Component.m_237113_("That listing no longer exists.").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (listing.type() != ListingType.INSTA_BUY) {
            buyer.m_213846_(Component.m_237113_("That listing is not an instabuy.").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (listing.sellerId().equals(buyer.m_20148_())) {
            buyer.m_213846_(Component.m_237113_("You cannot buy your own listing.").m_130940_(ChatFormatting.RED));
            return false;
        }

        long cost = listing.basePrice();
        if (!CurrencyUtil.removeCurrency(buyer, cost)) {
            buyer.m_213846_(Component.m_237113_("You need " + AuctionHouseText.formatNumber(cost) + " currency to buy this item.").m_130940_(ChatFormatting.RED));
            return false;
        }

        data.addItemClaim(buyer.m_20148_(), listing.item().m_41777_(), "Bought listing #" + listing.id());
        data.addCurrencyClaim(listing.sellerId(), cost, "Instabuy sold #" + listing.id());
        data.removeListing(listing.id());

        buyer.m_213846_(Component.m_237113_("Purchase successful. Claim your item in Claims.").m_130940_(ChatFormatting.GREEN));
        return true;
    }

    /**
     * Always bids the next minimum: the base price when there is no bid yet, otherwise the highest
     * bid plus one. For example, base 60 with a bid of 60 gives 61.
     */
    public static boolean placeMinimumBid(ServerPlayer bidder, long listingId) {
        finalizeExpiredListings(bidder.f_8924_);

        AuctionHouseSavedData data = AuctionHouseSavedData.get(bidder.f_8924_);
        AuctionListing listing = data.getListing(listingId);
        if (listing == null) {
            bidder.m_213846_(Component.m_237113_("That listing no longer exists.").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (listing.type() != ListingType.AUCTION) {
            bidder.m_213846_(Component.m_237113_("That listing is not an auction.").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (listing.sellerId().equals(bidder.m_20148_())) {
            bidder.m_213846_(Component.m_237113_("You cannot bid on your own listing.").m_130940_(ChatFormatting.RED));
            return false;
        }

        long bid = listing.nextMinimumBid();
        if (!CurrencyUtil.removeCurrency(bidder, bid)) {
            bidder.m_213846_(Component.m_237113_("You need " + AuctionHouseText.formatNumber(bid) + " currency for this bid.").m_130940_(ChatFormatting.RED));
            return false;
        }

        // The previous bidder's currency has been held since their bid, so it is refunded as a
        // claim before placeBid overwrites it.
        if (listing.hasBidder()) {
            data.addCurrencyClaim(listing.highestBidderId(), listing.highestBid(), "Outbid refund #" + listing.id());
        }

        listing.placeBid(bidder.m_20148_(), bidder.m_36316_().getName(), bid);
        // The listing was changed in place, which the saved data cannot detect on its own.
        data.markDirty();

        bidder.m_213846_(Component.m_237113_("Bid placed: " + AuctionHouseText.formatNumber(bid)).m_130940_(ChatFormatting.GREEN));
        return true;
    }

    /**
     * Only the player's own instabuy listings pass; auctions cannot be cancelled here. Expired
     * listings are not settled first.
     */
    public static boolean cancelOwnInstabuy(ServerPlayer player, long listingId) {
        AuctionHouseSavedData data = AuctionHouseSavedData.get(player.f_8924_);
        AuctionListing listing = data.getListing(listingId);
        if (listing == null) {
            player.m_213846_(Component.m_237113_("That listing no longer exists.").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (listing.type() != ListingType.INSTA_BUY || !listing.sellerId().equals(player.m_20148_())) {
            player.m_213846_(Component.m_237113_("You can only remove your own instabuy listings.").m_130940_(ChatFormatting.RED));
            return false;
        }

        data.addItemClaim(player.m_20148_(), listing.item().m_41777_(), "Instabuy removed #" + listing.id());
        data.removeListing(listing.id());

        player.m_213846_(Component.m_237113_("Listing removed. Item is now in Claims.").m_130940_(ChatFormatting.YELLOW));
        return true;
    }

    /**
     * The permission check at level 2 comes before any lookup. Any held bid is refunded to its
     * bidder, and the item always goes back to the seller, whatever the listing type.
     */
    public static boolean operatorRemoveListing(ServerPlayer operator, long listingId) {
        if (!operator.m_20310_(2)) {
            operator.m_213846_(Component.m_237113_("Operator permissions are required.").m_130940_(ChatFormatting.RED));
            return false;
        }

        AuctionHouseSavedData data = AuctionHouseSavedData.get(operator.f_8924_);
        AuctionListing listing = data.getListing(listingId);
        if (listing == null) {
            operator.m_213846_(Component.m_237113_("That listing no longer exists.").m_130940_(ChatFormatting.RED));
            return false;
        }

        if (listing.isAuction() && listing.hasBidder()) {
            data.addCurrencyClaim(listing.highestBidderId(), listing.highestBid(), "Auction cancelled by operator #" + listing.id());
        }
        data.addItemClaim(listing.sellerId(), listing.item().m_41777_(), "Listing removed by operator #" + listing.id());
        data.removeListing(listing.id());

        operator.m_213846_(Component.m_237113_("Listing removed. Seller refunded in Claims.").m_130940_(ChatFormatting.YELLOW));
        return true;
    }
}
