/*
 * Tests the car route planner reached from a place's details card. It covers choosing an
 * alternative with the pager or a map tap, and the auto-navigate countdown with and without a
 * touch or when the planner is left. It also covers avoids and reverse, a start away from the
 * device's position, and a start equal to the destination. Setup feeds a fresh GPS fix in Lisbon
 * and waits until the location service has it, so My location has a value. planTo runs the search,
 * opens the card and presses its navigate button, and can touch the planner to stop the countdown.
 */
package com.sysator.automotive.ui.route_planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.app.AppComponent;
import com.sysator.app.Application;
import com.sysator.automotive.ui.AutomotiveActivity;
import com.sysator.automotive.ui.CarHarness;
import com.sysator.automotive.ui.details.AutomotiveAvoidsFragment;
import com.sysator.automotive.ui.details.AutomotiveDetailsFragment;
import com.sysator.common.services.routing.planner.model.Route;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.navigation.NavigationFragment;
import com.sysator.utils.ViewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The car's route planner, opened from a place's card behind the activation gate: its routes and
 * alternatives, avoids, options, a start that is not the device's position, the countdown and the
 * errors.
 */
@RunWith(RobolectricTestRunner.class)
public class CarRoutePlannerTest {

    private AutomotiveActivity activity;
    /**
     * Kept for the routing, its monitor and the location service checked by the tests.
     */
    private AppComponent app;

