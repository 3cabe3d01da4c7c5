package com.sysator.utils;

import android.content.Context;

/**
 * What kind of device the app runs on.
 */
public final class DeviceUtils {

    private static final int TABLET_MIN_WIDTH_DP = 600;

    private DeviceUtils() {
    }

    /**
     * A tablet's screen is at least 600 dp wide whichever way it is held.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }
}
