package com.sysator.ui.quick_search;

import com.sysator.app.Application;
import com.sysator.common.services.favourites.FavoriteItem;
import com.sysator.common.services.favourites.FavouritePointProvider;

import java.util.List;

import io.reactivex.Completable;

/**
 * What the favourites screen does to the favourites: removes them, and makes the removals final
 * or takes them back.
 */
final class FavouritesActions {

    private FavouritesActions() {
    }

    static Completable remove(List<FavoriteItem> favourites) {
        return favourites().removeFavouritePoints(favourites);
    }

    static Completable commitRemovals() {
        return favourites().removeAllFavourites();
    }

    static Completable restoreRemovals() {
        return favourites().restoreDeletedFavourites();
    }

    private static FavouritePointProvider favourites() {
        return Application.getInstance().getAppComponent().favouritePointProvider();
    }
}
