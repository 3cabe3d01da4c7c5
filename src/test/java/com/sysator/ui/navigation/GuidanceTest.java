package com.sysator.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.app.Application;
import com.sysator.common.services.engine.routing.StraightLineRouting;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.libmi9.commoncode.soundplayer.SoundRecord;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.details.DetailsFragment;
import com.sysator.ui.main.MapViewerFragment;
import com.sysator.ui.quick_search.QuickSearchFragment;
import com.sysator.ui.route_planner.RoutePlannerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The guidance's widgets while navigating from the centre of Lisboa to the Torre de Belém: lanes,
 * signposts, speed and cameras, the re-route bar, the better-route offer and the sounds.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidanceTest {

    private static int fixes;
    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        stand(38.7139, -9.1394, 0);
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

    private static void stand(double latitude, double longitude, float speed) {
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setSpeed(speed);
        here.setTime(System.currentTimeMillis() + 60_000L * ++fixes);
        here.setElapsedRealtimeNanos(60_000_000_000L * fixes);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    private static StraightLineRouting routing() {
        return Application.getInstance().getAppComponent().routing();
    }

    /**
     * Searches from the search screen on top and opens the result with the title.
     */
    private DetailsFragment details(String query, String title) throws Exception {
        ((EditText) AppHarness.top(activity).getView().findViewById(R.id.search_box)).setText(query);
        final RecyclerView list = AppHarness.top(activity).getView().findViewById(R.id.text_fragment).findViewById(R.id.recycler_view);
        AppHarness.idleUntil(() -> row(list, title) != null);
        row(list, title).itemView.performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof DetailsFragment);
        return (DetailsFragment) AppHarness.top(activity);
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, String title) {
        final DelegateAdapter adapter = (DelegateAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof SearchResult && title.equals(((SearchResult) adapter.getItem(i)).getTitle())) {
                return list.findViewHolderForAdapterPosition(i);
            }
        }
        return null;
    }

    /**
     * From the map's search bar to the planner of the route to the Torre de Belém.
     */
    private RoutePlannerFragment plan() throws Exception {
        AppHarness.top(activity).getView().findViewById(R.id.toolbar).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof QuickSearchFragment);
        details("belem", "Torre de Belém").getView().findViewById(R.id.fab).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof RoutePlannerFragment);
        final RoutePlannerFragment planner = (RoutePlannerFragment) AppHarness.top(activity);
        AppHarness.idleUntil(() -> !((TextView) planner.getView().findViewById(R.id.route_summary)).getText().toString().isEmpty());
        return planner;
    }

    private NavigationFragment navigate(RoutePlannerFragment planner) throws Exception {
        planner.getView().findViewById(R.id.navigate_button).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof NavigationFragment);
        return (NavigationFragment) AppHarness.top(activity);
    }

    /**
     * The navigation to the Torre de Belém by way of the Parking Restauradores, a turn to the
     * left 300 m ahead.
     */
    private NavigationFragment navigateWithStop() throws Exception {
        final NavigationFragment navigation = navigate(plan());
        navigation.getView().findViewById(R.id.navigation_options).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MoreOptionsFragment);
        final ViewGroup options = AppHarness.top(activity).getView().findViewById(R.id.recycler_view);
        AppHarness.idleUntil(() -> options.getChildCount() > 0);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i)).getText().toString().equals(activity.getString(R.string.navigation_options_add_stop))) {
                options.getChildAt(i).performClick();
            }
        }
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof QuickSearchFragment);
        details("restauradores", "Parking Restauradores").getView().findViewById(R.id.fab).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) == navigation && routing().getNextStop() != null);
        return navigation;
    }

    private static String texts(View view) {
        final List<String> texts = new ArrayList<>();
        AppHarness.collectTexts(view, texts);
        return texts.toString();
    }

    @Test
    public void theLanesBeforeATurnShowTheOneThatLeadsIntoItHighlighted() throws Exception {
        final NavigationFragment navigation = navigateWithStop();
        final ViewGroup lanes = navigation.getView().findViewById(R.id.lanes_container);
        AppHarness.idleUntil(() -> lanes.getVisibility() == View.VISIBLE);
        // The road's edge is trimmed: the lane to the left, a divider, the lane straight on.
        assertEquals(3, lanes.getChildCount());
        assertTrue(lanes.getChildAt(0).isSelected());
        assertFalse(lanes.getChildAt(2).isSelected());
    }

    @Test
    public void theSignpostBeforeATurnShowsWhereTheRoadLeadsAndItsShield() throws Exception {
        final NavigationFragment navigation = navigateWithStop();
        final View signpost = navigation.getView().findViewById(R.id.maneuver_signpost);
        AppHarness.idleUntil(() -> signpost.getVisibility() == View.VISIBLE);
        assertEquals("[A2, Torre de Belém]", texts(signpost));
    }

    @Test
    public void theSpeedAboveTheLegsLimitIsOverspeedAndACameraAheadShowsItsDistance() throws Exception {
        final NavigationFragment navigation = navigate(plan());
        // 2.8 km along the 7.1 km leg, a motorway limited to 90 km/h, at 108 km/h: its camera
        // stands halfway.
        stand(38.70498, -9.16998, 30);
        final TextView camera = navigation.getView().findViewById(R.id.radars_distance);
        AppHarness.idleUntil(() -> camera.getText().toString().matches("7[01]\\d m"));
        final TextView speed = navigation.getView().findViewById(R.id.speedometer_speed_text);
        AppHarness.idleUntil(() -> speed.getText().toString().equals("108"));
        assertEquals("90", ((TextView) navigation.getView().findViewById(R.id.speed_limit_text)).getText().toString());
        final int overspeed = speed.getCurrentTextColor();
        stand(38.70508, -9.16978, 20);
        AppHarness.idleUntil(() -> speed.getText().toString().equals("72"));
        assertNotEquals(overspeed, speed.getCurrentTextColor());
    }

    @Test
    public void leavingTheRouteShowsTheReRouteBarWhoseCancelEndsTheNavigation() throws Exception {
        final NavigationFragment navigation = navigate(plan());
        stand(38.75, -9.10, 10);
        final View bar = navigation.getView().findViewById(R.id.reroute_container);
        AppHarness.idleUntil(() -> bar.getVisibility() == View.VISIBLE);
        navigation.getView().findViewById(R.id.reroute_cancel_btn).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);
    }

    @Test
    public void theSlowerRouteIsOfferedTheFasterOneWhichTakingFollows() throws Exception {
        final RoutePlannerFragment planner = plan();
        // A tap on the map chooses the alternative, which keeps to the smaller roads.
        final View map = activity.findViewById(R.id.map_view);
        final long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        final NavigationFragment navigation = navigate(planner);
        final View offer = navigation.getView().findViewById(R.id.better_route_container);
        AppHarness.idleUntil(() -> offer.getVisibility() == View.VISIBLE);
        assertTrue(texts(offer).contains("A faster route saves "));
        final String slower = routing().getMonitor().getRoute().getId();
        offer.findViewById(R.id.better_route_accept).performClick();
        AppHarness.idleUntil(() -> offer.getVisibility() == View.GONE && !routing().getMonitor().getRoute().getId().equals(slower));
    }

    @Test
    public void aCameraAndTheArrivalPlayTheirSoundsThroughTheSoundEngine() throws Exception {
        navigate(plan());
        stand(38.70498, -9.16998, 20);
        AppHarness.idleUntil(() -> SoundRecord.lastSound().equals("radar_fixed"));
        stand(38.6917, -9.2159, 5);
        AppHarness.idleUntil(() -> SoundRecord.lastSound().equals("destination_reached"));
    }
}
