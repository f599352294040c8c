/*
 * Implements every screen of the auction house in one 54-slot grid menu, choosing the screen by
 * its view: main menu, browsing, the player's own listings, creating a listing, claims and listing
 * detail. On the server, refreshUi reads AuctionHouseSavedData and draws icons and buttons into
 * the grid. The client learns only the view, page and listing id from the opening buffer and
 * displays whatever slots the server syncs. Grid clicks are routed through handleUiClick as
 * buttons, except the create view's draft slot, and most navigation opens a fresh menu through
 * open rather than changing this one. Page, draft settings and the slot-to-id maps live only in
 * this instance.
 */
package org.test.ah.auction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkHooks;

import org.test.ah.Ah;
import org.test.ah.Config;

public class AuctionHouseMenu extends AbstractContainerMenu {
    /**
     * Six rows of nine slots; the grid slots are added first, so slot indices 0 to 53 are the grid
     * and every index from 54 up is a player inventory slot.
     */
    private static final int UI_SIZE = 54;
    /**
     * 13 is row 1, column 4 (1 * 9 + 4); only in the CREATE view is it an ordinary slot that
     * accepts and gives up items.
     */
    private static final int DRAFT_ITEM_SLOT = 13;
    /**
     * Static fields initialise in order, so this list must be built before PAGE_SIZE reads its
     * size.
     */
    private static final List<Integer> LIST_PAGE_SLOTS = buildListPageSlots();
    /**
     * 28 entries per page, the 4 by 7 interior of the grid.
     */
    private static final int PAGE_SIZE = LIST_PAGE_SLOTS.size();

    private final SimpleContainer uiContainer = new SimpleContainer(UI_SIZE);
    private final AuctionHouseView view;
    private final ServerPlayer serverPlayer;
    /**
     * Not final because the populate methods step it back by one when the requested page has no
     * entries.
     */
    private int page;
    /**
     * Only the detail views use this; every other open passes -1.
     */
    private final long listingId;
    /**
     * Grid slot index to the listing id drawn there; refreshUi clears and refills it, so a click
     * resolves to what was last shown, not to a stale page.
     */
    private final Map<Integer, Long> slotToListingId = new HashMap<>();
    private final Map<Integer, Long> slotToClaimId = new HashMap<>();

    /**
     * The draft settings start fresh with every menu instance, and open always builds a new
     * instance, so leaving the create view resets them.
     */
    private ListingType draftType = ListingType.INSTA_BUY;
    /**
     * Floored at 1 so a zero or negative configured default never produces a zero price.
     */
    private long draftPrice = Math.max(1L, Config.defaultPrice);
    /**
     * Index into getDurations(), not a number of minutes.
     */
    private int draftDurationIndex = 0;

    /**
     * Client-side constructor; Java evaluates arguments left to right, so readView takes the first
     * value, then the page and then the listing id, in the same order open writes them.
     */
    public AuctionHouseMenu(int containerId, Inventory playerInventory, FriendlyByteBuf data) {
        this(containerId, playerInventory, readView(data), data.m_130242_(), data.readLong());
    }

    public AuctionHouseMenu(int containerId, Inventory playerInventory, AuctionHouseView view, int page, long listingId) {
        super(Ah.AUCTION_HOUSE_MENU.get(), containerId);
        this.view = view;
        this.page = Math.max(0, page);
        this.listingId = listingId;
        // Non-null only when the inventory belongs to a ServerPlayer; throughout this class a null
        // value means no saved data is read and no buttons are drawn by this instance.
        this.serverPlayer = playerInventory.f_35978_ instanceof ServerPlayer player ? player : null;
        // Grid slots must be added before inventory slots, since the index checks against UI_SIZE
        // in the click and move handlers rely on that order.
        addUiSlots();
        addPlayerInventorySlots(playerInventory);
        // Contents are only filled in on the server side
        if (serverPlayer != null) {
            refreshUi();
        }
    }

