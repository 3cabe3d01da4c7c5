/*
 * Robolectric tests of the guidance widgets, reusing `NavigationTest` as a library of steps. Its
 * instance's `start` and `stop` run around each test, its `navigate`, `plan`, `option` and
 * `details` drive the screens, and its static `stand`, `routing` and `text` feed positions and
 * read state. Helpers here add a stop on the way and bring up the faster-route offer from the
 * planner's alternative. Each test then waits with `idleUntil` for a widget to show and checks its
 * texts, colour, selection or the last sound played.
 */
package com.sysator.ui.navigation;

import static com.sysator.ui.navigation.NavigationTest.routing;
import static com.sysator.ui.navigation.NavigationTest.stand;
import static com.sysator.ui.navigation.NavigationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.libmi9.commoncode.soundplayer.SoundRecord;
import com.sysator.ui.main.MapViewerFragment;
import com.sysator.ui.route_planner.RoutePlannerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The guidance's widgets while navigating from the centre of Lisboa to the Torre de Belém, as the
 * navigation's tests start it: lanes, signposts, speed and cameras, the re-route bar, the
 * better-route offer and the sounds.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidanceTest {

    private final NavigationTest steps = new NavigationTest();

    @Before
    public void start() throws Exception {
        steps.start();
    }

    @After
    public void stop() {
        steps.stop();
    }

    private NavigationFragment navigate() throws Exception {
        return steps.navigate("belem", "Torre de Belém");
    }

    /**
     * The navigation by way of the Parking Restauradores, a turn to the left 300 m ahead.
     */
    private NavigationFragment navigateWithStop() throws Exception {
        // Opens the options and adds the stop through search; the details' button sends it to the
        // navigation.
        final NavigationFragment navigation = navigate();
        steps.option(R.string.navigation_options_add_stop);
        steps.details("restauradores", "Parking Restauradores").getView().findViewById(R.id.fab).performClick();
        // Adding a stop is done once the navigation is back on top and the routing reports a next
        // stop.
        AppHarness.idleUntil(() -> AppHarness.top(steps.activity) == navigation && routing().getNextStop() != null);
        return navigation;
    }

    private static String texts(View view) {
        // The texts come from the view's subtree; the list's `toString` gives the "[A2, Torre de
        // Belém]" form that the signpost test compares against.
        final List<String> texts = new ArrayList<>();
        AppHarness.collectTexts(view, texts);
        return texts.toString();
    }

    @Test
    public void theLanesBeforeATurnShowTheOneThatLeadsIntoItHighlighted() throws Exception {
        final ViewGroup lanes = navigateWithStop().getView().findViewById(R.id.lanes_container);
        AppHarness.idleUntil(() -> lanes.getVisibility() == View.VISIBLE);
        // The road's edge is trimmed: the lane to the left, a divider, the lane straight on.
        assertEquals(3, lanes.getChildCount());
        // The first child is the lane leading into the left turn, and only it is selected; the
        // last child, straight on, is not.
        assertTrue(lanes.getChildAt(0).isSelected());
        assertFalse(lanes.getChildAt(2).isSelected());
    }

    @Test
    public void theSignpostBeforeATurnShowsWhereTheRoadLeadsAndItsShield() throws Exception {
        final View signpost = navigateWithStop().getView().findViewById(R.id.maneuver_signpost);
        AppHarness.idleUntil(() -> signpost.getVisibility() == View.VISIBLE);
        assertEquals("[A2, Torre de Belém]", texts(signpost));
    }

    @Test
    public void theSpeedAboveTheLegsLimitIsOverspeedAndACameraAheadShowsItsDistance() throws Exception {
        final NavigationFragment navigation = navigate();
        // 2.8 km along the 7.1 km leg, a motorway limited to 90 km/h, in a minute: its camera
        // stands halfway.
        stand(38.70498, -9.16998);
        // The pattern "7[01]\d m" accepts any distance from 700 m to 719 m.
        AppHarness.idleUntil(() -> text(navigation, R.id.radars_distance).matches("7[01]\\d m"));
        assertEquals("90", text(navigation, R.id.speed_limit_text));
        // `stand` places each fix a minute after the last, so 2.8 km in 60 s is about 168 km/h,
        // well over the 90 limit.
        final TextView speed = navigation.getView().findViewById(R.id.speedometer_speed_text);
        AppHarness.idleUntil(() -> Integer.parseInt(speed.getText().toString()) > 90);
        // The colour shown while over the limit, kept to compare with the colour once the speed
        // drops.
        final int overspeed = speed.getCurrentTextColor();
        // About 20 m from the last fix, a minute later: roughly 1 km/h, under the limit.
        stand(38.70508, -9.16978);
        AppHarness.idleUntil(() -> Integer.parseInt(speed.getText().toString()) < 90);
        assertNotEquals(overspeed, speed.getCurrentTextColor());
    }

    @Test
    public void leavingTheRouteShowsTheReRouteBarWhoseCancelEndsTheNavigation() throws Exception {
        final NavigationFragment navigation = navigate();
        // A position well away from the route, north-east of the start.
        stand(38.75, -9.10);
        final View bar = navigation.getView().findViewById(R.id.reroute_container);
        AppHarness.idleUntil(() -> bar.getVisibility() == View.VISIBLE);
        navigation.getView().findViewById(R.id.reroute_cancel_btn).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(steps.activity) instanceof MapViewerFragment);
    }

    @Test
    public void theSlowerRouteIsOfferedTheFasterOneWhichTakingFollows() throws Exception {
        final View offer = offerTheFasterRoute();
        assertTrue(texts(offer).contains("A faster route saves "));
        final String slower = routing().getMonitor().getRoute().getId();
        offer.findViewById(R.id.better_route_accept).performClick();
        // Accepting hides the offer and switches the routing's monitor to a route with a different
        // id.
        AppHarness.idleUntil(() -> offer.getVisibility() == View.GONE && !routing().getMonitor().getRoute().getId().equals(slower));
    }

    @Test
    public void anOfferLeftToRunOutIsDismissedInTheRouting() throws Exception {
        final View offer = offerTheFasterRoute();
        final String slower = routing().getMonitor().getRoute().getId();
        // The offer counts down for ten seconds.
        Thread.sleep(5_000);
        AppHarness.idleUntil(() -> offer.getVisibility() == View.GONE
                && !routing().observeBetterRoute().blockingFirst().hasBetterRoute());
        assertEquals(slower, routing().getMonitor().getRoute().getId());
    }

    private View offerTheFasterRoute() throws Exception {
        final RoutePlannerFragment planner = steps.plan("belem", "Torre de Belém");
        // A non-empty summary shows the routes have been computed before the map tap picks one.
        AppHarness.idleUntil(() -> !text(planner, R.id.route_summary).isEmpty());
        // A tap on the map chooses the alternative, which keeps to the smaller roads.
        final View map = steps.activity.findViewById(R.id.map_view);
        final long now = SystemClock.uptimeMillis();
        // A tap is a down and an up at the same point, 50 ms apart in event time.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        planner.getView().findViewById(R.id.navigate_button).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(steps.activity) instanceof NavigationFragment);
        final View offer = AppHarness.top(steps.activity).getView().findViewById(R.id.better_route_container);
        // The offer shows once guidance has compared the chosen route with the faster one.
        AppHarness.idleUntil(() -> offer.getVisibility() == View.VISIBLE);
        return offer;
    }

    @Test
    public void aCameraAndTheArrivalPlayTheirSoundsThroughTheSoundEngine() throws Exception {
        navigate();
        stand(38.70498, -9.16998);
        // The first position lies at the camera, halfway along the leg; `lastSound` names the most
        // recent sound played.
        AppHarness.idleUntil(() -> SoundRecord.lastSound().equals("radar_fixed"));
        // A position at the destination, which ends the navigation with its arrival sound.
        stand(38.6917, -9.2159);
        AppHarness.idleUntil(() -> SoundRecord.lastSound().equals("destination_reached"));
    }
}
