/*
 * Uses the app's StraightLineRouting to plan a route from Estação do Rossio via Parking
 * Restauradores to Torre de Belém. It starts navigation on the first route calculated. It then
 * opens the navigation screen, its options, the route overview and the roadbook, and compares the
 * whole list of on-screen texts. Setup stores metric units in the "settings" preferences before
 * the launch, so distances read in m and km. The place helper finds each point by an address
 * search around central Lisbon.
 */
package com.sysator.automotive.ui.route_planner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.app.AppComponent;
import com.sysator.app.Application;
import com.sysator.automotive.ui.AutomotiveActivity;
import com.sysator.automotive.ui.CarHarness;
import com.sysator.common.services.engine.routing.StraightLineRouting;
import com.sysator.common.services.routing.planner.model.RouteOptions;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.navigation.MoreOptionsFragment;
import com.sysator.ui.navigation.NavigationFragment;
import com.sysator.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The car's roadbook, opened from the navigation's route overview while a route with a stop is
 * driven behind the activation gate: the route's maneuvers in order, each with the distance
 * driven to it.
 */
@RunWith(RobolectricTestRunner.class)
public class CarRoadbookTest {

    private AutomotiveActivity activity;

    @Before
    public void startCar() throws Exception {
        BackendServer.start();
        // commit writes synchronously, so METRIC is stored before the activity launches and reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("units_distance", "METRIC").commit();
        activity = CarHarness.launchActivated();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopBackend() {
        AppHarness.close();
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    /**
     * Searches addresses around 38.7139, -9.1394 for the query and takes the last emission of the
     * search. It returns the first result whose title equals the given title exactly. If none
     * matches, it fails the test with an AssertionError naming the missing title.
     */
    private static SearchResult place(String query, String title) {
        final CountryQuery lisbon = new CountryQuery(38.7139, -9.1394);
        for (SearchResult result : Application.getInstance().getAppComponent().searchService()
                .searchAddresses(lisbon, query, 10, 10).blockingLast()) {
            if (title.equals(result.getTitle())) {
                return result;
            }
        }
        throw new AssertionError("no " + title);
    }

    @Test
    public void theRoadbookListsTheDrivenRoutesManeuversInOrderWithTheirDistances() throws Exception {
        // Destination, origin and the one stop are set before calculate. The first route of the
        // result is the one navigated, and blockingAwait holds the test until navigation has
        // started, before any screen is opened.
        final StraightLineRouting routing = Application.getInstance().getAppComponent().routing();
        routing.setDestination(place("belem", "Torre de Belém"));
        routing.setOrigin(place("rossio", "Estação do Rossio"));
        routing.addStop(place("restauradores", "Parking Restauradores"));
        routing.startNavigation(routing.calculate(new RouteOptions(false, false, false)).blockingGet().get(0), false).blockingAwait();

        // The navigation screen is pushed straight on top by the activity rather than reached
        // through the menus.
        activity.showFragment(NavigationFragment.class, null, FragmentNavigation.FragmentTransactionMode.ON_TOP);
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof NavigationFragment);
        // The navigation's route overview is the car's planner, whose roadbook lists the route.
        CarHarness.click(CarHarness.top(activity).getView().findViewById(R.id.navigation_options));
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof MoreOptionsFragment);
        CarHarness.tap(activity, "Route overview");
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveRoutePlannerFragment);
        // fabRoadbook is the planner's button that opens the roadbook.
        CarHarness.click(((AutomotiveRoutePlannerFragment) CarHarness.top(activity)).fabRoadbook);
        // Arrive is the last maneuver, so once it shows the list is filled. The comparison that
        // follows covers every on-screen text in order: instruction, place and distance for each
        // maneuver.
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveRoadbookFragment
                && CarHarness.texts(activity).contains("Arrive"));
        // Rossio to Restauradores is 190 m and a left turn towards Belém, 7.0 km on.
        assertEquals(Arrays.asList("Turn left", "Parking Restauradores", "190 m", "Arrive", "Torre de Belém", "7.0 km"),
                CarHarness.texts(activity));
    }
}
