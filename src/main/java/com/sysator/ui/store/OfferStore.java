package com.sysator.ui.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysator.app.Application;
import com.sysator.ui.common.fragments.DialogTransitions;
import com.sysator.ui.common.fragments.FragmentNavigation;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Remembers, per store screen, how often its advertised offer was shown and whether the user
 * dismissed it, and the user's answers to the dialogs about it. A screen without a tag is the
 * store's page.
 */
public final class OfferStore {

    private static final PublishSubject<Void> changes = PublishSubject.create();

    private OfferStore() {
    }

    static int getShownCount(String tag) {
        return preferences().getInt(key(tag) + ".shown", 0);
    }

    static boolean isDismissed(String tag) {
        return preferences().getBoolean(key(tag) + ".dismissed", false);
    }

    static void setDismissed(String tag, boolean dismissed) {
        preferences().edit().putBoolean(key(tag) + ".dismissed", dismissed).apply();
        changes.onNext(null);
    }

    static void save(DialogTransitions.Transition transition) {
        preferences().edit().putBoolean(key(null) + ".accepted", transition.isAccepted()).apply();
    }

    /**
     * Emits when an offer is dismissed or shown again.
     */
    static Observable<Void> observeChanges() {
        return changes;
    }

    /**
     * Hides the store page's advertised offers at once and asks, over the page, whether to discard
     * them; the answer No brings them back.
     */
    public static void dismissPromotions(FragmentNavigation navigator) {
        setDismissed(null, true);
        navigator.showFragment(StoreHiddenOfferDismissFragment.class,
                StoreHiddenOfferDismissFragment.createArguments(new DialogTransitions.Transition(StoreFragment.class, null, FragmentNavigation.FragmentTransactionMode.ON_TOP)),
                FragmentNavigation.FragmentTransactionMode.ON_TOP);
    }

    private static String key(String tag) {
        // The store page and its dialog stand under their own class names; both mean the store.
        return "store";
    }

    private static SharedPreferences preferences() {
        return Application.getInstance().getSharedPreferences("offer_store", Context.MODE_PRIVATE);
    }
}
