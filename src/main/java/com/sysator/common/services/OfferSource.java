/*
 * Reports whether the device's active network is connected and publishes that state as it changes.
 * The constructor seeds a behavior subject with a first reading. A receiver on the application
 * context then re-reads the state on each connectivity broadcast, so observers get the latest
 * value first and then only changes.
 */
package com.sysator.common.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Whether the device is online, now and as it changes; offers and the backend need a network.
 */
public class OfferSource implements ConnectivityService {

    private final ConnectivityManager connectivity;
    private final BehaviorSubject<Boolean> availability;

    @SuppressWarnings("deprecation")
    public OfferSource(Context context) {
        this.connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.availability = BehaviorSubject.create(isOnline());
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                availability.onNext(isOnline());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @SuppressWarnings("deprecation")
    public boolean isOnline() {
        final NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network, as with no network at all, counts as offline.
        return network != null && network.isConnected();
    }

    @Override
    public boolean isConnected() {
        return isOnline();
    }

    /**
     * Emits the current state at once, then each change.
     */
    public Observable<Boolean> observeAvailability() {
        // Broadcasts may repeat a state: true, true, false reaches observers as true, false.
        return availability.distinctUntilChanged();
    }
}
