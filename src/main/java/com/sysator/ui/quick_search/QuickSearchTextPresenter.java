/*
 * Runs the quick text search and keeps its results in step with the device's position and location
 * state. Each distinct query passed to setQuery feeds a ReloadTask, which merges local address
 * matches with online place results. The merged list is sorted by distance and grouped by category
 * into a Results object. While a view is attached, changes in position availability, location fix
 * or location services lead to a full reload, a soft reload that only swaps the search parameters
 * of the current results, or nothing. Task results and soft-reloaded results reach the view's
 * onResults through one merged stream.
 */
package com.sysator.ui.quick_search;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.base.Result;
import com.sysator.common.search.context.SearchContextProvider;
import com.sysator.common.search.model.Place;
import com.sysator.common.search.model.SearchRequest;
import com.sysator.common.services.Comparators;
import com.sysator.common.services.OfferSource;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.common.services.discovery.OnlineSearchService;
import com.sysator.common.services.search.SearchService;
import com.sysator.config.ResourceHelper;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.ReloadTask;
import com.sysator.utils.rx.RxUtils;
import com.sysator.utils.rx.StateSerializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class QuickSearchTextPresenter extends BasePresenter<QuickSearchTextPresenter.ResultsCallback> {

    /**
     * Built with logging disabled, so its debug calls are silent.
     */
    private final ApiClient logger = LogBuilder.forClass(this)
        .setEnabled(false)
        .build();

    @Inject SearchService searchService;
    @Inject OnlineSearchService onlineSearchService;
    @Inject SearchContextProvider searchContextProvider;
    @Inject OfferSource positionService;
    @Inject LocationService locationService;
    @Inject ResourceHelper resourceProvider;
    private ReloadTask<String, Results> searchTask;

    /**
     * Saved with the presenter state through StateSerializer. As a BehaviorSubject it replays the
     * latest query to each new subscriber.
     */
    @State(StateSerializer.class)
    BehaviorSubject<String> querySubject = BehaviorSubject.create();
    /**
     * Carries the fresh search parameters for a soft reload. As a PublishSubject it delivers only
     * values sent after subscription.
     */
    private PublishSubject<QuickSearchTextPresenter.SearchParams> softReloadSubject = PublishSubject.create();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // distinctUntilChanged keeps a repeat of the same query from starting another search.
        searchTask = ReloadTask
            .builder(querySubject.distinctUntilChanged(), this::searchFor)
            .scheduler(taskScheduler())
            .name("Quick Search Task")
            .build();

        // A soft-reload value is paired with the latest task result. applySoftReload returns null
        // when there is no successful result, and skipNulls drops that null so the view gets
        // nothing.
        Observable.merge(
            searchTask.observe(),
            softReloadSubject.withLatestFrom(searchTask.observe(), this::applySoftReload).compose(RxUtils.skipNulls()))
            .compose(applySchedulers())
            .compose(deliverLatestCache())
            .subscribe(split((Action2<ResultsCallback, Result>) ResultsCallback::onResults));
    }

    /**
     * Keeps the sections and the count of the last successful result but swaps in the new
     * parameters. The view can then reflect the changed context without a new search. The next
     * availability check also compares against these parameters.
     */
    private Result applySoftReload(QuickSearchTextPresenter.SearchParams params, Result result) {
        // If there is no content, this means that we didn't had an
        // successful query before, so we can omit the soft reload!
        if (!result.isSuccess()) {
            logger.debug("soft reload: not content!");
            return null;
        }

        logger.debug("soft reload: refresh content");
        return Result.of(new Results(params, ((Results) result.getValue()).sectionResults, ((Results) result.getValue()).totalCount));
    }

    /**
     * The parameters are captured once per query, so every emission for that query carries the
     * same context. Merged local and online results can arrive as several lists, and only one that
     * is followed by 60 ms of quiet is built into Results.
     */
    private Observable searchFor(String s) {
        final SearchParams params = createSearchParams(s);
        return loadResults(params)
            .throttleWithTimeout(60L, TimeUnit.MILLISECONDS)
            .map(list -> buildResults(params, list));
    }

    /**
     * Sorts the list in place by distance, so each section keeps that order. totalCount counts the
     * whole list, including results with no category that groupBySection leaves out. For example,
     * five results with one uncategorised give totalCount 5 but only four entries across the
     * sections.
     */
    private Results buildResults(SearchParams params, List list) {
        logger.debug("results received");
        Collections.sort(list, Comparators.byDistance());
        logger.debug("results sorted");

        return new Results(params, groupBySection(list), list.size());
    }

    @Override
    protected void onTakeView(ResultsCallback callback) { super.onTakeView(callback);

        // On each source, skip(1) drops the first emission and filter keeps only true, so only
        // later switches to true act as triggers. startWith adds one check as soon as the view is
        // taken. withLatestFrom drops triggers until searchTask has emitted a result. takeUntil
        // ends the stream once the view becomes null.
        Observable.merge(
            positionService.observeAvailability()
                .skip(1)
                .filter( b -> b )
                .compose(RxUtils.toVoid()),
            locationService.observeLocationObtained()
                .distinctUntilChanged()
                .skip(1)
                .filter( b -> b )
                .compose(RxUtils.toVoid()),
            locationService.observeLocationEnabled()
                .distinctUntilChanged()
                .skip(1)
                .filter( b -> b )
                .compose(RxUtils.toVoid()))
            .startWith((Void) null)
            .withLatestFrom(searchTask.observe(), QuickSearchTextPresenter::selectResult)
            .takeUntil(view().filter(QuickSearchTextPresenter::isNullListener))
            .compose(RxUtils.mainThread())
            .compose(applySchedulers())
            .subscribe(new Action1<Result<QuickSearchTextPresenter.Results>>() {
                @Override
                public void call(Result<QuickSearchTextPresenter.Results> result) {
                    logger.debug("View, connectivity, position or locationServices changed!");

                    // Check if we have existing results:
                    if (result.isError() || result.getValue() == null) {
                        logger.debug("Performing reload because it was needed");
                        searchTask.reload();
                        return;
                    }

                    // compare current (old) search params:
                    SearchParams oldParams = result.getValue().params;

                    // Reload not needed if the current search already had position,
                    // location services and a location:
                    if (hasFullContext(oldParams)) {
                        logger.debug("Reload not necessary");
                        return;
                    }
                    // Build new (potential) search params:
                    SearchParams newParams = createSearchParams(oldParams.query);

                    // Full reload when the new search params have all of them:
                    if (hasFullContext(newParams)) {
                        logger.debug("Performing reload because search params changed");
                        searchTask.reload();
                        return;
                    }

                    // Otherwise soft reload the current search:
                    logger.debug("Performing soft reload");
                    // Context improved but is still not complete, so only the parameters of the
                    // current results are replaced and no new search runs.
                    softReloadSubject.onNext(newParams);
                }

                // Always false while showOnlinePlaces is off, so a successful result then never
                // triggers a full reload from these events.
                private boolean hasFullContext(SearchParams params) {
                    return showOnlinePlaces() &&
                        params.positionAvailable &&
                        params.locationServicesEnabled &&
                        params.location != null;
                }
            });
    }

    private static Boolean isNullListener(ResultsCallback callback) {
        return callback == null;
    }

    /**
     * Keys are the category ordinals. Each section list is sized for the whole input list. A null
     * list gives an empty array, and results with a null category are skipped.
     */
    private SparseArray<List<SearchResult>> groupBySection(List<SearchResult> list) {
        SparseArray<List<SearchResult>> array = new SparseArray<>();

        if (list != null) {
            for (SearchResult result : list) {
                SearchResult.SearchCategory category = result.getCategory();

                if (category != null) {
                    List<SearchResult> section = array.get(category.ordinal());

                    if (section == null) {
                        section = new ArrayList<>(list.size());
                        array.put(category.ordinal(), section);
                    }

                    section.add(result);
                }
            }
        }

        return array;
    }

    /**
     * Snapshot taken at the time of the call. contextAvailable is checked against the application
     * context rather than a view context.
     */
    private SearchParams createSearchParams(String s) {
        return new SearchParams(
            s,
            searchContextProvider.isAvailable(Application.getInstance().getApplicationContext()),
            positionService.isOnline(),
            locationService.isGpsEnabled(),
            locationService.getLastLocation());
    }

    public void setQuery(String s) {
        querySubject.onNext(s);
    }

    public Observable<Boolean> observeLoading() {
        return searchTask.observeLoading();
    }

    public void reload() {
        searchTask.reload();
    }

    protected Observable<List<SearchResult>> loadResults(SearchParams params) {
        // TextUtils.isEmpty treats both null and "" as empty. For these the search emits nothing,
        // so no Results are built.
        if (TextUtils.isEmpty(params.query)) {
            return Observable.empty();
        }

        final CountryQuery location = params.location;
        // One limit, read from resources, is used for both count arguments of the local address
        // search and for the online request.
        int maxResults = resourceProvider.getInteger(R.integer.moca_search_quicksearch_max_section_results);

        Observable localResults = ObservableFactory.from(searchService.searchAddresses(location, params.query, maxResults, maxResults));
        SearchRequest.SearchRequestBuilder requestBuilder = new SearchRequest.SearchRequestBuilder()
            .setQuery(params.query)
            .setLocation(location)
            .setMaxResults(Integer.valueOf(maxResults));

        // When online places are configured, both PLACE and USER types are requested. Otherwise
        // only USER places are requested.
        if (showOnlinePlaces()) {
            requestBuilder.setPlaceTypes(EnumSet.of(Place.PlaceType.PLACE, Place.PlaceType.USER));
        } else {
            requestBuilder.setPlaceTypes(EnumSet.of(Place.PlaceType.USER));
        }

        // Errors from the online search are logged by logErrors on their way into the merge.
        Observable onlineResults = ObservableFactory.from(onlineSearchService.searchOnline(requestBuilder.build(), location))
            .compose(RxUtils.logErrors());

        return RxUtils.mergeResults(Arrays.asList(localResults, onlineResults), Collections.singletonList(localResults));
    }

    public boolean showOnlinePlaces() {
        return resourceProvider.getBoolean(R.bool.moca_search_quicksearch_show_online_places);
    }

    public interface ResultsCallback {

        void onResults(Result<QuickSearchTextPresenter.Results> result);

    }

    /**
     * Ignores the trigger value and passes the latest task result through.
     */
    private static Result<Results> selectResult(Void v, Result<Results> result) {
        return result;
    }

    /**
     * A snapshot of the query and the device context when a search was built. It is Serializable,
     * and equals and hashCode cover all five fields, so two snapshots differing only in location
     * are not equal.
     */
    public static class SearchParams implements Serializable {

        public final String query;
        public final boolean contextAvailable;
        public final boolean positionAvailable;
        public final boolean locationServicesEnabled;
        public final CountryQuery location;

        protected SearchParams(final String query, final boolean contextAvailable, final boolean positionAvailable, final boolean locationServicesEnabled, final CountryQuery location) {
            this.query = query;
            this.contextAvailable = contextAvailable;
            this.positionAvailable = positionAvailable;
            this.locationServicesEnabled = locationServicesEnabled;
            this.location = location;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            SearchParams other = (SearchParams) o;

            if (contextAvailable != other.contextAvailable) {
                return false;
            }
            if (positionAvailable != other.positionAvailable) {
                return false;
            }
            if (locationServicesEnabled != other.locationServicesEnabled) {
                return false;
            }
            if (query != null ? !query.equals(other.query) : other.query != null) {
                return false;
            }
            return !(location != null ? !location.equals(other.location) : other.location != null);
        }

        @Override
        public int hashCode() {
            // Combines the same five fields that equals compares with the usual multiplier 31, and
            // a null field contributes 0.
            int i = query != null ? query.hashCode() : 0;
            i = 31 * i + (contextAvailable ? 1 : 0);
            i = 31 * i + (positionAvailable ? 1 : 0);
            i = 31 * i + (locationServicesEnabled ? 1 : 0);
            i = 31 * i + (location != null ? location.hashCode() : 0);
            return i;
        }
    }

    /**
     * The result of one search. It holds the parameters it was built with, the sections keyed by
     * category ordinal, and the count of all results before grouping. It is an inner class, so
     * each instance is tied to its presenter.
     */
    public class Results {

        public final QuickSearchTextPresenter.SearchParams params;
        public final SparseArray<List<SearchResult>> sectionResults;
        public final int totalCount;

        public Results(QuickSearchTextPresenter.SearchParams params, SparseArray<List<SearchResult>> sectionResults, int totalCount) {
            this.params = params;
            this.sectionResults = sectionResults;
            this.totalCount = totalCount;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            QuickSearchTextPresenter.Results other = (QuickSearchTextPresenter.Results) o;

            if (totalCount != other.totalCount) {
                return false;
            }
            if (params != null ? !params.equals(other.params) : other.params != null) {
                return false;
            }
            return !(sectionResults != null ? !sectionResults.equals(other.sectionResults) : other.sectionResults != null);
        }

        @Override
        public int hashCode() {
            // Combines the same three fields that equals compares, with null references
            // contributing 0.
            int i = params != null ? params.hashCode() : 0;
            i = 31 * i + (sectionResults != null ? sectionResults.hashCode() : 0);
            i = 31 * i + totalCount;
            return i;
        }
    }
}
