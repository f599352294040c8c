/*
 * Names the two kinds of listing: AUCTION and INSTA_BUY.
 */
package org.test.ah.auction;

public enum ListingType {
    AUCTION,
    INSTA_BUY;

}
