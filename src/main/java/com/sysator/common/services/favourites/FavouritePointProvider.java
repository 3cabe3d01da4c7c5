package com.sysator.common.services.favourites;

import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.SearchResult;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * The user's favourites: home, work and the starred places. Removed favourites stay marked as
 * deleted until the removal is made final or taken back.
 */
public interface FavouritePointProvider {

    FavouriteSource getSource();

    /**
     * Opens the favourites index, creating it on first use; the queries wait until it is open.
     */
    void loadFavoritesDb();

    /**
     * Home and work, with distances from the coordinate; a missing one is given as a placeholder
     * without a place when createIfMissing is set.
     */
    Flowable<FavoriteItem> getHomeAndWorkPoints(boolean createIfMissing, CountryQuery coordinate);

    Single<FavoriteItem> getHomePoint();

    Single<FavoriteItem> getWorkPoint();

    /**
     * Favourites whose names or addresses contain the name (all without one).
     */
    Flowable<FavoriteItem> searchFavourites(String name, CountryQuery coordinate, boolean includeHomeOrWork);

    /**
     * Marks the favourites as deleted; they no longer show but can be restored.
     */
    Completable removeFavouritePoints(List<? extends FavoriteItem> favouritePointList);

    /**
     * Makes every pending removal final.
     */
    Completable removeAllFavourites();

    /**
     * Takes back every pending removal.
     */
    Completable restoreDeletedFavourites();

    Single<FavoriteItem> addOrUpdatePoint(FavoriteItem point);

    /** The car's name for addOrUpdatePoint. */
    default Single<FavoriteItem> add(FavoriteItem point) {
        return addOrUpdatePoint(point);
    }

    /**
     * Stores the result as home, replacing the one before.
     */
    Single<FavoriteItem> getHomeFavouriteForSearch(SearchResult searchResult);

    Single<FavoriteItem> getWorkFavouriteForSearch(SearchResult searchResult);

    Single<FavoriteItem> getFavouritePointForSearchResult(SearchResult searchResult);

    Flowable<FavoriteItem> searchByOriginalName(SearchResult searchResult);

    Single<FavoriteItem> findByOriginalId(SearchResult searchResult);

    Flowable<SearchResult> emptySearch(SearchResult searchResult);
}
