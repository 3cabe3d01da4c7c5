package com.sysator.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Conversions between density-independent and physical pixels.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * The size in pixels of a length in dp, at least one pixel for any length above zero.
     */
    public static int dpToPxSize(float dp, Context context) {
        final int px = dpToPx(dp, context);
        return px == 0 && dp > 0 ? 1 : px;
    }

    public static float pxToDp(float px, Context context) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * The density of the device's screen, whatever density a screen of the app has been given.
     */
    public static int getDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }
}
