package com.sysator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.onboard.OnboardPagerFragment;
import com.sysator.ui.startup.SplashFragment;
import com.sysator.ui.store.StoreCategoriesFragment;
import com.sysator.ui.store.StoreLoadOsmCatalogFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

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
     * Launches the activity that the manifest names for MAIN/LAUNCHER and takes it to resumed;
     * once the splash is gone, the user goes through the onboarding of the first launch.
     */
    public static <T extends Activity> T launch() throws ClassNotFoundException, InterruptedException {
        final T activity = AppHarness.<T>build().setup().get();
        throughOnboarding((FragmentActivity) activity);
        return activity;
    }

    /**
     * Once the splash is gone, takes the onboarding's pages one by one, if it shows, turns down
     * the location prompt at its end and chooses no map, as a user in a hurry does.
     */
    public static void throughOnboarding(FragmentActivity activity) throws InterruptedException {
        throughOnboardingPages(activity);
        if (!(top(activity) instanceof StoreLoadOsmCatalogFragment) && !(top(activity) instanceof StoreCategoriesFragment)) {
            return;
        }
        // Then the maps to download show, or that none could be found, and the user goes on to
        // the map without one.
        idleUntil(() -> top(activity) instanceof StoreCategoriesFragment
                || top(activity).getView().findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        final Fragment choice = top(activity);
        activity.onBackPressed();
        idleUntil(() -> !choice.isAdded());
    }

    /**
     * The onboarding's pages and the location prompt, up to the choice of a map.
     */
    public static void throughOnboardingPages(FragmentActivity activity) throws InterruptedException {
        idleUntil(() -> !(top(activity) instanceof SplashFragment));
        if (!(top(activity) instanceof OnboardPagerFragment)) {
            return;
        }
        final Fragment onboarding = top(activity);
        while (onboarding.isAdded() && Shadows.shadowOf(activity).getLastRequestedPermission() == null) {
            onboarding.getView().findViewById(R.id.onboard_next).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        if (onboarding.isAdded()) {
            final ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
            // The system's prompt answers the activity as it closes, so the next prompt can show.
            Shadows.shadowOf(activity).receiveResult(Shadows.shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
            // Answered, the prompt is no request still pending that a test could take for its own.
            ReflectionHelpers.setField(Shadows.shadowOf(activity), "lastRequestedPermission", null);
        }
        idleUntil(() -> !onboarding.isAdded());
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
     * The texts of all the rows of the list, laid out tall enough to show them all.
     */
    public static List<String> texts(RecyclerView list) {
        final List<String> texts = new ArrayList<>();
        collectTexts(layOut(list), texts);
        return texts;
    }

    /**
     * The row of the list that shows the text, the list laid out tall enough to show them all.
     */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < layOut(list).getChildCount(); i++) {
            final List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row shows " + text);
    }

    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
        return list;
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
