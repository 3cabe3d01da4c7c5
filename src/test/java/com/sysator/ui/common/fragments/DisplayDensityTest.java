/*
 * Checks that the activity's density equals the device's default density times the map settings'
 * density-scale value. The scale is set on the shared setting before the activity is built, and
 * set again before a rotated configuration goes through the controller.
 */
package com.sysator.ui.common.fragments;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.sysator.AppHarness;
import com.sysator.app.Application;
import com.sysator.settings.RangeSetting;
import com.sysator.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens' density follows the map's density-scale setting.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayDensityTest {

    @After
    public void stopBackend() {
        // The app is closed first, then the stub backend it was started against.
        AppHarness.close();
        BackendServer.stop();
    }

    @Test
    public void densityScalesFromTheSettingOnCreateAndOnConfigurationChange() throws Exception {
        final RangeSetting scale = ((Application) RuntimeEnvironment.getApplication()).getAppComponent()
                .configSource().getMapSettings().getDensityScale();
        final DisplayMetrics defaults = new DisplayMetrics();
        defaults.setToDefaults();
        // Set before the backend starts and the activity is built, so the value is already in
        // place when the activity is created.
        scale.set(1.5f);
        BackendServer.start();

        final ActivityController<FragmentActivity> controller = AppHarness.build();
        final FragmentActivity activity = controller.setup().get();
        // The int cast truncates the product. With a default of 160 dpi, a scale of 1.5 expects
        // 240.
        assertEquals((int) (defaults.densityDpi * 1.5f), activity.getResources().getConfiguration().densityDpi);

        // Scales never compound: each one starts from the device's own density.
        scale.set(0.75f);
        // The copy already carries the density scaled at creation. Only the orientation changes,
        // so the next assertion expects the default times 0.75 and not the current density times
        // 0.75.
        final Configuration rotated = new Configuration(activity.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(rotated);
        assertEquals((int) (defaults.densityDpi * 0.75f), activity.getResources().getConfiguration().densityDpi);
    }
}
