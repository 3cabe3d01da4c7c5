package com.sysator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does, from the launcher intent, and waits on its background work.
 */
public final class AppHarness {

    private static final List<ActivityController<?>> launched = new ArrayList<>();

    private AppHarness() {
    }

    /**
     * Launches the activity that the manifest names for MAIN/LAUNCHER and takes it to resumed.
     */
    public static <T extends Activity> T launch() throws ClassNotFoundException {
        return AppHarness.<T>build().setup().get();
    }

    /**
     * The launcher activity, built from the launcher intent but not created yet.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> build() throws ClassNotFoundException {
        enableTaps();
        final Context context = RuntimeEnvironment.getApplication();
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // -Dlaunch.activity names another activity of the app to start, such as the car app's.
        if (System.getProperty("launch.activity") != null) {
            intent.setClassName(context, System.getProperty("launch.activity"));
        }
        final Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        final ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        launched.add(controller);
        return controller;
    }

    /**
     * Closes the activities that the test launched, so that their work still under way when it
     * ends finds no window to lay out when the next test starts.
     */
    public static void close() {
        for (ActivityController<?> controller : launched) {
            controller.close();
        }
        launched.clear();
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 10_000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /**
     * The screen on top of the host's stack; fragments without a view in the layout, such as the
     * one Glide adds to follow the activity, are no screens.
     */
    public static Fragment top(FragmentActivity activity) {
        final List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isAdded() && !fragments.get(i).isRemoving() && fragments.get(i).getId() != 0) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /**
     * The texts of the visible text views under the view, top to bottom.
     */
    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * ButterKnife lets one tap through at a time until the main looper runs again; a tap that a
     * test ended on would block the taps of the next test, which a new process never sees.
     */
    private static void enableTaps() {
        try {
            final Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
