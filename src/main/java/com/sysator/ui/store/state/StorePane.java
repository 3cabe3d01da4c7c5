package com.sysator.ui.store.state;

/**
 * What the page of a store offer shows: the offer, the wait for billing, or how the purchase
 * ended.
 */
public enum StorePane {
    OFFER,
    PURCHASE,
    NOT_PAID,
    ACTIVATED
}
