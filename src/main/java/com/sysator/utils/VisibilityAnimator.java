package com.sysator.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.sysator.app.Application;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows and hides panels by animating a percentage from where it stands (0 hidden, 1 shown) and
 * handing each step to the owner, which lays its views out for that percentage.
 */
public final class VisibilityAnimator {

    /**
     * How long a full slide from hidden to shown takes; a shorter way takes its share of it.
     */
    private static final long FULL_DURATION_MS = 300;

    private static final Map<Object, ValueAnimator> running = new WeakHashMap<>();

    private VisibilityAnimator() {
    }

    /**
     * Receives each step of the percentage.
     */
    public interface PercentageListener {
        void onPercentage(float percentage);
    }

    /**
     * Animates towards shown or hidden. A running animation of the same owner is cancelled, so the
     * new one starts from where the old one stopped.
     */
    public static void animate(boolean visible, float current, Object owner, PercentageListener listener) {
        animate(visible, current, owner, (long) (FULL_DURATION_MS * Math.abs((visible ? 1f : 0f) - current)), listener);
    }

    /**
     * The same, taking the time given; no time at all puts the owner there at once.
     */
    public static void animate(boolean visible, float current, Object owner, long duration, PercentageListener listener) {
        final float target = visible ? 1f : 0f;
        final ValueAnimator previous = running.remove(owner);
        if (previous != null) {
            previous.cancel();
        }
        if (current == target || duration == 0 || Application.getInstance().shouldDisableAnimations()) {
            listener.onPercentage(target);
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(current, target);
        animator.setDuration(duration);
        animator.setInterpolator(AnimationUtils.defaultInterpolator());
        animator.addUpdateListener(step -> listener.onPercentage((float) step.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (running.get(owner) == animation) {
                    running.remove(owner);
                }
            }
        });
        running.put(owner, animator);
        animator.start();
    }
}
