package com.sysator.automotive.ui.quick_search;

import com.sysator.common.services.favourites.FavouritePointProvider;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.records.RecordRepository;

/**
 * Sets the services of the car's favourites and recents presenters, whose fields only this
 * package sees; their generated injectors stay out of the build (see the README).
 */
public final class AutomotiveQuickInjection {

    private AutomotiveQuickInjection() {
    }

    public static void inject(Object target, FavouritePointProvider favourites, RecordRepository recents,
                              FavouritesService userSettings) {
        if (target instanceof AutomotiveQuickItemsFragment) {
            ((AutomotiveQuickItemsFragment) target).itemRepository = favourites;
            ((AutomotiveQuickItemsFragment) target).userSettings = userSettings;
        } else if (target instanceof AutomotiveQuickFragment) {
            ((AutomotiveQuickFragment) target).recordRepository = recents;
            ((AutomotiveQuickFragment) target).userSettings = userSettings;
        }
    }
}
