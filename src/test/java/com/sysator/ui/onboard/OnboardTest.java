/*
 * Walks a fresh install through its first launch and checks the map-download choice that follows
 * the onboarding. Each test starts the stub backend itself, because the second test first changes
 * the default locale, and builds its own activity. The first test keeps the ActivityController so
 * it can pause and resume the activity around the permission answer, then closes and relaunches to
 * check the onboarding is skipped. The second test switches the network off and on by broadcast to
 * get the failed catalogue reloaded.
 */
package com.sysator.ui.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.app.Application;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.main.MapViewerFragment;
import com.sysator.ui.store.StoreCategoriesFragment;
import com.sysator.ui.store.StoreLoadOsmCatalogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The first launch: the onboarding's pages after the splash, the location prompt at their end,
 * the choice of a map to download,
 * and no onboarding on the next launch.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardTest {

    /**
     * Closing the app, then running the main looper's queued tasks, happens before the backend
     * stops.
     */
    @After
    public void stopBackend() {
        AppHarness.close();
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    @Test
    public void firstLaunchGoesThroughTheOnboardingOnce() throws Exception {
        BackendServer.start();
        // The controller is kept, not just the activity, because the test pauses and resumes the
        // activity later.
        final ActivityController<FragmentActivity> controller = AppHarness.<FragmentActivity>build().setup();
        final FragmentActivity activity = controller.get();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof OnboardPagerFragment);
        final View onboarding = AppHarness.top(activity).getView();
        assertTrue(texts(onboarding).contains(activity.getString(R.string.onboard_welcome_title)));
        // The page count is taken from the page enum, so the check expects one dot and one step
        // view per page.
        final int pages = OnboardFragment.Page.values().length;
        assertEquals(pages, ((ViewGroup) onboarding.findViewById(R.id.onboard_dots)).getChildCount());
        assertEquals(pages, ((ViewGroup) onboarding.findViewById(R.id.onboard_steps)).getChildCount());

        final TextView next = onboarding.findViewById(R.id.onboard_next);
        // Starting at page 1 gives pages - 1 clicks, which leaves the last page on screen: with 4
        // pages, 3 clicks. The looper is idled after each click so the page turns before the next
        // one.
        for (int page = 1; page < pages; page++) {
            next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On the last page the next button's label changes to the location prompt.
        assertEquals(activity.getString(R.string.onboard_allow_location), next.getText().toString());
        assertTrue(texts(onboarding).contains(activity.getString(R.string.onboard_permissions_title)));

        // The last page asks for the location; once it is granted, a map may be chosen, then the map shows.
        next.performClick();
        // The click on the last page must have requested a permission, or the request read here
        // would be null.
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // The grant is made before the result is delivered, so a permission check made while
        // handling the result sees it granted.
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The system's prompt covers the activity: the answer comes while it is paused.
        controller.pause();
        // The result is delivered by hand, carrying the request's own code and permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // While the activity is paused, the catalogue screen comes up and finishes loading, which
        // its hidden spinner shows.
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StoreLoadOsmCatalogFragment
                && AppHarness.top(activity).getView().findViewById(R.id.spinner).getVisibility() == View.GONE);
        controller.resume();
        // The map categories appear only after the resume.
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StoreCategoriesFragment);
        // Going back from the map choice leads to the map screen.
        activity.onBackPressed();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);

        // The next launch goes straight to the map.
        AppHarness.close();
        final FragmentActivity again = AppHarness.<FragmentActivity>build().setup().get();
        // The check is made straight after setup, before any idling, so the onboarding is not
        // shown at all rather than shown and removed.
        assertFalse(again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof OnboardPagerFragment));
        AppHarness.idleUntil(() -> AppHarness.top(again) instanceof MapViewerFragment);
    }

    @Test
    public void mapChoiceShowsTheErrorUntilBackOnlineThenTheCategoryOfMaps() throws Exception {
        BackendServer.start();
        // No maps are sold in this country: the catalogue has no category of maps.
        final Locale locale = Locale.getDefault();
        // The first run has the catalogue screen show its error view.
        Locale.setDefault(Locale.CANADA);
        final FragmentActivity activity = AppHarness.<FragmentActivity>build().setup().get();
        AppHarness.throughOnboardingPages(activity);
        // The assertion is made straight after the onboarding pages are passed, with no further
        // wait.
        assertTrue(AppHarness.top(activity) instanceof StoreLoadOsmCatalogFragment);
        assertEquals(View.VISIBLE, AppHarness.top(activity).getView().findViewById(R.id.error_view).getVisibility());

        // With maps in the catalogue again, the choice loads it anew once the device is back online.
        Locale.setDefault(locale);
        // The current network info is kept so it can be restored after the offline broadcast.
        final ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The looper is idled between the two broadcasts, so the offline one is handled while no
        // network is active, before the device comes back online.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StoreCategoriesFragment);
        final List<String> shown = texts(AppHarness.top(activity).getView());
        assertTrue(shown.contains(activity.getString(R.string.onboard_choose_map_title)));
        // With the default locale restored, the reloaded catalogue offers the North America
        // category.
        assertTrue(shown.contains("North America"));
    }

    /**
     * Gathers the text shown under a view, so assertions can look for titles anywhere in it.
     */
    private static List<String> texts(View view) {
        final List<String> texts = new ArrayList<>();
        AppHarness.collectTexts(view, texts);
        return texts;
    }
}