    @Before
    public void startCar() throws Exception {
        BackendServer.start();
        activity = CarHarness.launchActivated();
        app = Application.getInstance().getAppComponent();
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7139);
        here.setLongitude(-9.1394);
        // The fix is stamped with the current wall and elapsed clocks, so it has the age of a fix
        // just received.
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Setup waits for the location service to hold the fix, so every test starts with a known
        // position.
        AppHarness.idleUntil(() -> app.locationService().getLastLocation() != null);
    }

    @After
    public void stopBackend() {
        AppHarness.close();
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    @Test
    public void anAlternativeIsChosenBySwipingOrTappingTheMapAndNavigateDrivesIt() throws Exception {
        // Two routes are expected, and the touch stops the countdown so the test can act on the
        // planner freely.
        final AutomotiveRoutePlannerFragment planner = planTo("oceanario", "Oceanário de Lisboa", 2, true);
        // The tab layout shows only with more than one route. With a single route it is GONE, as
        // the avoids test checks.
        assertEquals(View.VISIBLE, planner.tabLayout.getVisibility());
        // The routes are kept so their map and route IDs can be compared later.
        final List<Route> routes = planner.getPresenter().getRoutes();

        // Selecting the second alternative first lets a later tap on the first route show the
        // switch back to page 0.
        planner.alternativesViewPager.setCurrentItem(1);
        final Rect mapBox = ViewUtils.getViewRect(planner.mapBox, planner.getView());
        // Once the alternatives are drawn, the first route lies over the second in the box.
        AppHarness.idleUntil(() -> routes.get(0).getMapRouteId().equals(
                planner.mapController.getRouteIdAt(mapBox.centerX(), mapBox.centerY()).blockingGet()));
        // A tap two pixels inside the box's bottom-left corner must leave page 1 selected. The tap
        // at the centre, over the first route, must select page 0.
        tapMap(planner, mapBox.left + 2, mapBox.bottom - 2);
        assertEquals(1, planner.alternativesViewPager.getCurrentItem());
        tapMap(planner, mapBox.centerX(), mapBox.centerY());
        assertEquals(0, planner.alternativesViewPager.getCurrentItem());

        // The first touch stopped the countdown: only Navigate starts the drive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Eleven seconds of looper time have passed and the planner is still on top, so the
        // countdown did not navigate.
        assertTrue(CarHarness.top(activity) == planner);
        CarHarness.click(planner.fab);
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof NavigationFragment);
        // The route being monitored must be the first one, the one the map tap selected.
        assertEquals(routes.get(0).getId(), app.routing().getMonitor().getRoute().getId());
    }

    @Test
    public void withNoTouchTheCountdownStartsTheNavigation() throws Exception {
        // With no touch, the countdown runs out while idleUntil lets time pass, and the navigation
        // screen opens.
        planTo("oceanario", "Oceanário de Lisboa", 2, false);
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof NavigationFragment);
        assertTrue(app.routing().getMonitor().isNavigating());
    }

    @Test
    public void leavingThePlannerDuringTheCountdownStartsNoNavigation() throws Exception {
        final AutomotiveRoutePlannerFragment planner = planTo("oceanario", "Oceanário de Lisboa", 2, false);
        // Only the tasks due now run, so the clock stays where the countdown begins.
        final long end = System.currentTimeMillis() + 10_000;
        // The loop runs until the status is COUNTDOWN or ten seconds of real time pass. While
        // nothing is due on the looper it sleeps 20 ms, so work from other threads can be posted.
        while (planner.autoNavigateStatus != AutomotiveRoutePlannerFragment.AutoNavigateStatus.COUNTDOWN && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Back during the countdown returns to the place's card. Even 11 seconds later, navigation
        // must not have started.
        activity.onBackPressed();
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveDetailsFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(app.routing().getMonitor().isNavigating());
    }

    @Test
    public void avoidsPlanAgainAndReverseSwapsTheEnds() throws Exception {
        final AutomotiveRoutePlannerFragment planner = planTo("oceanario", "Oceanário de Lisboa", 2, true);
        // Avoid opens the avoids screen, where Avoid motorways is switched on before the screen is
        // closed.
        CarHarness.tap(activity, "Avoid");
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveAvoidsFragment);
        CarHarness.tap(activity, "Avoid motorways");
        // The toolbar's first view is its main menu button, which closes the screen.
        CarHarness.click(((ViewGroup) CarHarness.top(activity).getView().findViewById(R.id.toolbar)).getChildAt(0));
        // Kept off motorways, the routing has no faster route to offer beside the one.
        AppHarness.idleUntil(() -> CarHarness.top(activity) == planner && planner.alternativesViewPager.getAdapter().getCount() == 1);
        // The avoid must be stored in the routing's options, not only shown as chosen.
        assertTrue(app.routing().getRouteOptions().isAvoidMotorways());
        assertEquals(View.GONE, planner.tabLayout.getVisibility());

        CarHarness.tap(activity, "Options");
        CarHarness.tap(activity, "Reverse direction");
        // Reverse from the options swaps the ends. The from text must start with the destination's
        // name, and the to text becomes My location.
        AppHarness.idleUntil(() -> planner.actionBarFromText.getText().toString().startsWith("Oceanário de Lisboa"));
        assertEquals("My location", planner.actionBarToText.getText().toString());
    }

    @Test
    public void aStartChosenElsewhereIsConfirmedBeforeTheNavigation() throws Exception {
        final AutomotiveRoutePlannerFragment planner = planTo("oceanario", "Oceanário de Lisboa", 2, true);
        CarHarness.tap(activity, "Options");
        CarHarness.tap(activity, "Change starting point");
        CarHarness.tap(activity, "Search");
        // The place is picked on the starting-point search, and its card's button then chooses it
        // as the origin.
        pick("torre", "Torre de Belém");
        CarHarness.click(CarHarness.top(activity).getView().findViewById(R.id.fab_navigate_to));
        // The wait covers the planner being on top, the from text showing the new start and at
        // least one route being ready.
        AppHarness.idleUntil(() -> CarHarness.top(activity) == planner
                && planner.actionBarFromText.getText().toString().startsWith("Torre de Belém")
                && planner.alternativesViewPager.getAdapter().getCount() > 0);

        // With an origin other than the device position, Navigate first shows the different-start
        // warning. CONTINUE confirms it and opens navigation.
        CarHarness.click(planner.fab);
        assertTrue(CarHarness.texts(activity).contains(activity.getString(R.string.routeplanner_different_start_point_warning)));
        CarHarness.tap(activity, "CONTINUE");
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof NavigationFragment);
    }

    @Test
    public void aDestinationWhereTheRouteStartsIsAnError() throws Exception {
        // Choosing the destination as the start leaves a route with equal ends, so the planner
        // shows its error view with the invalid-route text.
        final AutomotiveRoutePlannerFragment planner = planTo("oceanario", "Oceanário de Lisboa", 2, true);
        CarHarness.tap(activity, "Options");
        CarHarness.tap(activity, "Change starting point");
        CarHarness.tap(activity, "Search");
        pick("oceanario", "Oceanário de Lisboa");
        CarHarness.click(CarHarness.top(activity).getView().findViewById(R.id.fab_navigate_to));
        AppHarness.idleUntil(() -> CarHarness.top(activity) == planner && planner.errorView.getVisibility() == View.VISIBLE);
        assertTrue(CarHarness.texts(activity).contains(activity.getString(R.string.routeplanner_invalid_route)));
    }

    /**
     * Opens the place's card from the car search and plans the route to it; a touch on the
     * planner as it opens stops its countdown.
     */
    private AutomotiveRoutePlannerFragment planTo(String query, String title, int routes, boolean touch) throws Exception {
        CarHarness.tap(activity, "Search");
        pick(query, title);
        // The card opens the planner at once; the routes come later.
        CarHarness.top(activity).getView().findViewById(R.id.fab_navigate_to).performClick();
        final AutomotiveRoutePlannerFragment planner = (AutomotiveRoutePlannerFragment) CarHarness.top(activity);
        if (touch) {
            // The tap at (1, 1) is the touch that stops the countdown. The routes are waited for
            // only in this case, so without a touch the planner is returned before its routes
            // arrive.
            tapMap(planner, 1, 1);
            AppHarness.idleUntil(() -> planner.alternativesViewPager.getAdapter().getCount() == routes);
        }
        return planner;
    }

    /**
     * Types the query into the top screen's search box, waits for the title among the results,
     * taps it and waits for the place's card.
     */
    private void pick(String query, String title) throws Exception {
        final EditText box = CarHarness.top(activity).getView().findViewById(R.id.search_box);
        box.setText(query);
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains(title));
        CarHarness.tap(activity, title);
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveDetailsFragment);
    }

    /**
     * Sends a down and an up at the same point, 50 ms apart in event time, to the planner's root
     * view, then drains the main looper. The coordinates are in the root view's frame, the same
     * frame ViewUtils.getViewRect uses for mapBox.
     */
    private static void tapMap(AutomotiveRoutePlannerFragment planner, int x, int y) {
        final long now = SystemClock.uptimeMillis();
        planner.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        planner.getView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
