/*
 * Robolectric tests that drive the main map screen from app start, through the test harness and
 * the stub backend. Each test runs `launch`, which builds the activity, passes onboarding and
 * keeps the map fragment in fields. The test then feeds it permission grants, GPS fixes, touch
 * gestures, sensor events and clicks, and checks views, the shared `MapObject` camera and which
 * fragment is on top. `launch` must run before any helper that reads `activity` or `map`. `idle`
 * and `fix` advance the shadow main looper and also sleep in real time, so results from background
 * threads reach the main thread before the assertions run.
 */
package com.sysator.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.common.services.engine.map.MapObject;
import com.sysator.config.ConfigSource;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.settings.FeatureFlags;
import com.sysator.ui.store.StoreOfferDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/**
 * The main map screen as the user meets it after the start: browsing the map, the dashboard, the
 * compass prompt and the traffic layer.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    /**
     * The first fix's position. `browseTheMap` checks the camera's centre against it twice: after
     * the first fix, and again after my location brings the camera back from the drag.
     */
    private static final double LATITUDE = 59.3293;
    private static final double LONGITUDE = 18.0686;

    /**
     * The Robolectric application. Tests cast it to `com.sysator.app.Application` to reach the app
     * component's map object and location service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private MapViewerFragment map;
    /**
     * Clock for the synthetic touches. `touch` adds 16 ms before each event, so each MotionEvent
     * carries a later time than the one before it.
     */
    private long time = SystemClock.uptimeMillis();

    @Before
    public void startApp() throws Exception {
        // Every test starts with the stub backend up and the GPS provider enabled in the shadow
        // location manager. The location permission is not granted here: some tests grant it
        // before launch, and `browseTheMap` grants it through the prompt.
        BackendServer.start();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Runs what the last click posted: ButterKnife takes clicks again only once it has run.
     */
    @After
    public void stopBackend() {
        // The harness is closed first so the looper drain below runs whatever closing posted, and
        // the backend is stopped only after that.
        AppHarness.close();
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    private void launch() throws Exception {
        // The controller is kept so a test can pause and resume the activity later; `setup()`
        // takes it through create, start and resume.
        controller = AppHarness.build();
        activity = controller.setup().get();
        AppHarness.throughOnboarding(activity);
        // Onboarding hands over to the map asynchronously, so the test waits until the map
        // fragment is on top before casting it.
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);
        map = (MapViewerFragment) AppHarness.top(activity);
    }

    @Test
    public void browseTheMap() throws Exception {
        launch();
        // No fix has arrived yet, so the screen shows the waiting view and the my-location button
        // stays hidden.
        assertEquals(View.VISIBLE, map.waitingForGpsView.getVisibility());
        assertEquals(View.GONE, map.rtmlButton.getVisibility());

        // The waiting view asks for the permission; granted in the prompt, the first fix ends the wait.
        map.waitingForGpsView.performClick();
        // Only the first requested permission is checked, and it must be fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The pause and resume cycle mimics returning from the system prompt, with the permission
        // now held.
        controller.pause().resume();
        // The first fix, at offset 0 ms.
        fix(LATITUDE, LONGITUDE, 0);
        assertEquals(View.GONE, map.waitingForGpsView.getVisibility());
        assertEquals(View.VISIBLE, map.rtmlButton.getVisibility());
        // The app component's single map object; its getters read the live camera, so one
        // reference serves every gesture below.
        final MapObject camera = mapObject();
        assertEquals(LATITUDE, camera.getCenter().latitude, 1e-6);

        // A finger dragged to the left brings in what lies east.
        touch(MotionEvent.ACTION_DOWN, 200, 250);
        // Five moves, at x = 180, 160, 140, 120 and 100, take the finger 100 px to the left of
        // where it went down.
        for (int x = 180; x >= 100; x -= 20) {
            touch(MotionEvent.ACTION_MOVE, x, 250);
        }
        touch(MotionEvent.ACTION_UP, 100, 250);
        assertTrue(camera.getCenter().longitude > LONGITUDE);

        // Two fingers that spread apart zoom in.
        final float zoom = camera.getZoom();
        touch(MotionEvent.ACTION_DOWN, 140, 250);
        // Adding 1 << ACTION_POINTER_INDEX_SHIFT (0x100) sets the pointer index to 1, so this is
        // the second finger going down; both fingers start 40 px apart.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, 250, 180, 250);
        // Eight steps, with spread 10 to 80, move each finger outwards by 80 px, so the gap grows
        // from 40 px to 200 px (60 to 260).
        for (int spread = 10; spread <= 80; spread += 10) {
            touch(MotionEvent.ACTION_MOVE, 140 - spread, 250, 180 + spread, 250);
        }
        // The second finger, index 1, lifts at the last spread positions, then the first finger
        // lifts with a plain ACTION_UP.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 250, 260, 250);
        touch(MotionEvent.ACTION_UP, 60, 250);
        assertTrue(camera.getZoom() > zoom);

        // Two fingers pushed up side by side tilt the camera towards the horizon.
        touch(MotionEvent.ACTION_DOWN, 140, 300);
        // The fingers stand 100 px apart on one row, and both then move together.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, 300, 240, 300);
        // Ten steps of 10 px, from y = 290 to y = 200, move both fingers up by 100 px while
        // keeping them level.
        for (int y = 290; y >= 200; y -= 10) {
            touch(MotionEvent.ACTION_MOVE, 140, y, 240, y);
        }
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, 200, 240, 200);
        touch(MotionEvent.ACTION_UP, 140, 200);
        assertTrue(camera.getTilt() > 0);

        // My location brings the camera back to the position.
        map.rtmlButton.performClick();
        // The camera's return is animated and posted, so the looper runs before the centre is
        // read.
        idle();
        assertEquals(LONGITUDE, camera.getCenter().longitude, 1e-6);
    }

    /**
     * The location manager of a device without GPS, which refuses the unknown provider as Android
     * does.
     */
    @Implements(LocationManager.class)
    public static class ShadowLocationManagerWithoutGps extends ShadowLocationManager {

        @Implementation
        @Override
        protected void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener, Looper looper) {
            // Only the GPS provider is refused. Any other provider goes to the stock shadow, so
            // network updates can still register.
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                throw new IllegalArgumentException("provider doesn't exist: " + provider);
            }
            super.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
        }
    }

    /**
     * The shadow replaces the stock location manager shadow for this one test only.
     */
    @Test
    @Config(shadows = ShadowLocationManagerWithoutGps.class)
    public void aDeviceWithoutGpsTakesItsPositionFromTheNetwork() throws Exception {
        final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Granted before launch, so no permission prompt is involved.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        launch();
        // A network fix with no time set; only its latitude is checked once the location service
        // has taken it.
        final Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        shadowOf(locations).simulateLocation(location);
        idle();
        // The app's location service must have stored the network fix as its last location,
        // although GPS updates could not be requested.
        assertEquals(LATITUDE, ((com.sysator.app.Application) app).getAppComponent().locationService().getLastLocation().latitude, 1e-6);
    }

    @Test
    public void dashboardShowsTheSpeedFromThePositions() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        launch();
        map.dashboardBtn.performClick();
        idle();
        // The dashboard is a child fragment of the map, found by its tag once the toggle's work
        // has run.
        final DashboardPresenter dashboard = (DashboardPresenter) map.getChildFragmentManager().findFragmentByTag("Dashboard");
        assertEquals(View.VISIBLE, dashboard.dashboardComponents.getVisibility());

        // 20 metres north in a second is 45 mph, in the miles of the device's country (US).
        fix(LATITUDE, LONGITUDE, 0);
        // 20 / 111195.0 degrees of latitude is 20 m, taking 111195 m per degree. The fix times
        // differ by 1000 ms, so the speed is 20 m/s: 72 km/h, or 72 / 1.609 ≈ 44.7 mph, shown as
        // 45.
        fix(LATITUDE + 20 / 111195.0, LONGITUDE, 1000);

        // The speedometer is a child of the dashboard fragment, found by its own tag.
        final View speedometer = dashboard.getChildFragmentManager().findFragmentByTag("speedometer").getView();
        final TextView speed = speedometer.findViewById(R.id.speedometer_speed_text);
        final TextView unit = speedometer.findViewById(R.id.speedometer_units_text);
        assertEquals("45 mph", speed.getText() + " " + unit.getText());

        // With distances set to kilometres, it is 72 km/h.
        FeatureFlags.getInstance().units().distanceUnit().set(ConfigSource.UnitSettings.DistanceUnit.METRIC);
        // The unit change reaches the speedometer through posted work, so the looper runs before
        // the text is read again.
        idle();
        assertEquals("72 km/h", speed.getText() + " " + unit.getText());

        // A second click on the same button hides the dashboard components again.
        map.dashboardBtn.performClick();
        idle();
        assertEquals(View.GONE, dashboard.dashboardComponents.getVisibility());
    }

    @Test
    public void compassCalibrationPrompt() throws Exception {
        final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are registered before launch, so the compass is set up with a magnetometer
        // and an accelerometer present; the magnetometer reference is kept to address its events.
        final Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(magnetometer);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        launch();
        // The calibration popup lives in the map's "Compass" child fragment and is looked up once,
        // then reused across every step.
        final View popup = map.getChildFragmentManager().findFragmentByTag("Compass").getView().findViewById(R.id.compass_calibration_popup);

        // The location button turns the compass mode on; an unreliable magnetometer asks for calibration.
        map.rtmlButton.performClick();
        idle();
        // An event at unreliable accuracy is what makes the popup appear.
        magnetometer(sensors, magnetometer, SensorManager.SENSOR_STATUS_UNRELIABLE);
        assertEquals(View.VISIBLE, popup.getVisibility());
        // Twenty seconds of looper time pass with no new event, and the popup hides without any
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.GONE, popup.getVisibility());

        // Turned on again, the compass still needs calibrating; calibrating it hides the prompt and buzzes.
        compassOffAndOn();
        assertEquals(View.VISIBLE, popup.getVisibility());
        // An event at high accuracy counts as calibrated.
        magnetometer(sensors, magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        assertEquals(View.GONE, popup.getVisibility());
        // Half a second of looper time lets the vibration run; the shadow vibrator then reports
        // 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // A tap puts the prompt away.
        compassOffAndOn();
        magnetometer(sensors, magnetometer, SensorManager.SENSOR_STATUS_UNRELIABLE);
        assertEquals(View.VISIBLE, popup.getVisibility());
        popup.performClick();
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void trafficWithoutLicenceOpensTheTrafficOffer() throws Exception {
        launch();
        // No licence is granted here, yet the traffic button container is shown.
        assertEquals(View.VISIBLE, map.trafficLayerBtnContainer.getVisibility());
        map.trafficLayerBtn.performClick();
        // The click ends on the store's offer details, not on a traffic layer, because the user
        // holds no licence.
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StoreOfferDetailsFragment);
        final Toolbar toolbar = AppHarness.top(activity).getView().findViewById(R.id.toolbar);
        // The country's traffic product, which the user has no licence for.
        assertEquals("Live traffic USA", toolbar.getTitle());
    }

    private MapObject mapObject() {
        // The app component's map object, the same one the camera checks read.
        return ((com.sysator.app.Application) app).getAppComponent().mapObject();
    }

    /**
     * A position without a speed of its own, taken the given time after the first one.
     */
    private void fix(double latitude, double longitude, long afterMs) throws InterruptedException {
        // Each fix first advances the main looper by one second, running anything due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fixed base leaves only the difference between fixes: offsets 0 and 1000 give fixes
        // 1000 ms apart, which the dashboard's speed comes from.
        location.setTime(1_000_000 + afterMs);
        // The elapsed time comes from the current clock, not from the fix's offset.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    private void compassOffAndOn() throws InterruptedException {
        // The compass button switches compass mode off, the my-location button switches it on
        // again, and each click is idled so its work runs.
        map.compassButton.performClick();
        idle();
        map.rtmlButton.performClick();
        idle();
    }

    private void magnetometer(SensorManager sensors, Sensor magnetometer, int accuracy) throws InterruptedException {
        // Every event carries the same field values; only the accuracy changes between calls, and
        // it decides the popup.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetometer).setValues(new float[] {0, 20, -40}).setAccuracy(accuracy).build());
        idle();
    }

    /**
     * Hands the window a touch with one point (x, y) per finger.
     */
    private void touch(int action, float... points) {
        // Values come in x, y pairs, one pair per finger; an odd trailing value is ignored by the
        // integer division.
        final int count = points.length / 2;
        final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the array index, 0 for the first finger and 1 for the second,
            // which matches the pointer index set in the ACTION_POINTER_* actions.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
        }
        time += 16;
        // Down time and event time are both the current clock, with meta state 0, precision 1 and
        // no device, edge flags, source or flags. The activity dispatches the event to the view
        // under the points.
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Runs the main looper, and the animations, until the background work has come back.
     */
    private void idle() throws InterruptedException {
        // Five rounds of 400 ms of looper time and 20 ms of real sleep: 2 s of looper time in all,
        // and about 100 ms of wall time for background threads to post back.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            Thread.sleep(20);
        }
    }
}
