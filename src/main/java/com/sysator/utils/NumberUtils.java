package com.sysator.utils;

/**
 * Helpers for numbers.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * Negative, zero or positive as the first is smaller than, equal to or greater than the
     * second.
     */
    public static int compare(int first, int second) {
        return Integer.compare(first, second);
    }
}
