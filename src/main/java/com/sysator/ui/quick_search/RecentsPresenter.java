/*
 * Loads recent quick-search items for the current favourites context. Each item is wrapped in a
 * ListItem whose selected flag comes from selectedIds. Every reload signal switches to a fresh
 * load, and the latest Result is delivered to ItemsCallback.onItemsLoaded.
 */
package com.sysator.ui.quick_search;

import android.os.Bundle;

import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.recents.QuickSearchItem;
import com.sysator.common.services.recents.RecentsService;
import com.sysator.common.base.Result;
import com.sysator.ui.common.lists.items.ListItem;
import com.sysator.utils.rx.RxUtils;

import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action2;
import rx.schedulers.Schedulers;

public class RecentsPresenter extends SelectionPresenter<QuickSearchItem> {

    @Inject
    RecentsService recentsService;

    @Inject
    FavouritesService dataService;

    public RecentsPresenter(Set<String> selectedIds) {
        super(selectedIds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // switchMap unsubscribes the previous load when a new reload arrives, so a slow earlier
        // load never overwrites a newer list.
        reloadSubject
                .observeOn(Schedulers.io())
                .switchMap(aVoid -> loadRecents(aVoid))
                .compose(untilDestroyed())
                .compose(deliverLatestCache())
                .subscribe(split((Action2<SelectionPresenter.ItemsCallback<QuickSearchItem>, Result>) SelectionPresenter.ItemsCallback::onItemsLoaded));
    }

    private Observable loadRecents(Void aVoid) {
        // getRecents gets a null first argument and the current favourites context. toList means
        // the Result is emitted only after getRecents completes.
        return recentsService.getRecents(null, dataService.getCurrent())
                .map(this::createItem)
                .toList().map(Result::of)
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.logErrors());
    }

    private ListItem createItem(QuickSearchItem favouriteItem) {
        // The selected flag is fixed when the item is built, so a later change to selectedIds
        // shows only after a reload.
        return new ListItem<>(favouriteItem, selectedIds.contains(favouriteItem.getId()));
    }

}
