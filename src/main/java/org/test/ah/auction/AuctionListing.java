/*
 * Models one listing: the sale data fixed at creation, plus highest-bid state that changes only
 * for auctions. The derived methods compute the display price, the next minimum bid and expiry
 * from these fields. save and load convert the listing to and from a compound tag, and the bid
 * fields are written only once a bidder exists.
 */
package org.test.ah.auction;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class AuctionListing {
    private final long id;
    private final UUID sellerId;
    private final String sellerName;
    private final ItemStack item;
    private final ListingType type;
    private final long basePrice;
    private final long createdAtEpochMs;
    private final long endsAtEpochMs;

    /**
     * These stay null and zero until the first bid. hasBidder requires both a bidder id and a
     * positive bid.
     */
    private UUID highestBidderId;
    private String highestBidderName;
    private long highestBid;

    public AuctionListing(long id, UUID sellerId, String sellerName, ItemStack item, ListingType type, long basePrice, long createdAtEpochMs, long endsAtEpochMs) {
        this.id = id;
        this.sellerId = sellerId;
        this.sellerName = sellerName;
        this.item = item.m_41777_();
        this.type = type;
        this.basePrice = basePrice;
        this.createdAtEpochMs = createdAtEpochMs;
        this.endsAtEpochMs = endsAtEpochMs;
    }

    public long id() {
        return id;
    }

    public UUID sellerId() {
        return sellerId;
    }

    public String sellerName() {
        return sellerName;
    }

    public ItemStack item() {
        return item;
    }

    public ListingType type() {
        return type;
    }

    public long basePrice() {
        return basePrice;
    }

    public long createdAtEpochMs() {
        return createdAtEpochMs;
    }

    public long endsAtEpochMs() {
        return endsAtEpochMs;
    }

    public UUID highestBidderId() {
        return highestBidderId;
    }

    public String highestBidderName() {
        return highestBidderName;
    }

    public long highestBid() {
        return highestBid;
    }

    public boolean isAuction() {
        return type == ListingType.AUCTION;
    }

    /**
     * Inclusive: a listing counts as expired from the exact millisecond its end time is reached.
     */
    public boolean isExpired(long nowEpochMs) {
        return nowEpochMs >= endsAtEpochMs;
    }

    /**
     * For auctions, shows the higher of the base price and the highest bid. For example, base 60
     * shows 60 with no bids and 75 after a bid of 75.
     */
    public long currentDisplayPrice() {
        if (!isAuction()) {
            return basePrice;
        }
        return Math.max(basePrice, highestBid);
    }

    /**
     * With no bid, highestBid is 0, so this gives the base price. After a bid of 60 on a base of
     * 60, it gives 61.
     */
    public long nextMinimumBid() {
        return Math.max(basePrice, highestBid + 1L);
    }

    public boolean hasBidder() {
        return highestBidderId != null && highestBid > 0L;
    }

    /**
     * Overwrites the bid state without any checks. placeMinimumBid charges the bidder and refunds
     * the previous bidder before calling it.
     */
    public void placeBid(UUID bidderId, String bidderName, long bid) {
        this.highestBidderId = bidderId;
        this.highestBidderName = bidderName;
        this.highestBid = bid;
    }

    /**
     * The bid keys are written only when a bidder is set, and a null bidder name is stored as an
     * empty string.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("id", id);
        tag.m_128362_("sellerId", sellerId);
        tag.m_128359_("sellerName", sellerName);
        tag.m_128365_("item", item.m_41739_(new CompoundTag()));
        tag.m_128359_("type", type.name());
        tag.m_128356_("basePrice", basePrice);
        tag.m_128356_("createdAtEpochMs", createdAtEpochMs);
        tag.m_128356_("endsAtEpochMs", endsAtEpochMs);

        if (highestBidderId != null) {
            tag.m_128362_("highestBidderId", highestBidderId);
            tag.m_128359_("highestBidderName", Objects.requireNonNullElse(highestBidderName, ""));
            tag.m_128356_("highestBid", highestBid);
        }

        return tag;
    }

    /**
     * Restores the bid state only when highestBidderId is present, mirroring save. An unknown type
     * string makes valueOf throw IllegalArgumentException.
     */
    public static AuctionListing load(CompoundTag tag) {
        long id = tag.m_128454_("id");
        UUID sellerId = tag.m_128342_("sellerId");
        String sellerName = tag.m_128461_("sellerName");
        ItemStack item = ItemStack.m_41712_(tag.m_128469_("item"));
        ListingType type = ListingType.valueOf(tag.m_128461_("type"));
        long basePrice = tag.m_128454_("basePrice");
        long createdAtEpochMs = tag.m_128454_("createdAtEpochMs");
        long endsAtEpochMs = tag.m_128454_("endsAtEpochMs");

        AuctionListing listing = new AuctionListing(
                id,
                sellerId,
                sellerName,
                item,
                type,
                basePrice,
                createdAtEpochMs,
                endsAtEpochMs
        );

        if (tag.m_128403_("highestBidderId")) {
            listing.highestBidderId = tag.m_128342_("highestBidderId");
            listing.highestBidderName = tag.m_128461_("highestBidderName");
            listing.highestBid = tag.m_128454_("highestBid");
        }

        return listing;
    }
}
