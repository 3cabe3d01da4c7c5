/*
 * A presenter that loads the user's home, work and favourite points and delivers them to a
 * ResultsCallback. Each reload request restarts loadResults. loadResults concatenates the
 * home/work query with the favourites query, accumulates the lists, waits for emissions to settle,
 * then sorts them in place. The latest sorted list is passed to onResultsLoaded.
 */
package com.sysator.ui.quick_search;

import android.os.Bundle;

import com.sysator.common.services.Comparators;
import com.sysator.common.services.favourites.FavoriteItem;
import com.sysator.common.services.favourites.FavouritePointProvider;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;

import rx.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;

public class ListResultsFragment extends BasePresenter<ListResultsFragment.ResultsCallback> {


    @Inject
    FavouritePointProvider searchService;

    @Inject
    FavouritesService settingsService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // restartOn runs loadResults again for each reload request, and split routes each
        // delivered list to the attached callback's onResultsLoaded.
        RxUtils.restartOn(reloadRequests(), this::loadResults)
                .compose(deliverLatestCache())
                .subscribe(split(ResultsCallback::onResultsLoaded));
    }

    public interface ResultsCallback {
        void onResultsLoaded(List<FavoriteItem> results);
    }

    private Observable<List<FavoriteItem>> loadResults() {
        // concatWith means home and work points are emitted before favourites. throttleWithTimeout
        // drops any list that another follows within 25 ms, so only the list that stays unchanged
        // for 25 ms is sorted and delivered.
        return ObservableFactory.from(searchService.getHomeAndWorkPoints(true, settingsService.getCurrent()))
                .concatWith(ObservableFactory.from(searchService.searchFavourites(null, settingsService.getCurrent(), false)))
                .compose(RxUtils.accumulateLists())
                .compose(RxUtils.applySchedulers())
                .throttleWithTimeout(ListResultsFragment.MAX_SEARCH_TIME, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnNext(ListResultsFragment::sortResults)
                .compose(untilDestroyed());
    }

    /**
     * Quiet period in milliseconds that loadResults waits before passing on the latest accumulated
     * list.
     */
    private static final long MAX_SEARCH_TIME = 25;

    /**
     * Sorts the list in place, so the list object emitted downstream is the one reordered.
     */
    private static void sortResults(List<FavoriteItem> results) {
        Collections.sort(results, Comparators.favouritesComparator());
    }
}
