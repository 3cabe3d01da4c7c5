package com.sysator.ui.people;

import android.os.Bundle;

import com.sysator.common.base.Result;
import com.sysator.common.model.search.Place;
import com.sysator.common.model.search.SearchRequest;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.common.services.favourites.FavouritesService;
import com.sysator.common.services.discovery.OnlineSearchService;
import com.sysator.util.reactive.ReloadTask;
import com.sysator.util.reactive.RxUtils;
import com.sysator.util.reactive.ObservableFactory;
import com.sysator.ui.common.fragments.BasePresenter;

import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

import rx.f_2;

/**
 * Runs the contacts search for the people list and delivers each result to the view.
 */
public class PeoplesListPresenter extends BasePresenter<PeoplesListPresenter.PeoplesListView> {

    /**
     * Starts with no value, so no search runs until the view sets a query.
     */
    private final rx.h.a_2<String> searchSubject = rx.h.a_2.u();

    private ReloadTask<String, List<SearchResult>> peoplesTask;

    @Inject
    FavouritesService contactsService;
    @Inject
    OnlineSearchService searchService;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // A new query starts a load via ReloadTask, and reload() repeats it for the last query.
        peoplesTask = ReloadTask.builder(searchSubject.g(), this::loadPeoples)
                .scheduler(taskScheduler())
                .name("PeoplesListTask").build();

        peoplesTask.observe()
                .a(applySchedulers())
                .a(RxUtils.logErrors("PeoplesListPresenter"))
                .a(bindToPresenter())
                .c(deliver(PeoplesListPresenter::deliverResult));
    }

    /**
     * Searches only user places from the contacts source, with no result limit, matched against
     * the user's favourites; the work runs on the io scheduler.
     */
    private f_2 loadPeoples(String query) {
        return ObservableFactory.create(searchService.search(
                new SearchRequest.SearchRequestBuilder()
                        .setTypes(EnumSet.of(Place.Type.USER))
                        .setSources(EnumSet.of(FavouriteSource.CONTACTS))
                        .setLimit((Integer) null)
                        .setQuery(query)
                        .build(),
                contactsService.getFavourites()))
                .a(RxUtils.ioTransformer());
    }

    /**
     * A null result is skipped so the view only ever receives a non-null Result.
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
        searchSubject.a(query);
    }
}
