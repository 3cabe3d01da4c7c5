package com.sysator.common.services.location;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.sysator.common.base.Callback;
import com.sysator.common.system.LocationSettingsOpener;

import rx.Observable;
import rx.functions.Action1;

/**
 * Whether the device's location is switched on, and the way to its settings.
 */
public class GpsSettings implements GpsStatus, LocationSettingsOpener {

    private final Context context;
    private final LocationService locationService;

    public GpsSettings(Context context, LocationService locationService) {
        this.context = context.getApplicationContext();
        this.locationService = locationService;
    }

    /**
     * Emits each time location is switched on or off.
     */
    public Observable<Void> statusStream() {
        return locationService.observeLocationEnabled().skip(1).map(enabled -> (Void) null);
    }

    public boolean isEnabled() {
        return locationService.isGpsEnabled();
    }

    /**
     * Tells the callback whether location is on; without a callback, location that is off is
     * offered to be switched on in the settings.
     */
    public void checkGps(Action1<Boolean> callback) {
        if (callback != null) {
            callback.call(isEnabled());
        } else if (!isEnabled()) {
            open();
        }
    }

    /**
     * Asks the location providers again, with the location permission if the app lacks it, and
     * tells whether location is on then.
     */
    @Override
    public void requestEnable(Callback<Boolean> callback) {
        locationService.requestLocation(null);
        callback.onCallback(isEnabled());
    }

    /**
     * Opens the system's location settings.
     */
    @Override
    public void open() {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
