/*
 * Opens the car route planner's options dialog and its change-starting-point screen directly
 * through the activity's showFragment, as the planner would. It then checks what they hand back:
 * the dialog's result bundle and the routing's origin. The open helper pushes a screen on top and
 * drains the main looper, so that screen is on top when it returns. Setup starts the backend,
 * launches the activated car and drains the looper. Teardown closes the harness, drains the looper
 * again and stops the server.
 */
package com.sysator.automotive.ui.route_planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.app.AppComponent;
import com.sysator.app.Application;
import com.sysator.automotive.ui.AutomotiveActivity;
import com.sysator.automotive.ui.CarHarness;
import com.sysator.automotive.ui.details.AutomotiveDetailsFragment;
import com.sysator.common.services.HomeWorkSettings;
import com.sysator.common.services.search2.MyLocationResult;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.places.PlaceDisplayKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The car route planner's options dialog and its change-starting-point screen, opened by the car
 * host behind the activation gate as the planner opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class CarRouteOptionsTest {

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
    public void theTappedOptionIsSentBackAndTheDemoIsHiddenOutsideDebug() throws Exception {
        // Whatever is on top before the dialog is kept, so the test can tell the dialog has closed
        // once it is back on top.
        final BaseFragment beneath = CarHarness.top(activity);
        open(AutomotiveRoutePlannerOptionsDialog.class);
        final BaseFragment dialog = CarHarness.top(activity);
        assertTrue(CarHarness.texts(activity).contains("Change starting point"));
        // The options must include Change starting point but not Start demo.
        assertFalse(CarHarness.texts(activity).contains("Start demo"));

        CarHarness.tap(activity, "Reverse direction");
        AppHarness.idleUntil(() -> CarHarness.top(activity) == beneath);
        // The result bundle must carry reverse_direction set to true.
        assertTrue(dialog.getResult().getBoolean("reverse_direction"));
        // Apart from ResultFragmentName, exactly one key may be in the result, so the tap sends
        // back only the chosen option.
        assertEquals(1, dialog.getResult().keySet().stream().filter(key -> !key.equals("ResultFragmentName")).count());
    }

    @Test
    public void myLocationOrASearchedPlaceBecomesTheOrigin() throws Exception {
        final AppComponent app = Application.getInstance().getAppComponent();
        final BaseFragment planner = CarHarness.top(activity);
        // An explicit my-location origin is set first. Choosing My location must then leave
        // getOrigin null.
        app.routing().setOrigin(new MyLocationResult());
        // Marks the pick as the origin, with the planner passed in. It is set again before the
        // second open.
        app.homeWorkSettings().setType(HomeWorkSettings.HomeWorkType.ORIGIN, planner);
        open(AutomotiveChangeStartingPointFragment.class);
        CarHarness.tap(activity, "My location");
        AppHarness.idleUntil(() -> CarHarness.top(activity) == planner);
        assertNull(app.routing().getOrigin());

        app.homeWorkSettings().setType(HomeWorkSettings.HomeWorkType.ORIGIN, planner);
        open(AutomotiveChangeStartingPointFragment.class);
        // Search on the starting-point screen leads to a screen with a search_box to type into.
        CarHarness.tap(activity, "Search");
        final EditText box = CarHarness.top(activity).getView().findViewById(R.id.search_box);
        box.setText("oceanario");
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains("Oceanário de Lisboa"));
        CarHarness.tap(activity, "Oceanário de Lisboa");
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveDetailsFragment);
        final View card = CarHarness.top(activity).getView();
        // The card's primary button chooses the place for what is being picked.
        assertEquals("CHOOSE", ((TextView) card.findViewById(R.id.details_action_navigate_to_txt)).getText().toString());
        // With the button reading CHOOSE, clicking it sends the place back as the origin instead
        // of navigating to it.
        CarHarness.click(card.findViewById(R.id.fab_navigate_to));
        AppHarness.idleUntil(() -> CarHarness.top(activity) == planner);
        // getPlaceName reads the origin's display name, which must be the place chosen from the
        // card.
        assertEquals("Oceanário de Lisboa", PlaceDisplayKt.getPlaceName(app.routing().getOrigin()));
    }

    /**
     * Pushes the screen on top with no arguments and runs the queued main-looper tasks, so the
     * screen is on top before the caller taps it.
     */
    private void open(Class<? extends BaseFragment> screen) {
        activity.showFragment(screen, null, FragmentNavigation.FragmentTransactionMode.ON_TOP);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
