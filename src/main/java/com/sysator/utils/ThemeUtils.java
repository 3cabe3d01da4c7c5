package com.sysator.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.AttrRes;
import android.util.TypedValue;

/**
 * Reads colours from the current theme's attributes.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static int themeColor(Context context, @AttrRes int attr) {
        final TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId != 0 ? context.getResources().getColor(value.resourceId) : value.data;
    }

    public static ColorStateList themeColorList(Context context, @AttrRes int attr) {
        return ColorStateList.valueOf(themeColor(context, attr));
    }
}
