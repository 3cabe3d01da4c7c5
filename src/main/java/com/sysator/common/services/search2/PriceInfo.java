package com.sysator.common.services.search2;

import java.io.Serializable;

/**
 * How expensive a place is, as an online provider rates it: a level from 1 to count, shown as
 * count currency symbols of which those above the level are greyed. The provider's lowest level
 * and its message are not shown.
 */
public class PriceInfo implements Serializable {

    /**
     * The symbols from this one on are greyed: the place's level on the provider's scale.
     */
    public final int start;
    public final int count;
    public final String symbol;

    public PriceInfo(int level, int minLevel, int maxLevel, String symbol, String message) {
        this.start = level;
        this.count = maxLevel;
        this.symbol = symbol;
    }
}
