/*
 * Robolectric tests of route planning and guidance, written so `GuidanceTest` can reuse them
 * through `start`, `stop` and the package-private helpers. `start` grants location, places the
 * device in central Lisboa, stores metric distances, launches and waits for the map. `plan`,
 * `details` and `navigate` walk from the map's search bar through quick search and a place's
 * details to the planner and the guidance. Each step waits with `AppHarness.idleUntil` for the
 * next fragment to be on top. `stand` feeds GPS fixes a minute apart, and `routing` exposes the
 * app's routing engine for assertions.
 */
package com.sysator.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.app.Application;
import com.sysator.common.services.engine.routing.StraightLineRouting;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.common.fragments.ConfirmDialogFragment;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.details.DetailsFragment;
import com.sysator.ui.main.MapViewerFragment;
import com.sysator.ui.navigation.dialogs.ErrorDialogFragment;
import com.sysator.ui.navigation.dialogs.GpsDialogFragment;
import com.sysator.ui.quick_search.QuickSearchFragment;
import com.sysator.ui.route_planner.RoutePlannerFragment;
import com.sysator.ui.route_planner.RouteSimulationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Route planning and navigation as a user does them: from a place's details to the planner, and
 * on to the guidance with its options, stops, parking and end.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Counts fixes for the whole run and is never reset between tests, so fix times only grow; the
     * third fix, for example, is stamped 180 s ahead.
     */
    private static int fixes;
    /**
     * Package-private so `GuidanceTest` can reach the activity directly.
     */
    FragmentActivity activity;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        // The permission and the first position are both in place before the app launches.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The start of every route in these tests.
        stand(38.7139, -9.1394);
        // `commit` writes synchronously, so the app launches with metric distances; the summaries
        // then read in kilometres, such as "7.1 km".
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("units_distance", "METRIC").commit();
        activity = AppHarness.launch();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);
    }

    @After
    public void stop() {
        AppHarness.close();
        BackendServer.stop();
    }

    static void stand(double latitude, double longitude) {
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Each fix is a minute after the last, past the updates' minimum interval.
        here.setTime(System.currentTimeMillis() + 60_000L * ++fixes);
        // The elapsed time follows the same count: fix n is at n × 60 s, so the first is at
        // 60_000_000_000 ns.
        here.setElapsedRealtimeNanos(60_000_000_000L * fixes);
        // The shadow delivers the fix to the app's registered location listeners.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    static StraightLineRouting routing() {
        return Application.getInstance().getAppComponent().routing();
    }

    /**
     * Searches from the screen's search bar and opens the details of the result with the title.
     */
    DetailsFragment details(String query, String title) throws Exception {
        // Expects the quick search to be on top already; the typed query starts the search.
        final QuickSearchFragment search = (QuickSearchFragment) AppHarness.top(activity);
        ((EditText) search.getView().findViewById(R.id.search_box)).setText(query);
        final RecyclerView list = search.getView().findViewById(R.id.text_fragment).findViewById(R.id.recycler_view);
        // Two waits: first until the adapter holds the result, then until its row has a bound view
        // holder that can take the click. The row is looked up again each time, since the list can
        // still change.
        AppHarness.idleUntil(() -> rowOf(list, title) >= 0);
        AppHarness.idleUntil(() -> list.findViewHolderForAdapterPosition(rowOf(list, title)) != null);
        list.findViewHolderForAdapterPosition(rowOf(list, title)).itemView.performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof DetailsFragment);
        return (DetailsFragment) AppHarness.top(activity);
    }

    private static int rowOf(RecyclerView list, String title) {
        // A linear scan returning the first row whose item is a search result with that exact
        // title, or −1 if there is none. Items of other types are skipped.
        final DelegateAdapter adapter = (DelegateAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof SearchResult && title.equals(((SearchResult) adapter.getItem(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * From the map's search bar to the planner of the route to the place.
     */
    RoutePlannerFragment plan(String query, String title) throws Exception {
        // A click on the toolbar of the fragment on top, here the map, opens the quick search.
        AppHarness.top(activity).getView().findViewById(R.id.toolbar).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof QuickSearchFragment);
        // The details' floating button leads on to the route planner.
        details(query, title).getView().findViewById(R.id.fab).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof RoutePlannerFragment);
        return (RoutePlannerFragment) AppHarness.top(activity);
    }

    NavigationFragment navigate(String query, String title) throws Exception {
        final RoutePlannerFragment planner = plan(query, title);
        // A non-empty summary means the route has been computed before guidance is started.
        AppHarness.idleUntil(() -> !text(planner, R.id.route_summary).isEmpty());
        planner.getView().findViewById(R.id.navigate_button).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof NavigationFragment);
        final NavigationFragment navigation = (NavigationFragment) AppHarness.top(activity);
        // Guidance counts as started once its texts name the destination.
        AppHarness.idleUntil(() -> texts(navigation).contains(title));
        return navigation;
    }

    static String text(Fragment screen, int id) {
        // Assumes the id belongs to a TextView in the fragment's view.
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    private static String texts(Fragment screen) {
        final List<String> texts = new ArrayList<>();
        AppHarness.collectTexts(screen.getView(), texts);
        return texts.toString();
    }

    void option(int text) throws Exception {
        AppHarness.top(activity).getView().findViewById(R.id.navigation_options).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MoreOptionsFragment);
        final RecyclerView list = AppHarness.top(activity).getView().findViewById(R.id.recycler_view);
        final String label = activity.getString(text);
        // The matching row is clicked inside the wait, once, and returning true ends the wait.
        // Every child of the options list is read as a TextView.
        AppHarness.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((TextView) list.getChildAt(i)).getText().toString().equals(label)) {
                    list.getChildAt(i).performClick();
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void theDetailsNavigateButtonPlansTheRouteWhoseAvoidsReplanAndWhoseNavigateStartsGuidance() throws Exception {
        final RoutePlannerFragment planner = plan("belem", "Torre de Belém");
        assertEquals("My location", text(planner, R.id.route_origin));
        assertEquals("Torre de Belém", text(planner, R.id.route_destination));
        // 7.1 km in a straight line, at motorway speed; the alternative keeps to smaller roads.
        AppHarness.idleUntil(() -> text(planner, R.id.route_summary).equals("7.1 km · 5 min"));
        assertEquals("Alternative: 7.1 km · 9 min", text(planner, R.id.route_alternative));
        planner.getView().findViewById(R.id.avoid_motorways).performClick();
        AppHarness.idleUntil(() -> text(planner, R.id.route_summary).equals("7.1 km · 9 min"));

        planner.getView().findViewById(R.id.navigate_button).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof NavigationFragment);
        assertTrue(routing().isNavigating());
        // Starting guidance logs a line containing "route from", which Robolectric's log shadow
        // records.
        assertTrue(ShadowLog.getLogs().toString().contains("route from"));
    }

    @Test
    public void aStartAtTheDestinationIsTheSamePointError() throws Exception {
        // The device stands at the tower itself, so the planned route has no length.
        stand(38.6916, -9.216);
        final RoutePlannerFragment planner = plan("belem", "Torre de Belém");
        AppHarness.idleUntil(() -> planner.getView().findViewById(R.id.route_error).getVisibility() == View.VISIBLE);
        assertEquals("The start and the destination are the same place", text(planner, R.id.route_error));
    }

    @Test
    public void guidanceFollowsThePositionAndEndsOnArrival() throws Exception {
        final NavigationFragment navigation = navigate("belem", "Torre de Belém");
        assertTrue(texts(navigation).contains("Arrive"));
        // The full 7.1 km at the start, then 3.5 km once the device stands halfway.
        AppHarness.idleUntil(() -> texts(navigation).contains("7.1 km"));
        stand(38.7027, -9.1777);
        AppHarness.idleUntil(() -> texts(navigation).contains("3.5 km"));
        assertFalse(texts(navigation).contains("Waiting for GPS…"));
        // A position at the destination ends guidance and returns to the map.
        stand(38.6917, -9.2159);
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);
        assertFalse(routing().isNavigating());
    }

    @Test
    public void backAsksBeforeItStopsTheNavigationAndReturnsToTheMap() throws Exception {
        navigate("belem", "Torre de Belém");
        // Back does not stop the navigation until the confirm dialog is accepted.
        activity.onBackPressed();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof ConfirmDialogFragment);
        AppHarness.top(activity).getView().findViewById(R.id.confirm_button).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);
        assertFalse(routing().isNavigating());
    }

    @Test
    public void theOptionsShowTheRouteOverviewAndShareTheArrivalTime() throws Exception {
        navigate("belem", "Torre de Belém");
        option(R.string.navigation_options_share_eta);
        AppHarness.idleUntil(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        // The started activity is a chooser; its EXTRA_INTENT holds the send intent that carries
        // the message.
        final Intent send = shadowOf(activity.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I will be at Torre de Belém (Lisboa) at "));

        option(R.string.navigation_options_route_overview);
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof RoutePlannerFragment);
        final RoutePlannerFragment overview = (RoutePlannerFragment) AppHarness.top(activity);
        // The overview reuses the planner with the current route, and its route actions are
        // hidden.
        AppHarness.idleUntil(() -> text(overview, R.id.route_summary).startsWith("7.1 km"));
        assertEquals(View.GONE, overview.getView().findViewById(R.id.route_actions).getVisibility());
    }

    @Test
    public void aParkingNearTheDestinationBecomesAStopOnceAndIsSkipped() throws Exception {
        final NavigationFragment navigation = navigate("belem", "Torre de Belém");
        navigation.getView().findViewById(R.id.parking_navigation).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof NearbyParkingFragment);
        final RecyclerView list = AppHarness.top(activity).getView().findViewById(R.id.recycler_view);
        AppHarness.idleUntil(() -> rowOf(list, "Parking Belém") >= 0);
        list.findViewHolderForAdapterPosition(rowOf(list, "Parking Belém")).itemView.performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof DetailsFragment);
        // Without a stop yet the parking is a quick route: the navigation leads there instead.
        AppHarness.top(activity).getView().findViewById(R.id.fab).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) == navigation && texts(navigation).contains("Parking Belém"));

        addStop("restauradores", "Parking Restauradores");
        // With a stop added, the end button offers to skip to the stop.
        AppHarness.idleUntil(() -> AppHarness.top(activity) == navigation && texts(navigation).contains("Skip to Parking Restauradores"));
        navigation.getView().findViewById(R.id.stop_navigation_container).performClick();
        // Skipping clears the next stop, and the button goes back to "Stop navigation".
        AppHarness.idleUntil(() -> routing().getNextStop() == null && texts(navigation).contains("Stop navigation"));
    }

    @Test
    public void removingTheStopAsksFirst() throws Exception {
        final NavigationFragment navigation = navigate("belem", "Torre de Belém");
        addStop("restauradores", "Parking Restauradores");
        // Removing needs a stop first: the navigation must be back on top with a next stop set.
        AppHarness.idleUntil(() -> AppHarness.top(activity) == navigation && routing().getNextStop() != null);
        option(R.string.navigation_options_remove_stop);
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof ConfirmDialogFragment);
        AppHarness.top(activity).getView().findViewById(R.id.confirm_button).performClick();
        AppHarness.idleUntil(() -> routing().getNextStop() == null && texts(navigation).contains("Stop navigation"));
    }

    @Test
    public void aMapTapGoesFullScreenUntilTheTimeout() throws Exception {
        final NavigationFragment navigation = navigate("belem", "Torre de Belém");
        final View rtml = navigation.getView().findViewById(R.id.rtml_container);
        final long time = SystemClock.uptimeMillis();
        // A tap on the map, a down and an up 50 ms apart, makes the `rtml_container` visible.
        activity.findViewById(R.id.map_view).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 300, 0));
        activity.findViewById(R.id.map_view).dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, 300, 0));
        AppHarness.idleUntil(() -> rtml.getVisibility() == View.VISIBLE);
        // Back only leaves the full screen.
        activity.onBackPressed();
        AppHarness.idleUntil(() -> rtml.getVisibility() != View.VISIBLE);
        assertTrue(AppHarness.top(activity) == navigation && routing().isNavigating());

        // The second tap has event times a second after the first.
        activity.findViewById(R.id.map_view).dispatchTouchEvent(MotionEvent.obtain(time + 1000, time + 1000, MotionEvent.ACTION_DOWN, 100, 300, 0));
        activity.findViewById(R.id.map_view).dispatchTouchEvent(MotionEvent.obtain(time + 1000, time + 1050, MotionEvent.ACTION_UP, 100, 300, 0));
        AppHarness.idleUntil(() -> rtml.getVisibility() == View.VISIBLE);
        // The timeout resource is in seconds and is waited out in real time, converted to
        // milliseconds; the wait below then lets the view hide.
        Thread.sleep(activity.getResources().getInteger(R.integer.moca_map_return_from_fullscreen_timeout) * 1000L);
        AppHarness.idleUntil(() -> rtml.getVisibility() != View.VISIBLE);
    }

    @Test
    public void locationSwitchedOffShowsTheGpsDialog() throws Exception {
        navigate("belem", "Torre de Belém");
        final ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // Both providers are switched off while guidance runs.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof GpsDialogFragment);
        assertTrue(texts(AppHarness.top(activity)).contains("Location is off"));
        AppHarness.top(activity).getView().findViewById(R.id.confirm_button).performClick();
        AppHarness.idleUntil(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        // Confirming the dialog opens the system's location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void stopNavigationInTheOptionsEndsTheGuidance() throws Exception {
        navigate("belem", "Torre de Belém");
        option(R.string.stop_navigation_btn);
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);
        assertFalse(routing().isNavigating());
    }

    private void addStop(String query, String title) throws Exception {
        option(R.string.navigation_options_add_stop);
        // Unlike the stop added in `GuidanceTest`, this waits for the quick search to be on top
        // before `details` casts it.
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof QuickSearchFragment);
        details(query, title).getView().findViewById(R.id.fab).performClick();
    }

    @Test
    public void simulationDrivesAlongTheRouteToItsEnd() throws Exception {
        final RoutePlannerFragment planner = plan("belem", "Torre de Belém");
        AppHarness.idleUntil(() -> !text(planner, R.id.route_summary).isEmpty());
        planner.getView().findViewById(R.id.simulate_button).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof RouteSimulationFragment);
        // The simulation runs to the route's end and then returns to the same planner, without
        // leaving navigation running.
        AppHarness.idleUntil(() -> AppHarness.top(activity) == planner);
        assertFalse(routing().isNavigating());
    }
}
