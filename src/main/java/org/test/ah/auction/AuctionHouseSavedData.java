/*
 * Holds every auction listing and each player's pending claims as one saved data object, giving
 * both increasing ids. get returns the shared instance stored under DATA_NAME, passing load and
 * the no-argument constructor as the factories. Every mutator calls the same base hook that
 * markDirty exposes, and the override writes the keys that load reads. Listing objects are handed
 * out live, so a caller that changes one in place, as a bid does, must call markDirty itself.
 */
package org.test.ah.auction;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

public class AuctionHouseSavedData extends SavedData {
    private static final String DATA_NAME = "ah_auction_data";

    /**
     * Keyed by listing id. Insertion order is kept, but the list getters sort by id themselves.
     */
    private final Map<Long, AuctionListing> listings = new LinkedHashMap<>();
    /**
     * Each player's claims, in the order they were added. An owner whose last claim is removed is
     * dropped from the map.
     */
    private final Map<UUID, List<ClaimEntry>> claims = new HashMap<>();

    /**
     * Both counters start at 1 and only grow, so ids are not reused after a listing or claim is
     * removed.
     */
    private long nextListingId = 1L;
    private long nextClaimId = 1L;

    public static AuctionHouseSavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                AuctionHouseSavedData::load,
                AuctionHouseSavedData::new,
                DATA_NAME
        );
    }

    /**
     * Missing or zero counters in the tag become 1 through Math.max. Each owner's claims are
     * sorted by id after reading.
     */
    public static AuctionHouseSavedData load(CompoundTag tag) {
        AuctionHouseSavedData data = new AuctionHouseSavedData();
        data.nextListingId = Math.max(1L, tag.m_128454_("nextListingId"));
        data.nextClaimId = Math.max(1L, tag.m_128454_("nextClaimId"));

        // 10 = compound tag type
        ListTag listingTags = tag.m_128437_("listings", 10);
        for (Tag listingTag : listingTags) {
            // A listing with a repeated id replaces the earlier one in the map.
            AuctionListing listing = AuctionListing.load((CompoundTag) listingTag);
            data.listings.put(listing.id(), listing);
        }

        ListTag claimOwners = tag.m_128437_("claimOwners", 10);
        for (Tag ownerTagRaw : claimOwners) {
            CompoundTag ownerTag = (CompoundTag) ownerTagRaw;
            UUID ownerId = ownerTag.m_128342_("owner");
            ListTag claimListTag = ownerTag.m_128437_("claims", 10);
            List<ClaimEntry> entries = new ArrayList<>();
            for (Tag claimTag : claimListTag) {
                entries.add(ClaimEntry.load((CompoundTag) claimTag));
            }
            entries.sort(Comparator.comparingLong(ClaimEntry::id));
            data.claims.put(ownerId, entries);
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128356_("nextListingId", nextListingId);
        tag.m_128356_("nextClaimId", nextClaimId);

        ListTag listingTags = new ListTag();
        for (AuctionListing listing : listings.values()) {
            listingTags.add(listing.save());
        }
        tag.m_128365_("listings", listingTags);

        ListTag claimOwners = new ListTag();
        for (Map.Entry<UUID, List<ClaimEntry>> entry : claims.entrySet()) {
            CompoundTag ownerTag = new CompoundTag();
            ownerTag.m_128362_("owner", entry.getKey());
            ListTag claimList = new ListTag();
            for (ClaimEntry claimEntry : entry.getValue()) {
                claimList.add(claimEntry.save());
            }
            ownerTag.m_128365_("claims", claimList);
            claimOwners.add(ownerTag);
        }
        tag.m_128365_("claimOwners", claimOwners);

        return tag;
    }

    /**
     * Times are wall-clock milliseconds. For example, durationMinutes 60 gives endsAt = now +
     * 3,600,000. The counter is read and then advanced, so the returned id is the one just stored.
     */
    public long addListing(UUID sellerId, String sellerName, ItemStack item, ListingType type, long basePrice, long durationMinutes) {
        long id = nextListingId++;
        long now = System.currentTimeMillis();
        long endsAt = now + durationMinutes * 60_000L;
        AuctionListing listing = new AuctionListing(id, sellerId, sellerName, item, type, basePrice, now, endsAt);
        listings.put(id, listing);
        m_77762_();
        return id;
    }

    public AuctionListing getListing(long id) {
        return listings.get(id);
    }

    /**
     * Marks the data dirty only when a listing was actually removed.
     */
    public void removeListing(long id) {
        if (listings.remove(id) != null) {
            m_77762_();
        }
    }

    /**
     * Returns a new list with the highest id, which is the newest, first. Changing the list does
     * not touch the map, but the listing objects are shared.
     */
    public List<AuctionListing> getAllListings() {
        List<AuctionListing> values = new ArrayList<>(listings.values());
        values.sort(Comparator.comparingLong(AuctionListing::id).reversed());
        return values;
    }

    public List<AuctionListing> getListingsBySeller(UUID sellerId) {
        List<AuctionListing> values = new ArrayList<>();
        for (AuctionListing listing : listings.values()) {
            if (Objects.equals(listing.sellerId(), sellerId)) {
                values.add(listing);
            }
        }
        values.sort(Comparator.comparingLong(AuctionListing::id).reversed());
        return values;
    }

    /**
     * Returned in map order, unsorted. Callers remove the returned listings themselves.
     */
    public List<AuctionListing> getExpiredListings(long nowEpochMs) {
        List<AuctionListing> expired = new ArrayList<>();
        for (AuctionListing listing : listings.values()) {
            if (listing.isExpired(nowEpochMs)) {
                expired.add(listing);
            }
        }
        return expired;
    }

    public void addItemClaim(UUID playerId, ItemStack item, String description) {
        ClaimEntry entry = ClaimEntry.item(nextClaimId++, item, description, System.currentTimeMillis());
        claims.computeIfAbsent(playerId, ignored -> new ArrayList<>()).add(entry);
        m_77762_();
    }

    /**
     * Zero or negative amounts are dropped silently and use no claim id.
     */
    public void addCurrencyClaim(UUID playerId, long amount, String description) {
        if (amount <= 0L) {
            return;
        }
        ClaimEntry entry = ClaimEntry.currency(nextClaimId++, amount, description, System.currentTimeMillis());
        claims.computeIfAbsent(playerId, ignored -> new ArrayList<>()).add(entry);
        m_77762_();
    }

    /**
     * Returns a sorted copy, empty for a player with no claims. Removing from the copy does not
     * change the stored claims.
     */
    public List<ClaimEntry> getClaims(UUID playerId) {
        List<ClaimEntry> entries = claims.getOrDefault(playerId, List.of());
        List<ClaimEntry> copy = new ArrayList<>(entries);
        copy.sort(Comparator.comparingLong(ClaimEntry::id));
        return copy;
    }

    /**
     * Linear search by claim id. Returns null when the player has no claims or none match, and
     * drops the player's map entry once the list is empty.
     */
    public ClaimEntry removeClaim(UUID playerId, long claimId) {
        List<ClaimEntry> entries = claims.get(playerId);
        if (entries == null || entries.isEmpty()) {
            return null;
        }

        for (int index = 0; index < entries.size(); index++) {
            if (entries.get(index).id() == claimId) {
                ClaimEntry removed = entries.remove(index);
                if (entries.isEmpty()) {
                    claims.remove(playerId);
                }
                m_77762_();
                return removed;
            }
        }
        return null;
    }

    /**
     * Returns the player's stored list itself, now detached from the map, or an empty immutable
     * list.
     */
    public List<ClaimEntry> removeAllClaims(UUID playerId) {
        List<ClaimEntry> removed = claims.remove(playerId);
        if (removed == null) {
            return List.of();
        }
        m_77762_();
        return removed;
    }

    /**
     * For callers that change a listing in place, such as placeMinimumBid after a bid.
     */
    public void markDirty() {
        m_77762_();
    }
}