    /**
     * Every screen change goes through here: the provider builds the server-side menu from these
     * arguments, while the buffer hands the client the same view, page and listing id. The page is
     * clamped to at least 0 in both places.
     */
    public static void open(ServerPlayer player, AuctionHouseView view, int page, long listingId) {
        Component title = Component.m_237113_("Auction House").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (containerId, playerInventory, ignored) -> new AuctionHouseMenu(containerId, playerInventory, view, page, listingId),
                title
        ), buffer -> {
            // Write order must match the reads in the buffer constructor.
            buffer.m_130130_(view.ordinal());
            buffer.m_130130_(Math.max(0, page));
            buffer.writeLong(listingId);
        });
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Return an unlisted draft item to the player when the menu closes
        if (player instanceof ServerPlayer serverPlayer && view == AuctionHouseView.CREATE) {
            ItemStack draftItem = uiContainer.m_8020_(DRAFT_ITEM_SLOT);
            if (!draftItem.m_41619_()) {
                // The slot is emptied before the stack is handed out, so the item cannot remain in
                // the menu as well as reach the player.
                uiContainer.m_6836_(DRAFT_ITEM_SLOT, ItemStack.f_41583_);
                CurrencyUtil.giveItemOrDrop(serverPlayer, draftItem);
            }
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Only the create view lets stacks move between the grid and the inventory; every other
        // view refuses by returning an empty stack.
        if (view != AuctionHouseView.CREATE) {
            return ItemStack.f_41583_;
        }
        Slot source = f_38839_.get(index);
        if (source == null || !source.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack sourceStack = source.m_7993_();
        ItemStack copy = sourceStack.m_41777_();
        // A stack in the draft slot goes into the inventory range from UI_SIZE to the end of the
        // slot list; any other grid slot refuses.
        if (index < UI_SIZE) {
            if (index != DRAFT_ITEM_SLOT) {
                return ItemStack.f_41583_;
            }
            if (!m_38903_(sourceStack, UI_SIZE, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            // From the inventory the only target is the draft slot, and only while it is empty, so
            // a second item never merges into a draft.
            if (f_38839_.get(DRAFT_ITEM_SLOT).m_6657_()) {
                return ItemStack.f_41583_;
            }
            if (!m_38903_(sourceStack, DRAFT_ITEM_SLOT, DRAFT_ITEM_SLOT + 1, false)) {
                return ItemStack.f_41583_;
            }
        }
        // The move shrinks sourceStack in place: an emptied stack clears the source slot, while a
        // partly moved one just marks the slot changed.
        if (sourceStack.m_41619_()) {
            source.m_5852_(ItemStack.f_41583_);
        } else {
            source.m_6654_();
        }
        if (serverPlayer != null) {
            refreshUi();
        }
        // Returns the copy taken before the move, not what is left in the slot.
        return copy;
    }

    @Override
    public void m_150399_(int slotId, int mouseButton, ClickType clickType, Player player) {
        // Clicks outside the grid, including negative ids, get default handling; in the create
        // view the panel is redrawn afterwards because it shows the player's currency balance,
        // which such a click can change.
        if (slotId < 0 || slotId >= UI_SIZE) {
            super.m_150399_(slotId, mouseButton, clickType, player);
            if (serverPlayer != null && view == AuctionHouseView.CREATE) {
                refreshUi();
            }
            return;
        }
        if (view == AuctionHouseView.CREATE && slotId == DRAFT_ITEM_SLOT) {
            super.m_150399_(slotId, mouseButton, clickType, player);
            if (serverPlayer != null) {
                refreshUi();
            }
            return;
        }
        // Other UI slots act as buttons
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        // Only plain pickup clicks press buttons; any other click type on a grid slot is ignored.
        if (clickType != ClickType.PICKUP) {
            return;
        }
        handleUiClick(serverPlayer, slotId);
    }

    public AuctionHouseView getView() {
        return view;
    }

    /**
     * An ordinal outside the enum range, such as 99, falls back to MAIN instead of throwing.
     */
    private static AuctionHouseView readView(FriendlyByteBuf data) {
        int ordinal = data.m_130242_();
        AuctionHouseView[] values = AuctionHouseView.values();
        if (ordinal < 0 || ordinal >= values.length) {
            return AuctionHouseView.MAIN;
        }
        return values[ordinal];
    }

    /**
     * Slot index is row * 9 + col at 18-pixel spacing; for example slot 13 sits at x = 8 + 4 * 18
     * = 80, y = 18 + 18 = 36.
     */
    private void addUiSlots() {
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 9; col++) {
                int slotIndex = row * 9 + col;
                int x = 8 + col * 18;
                int y = 18 + row * 18;
                if (view == AuctionHouseView.CREATE && slotIndex == DRAFT_ITEM_SLOT) {
                    m_38897_(new Slot(uiContainer, slotIndex, x, y));
                } else {
                    m_38897_(new ReadOnlySlot(uiContainer, slotIndex, x, y));
                }
            }
        }
    }

    /**
     * Main inventory indices 9 to 35 fill three rows from y = 140 (row 2, column 8 gives 8 + 18 +
     * 9 = 35), and hotbar indices 0 to 8 sit on their own row at y = 198.
     */
    private void addPlayerInventorySlots(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 140 + row * 18));
            }
        }
        for (int hotbarSlot = 0; hotbarSlot < 9; hotbarSlot++) {
            m_38897_(new Slot(playerInventory, hotbarSlot, 8 + hotbarSlot * 18, 198));
        }
    }

    private void handleUiClick(ServerPlayer player, int slotId) {
        switch (view) {
            case MAIN -> handleMainClick(player, slotId);
            case BROWSE -> handleBrowseClick(player, slotId);
            case MY_LISTINGS -> handleMyListingsClick(player, slotId);
            case CREATE -> handleCreateClick(player, slotId);
            case CLAIMS -> handleClaimsClick(player, slotId);
            case DETAIL_FROM_BROWSE, DETAIL_FROM_MY -> handleDetailClick(player, slotId);
        }
    }

    /**
     * The slot numbers match the buttons that populateMain draws.
     */
    private void handleMainClick(ServerPlayer player, int slotId) {
        if (slotId == 20) {
            open(player, AuctionHouseView.BROWSE, 0, -1L);
        } else if (slotId == 22) {
            open(player, AuctionHouseView.CREATE, 0, -1L);
        } else if (slotId == 24) {
            open(player, AuctionHouseView.CLAIMS, 0, -1L);
        } else if (slotId == 31) {
            open(player, AuctionHouseView.MY_LISTINGS, 0, -1L);
        } else if (slotId == 49) {
            player.m_6915_();
        }
    }

    /**
     * Listing slots are checked first; the detail view is opened with the current page so its Back
     * button returns here. Next page is not bounded, because populateBrowse steps back when a page
     * turns out empty.
     */
    private void handleBrowseClick(ServerPlayer player, int slotId) {
        if (slotToListingId.containsKey(slotId)) {
            open(player, AuctionHouseView.DETAIL_FROM_BROWSE, page, slotToListingId.get(slotId));
            return;
        }
        if (slotId == 45 && page > 0) {
            open(player, AuctionHouseView.BROWSE, page - 1, -1L);
        } else if (slotId == 49) {
            open(player, AuctionHouseView.MAIN, 0, -1L);
        } else if (slotId == 53) {
            open(player, AuctionHouseView.BROWSE, page + 1, -1L);
        }
    }

    /**
     * Same layout as browsing, but listings open in DETAIL_FROM_MY so Back and removal lead to My
     * Listings.
     */
    private void handleMyListingsClick(ServerPlayer player, int slotId) {
        if (slotToListingId.containsKey(slotId)) {
            open(player, AuctionHouseView.DETAIL_FROM_MY, page, slotToListingId.get(slotId));
            return;
        }
        if (slotId == 45 && page > 0) {
            open(player, AuctionHouseView.MY_LISTINGS, page - 1, -1L);
        } else if (slotId == 49) {
            open(player, AuctionHouseView.MAIN, 0, -1L);
        } else if (slotId == 53) {
            open(player, AuctionHouseView.MY_LISTINGS, page + 1, -1L);
        }
    }

    private void handleCreateClick(ServerPlayer player, int slotId) {
        // Toggles between AUCTION and INSTA_BUY.
        if (slotId == 11) {
            draftType = draftType == ListingType.AUCTION ? ListingType.INSTA_BUY : ListingType.AUCTION;
            refreshUi();
            return;
        }
        if (slotId == 15) {
            List<Integer> durations = getDurations();
            // Cycles and wraps; with durations [30, 60, 120] and index 2, (2 + 1) % 3 = 0 selects
            // 30.
            draftDurationIndex = (draftDurationIndex + 1) % durations.size();
            refreshUi();
            return;
        }
        if (slotId == 29) {
            // Steps are at least 1 even if configured as 0, and the price never drops below 1:
            // price 5 with a large step of 10 gives max(1, -5) = 1.
            draftPrice = Math.max(1L, draftPrice - Math.max(1L, Config.priceStepSmall));
            refreshUi();
            return;
        }
        if (slotId == 30) {
            draftPrice = Math.max(1L, draftPrice - Math.max(1L, Config.priceStepLarge));
            refreshUi();
            return;
        }
        if (slotId == 32) {
            // Increases have no upper bound here.
            draftPrice += Math.max(1L, Config.priceStepLarge);
            refreshUi();
            return;
        }
        if (slotId == 33) {
            draftPrice += Math.max(1L, Config.priceStepSmall);
            refreshUi();
            return;
        }
        // On success the draft slot is cleared before opening MAIN; opening a new menu closes this
        // one, and the close handler would otherwise return the already listed item. On failure
        // the item stays in the slot.
        if (slotId == 40) {
            ItemStack draftItem = uiContainer.m_8020_(DRAFT_ITEM_SLOT);
            if (draftItem.m_41619_()) {
                player.m_213846_(Component.m_237113_("Place an item in the listing slot first.").m_130940_(ChatFormatting.RED));
                return;
            }
            long duration = getSelectedDurationMinutes();
            if (AuctionHouseService.createListing(player, draftItem.m_41777_(), draftType, draftPrice, duration)) {
                uiContainer.m_6836_(DRAFT_ITEM_SLOT, ItemStack.f_41583_);
                open(player, AuctionHouseView.MAIN, 0, -1L);
            } else {
                refreshUi();
            }
            return;
        }
        if (slotId == 49) {
            open(player, AuctionHouseView.MAIN, 0, -1L);
        }
    }

    private void handleClaimsClick(ServerPlayer player, int slotId) {
        // removeClaim takes the entry out of saved data first and returns null when it is already
        // gone, in which case nothing is granted; the redraw then shows the remaining claims.
        AuctionHouseSavedData data = AuctionHouseSavedData.get(player.f_8924_);
        if (slotToClaimId.containsKey(slotId)) {
            ClaimEntry claim = data.removeClaim(player.m_20148_(), slotToClaimId.get(slotId));
            if (claim != null) {
                grantClaim(player, claim);
            }
            refreshUi();
            return;
        }
        if (slotId == 45 && page > 0) {
            open(player, AuctionHouseView.CLAIMS, page - 1, -1L);
            return;
        }
        if (slotId == 46) {
            // All claims are removed in one call and then granted one by one.
            List<ClaimEntry> allClaims = data.removeAllClaims(player.m_20148_());
            for (ClaimEntry claim : allClaims) {
                grantClaim(player, claim);
            }
            refreshUi();
            return;
        }
        if (slotId == 49) {
            open(player, AuctionHouseView.MAIN, 0, -1L);
            return;
        }
        if (slotId == 53) {
            open(player, AuctionHouseView.CLAIMS, page + 1, -1L);
        }
    }

    private void handleDetailClick(ServerPlayer player, int slotId) {
        // Expired listings are finalised before the lookup, so a listing that has ended is not
        // bought, bid on or removed.
        AuctionHouseService.finalizeExpiredListings(player.f_8924_);
        AuctionHouseSavedData data = AuctionHouseSavedData.get(player.f_8924_);
        AuctionListing listing = data.getListing(listingId);
        // Back is handled before the null check, so it works even when the listing has vanished.
        if (slotId == 49) {
            open(player, view == AuctionHouseView.DETAIL_FROM_MY ? AuctionHouseView.MY_LISTINGS : AuctionHouseView.BROWSE, page, -1L);
            return;
        }
        // A listing that no longer exists sends the player back to the list this detail view was
        // opened from.
        if (listing == null) {
            open(player, view == AuctionHouseView.DETAIL_FROM_MY ? AuctionHouseView.MY_LISTINGS : AuctionHouseView.BROWSE, page, -1L);
            return;
        }
        // The type decides between buying and a minimum bid; a purchase returns to browsing, while
        // a bid stays here so the redraw shows the new price.
        if (slotId == 31) {
            if (listing.type() == ListingType.INSTA_BUY) {
                if (AuctionHouseService.buyInstabuy(player, listing.id())) {
                    open(player, AuctionHouseView.BROWSE, page, -1L);
                } else {
                    refreshUi();
                }
            } else {
                if (AuctionHouseService.placeMinimumBid(player, listing.id())) {
                    refreshUi();
                } else {
                    refreshUi();
                }
            }
            return;
        }
        // Slots 32 and 50 pass the listing id to the service, whose result decides whether the
        // list reopens or this view is redrawn.
        if (slotId == 32) {
            if (AuctionHouseService.cancelOwnInstabuy(player, listing.id())) {
                open(player, AuctionHouseView.MY_LISTINGS, page, -1L);
            } else {
                refreshUi();
            }
            return;
        }
        if (slotId == 50) {
            if (AuctionHouseService.operatorRemoveListing(player, listing.id())) {
                open(player, AuctionHouseView.BROWSE, page, -1L);
            } else {
                refreshUi();
            }
        }
    }

    private void grantClaim(ServerPlayer player, ClaimEntry claim) {
        // Item claims give the stored stack through giveItemOrDrop; every other claim type pays
        // its currency amount.
        if (claim.type() == ClaimType.ITEM) {
            CurrencyUtil.giveItemOrDrop(player, claim.item().m_41777_());
        } else {
            CurrencyUtil.giveCurrency(player, claim.currencyAmount());
        }
    }

    /**
     * Order matters: the id maps and grid are cleared, the border is drawn, then view content is
     * placed over it, such as the buttons at 45, 49 and 53 that replace border panes, and finally
     * the changes are sent out.
     */
    private void refreshUi() {
        slotToListingId.clear();
        slotToClaimId.clear();
        clearUi();
        addBorder();
        switch (view) {
            case MAIN -> populateMain();
            case BROWSE -> populateBrowse(false);
            case MY_LISTINGS -> populateBrowse(true);
            case CREATE -> populateCreate();
            case CLAIMS -> populateClaims();
            case DETAIL_FROM_BROWSE, DETAIL_FROM_MY -> populateDetail();
        }
        m_38946_();
    }

    private void clearUi() {
        for (int slot = 0; slot < UI_SIZE; slot++) {
            // Keep the player's draft item in place
            if (view == AuctionHouseView.CREATE && slot == DRAFT_ITEM_SLOT) {
                continue;
            }
            // In the create view the draft slot is skipped so a player's item is never wiped by a
            // redraw.
            uiContainer.m_6836_(slot, ItemStack.f_41583_);
        }
    }

    /**
     * Fills rows 0 and 5 and columns 0 and 8, 26 slots in all (9 + 9 + 4 + 4).
     */
    private void addBorder() {
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 9; col++) {
                if (row == 0 || row == 5 || col == 0 || col == 8) {
                    int slot = row * 9 + col;
                    if (view == AuctionHouseView.CREATE && slot == DRAFT_ITEM_SLOT) {
                        continue;
                    }
                    uiContainer.m_6836_(slot, button(Items.f_42183_, ChatFormatting.DARK_GRAY, " ", List.of()));
                }
            }
        }
    }

    private void populateMain() {
        uiContainer.m_6836_(20, button(Items.f_42522_, ChatFormatting.GOLD, "Browse Listings", List.of(
                Component.m_237113_("View all active auctions and instabuys").m_130940_(ChatFormatting.GRAY)
        )));
        uiContainer.m_6836_(22, button(Items.f_42614_, ChatFormatting.AQUA, "Create Listing", List.of(
                Component.m_237113_("Put an item up for sale").m_130940_(ChatFormatting.GRAY)
        )));
        // Stays 0 on the client, where no saved data is read.
        long claimCount = 0L;
        if (serverPlayer != null) {
            claimCount = AuctionHouseSavedData.get(serverPlayer.f_8924_).getClaims(serverPlayer.m_20148_()).size();
        }
        uiContainer.m_6836_(24, button(Items.f_42009_, ChatFormatting.GREEN, "Claims (" + claimCount + ")", List.of(
                Component.m_237113_("Claim sold items, refunds and winnings").m_130940_(ChatFormatting.GRAY)
        )));
        uiContainer.m_6836_(31, button(Items.f_42524_, ChatFormatting.LIGHT_PURPLE, "My Listings", List.of(
                Component.m_237113_("Manage your active listings").m_130940_(ChatFormatting.GRAY)
        )));
        uiContainer.m_6836_(49, button(Items.f_42127_, ChatFormatting.RED, "Close", List.of()));
    }

    private void populateBrowse(boolean myListings) {
        if (serverPlayer == null) {
            return;
        }
        // Expired listings are finalised first so they drop out of the list before it is paged.
        AuctionHouseService.finalizeExpiredListings(serverPlayer.f_8924_);
        AuctionHouseSavedData data = AuctionHouseSavedData.get(serverPlayer.f_8924_);
        List<AuctionListing> all = myListings ? data.getListingsBySeller(serverPlayer.m_20148_()) : data.getAllListings();
        // Example with 30 listings: page 1 gives from 28 and to min(30, 56) = 30, so two entries
        // and no Next button; page 2 gives from 56, which steps back to page 1. An empty list on
        // page 0 simply shows an empty grid.
        int from = page * PAGE_SIZE;
        int to = Math.min(all.size(), from + PAGE_SIZE);
        // Page no longer has entries: step back one page. This runs while the menu is built, before
        // it becomes the open menu, so opening another one here would be replaced by this one.
        if (from >= all.size() && page > 0) {
            page--;
            populateBrowse(myListings);
            return;
        }
        for (int index = from; index < to; index++) {
            int slot = LIST_PAGE_SLOTS.get(index - from);
            AuctionListing listing = all.get(index);
            // The map is filled alongside the icons so each drawn listing can be clicked.
            slotToListingId.put(slot, listing.id());
            uiContainer.m_6836_(slot, listingIcon(listing));
        }
        if (page > 0) {
            uiContainer.m_6836_(45, button(Items.f_42412_, ChatFormatting.YELLOW, "Previous Page", List.of()));
        }
        if (to < all.size()) {
            uiContainer.m_6836_(53, button(Items.f_42412_, ChatFormatting.YELLOW, "Next Page", List.of()));
        }
        uiContainer.m_6836_(49, button(Items.f_42127_, ChatFormatting.RED, "Back", List.of()));
    }

    private void populateCreate() {
        // The tax shown is computed from the current draft price and is redrawn on every change.
        long tax = AuctionHouseService.calculateTax(draftPrice);
        long selectedDuration = getSelectedDurationMinutes();
        // The balance stays 0 when this instance has no server player.
        long currentCurrency = serverPlayer == null ? 0L : CurrencyUtil.countCurrency(serverPlayer);
        uiContainer.m_6836_(11, button(Items.f_41966_, ChatFormatting.AQUA,
                "Mode: " + (draftType == ListingType.AUCTION ? "Auction" : "Instabuy"),
                List.of(Component.m_237113_("Click to toggle sell mode").m_130940_(ChatFormatting.GRAY))));
        uiContainer.m_6836_(15, button(Items.f_42524_, ChatFormatting.LIGHT_PURPLE,
                "Duration: " + selectedDuration + "m",
                List.of(Component.m_237113_("Click to cycle listing duration").m_130940_(ChatFormatting.GRAY))));
        uiContainer.m_6836_(20, button(Items.f_42516_, ChatFormatting.GOLD,
                "Price: " + AuctionHouseText.formatNumber(draftPrice),
                List.of(
                        Component.m_237113_("Tax (" + Config.listingTaxPercent + "% rounded up): " + AuctionHouseText.formatNumber(tax)).m_130940_(ChatFormatting.GRAY),
                        Component.m_237113_("Your balance: " + AuctionHouseText.formatNumber(currentCurrency)).m_130940_(ChatFormatting.DARK_GRAY)
                )));
        uiContainer.m_6836_(29, button(Items.f_42497_, ChatFormatting.RED, "- " + Config.priceStepSmall, List.of()));
        uiContainer.m_6836_(30, button(Items.f_42451_, ChatFormatting.RED, "- " + Config.priceStepLarge, List.of()));
        uiContainer.m_6836_(32, button(Items.f_42525_, ChatFormatting.GREEN, "+ " + Config.priceStepLarge, List.of()));
        uiContainer.m_6836_(33, button(Items.f_42540_, ChatFormatting.GREEN, "+ " + Config.priceStepSmall, List.of()));
        uiContainer.m_6836_(40, button(Items.f_42616_, ChatFormatting.GREEN, "Create Listing", List.of(
                Component.m_237113_("Item in slot will be listed").m_130940_(ChatFormatting.GRAY),
                Component.m_237113_("Tax paid now: " + AuctionHouseText.formatNumber(tax)).m_130940_(ChatFormatting.GRAY)
        )));
        uiContainer.m_6836_(49, button(Items.f_42127_, ChatFormatting.RED, "Back", List.of()));
    }

    private void populateClaims() {
        if (serverPlayer == null) {
            return;
        }
        AuctionHouseSavedData data = AuctionHouseSavedData.get(serverPlayer.f_8924_);
        List<ClaimEntry> claims = data.getClaims(serverPlayer.m_20148_());
        // Same paging arithmetic as populateBrowse, but ids go into slotToClaimId.
        int from = page * PAGE_SIZE;
        int to = Math.min(claims.size(), from + PAGE_SIZE);
        // Same step-back rule as browsing: an emptied claims page shows the previous one.
        if (from >= claims.size() && page > 0) {
            page--;
            populateClaims();
            return;
        }
        for (int index = from; index < to; index++) {
            int slot = LIST_PAGE_SLOTS.get(index - from);
            ClaimEntry claim = claims.get(index);
            slotToClaimId.put(slot, claim.id());
            uiContainer.m_6836_(slot, claimIcon(claim));
        }
        if (page > 0) {
            uiContainer.m_6836_(45, button(Items.f_42412_, ChatFormatting.YELLOW, "Previous Page", List.of()));
        }
        if (to < claims.size()) {
            uiContainer.m_6836_(53, button(Items.f_42412_, ChatFormatting.YELLOW, "Next Page", List.of()));
        }
        uiContainer.m_6836_(46, button(Items.f_42155_, ChatFormatting.GREEN, "Claim All", List.of(
                Component.m_237113_("Collect all available claim entries").m_130940_(ChatFormatting.GRAY)
        )));
        uiContainer.m_6836_(49, button(Items.f_42127_, ChatFormatting.RED, "Back", List.of()));
    }

    private void populateDetail() {
        if (serverPlayer == null) {
            return;
        }
        // Finalised again here so a listing that ended while this view was open shows as not
        // found.
        AuctionHouseService.finalizeExpiredListings(serverPlayer.f_8924_);
        AuctionHouseSavedData data = AuctionHouseSavedData.get(serverPlayer.f_8924_);
        AuctionListing listing = data.getListing(listingId);
        if (listing == null) {
            uiContainer.m_6836_(22, button(Items.f_42127_, ChatFormatting.RED, "Listing Not Found", List.of(
                    Component.m_237113_("This listing may have expired or been removed").m_130940_(ChatFormatting.GRAY)
            )));
            uiContainer.m_6836_(49, button(Items.f_42127_, ChatFormatting.RED, "Back", List.of()));
            return;
        }
        uiContainer.m_6836_(13, listing.item().m_41777_());
        uiContainer.m_6836_(22, button(Items.f_42517_, ChatFormatting.AQUA, "Listing #" + listing.id(), detailLore(listing)));
        // The seller sees a plain label instead of the buy or bid button, plus a removal button
        // for instabuys.
        boolean isSeller = listing.sellerId().equals(serverPlayer.m_20148_());
        if (listing.type() == ListingType.INSTA_BUY) {
            if (!isSeller) {
                uiContainer.m_6836_(31, button(Items.f_42616_, ChatFormatting.GREEN,
                        "Buy: " + AuctionHouseText.formatNumber(listing.basePrice()),
                        List.of(Component.m_237113_("Purchase instantly").m_130940_(ChatFormatting.GRAY))));
            } else {
                uiContainer.m_6836_(31, button(Items.f_42656_, ChatFormatting.GRAY, "Your Listing", List.of()));
            }
            if (isSeller) {
                uiContainer.m_6836_(32, button(Items.f_42127_, ChatFormatting.RED, "Remove Instabuy", List.of(
                        Component.m_237113_("Return item to your Claims").m_130940_(ChatFormatting.GRAY)
                )));
            }
        } else {
            if (!isSeller) {
                uiContainer.m_6836_(31, button(Items.f_42587_, ChatFormatting.YELLOW,
                        "Bid: " + AuctionHouseText.formatNumber(listing.nextMinimumBid()),
                        List.of(Component.m_237113_("Place minimum bid").m_130940_(ChatFormatting.GRAY))));
            } else {
                uiContainer.m_6836_(31, button(Items.f_42656_, ChatFormatting.GRAY, "Your Auction", List.of()));
            }
        }
        // The Operator Remove button is drawn only when this check with level 2 passes.
        if (serverPlayer.m_20310_(2)) {
            uiContainer.m_6836_(50, button(Items.f_42386_, ChatFormatting.RED, "Operator Remove", List.of(
                    Component.m_237113_("Refund item to seller Claims").m_130940_(ChatFormatting.GRAY)
            )));
        }
        uiContainer.m_6836_(49, button(Items.f_42127_, ChatFormatting.RED, "Back", List.of()));
    }

    private List<Component> detailLore(AuctionListing listing) {
        List<Component> lore = new ArrayList<>();
        lore.add(Component.m_237113_("Type: " + (listing.type() == ListingType.AUCTION ? "Auction" : "Instabuy")).m_130940_(ChatFormatting.GRAY));
        lore.add(Component.m_237113_("Seller: " + listing.sellerName()).m_130940_(ChatFormatting.GRAY));
        if (listing.type() == ListingType.AUCTION) {
            lore.add(Component.m_237113_("Start Price: " + AuctionHouseText.formatNumber(listing.basePrice())).m_130940_(ChatFormatting.GRAY));
            lore.add(Component.m_237113_("Current Bid: " + AuctionHouseText.formatNumber(listing.currentDisplayPrice())).m_130940_(ChatFormatting.GRAY));
        } else {
            lore.add(Component.m_237113_("Price: " + AuctionHouseText.formatNumber(listing.basePrice())).m_130940_(ChatFormatting.GRAY));
        }
        // Clamped at 0 so an ended listing shows no time left rather than a negative duration.
        long timeLeft = Math.max(0L, listing.endsAtEpochMs() - System.currentTimeMillis());
        lore.add(Component.m_237113_("Time Left: " + AuctionHouseText.formatDuration(timeLeft)).m_130940_(ChatFormatting.GRAY));
        return lore;
    }

    /**
     * The icon takes the listing's item, renamed with the listing id in front of its own name, and
     * with lore that shows different price lines for auctions and instabuys.
     */
    private ItemStack listingIcon(AuctionListing listing) {
        ItemStack stack = listing.item().m_41777_();
        stack.m_41714_(Component.m_237113_("#" + listing.id() + " " + stack.m_41786_().getString()).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
        List<Component> lore = new ArrayList<>();
        lore.add(Component.m_237113_("Type: " + (listing.type() == ListingType.AUCTION ? "Auction" : "Instabuy")).m_130940_(ChatFormatting.GRAY));
        lore.add(Component.m_237113_("Seller: " + listing.sellerName()).m_130940_(ChatFormatting.GRAY));
        if (listing.type() == ListingType.AUCTION) {
            lore.add(Component.m_237113_("Current Bid: " + AuctionHouseText.formatNumber(listing.currentDisplayPrice())).m_130940_(ChatFormatting.GRAY));
            lore.add(Component.m_237113_("Next Bid: " + AuctionHouseText.formatNumber(listing.nextMinimumBid())).m_130940_(ChatFormatting.DARK_GRAY));
        } else {
            lore.add(Component.m_237113_("Price: " + AuctionHouseText.formatNumber(listing.basePrice())).m_130940_(ChatFormatting.GRAY));
        }
        long timeLeft = Math.max(0L, listing.endsAtEpochMs() - System.currentTimeMillis());
        lore.add(Component.m_237113_("Time Left: " + AuctionHouseText.formatDuration(timeLeft)).m_130940_(ChatFormatting.GRAY));
        lore.add(Component.m_237113_("Click to open details").m_130940_(ChatFormatting.YELLOW));
        AuctionHouseText.setLore(stack, lore);
        return stack;
    }

    private ItemStack claimIcon(ClaimEntry claim) {
        if (claim.type() == ClaimType.ITEM) {
            ItemStack stack = claim.item().m_41777_();
            stack.m_41714_(Component.m_237113_("Claim Item #" + claim.id()).m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
            AuctionHouseText.setLore(stack, List.of(
                    Component.m_237113_(claim.description()).m_130940_(ChatFormatting.GRAY),
                    Component.m_237113_("Click to claim").m_130940_(ChatFormatting.YELLOW)
            ));
            return stack;
        }
        // Currency claims show the currency item, stack size capped at its max
        ItemStack currency = new ItemStack(CurrencyUtil.getCurrencyItem(), (int) Math.min(CurrencyUtil.getCurrencyItem().m_41459_(), Math.max(1L, claim.currencyAmount())));
        currency.m_41714_(Component.m_237113_("Claim Currency #" + claim.id()).m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
        AuctionHouseText.setLore(currency, List.of(
                Component.m_237113_("Amount: " + AuctionHouseText.formatNumber(claim.currencyAmount())).m_130940_(ChatFormatting.GRAY),
                Component.m_237113_(claim.description()).m_130940_(ChatFormatting.DARK_GRAY),
                Component.m_237113_("Click to claim").m_130940_(ChatFormatting.YELLOW)
        ));
        return currency;
    }

    /**
     * The label is bold in the given colour; lore is set only when lines are supplied.
     */
    private ItemStack button(Item item, ChatFormatting color, String label, List<Component> lore) {
        ItemStack stack = new ItemStack(item);
        stack.m_41714_(Component.m_237113_(label).m_130944_(color, ChatFormatting.BOLD));
        if (!lore.isEmpty()) {
            AuctionHouseText.setLore(stack, lore);
        }
        return stack;
    }

    private List<Integer> getDurations() {
        // Falls back to a single 60-minute option, so the list is never empty and the cycling
        // modulo never divides by zero.
        if (Config.durationMinutes == null || Config.durationMinutes.isEmpty()) {
            return List.of(60);
        }
        return Config.durationMinutes;
    }

    private long getSelectedDurationMinutes() {
        List<Integer> durations = getDurations();
        // If the list has fewer entries than the stored index, the index resets to 0 instead of
        // going out of bounds.
        if (draftDurationIndex >= durations.size()) {
            draftDurationIndex = 0;
        }
        return durations.get(draftDurationIndex);
    }

    // Inner 4x7 area of the 6x9 grid, inside the border
    private static List<Integer> buildListPageSlots() {
        List<Integer> slots = new ArrayList<>();
        for (int row = 1; row <= 4; row++) {
            for (int col = 1; col <= 7; col++) {
                // List position i maps to a grid slot: position 0 is slot 10 (row 1, column 1) and
                // the last, position 27, is slot 43 (row 4, column 7).
                slots.add(row * 9 + col);
            }
        }
        return Collections.unmodifiableList(slots);
    }

    // Display-only slot: items can be neither taken out nor put in
    private static class ReadOnlySlot extends Slot {
        public ReadOnlySlot(SimpleContainer container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_8010_(Player player) {
            return false;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }
    }
}
