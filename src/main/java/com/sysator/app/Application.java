package com.sysator.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.sysator.ui.common.fragments.DisplayDensityController;

/**
 * The process-wide application: loads the native libraries and holds the app's services.
 */
public class Application extends android.app.Application {

    private static Application instance;

    private AppComponent appComponent;

    public static Application getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * The app's services, for what Android makes itself, such as receivers and jobs.
     */
    public static AppComponent getComponent() {
        return instance.appComponent;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        System.loadLibrary("mi9");
        appComponent = new AppComponent(this);
        new DisplayDensityController(appComponent.configSource()).registerCallbacks(this);
    }

    /**
     * The version of the app as the user sees it.
     */
    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the user turned animations off in the system settings.
     */
    public boolean shouldDisableAnimations() {
        return Settings.Global.getFloat(getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }

    /**
     * True on devices with little memory, where costly effects are left out.
     */
    public boolean isLowPerformanceMode() {
        return ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
    }
}
