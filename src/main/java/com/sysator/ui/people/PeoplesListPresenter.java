/*
 * Loads the user's contacts, filtered by a query, and sends each result to the attached
 * PeoplesListView. Queries from setSearchQuery enter searchSubject. The ReloadTask built in
 * onCreate runs loadPeoples for each distinct query, and reload() runs it again. Results pass
 * through applySchedulers, error logging and deliverLatestCache before deliverResult. reload()
 * uses peoplesTask, which is set only in onCreate, so onCreate must run first.
 */
package com.sysator.ui.people;

import android.os.Bundle;

import com.sysator.common.base.Result;
import com.sysator.common.search.model.Place;
import com.sysator.common.search.model.SearchRequest;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.discovery.OnlineSearchService;
import com.sysator.utils.rx.ReloadTask;
import com.sysator.utils.rx.RxUtils;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.ui.common.fragments.BasePresenter;

import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class PeoplesListPresenter extends BasePresenter<PeoplesListPresenter.PeoplesListView> {

    /**
     * Created without a value, so nothing loads until the view sends its first query.
     */
    private final BehaviorSubject<String> searchSubject = BehaviorSubject.create();

    private ReloadTask<String, List<SearchResult>> peoplesTask;

    @Inject
    FavouritesService contactsService;
    @Inject
    OnlineSearchService searchService;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // distinctUntilChanged stops the same query, sent twice in a row, from loading again;
        // reload() is the way to force a reload.
        peoplesTask = ReloadTask.builder(searchSubject.distinctUntilChanged(), this::loadPeoples)
                .scheduler(taskScheduler())
                .name("PeoplesListTask").build();

        peoplesTask.observe()
                .compose(applySchedulers())
                .compose(RxUtils.logErrors())
                .compose(deliverLatestCache())
                .subscribe(split(PeoplesListPresenter::deliverResult));
    }

    /**
     * Searches only USER places from the CONTACTS source for the query, with the current
     * favourites passed as context. The null max-results value is cast so the Integer overload is
     * chosen.
     */
    private Observable<List<SearchResult>> loadPeoples(String query) {
        return ObservableFactory.from(searchService.searchOnline(
                new SearchRequest.SearchRequestBuilder()
                        .setPlaceTypes(EnumSet.of(Place.PlaceType.USER))
                        .setSources(EnumSet.of(FavouriteSource.CONTACTS))
                        .setMaxResults((Integer) null)
                        .setQuery(query)
                        .build(),
                contactsService.getCurrent()))
                .compose(RxUtils.applySchedulers());
    }

    /**
     * Null results are dropped, so showPeoples never receives null.
     */
    private static void deliverResult(PeoplesListView view, Result<List<SearchResult>> searchResult) {
        if (searchResult != null) {
            view.showPeoples(searchResult);
        }
    }

    public interface PeoplesListView {

        void showPeoples(Result<List<SearchResult>> searchResult);
    }

    public void reload() {
        peoplesTask.reload();
    }

    public void setSearchQuery(String query) {
        searchSubject.onNext(query);
    }
}
