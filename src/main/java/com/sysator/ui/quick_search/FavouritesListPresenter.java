/*
 * Loads the favourite points for a selection list and hands them to the view as checkable list
 * items. Each emission of the inherited reload subject starts a fresh load, and switchMap drops
 * any load still running for an earlier trigger. A load chains the home-and-work points before the
 * other favourites, gathers them into one growing list, sorts it and marks each item checked when
 * its id is in the selectedIds set shared with the fragment.
 */
package com.sysator.ui.quick_search;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import com.sysator.common.base.Result;
import com.sysator.common.services.Comparators;
import com.sysator.common.services.favourites.FavoriteItem;
import com.sysator.common.services.favourites.FavouritePointProvider;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.ui.common.lists.items.ListItem;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;

import rx.Observable;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

public class FavouritesListPresenter extends SelectionPresenter<FavoriteItem> {

    @Inject FavouritesService favouritesService;
    @Inject FavouritePointProvider favouritesStore;

    public FavouritesListPresenter(Set<String> selectedIds) {
        super(selectedIds);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The work starts on the io scheduler, and split pairs each result with a view so that
        // ItemsCallback.onItemsLoaded receives it.
        reloadSubject.observeOn(Schedulers.io())
            .switchMap(v -> loadFavourites(v))
            .compose(applySchedulers())
            .compose(deliverLatestCache())
            .subscribe(split((Action2<SelectionPresenter.ItemsCallback<FavoriteItem>, Result>) SelectionPresenter.ItemsCallback::onItemsLoaded));
    }

    private Observable loadFavourites(Void v) {
        // Home and work points come first, then a favourites search with a null query.
        // accumulateLists emits the combined list as it grows, and throttleWithTimeout passes a
        // list on only after 25 ms with no newer one, so a burst of partial lists is sorted and
        // wrapped once.
        return ObservableFactory.from(favouritesStore.getHomeAndWorkPoints(false, favouritesService.getCurrent()))
            .concatWith(ObservableFactory.from(favouritesStore.searchFavourites(null, favouritesService.getCurrent(), false)))
            .compose(RxUtils.accumulateLists())
            .throttleWithTimeout(25L, TimeUnit.MILLISECONDS)
            .map(this::sortAndWrap)
            .map(Result::of)
            .compose(RxUtils.applySchedulers());
    }

    /**
     * Sorts the given list in place, so the caller's list is reordered. The checked flag of each
     * ListItem is read from selectedIds at this moment, so a later change to the set shows only
     * after another reload.
     */
    private List sortAndWrap(List list) {
        Collections.sort(list, Comparators.favouritesComparator());
        List items = new ArrayList<>(list.size());

        for (Object obj : list) {
            FavoriteItem favourite = (FavoriteItem) obj;
            items.add(new ListItem(favourite, selectedIds.contains(favourite.getId())));
        }
        return items;
    }
}
