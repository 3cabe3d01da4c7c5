/*
 * Checks the activated car UI's main menu: its Settings entry opens the settings screen, and the
 * settings toolbar's menu button returns to the menu. After each step the test checks what kind of
 * fragment is on top. The test starts the backend server itself, and the After method tears down
 * in a fixed order.
 */
package com.sysator.automotive.ui.main_menu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.automotive.ui.AutomotiveActivity;
import com.sysator.automotive.ui.CarHarness;
import com.sysator.automotive.ui.settings.AutomotiveSettingsMainFragment;
import com.sysator.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The car's main menu, behind the activation: its sections open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Teardown order: close the harness first, then run the tasks left queued on the main looper,
     * and only then stop the backend. Queued work therefore still runs while the server is up.
     */
    @After
    public void stopBackend() {
        AppHarness.close();
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    @Test
    public void settingsSectionOpensTheSettingsWhoseMenuButtonLeadsBack() throws Exception {
        // The server is started inside the test rather than in a Before method, but stopBackend
        // still stops it after the test.
        BackendServer.start();
        final AutomotiveActivity activity = CarHarness.launchActivated();
        assertTrue(CarHarness.top(activity) instanceof MainMenuFragment);
        CarHarness.tap(activity, "Settings");
        assertTrue(CarHarness.top(activity) instanceof AutomotiveSettingsMainFragment);

        // The settings' menu button opens the menu with their section marked; choosing it again goes back.
        CarHarness.click(((ViewGroup) CarHarness.top(activity).getView().findViewById(R.id.toolbar)).getChildAt(0));
        // Child 0 of the toolbar view group is treated as the menu button, so after the click the
        // main menu must be back on top.
        assertTrue(CarHarness.top(activity) instanceof MainMenuFragment);
        CarHarness.tap(activity, "Settings");
        assertTrue(CarHarness.top(activity) instanceof AutomotiveSettingsMainFragment);
    }
}
