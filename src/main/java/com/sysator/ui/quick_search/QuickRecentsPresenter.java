/*
 * On creation, asks the recents service for the recent searches, passing the current value from
 * the favourites service, and gathers them into one list. That list goes to the view with the
 * welcome texts allowed. Errors are logged, the request ends when the presenter is destroyed, and
 * the latest list is kept for delivery to the view.
 */
package com.sysator.ui.quick_search;

import android.os.Bundle;

import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.recents.QuickSearchItem;
import com.sysator.common.services.recents.RecentsService;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.rx.RxUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Loads the recent searches, newest first, for the recents tab of the search screen.
 */
public class QuickRecentsPresenter extends BasePresenter<QuickRecentsPresenter.RecentsView> {

    public interface RecentsView {
        /**
         * The welcome texts may show once the recents are loaded.
         */
        void showRecents(List<QuickSearchItem> items, boolean showWelcomeMsgs);
    }

    @Inject
    RecentsService recentsService;

    @Inject
    FavouritesService settingsService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // toList emits only once the recents stream completes, so the view gets one whole list
        // rather than item by item.
        recentsService.getRecents(null, settingsService.getCurrent())
                .toList()
                .compose(applySchedulers())
                .compose(RxUtils.logErrors())
                .compose(untilDestroyed())
                .compose(this.<List<QuickSearchItem>>deliverLatestCache())
                .subscribe(split((view, items) -> view.showRecents(items, true)));
    }
}
