/*
 * Enumerates the auction house views, with separate detail entries for opening a listing from
 * browsing and from the player's own listings.
 */
package org.test.ah.auction;

public enum AuctionHouseView {
    MAIN,
    BROWSE,
    MY_LISTINGS,
    CREATE,
    CLAIMS,
    DETAIL_FROM_BROWSE,
    DETAIL_FROM_MY
}
