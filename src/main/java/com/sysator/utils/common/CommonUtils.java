package com.sysator.utils.common;

/**
 * Small helpers for the about screens.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * A version as shown to the user: without surrounding spaces, or "-" when there is none.
     */
    public static String formatVersion(String version) {
        return version == null || version.trim().isEmpty() ? "-" : version.trim();
    }
}
