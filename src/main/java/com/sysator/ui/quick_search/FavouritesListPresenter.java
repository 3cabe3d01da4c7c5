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
import com.sysator.util.rx.RxInterop;
import com.sysator.util.rx.RxUtils;

import rx.Observable;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

/**
 * Loads favourites as selectable list rows and marks the rows whose id is in the shared selection.
 */
public class FavouritesListPresenter extends SelectionPresenter<FavoriteItem> {

    @Inject FavouritesService favouritesService;
    @Inject FavouritePointProvider favouritesStore;

    public FavouritesListPresenter(Set<String> selectedIds) {
        super(selectedIds);
    }

    @Override
    protected void a(Bundle bundle) {
        super.a(bundle);

        // Each reload signal loads on a background scheduler. switchMap drops a load still in
        // flight when a newer reload arrives.
        reloadSubject.a(Schedulers.c())
            .m(v -> loadFavourites(v))
            .a(u())
            .a(x())
            .c(a((Action2<SelectionPresenter.ItemsCallback<FavoriteItem>, Result>) SelectionPresenter.ItemsCallback::onItemsLoaded));
    }

    private Observable loadFavourites(Void v) {
        // If the first provider query emits nothing, the second one is used instead.
        return RxInterop.from(favouritesStore.a(false, favouritesService.a()))
            .d(RxInterop.from(favouritesStore.a(null, favouritesService.a(), false)))
            .a(RxUtils.d())
            .g(25L, TimeUnit.MILLISECONDS)
            .j(this::sortAndWrap)
            .a(RxUtils.f());
    }

    /**
     * Sorts in place, then wraps each favourite with its current selected state.
     */
    private List sortAndWrap(List list) {
        Collections.sort(list, Comparators.b());
        List items = new ArrayList<>(list.size());

        for (Object obj : list) {
            FavoriteItem favourite = (FavoriteItem) obj;
            items.add(new ListItem(favourite, selectedIds.contains(favourite.I())));
        }
        return items;
    }
}
