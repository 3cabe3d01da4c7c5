/*
 * Each query goes through the queries subject. The category's place list is loaded once, sorted by
 * distance and cached, so later queries only filter it in memory. Each filtered list travels to
 * the view with a status in a Found. The loading indicator is turned on before the first query and
 * turned off with each result. A failed load becomes an empty list with NO_NET rather than ending
 * the stream.
 */
package com.sysator.ui.near_by;

import android.os.Bundle;

import com.sysator.app.Application;
import com.sysator.common.model.discovery.CategoryEntry;
import com.sysator.common.services.discovery.OnlineSearchService;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.rx.ObservableFactory;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The places of one discover category around a place: those given, or else those its online
 * provider finds there, nearest first; a search keeps those whose name or address holds every
 * word of it.
 */
public class DiscoverSearchPresenter extends BasePresenter<DiscoverSearchPresenter.Display> {

    /**
     * OK when some place matched, NO_RESULTS when the filtered list is empty, NO_NET when loading
     * the places failed.
     */
    public enum Status {
        OK, NO_NET, NO_RESULTS
    }

    private final CategoryEntry discoverData;
    private final SearchResult originSearchResult;
    /**
     * Places given by the caller. When null, the online provider is asked instead.
     */
    private final List<SearchResult> searchResults;
    private final OnlineSearchService onlineSearchService = Application.getInstance().getAppComponent().onlineSearchService();
    /**
     * Has no first value, so nothing is shown until search is first called.
     */
    private final BehaviorSubject<String> queries = BehaviorSubject.create();

    public DiscoverSearchPresenter(CategoryEntry discoverData, SearchResult originSearchResult, List<SearchResult> searchResults) {
        this.discoverData = discoverData;
        this.originSearchResult = originSearchResult;
        this.searchResults = searchResults;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The category's places are fetched once; each search filters them.
        final Observable<List<SearchResult>> places = (searchResults != null ? Observable.just(searchResults)
                : ObservableFactory.from(onlineSearchService.searchCategory(discoverData, originSearchResult.getCoordinate())))
                .map(DiscoverSearchPresenter::nearestFirst)
                .cache();
        // Because of cache, the list is loaded once however many queries come. A load error is
        // also replayed to each later query, which then shows NO_NET again. switchMap lets a newer
        // query replace an older one.
        queries.switchMap(query -> places.map(found -> matching(found, query))
                        .map(found -> new Found(found, found.isEmpty() ? Status.NO_RESULTS : Status.OK))
                        .onErrorReturn(error -> new Found(new ArrayList<>(), Status.NO_NET)))
                .compose(applySchedulers())
                .compose(deliverLatest())
                .subscribe(split((view, found) -> {
                    view.showLoading(false);
                    view.showResults(found.results);
                    view.showStatus(found.status);
                }), errorHandler());
    }

    public void search(String query) {
        final Display view = getView();
        // hasValue is false only before the first query, so loading shows only while the list is
        // first fetched. Later queries filter the cached list.
        if (view != null && !queries.hasValue()) {
            view.showLoading(true);
        }
        // A null query becomes the empty text, which keeps every place: it splits into one empty
        // word, and every text contains the empty word.
        queries.onNext(query == null ? "" : query);
    }

    private static List<SearchResult> nearestFirst(List<SearchResult> found) {
        // Sorts a copy, so the given list keeps its order.
        final List<SearchResult> sorted = new ArrayList<>(found);
        // A place with no distance counts as Float.MAX_VALUE and sorts after all places with one.
        sorted.sort((a, b) -> Float.compare(a.getDistance() == null ? Float.MAX_VALUE : a.getDistance(),
                b.getDistance() == null ? Float.MAX_VALUE : b.getDistance()));
        return sorted;
    }

    private static List<SearchResult> matching(List<SearchResult> found, String query) {
        final List<SearchResult> kept = new ArrayList<>();
        for (SearchResult result : found) {
            // Title and address are searched together. Each query word is matched as a substring,
            // in any order. Example: "Café Luna" at "Main St 5" becomes "cafe luna main st 5", and
            // the query "luna caf" keeps it.
            final String text = normalize(result.getTitle() + " " + result.getAddress());
            boolean all = true;
            for (String word : normalize(query).split("\\s+")) {
                all &= text.contains(word);
            }
            if (all) {
                kept.add(result);
            }
        }
        return kept;
    }

    private static String normalize(String text) {
        // NFD splits accented letters into base letter and mark. \p{M} then removes the marks.
        // Lower-casing with Locale.ROOT makes the result the same in any device language.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /**
     * One emission for the view: the filtered places and their status.
     */
    private static final class Found {
        final List<SearchResult> results;
        final Status status;

        Found(List<SearchResult> results, Status status) {
            this.results = results;
            this.status = status;
        }
    }

    public interface Display {

        void showLoading(boolean active);

        void showResults(List<SearchResult> organizedSearchResults);

        void showStatus(Status mode);
    }
}
