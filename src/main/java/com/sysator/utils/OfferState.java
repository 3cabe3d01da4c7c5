package com.sysator.utils;

/**
 * Three values that travel together, such as what is known about an offer: whether its trial
 * runs, the warning it calls for and the offer itself.
 */
public class OfferState<A, B, C> {

    public final A first;
    public final B second;
    public final C third;

    public OfferState(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
