package com.sysator.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Which size and quality of images suits the device.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Screens of more than xhdpi density show the large images.
     */
    public static boolean isHighDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_XHIGH;
    }

    /**
     * Devices the system calls low on RAM decode images with half the memory.
     */
    public static boolean isLowMemory(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
    }
}
