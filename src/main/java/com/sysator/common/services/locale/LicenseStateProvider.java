package com.sysator.common.services.locale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Locale;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The locale the app runs in, as a language tag such as "sv-SE", and its changes.
 */
public class LicenseStateProvider {

    private final BehaviorSubject<String> locales;

    public LicenseStateProvider(Context context) {
        this.locales = BehaviorSubject.create(getLocaleCode());
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                locales.onNext(getLocaleCode());
            }
        }, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    public String getLocaleCode() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * Emits the current locale code at once and again whenever the system locale changes.
     */
    public Observable<String> observeLicenseState() {
        return locales.distinctUntilChanged();
    }
}
