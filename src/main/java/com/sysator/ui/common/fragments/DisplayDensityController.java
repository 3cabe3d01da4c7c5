/*
 * Overrides the screen density of every ConfigurableActivity with the device's default density
 * multiplied by a scale read from the map settings. registerCallbacks hooks activity lifecycle
 * callbacks on API 17 and above. The scale is applied when such an activity is created and each
 * time it starts. One shared configuration listener is attached on create and detached on destroy,
 * and it re-applies the scale after each configuration change the activity reports.
 */
package com.sysator.ui.common.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.sysator.app.Application;
import com.sysator.common.services.startup.AppInitializer;
import com.sysator.config.ConfigSource;
import com.sysator.ui.common.activity.ConfigurableActivity;
import com.sysator.ui.common.activity.ConfigurationChangeAdapter;
import com.sysator.ui.common.activity.ConfigurationChangeListener;
import com.sysator.utils.ActivityLifecycleCallbacksAdapter;

public class DisplayDensityController implements AppInitializer {

    private final ConfigSource settings;

    public DisplayDensityController(ConfigSource settings) {
        this.settings = settings;
    }

    @Override
    public void registerCallbacks(Application app) {
        // Changing Configuration.densityDpi needs API 17, which is also why the helper methods
        // carry @TargetApi; older devices keep their normal density.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // density override is skipped below API 17
            return;
        }

        // One listener instance serves all activities, so the same object passed to
        // addConfigurationListener can later be removed in onActivityDestroyed.
        final ConfigurationChangeListener densityObserver = new ConfigurationChangeAdapter() {
            @Override
            public void onConfigurationChanged(Activity activity, Configuration config) {
                applyDensityScale(activity);
            }
        };

        ActivityLifecycleCallbacksAdapter activityLifecycleCallbacks = new ActivityLifecycleCallbacksAdapter() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof ConfigurableActivity) {
                    applyDensityScale(activity);
                    ConfigurableActivity configurableActivity = (ConfigurableActivity) activity;
                    configurableActivity.addConfigurationListener(densityObserver);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof ConfigurableActivity) {
                    ConfigurableActivity configurableActivity = (ConfigurableActivity) activity;
                    configurableActivity.removeConfigurationListener(densityObserver);
                }
            }

            // Re-applied on every start as well, so an activity coming back to the foreground
            // picks up a scale changed in settings while it was stopped.
            @Override
            public void onActivityStarted(Activity activity) {
                if (activity instanceof ConfigurableActivity) {
                    applyDensityScale(activity);
                }
            }
        };

        app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void applyDensityScale(Context context) {
        final float densityScale = settings.getMapSettings().getDensityScale().get();
        setDensityScale(context, densityScale);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setDensityScale(Context context, float densityScale) {
        // setToDefaults fills densityDpi with the device's default density, so the scale always
        // multiplies that base rather than a density already scaled by an earlier call; e.g. a
        // base of 320 with scale 1.25 gives 400, and the cast truncates any fraction.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics.setToDefaults();
        int targetDensity = (int) (displayMetrics.densityDpi * densityScale);

        final Resources resources = context.getResources();
        final Configuration configuration = resources.getConfiguration();

        // Only writes when the density differs, so repeated starts and configuration changes with
        // an unchanged scale cause no resource update.
        if (targetDensity != configuration.densityDpi) {
            configuration.densityDpi = targetDensity;
            //noinspection deprecation
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
