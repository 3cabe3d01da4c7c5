package com.sysator.common.services.locale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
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

    public Locale getLocale() {
        return Locale.getDefault();
    }

    /**
     * The locale of the language the app shows.
     */
    public Locale getLanguageLocale() {
        return Locale.getDefault();
    }

    /**
     * The locale of the user's country, without a language.
     */
    public Locale getCountryLocale() {
        return new Locale("", Locale.getDefault().getCountry());
    }

    /**
     * Whether times are written from 0 to 23 hours in the locale, as its short time format does.
     */
    public boolean is24HourFormat(Locale locale) {
        return uses24HourClock(locale);
    }

    public boolean uses24HourClock(Locale locale) {
        final DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
        return !(format instanceof SimpleDateFormat) || !((SimpleDateFormat) format).toPattern().contains("h");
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
