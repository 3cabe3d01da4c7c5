package com.sysator.utils;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.util.TypedValue;

/**
 * Helpers for views and the theme they are drawn with.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The colour that the context's theme gives the attribute.
     */
    @ColorInt
    public static int resolveColor(Context context, @AttrRes int attr) {
        final TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        if (value.resourceId != 0) {
            return context.getResources().getColor(value.resourceId, context.getTheme());
        }
        return value.data;
    }
}
