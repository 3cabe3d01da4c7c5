/*
 * Launches the activated car UI with fine-location permission granted and a simulated GPS fix in
 * central Lisbon. It then goes through Nearby places, the Sights category, a text search in that
 * category's list and the opening of one place. Setup runs in the order server, permission, fix,
 * launch, so the activity already has a position when it starts. Teardown closes the harness,
 * drains the main looper and only then stops the server.
 */
package com.sysator.automotive.ui.nearby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.automotive.ui.AutomotiveActivity;
import com.sysator.automotive.ui.CarHarness;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.automotive.ui.details.AutomotiveDetailsFragment;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A discover category's places in the car, from the nearby screen's Discover tab: nearest first
 * from the online provider, narrowed by a search, and a place opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CarDiscoverTest {

    /**
     * A new activity is launched in startCar for each test.
     */
    private AutomotiveActivity activity;

    @Before
    public void startCar() throws Exception {
        BackendServer.start();
        final android.app.Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the launch, so the app's location reads are allowed as
        // soon as the activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7139);
        here.setLongitude(-9.1394);
        // Robolectric's shadow LocationManager reports this fix as the GPS provider's location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        activity = CarHarness.launchActivated();
    }

    @After
    public void stopBackend() {
        AppHarness.close();
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    @Test
    public void discoverCategoryListsItsPlacesAndOpensOne() throws Exception {
        CarHarness.tap(activity, "Nearby places");
        // The Discover page comes first; the Categories page beside it has a "Sights" too.
        AppHarness.idleUntil(() -> Collections.frequency(CarHarness.texts(activity), "Sights") == 2);
        CarHarness.tap(activity, "Sights");
        assertTrue(CarHarness.top(activity) instanceof AutomotiveDiscoverSearchFragment);
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains("Oceanário de Lisboa"));
        // Nearest first from the fix at 38.7139, -9.1394 means Torre de Belém must appear later in
        // the text list than Oceanário de Lisboa.
        assertTrue(CarHarness.texts(activity).indexOf("Torre de Belém") > CarHarness.texts(activity).indexOf("Oceanário de Lisboa"));

        // The search button shows the toolbar's search box. Typing "torre" narrows the list, and
        // the wait ends only once Oceanário de Lisboa is gone from it.
        CarHarness.click(activity.findViewById(R.id.search_btn));
        ((AutomotiveDiscoverSearchFragment) CarHarness.top(activity)).toolbar.getSearchBox().setText("torre");
        AppHarness.idleUntil(() -> !CarHarness.texts(activity).contains("Oceanário de Lisboa"));
        CarHarness.tap(activity, "Torre de Belém");
        // The details fragment may appear only after queued work has run, so this waits for it
        // rather than asserting at once.
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveDetailsFragment);
    }
}
