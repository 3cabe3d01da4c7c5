package com.sysator.common.services.search2;

import java.io.Serializable;

/**
 * How the users of an online provider rate a place. An enabled rating gets its own row on the
 * details screen; the others show as a chip in the header.
 */
public class Rating implements Serializable {

    public final String text;
    public final boolean enabled;
    public final int reviewCount;

    public Rating(String text, boolean enabled, int reviewCount) {
        this.text = text;
        this.enabled = enabled;
        this.reviewCount = reviewCount;
    }
}
