/*
 * Tells apart the two kinds of claim entry: item or currency.
 */
package org.test.ah.auction;

public enum ClaimType {
    ITEM,
    CURRENCY;

}
