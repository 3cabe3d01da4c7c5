/*
 * Fills the favourites and recents presenters by building their members injectors. Each provider
 * is a lambda that returns the instance passed in. Scheduling uses the io scheduler and the
 * Android main-thread scheduler. A target of any other type is left untouched.
 */
package com.sysator.automotive.ui.quick_search;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.favourites.FavouritePointProvider;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.records.RecordRepository;

import io.reactivex.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Fills the car's favourites and recents presenters, whose fields only this package sees, through
 * their generated injectors.
 */
public final class AutomotiveQuickInjection {

    private AutomotiveQuickInjection() {
    }

    public static void inject(Object target, TaggingListener tagging, FavouritePointProvider favourites, RecordRepository recents,
                              FavouritesService userSettings) {
        if (target instanceof AutomotiveQuickItemsFragment) {
            // The suppliers are given in the order of the injector's create parameters. Swapping
            // two of the same type would inject the wrong service without any error.
            AutomotiveQuickItemsFragment_MembersInjector.create(Schedulers::io, () -> tagging, AndroidSchedulers::mainThread,
                    () -> favourites, () -> userSettings).injectMembers((AutomotiveQuickItemsFragment) target);
        } else if (target instanceof AutomotiveQuickFragment) {
            AutomotiveQuickFragment_MembersInjector.create(Schedulers::io, () -> tagging, AndroidSchedulers::mainThread,
                    () -> recents, () -> userSettings).injectMembers((AutomotiveQuickFragment) target);
        }
    }
}
