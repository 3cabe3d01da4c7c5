package com.sysator.automotive.ui.quick_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.automotive.ui.AutomotiveActivity;
import com.sysator.automotive.ui.CarHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The car's search, from the main menu behind the activation gate.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSearchTest {

    private AutomotiveActivity activity;

    @Before
    public void startCar() throws Exception {
        BackendServer.start();
        activity = CarHarness.launchActivated();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopBackend() {
        AppHarness.close();
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    @Test
    public void typedTextShowsResultsByCategoryAndAPickAsksTheHostToOpenIt() throws Exception {
        CarHarness.tap(activity, "Search");
        assertTrue(CarHarness.top(activity) instanceof AutomotiveQuickSearchFragment);
        assertTrue(CarHarness.texts(activity).contains("Search places and addresses"));
        final EditText box = CarHarness.top(activity).getView().findViewById(R.id.search_box);

        box.setText("lisboa");
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains("Rua Augusta"));
        assertTrue(CarHarness.texts(activity).containsAll(java.util.Arrays.asList("Addresses", "Places", "Online places")));
        try {
            CarHarness.tap(activity, "Rua Augusta");
            throw new AssertionError("the host was not asked to open the place");
        } catch (UnsupportedOperationException detailsNotYetInTheCarApp) {
            assertEquals("The car app has no place details yet", detailsNotYetInTheCarApp.getMessage());
        }

        box.setText("qqqzzz");
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains("No results"));
    }
}
