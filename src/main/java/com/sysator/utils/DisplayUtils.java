package com.sysator.utils;

import android.content.Context;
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
}
