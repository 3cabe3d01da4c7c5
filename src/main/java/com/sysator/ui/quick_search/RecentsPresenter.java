package com.sysator.ui.quick_search;

import android.os.Bundle;

import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.recents.QuickSearchItem;
import com.sysator.common.services.recents.RecentsService;
import com.sysator.ui.common.lists.model.ListItem;
import com.sysator.utils.rx.RxUtils;

import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Loads recents into ListItems, and marks each one selected when its id is in the shared
 * selectedIds set.
 */
public class RecentsPresenter extends SelectionPresenter<QuickSearchItem> {

    @Inject
    RecentsService recentsService;

    @Inject
    FavouritesService dataService;

    public RecentsPresenter(Set<String> selectedIds) {
        super(selectedIds);
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        super.onLoadData(savedInstanceState);

        // Every reload request is switched to the latest loadRecents call. Only the newest result
        // list is delivered to the view.
        reloadSubject
                .a(Schedulers.c())
                .m(aVoid -> loadRecents(aVoid))
                .a(bindUntilDestroy())
                .a(deliverLatest())
                .c(split(SelectionPresenter.ItemsCallback::onItemsLoaded));
    }

    private Observable loadRecents(Void aVoid) {
        // The null first argument is passed as given. Results are limited to the current value
        // from dataService.
        return recentsService.getRecents(null, dataService.getCurrent())
                .j(this::createItem)
                .a(RxUtils.applySchedulers())
                .a(RxUtils.logErrors());
    }

    private ListItem createItem(QuickSearchItem favouriteItem) {
        // Selection state is fixed when the item is created. Changes to selectedIds afterwards
        // only show up after another reload.
        return new ListItem<>(favouriteItem, selectedIds.contains(favouriteItem.getId()));
    }

}
