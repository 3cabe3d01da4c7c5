package com.sysator.utils;

import android.animation.Animator;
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

    /**
     * The value at the fraction of the way from one value to another: 0 gives from, 1 gives to.
     */
    public static float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }

    /**
     * Tells once whether an animation ran to its end or was cancelled.
     */
    public abstract static class AnimationEndListener implements Animator.AnimatorListener {

        private boolean cancelled;

        protected abstract void onAnimationEnded(boolean completed);

        @Override
        public void onAnimationStart(Animator animation) {
            cancelled = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onAnimationEnded(!cancelled);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            cancelled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
