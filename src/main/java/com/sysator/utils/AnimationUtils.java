package com.sysator.utils;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Shared settings of the app's view animations.
 */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    /**
     * Eases out, so moving views settle gently into place.
     */
    public static Interpolator defaultInterpolator() {
        return new DecelerateInterpolator();
    }
}
