/*
 * Turns the platform's location updates into reactive streams of position, speed and provider
 * state. Every getter and observer except isGpsEnabled, hasGpsProvider and getCountryCode first
 * calls listen, which on its first call registers a receiver for provider changes and subscribes
 * both providers; later calls return at once. Both providers report to onLocationChanged, which
 * updates the speed, keeps the fix for the next speed estimate and pushes a CountryQuery into the
 * location subject. The lifecycle callbacks record the resumed activity, so requestLocation can
 * ask for permission without being handed an activity.
 */
package com.sysator.common.services.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.sysator.common.services.search2.CountryQuery;
import com.sysator.utils.ActivityLifecycleCallbacksAdapter;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Location from Android's location manager: the GPS and network providers, listened to from the
 * first time anyone asks, for as long as the app runs. Without the location permission no
 * position arrives; the activity in front asks the user for it.
 */
public class AndroidLocationService implements LocationService, LocationListener {

    private final Context context;
    private final LocationManager locationManager;
    /**
     * Created without a value, so getValue is null until the first fix; subscribers get the latest
     * fix at once.
     */
    private final BehaviorSubject<CountryQuery> location = BehaviorSubject.create();
    /**
     * Seeded by reading the providers here, before listen has registered the provider-change
     * receiver.
     */
    private final BehaviorSubject<Boolean> enabled;
    private final BehaviorSubject<Float> speed = BehaviorSubject.create(0f);
    /**
     * The fix before the current one, read only to estimate speed when a fix carries none.
     */
    private Location previous;
    private boolean listening;
    private Activity front;

    public AndroidLocationService(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Needs locationManager assigned above, since isGpsEnabled reads it.
        this.enabled = BehaviorSubject.create(isGpsEnabled());
        ((android.app.Application) this.context).registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                front = activity;
                // Back from the permission prompt: a permission granted there lets the positions in.
                if (listening) {
                    requestUpdates();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clears only when the paused activity is the one recorded, so an activity resumed
                // in between stays the front.
                if (front == activity) {
                    front = null;
                }
            }
        });
    }

    @Override
    public CountryQuery getLastLocation() {
        listen();
        return location.getValue();
    }

    @Override
    public Observable<CountryQuery> observeLocation() {
        listen();
        return location;
    }

    @Override
    public boolean isGpsEnabled() {
        // Either provider counts, so a device with only network location on reports true.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public boolean hasGpsProvider() {
        return locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }

    @Override
    public Observable<Boolean> observeLocationEnabled() {
        listen();
        return enabled.distinctUntilChanged();
    }

    @Override
    public Observable<Boolean> observeLocationObtained() {
        // startWith gives the state at once, and distinctUntilChanged drops the repeat: with a fix
        // known, startWith emits true, the subject replays its fix as true, and only one true
        // passes. Without one, false comes first and true follows the first fix.
        return observeLocation().map(position -> position != null).startWith(location.getValue() != null).distinctUntilChanged();
    }

    @Override
    public Observable<Float> observeSpeed() {
        listen();
        return speed.distinctUntilChanged();
    }

    /**
     * Asks the platform's geocoder, off the main thread.
     */
    @Override
    public Single<String> getCountryCode(CountryQuery point) {
        return Single.fromCallable(() -> {
            final List<Address> addresses = new Geocoder(context, Locale.ROOT).getFromLocation(point.latitude, point.longitude, 1);
            // A null, empty or countryless answer is turned into an error, so the Single fails
            // rather than emitting null.
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getCountryCode() == null) {
                throw new IOException("No country at " + point);
            }
            return addresses.get(0).getCountryCode();
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void requestLocation(Activity activity) {
        // With no activity given and none in front, no permission is asked, but updates are still
        // requested.
        final Activity asking = activity != null ? activity : front;
        if (asking != null && ActivityCompat.checkSelfPermission(asking, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(asking, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
        listen();
        // listen subscribes only on its first call, so this explicit call is what retries after a
        // permission grant or a provider change; on a first call the providers are requested
        // twice.
        requestUpdates();
    }

    /**
     * Synchronized so that two threads cannot both see listening false and register the receiver
     * twice.
     */
    private synchronized void listen() {
        if (listening) {
            return;
        }
        listening = true;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                enabled.onNext(isGpsEnabled());
            }
        }, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        requestUpdates();
    }

    @SuppressLint("MissingPermission")
    private void requestUpdates() {
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                final Location last = locationManager.getLastKnownLocation(provider);
                // The platform's cached fix is used only while no position is known, so it never
                // replaces a newer fix; GPS is tried first, so its cached fix wins over the
                // network one.
                if (last != null && location.getValue() == null) {
                    onLocationChanged(last);
                }
                // Asks for a fix at most every 1000 ms with no minimum distance; callbacks arrive
                // on the main thread.
                locationManager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider: this provider gives no position.
            }
        }
    }

    @Override
    public void onLocationChanged(Location update) {
        // A fix without its own speed gets the speed of the way from the fix before it.
        if (update.hasSpeed()) {
            speed.onNext(update.getSpeed());
        } else if (previous != null && update.getTime() > previous.getTime()) {
            // Metres over milliseconds, scaled to seconds: fixes 50 m and 2000 ms apart give 50 ×
            // 1000 / 2000 = 25 m/s. The time check rules out division by zero or a negative
            // interval.
            speed.onNext(update.distanceTo(previous) * 1000f / (update.getTime() - previous.getTime()));
        }
        // Kept even when the fix carried its own speed, so the next estimate measures from the
        // latest fix.
        previous = update;
        location.onNext(new CountryQuery(update.getLatitude(), update.getLongitude()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Both providers are read again rather than the one named, since either counts as location
        // being on.
        enabled.onNext(isGpsEnabled());
    }

    @Override
    public void onProviderDisabled(String provider) {
        enabled.onNext(isGpsEnabled());
    }
}
