/*
 * Resolves a theme colour attribute through ViewUtils.resolveColor, and can wrap that colour as a
 * state list for callers that take one.
 */
package com.sysator.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.AttrRes;

/**
 * Reads colours from the current theme's attributes, as ViewUtils does.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static int themeColor(Context context, @AttrRes int attr) {
        return ViewUtils.resolveColor(context, attr);
    }

    public static ColorStateList themeColorList(Context context, @AttrRes int attr) {
        // The list gives the same colour in every state.
        return ColorStateList.valueOf(themeColor(context, attr));
    }
}
