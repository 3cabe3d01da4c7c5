package com.sysator.utils;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import kotlin.Pair;

/**
 * Shared settings of the app's view animations.
 */
public final class AnimationUtils {

    private AnimationUtils() {
    }

    /**
     * Eases out, so moving views settle gently into place.
     */
    public static Interpolator getDecelerateInterpolator() {
        return new android.view.animation.DecelerateInterpolator();
    }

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
     * The same in whole pixels, rounded, for offsets and margins.
     */
    public static int lerpInt(int from, int to, float fraction) {
        return Math.round(lerp(from, to, fraction));
    }

    public static float clamp(float min, float max, float value) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Where the value stands between two values, from 0 to 1: 0.5 is halfway.
     */
    public static float progressBetween(float from, float to, float value) {
        return clamp(0, 1, (value - from) / (to - from));
    }

    /**
     * Two ends of a view's travel as a panel opens: where the view stands with the panel fully
     * open (start) and fully closed (end). They are read from the views each time, so they follow
     * the layout.
     */
    public interface Range {
        int getStart();

        int getEnd();
    }

    /**
     * Where the view stands when the panel is open by the fraction: at the range's end when
     * closed (0), at its start when open (1).
     */
    public static float valueAt(Range range, float openFraction) {
        return lerp(range.getEnd(), range.getStart(), openFraction);
    }

    /**
     * How far the value has gone from the range's start towards its end, from 0 to 1: how far
     * the panel has closed.
     */
    public static float fractionOf(Range range, float value) {
        return range.getEnd() == range.getStart() ? 0 : progressBetween(range.getStart(), range.getEnd(), value);
    }

    /**
     * Where a panel that the finger let go of settles, and how long it takes. The panel is at the
     * position (1 open, 0 closed); a fling faster than the system's minimum goes its way (down
     * closes), a slow release goes to the nearer end. The answer says whether it closes, and the
     * time: the share of the full duration that is left of the way.
     */
    public static Pair<Boolean, Long> computeRelease(Context context, float velocity, long duration, float position) {
        final float minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        final boolean closes = Math.abs(velocity) > minFling ? velocity > 0 : position < 0.5f;
        final float left = closes ? position : 1 - position;
        return new Pair<>(closes, (long) (duration * clamp(0, 1, left)));
    }

    /**
     * Fades the overlay in and slides its content up into place.
     */
    public static void showOverlay(View overlay, View content, Animator.AnimatorListener listener) {
        overlay.setAlpha(0);
        content.setTranslationY(content.getResources().getDisplayMetrics().heightPixels / 4f);
        overlay.animate().alpha(1).setInterpolator(defaultInterpolator()).setListener(listener).start();
        content.animate().translationY(0).setInterpolator(defaultInterpolator()).start();
    }

    /**
     * Fades the overlay out and slides its content down; the listener hears when it is gone.
     */
    public static void hideOverlay(View overlay, View content, Animator.AnimatorListener listener) {
        content.animate().translationY(content.getResources().getDisplayMetrics().heightPixels / 4f)
                .setInterpolator(defaultInterpolator()).start();
        overlay.animate().alpha(0).setInterpolator(defaultInterpolator()).setListener(listener).start();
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
