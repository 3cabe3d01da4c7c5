/*
 * Checks the car's nearby screen when no location provider is on. First it shows a
 * finding-position message and a TURN ON button that starts the system location settings. After
 * GPS is switched on and a fix arrives, it shows places near you with Discover and Categories
 * tabs. A category there opens a CategorySearchFragment. Setup grants fine location but switches
 * off both the GPS and network providers before the launch. The locations field keeps the manager
 * so the test can turn GPS back on later.
 */
package com.sysator.automotive.ui.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.sysator.AppHarness;
import com.sysator.automotive.ui.AutomotiveActivity;
import com.sysator.automotive.ui.CarHarness;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.near_by.CategorySearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The car's nearby places from its main menu, behind the activation: the warnings while the
 * device has no position, then the place found where it is, with its Discover and Categories tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class CarNearbyTest {

    private AutomotiveActivity activity;
    /**
     * Kept from setup so the test can switch the GPS provider back on and push a fix.
     */
    private LocationManager locations;

    @Before
    public void startCar() throws Exception {
        BackendServer.start();
        final android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off before the launch, so the app starts with no source of position
        // and shows its waiting state.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        activity = CarHarness.launchActivated();
    }

    @After
    public void stopBackend() {
        AppHarness.close();
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    @Test
    public void nearbyWaitsForThePositionThenShowsItsCategories() throws Exception {
        CarHarness.tap(activity, "Nearby places");
        assertTrue(CarHarness.top(activity) instanceof AutomotiveNearbyFragment);
        assertTrue(CarHarness.texts(activity).contains("Finding where you are…"));
        CarHarness.tap(activity, "TURN ON");
        // Robolectric records started activities on the application's shadow. The next one must
        // carry the location source settings action.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());

        // GPS is switched on first, so the fix simulated next comes from an enabled provider. The
        // wait ends once the places heading appears.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7139);
        here.setLongitude(-9.1394);
        shadowOf(locations).simulateLocation(here);
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains("Places near you"));
        assertTrue(CarHarness.texts(activity).contains("Discover"));
        // The Categories page fills its entries asynchronously, so the test waits for Transport
        // before tapping it.
        CarHarness.tap(activity, "Categories");
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains("Transport"));
        CarHarness.tap(activity, "Transport");
        assertTrue(CarHarness.top(activity) instanceof CategorySearchFragment);
    }
}
