package com.sysator.ui.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysator.app.Application;

/**
 * Remembers, per store screen, how often its advertised offer was shown and whether the user
 * dismissed it.
 */
final class OfferStore {

    private OfferStore() {
    }

    static int getShownCount(String tag) {
        return preferences().getInt(tag + ".shown", 0);
    }

    static boolean isDismissed(String tag) {
        return preferences().getBoolean(tag + ".dismissed", false);
    }

    private static SharedPreferences preferences() {
        return Application.getInstance().getSharedPreferences("offer_store", Context.MODE_PRIVATE);
    }
}
