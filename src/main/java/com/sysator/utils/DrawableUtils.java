package com.sysator.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;

/**
 * Helpers for drawables.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * A copy of the drawable tinted with the colour the theme gives the attribute; the drawable
     * itself, which others may share, is left as it is.
     */
    public static Drawable tint(Context context, Drawable drawable, @AttrRes int attr) {
        final Drawable tinted = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable().mutate() : drawable.mutate();
        tinted.setColorFilter(ViewUtils.resolveColor(context, attr), PorterDuff.Mode.SRC_IN);
        return tinted;
    }
}
