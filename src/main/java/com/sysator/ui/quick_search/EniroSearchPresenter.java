/*
 * Builds the quick-search result stream for a text query by merging three sources: a local address
 * search, an online place search limited to user places, and a yellow-pages search through
 * eniroService. All three use the same query, location and per-source cap, which is read from a
 * resource integer. The Eniro branch unwraps the response's result list. If that list is empty or
 * the call fails, the branch switches to a point-of-interest category search on searchService.
 * RxUtils.mergeResults combines the three observables, and how it orders or interleaves them is
 * decided there.
 */
package com.sysator.ui.quick_search;

import android.text.TextUtils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.search.model.Place;
import com.sysator.common.search.model.SearchRequest;
import com.sysator.common.services.eniro.EniroService;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Single;

public class EniroSearchPresenter extends QuickSearchTextPresenter {

    @Inject
    EniroService eniroService;

    @Override
    protected Observable<List<SearchResult>> loadResults(SearchParams params) {
        // An empty or null query returns an observable that completes with no items, so none of
        // the services is called.
        if (TextUtils.isEmpty(params.query)) {
            return Observable.empty();
        }

        final CountryQuery detectedCountryCode = params.location;
        // Cap on results per source; the same value goes to the address, online, Eniro and
        // fallback searches.
        final int maxSides = resourceProvider.getInteger(R.integer.moca_search_quicksearch_max_section_results);

        Observable<List<SearchResult>> localSearchObservable = ObservableFactory.from(searchService.searchAddresses(
                detectedCountryCode,
                params.query,
                maxSides));

        // The online request asks only for PlaceType.USER places, using the same query, location
        // and cap as the other branches.
        SearchRequest request = new SearchRequest
                .SearchRequestBuilder()
                .setQuery(params.query)
                .setLocation(detectedCountryCode)
                .setMaxResults(maxSides)
                .setPlaceTypes(EnumSet.of(Place.PlaceType.USER))
                .build();

        // Falls back to the offline place search when Eniro returns nothing or fails
        final Observable<List<SearchResult>> eniroSearchObservable = eniroService.search(
                params.query,
                detectedCountryCode,
                detectedCountryCode,
                EniroService.SearchType.YELLOW_PAGES,
                maxSides,
                null
        )
                .flatMap(EniroSearchPresenter::toLocation)
                .compose(RxUtils.singleTransformer())
                .flatMapObservable(eniroResults -> onEniroResults(detectedCountryCode, params, maxSides, eniroResults))
                .onErrorResumeNext(throwable -> onEniroError(detectedCountryCode, params, maxSides, throwable));

        // Within this method, only this branch composes RxUtils.applySchedulers; the Eniro branch
        // uses its own transformers and the local branch uses none here.
        final Observable<List<SearchResult>> onlineSearchObservable = ObservableFactory.from(onlineSearchService.searchOnline(request, detectedCountryCode))
                .compose(RxUtils.applySchedulers());


        // The list order fixes which observable mergeResults receives first: local, then online,
        // then Eniro.
        return RxUtils.mergeResults(Arrays.asList(localSearchObservable, onlineSearchObservable, eniroSearchObservable));
    }

    /**
     * Passes the response's results list through unchanged, lifting it into a Single so it can
     * follow flatMap on the Eniro call.
     */
    private static Single<List<SearchResult>> toLocation(EniroService.SearchResponse eniroSearchResult) {
        return Single.just(eniroSearchResult.results);
    }

    /**
     * A non-empty Eniro list is emitted as a single item. An empty list, for example zero hits for
     * the query, is replaced by the category search with the same country, query and cap.
     */
    private Observable<List<SearchResult>> onEniroResults(CountryQuery detectedCountryCode, SearchParams params, int maxSides, List<SearchResult> eniroResults) {
        if (!eniroResults.isEmpty()) {
            return Observable.just(eniroResults);
        }

        return ObservableFactory.from(
                searchService.searchPoiCategories(detectedCountryCode, params.query, maxSides))
                .compose(RxUtils.searchTransformer());
    }

    /**
     * A failure takes the same category search path as an empty result, and the throwable is not
     * re-emitted, so the merged stream gets the fallback results instead of this error.
     */
    private Observable<List<SearchResult>> onEniroError(CountryQuery detectedCountryCode, SearchParams params, int maxSides, Throwable throwable) {
        return ObservableFactory.from(
                searchService.searchPoiCategories(detectedCountryCode, params.query, maxSides))
                .compose(RxUtils.searchTransformer());
    }

}
