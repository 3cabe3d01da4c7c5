/*
 * Two streams start in onCreate. One loads the narrower categories of the top category once, for
 * the view to offer. The other runs the search again whenever the chosen category or the typed
 * text changes. The category and the text are kept in behavior subjects, fed by searchCategory and
 * search, so the latest of each is there to combine. The latest result is cached and delivered
 * again to a view that attaches later.
 */
package com.sysator.ui.near_by;

import android.os.Bundle;

import com.sysator.app.Application;
import com.sysator.common.base.Result;
import com.sysator.common.services.poi.model.categories.PoiCategory;
import com.sysator.common.services.search.SearchService;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.cor3.api.search.SearchObject;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Searches the places of a POI category, or of one of its narrower categories, around a place,
 * nearest first, for the text typed.
 */
public class CategorySearchPresenter extends BasePresenter<CategorySearchPresenter.CategorySearchView> {

    /**
     * The most places asked of each search.
     */
    private static final int MAX_RESULTS = 50;

    private final SearchService searchService = Application.getInstance().getAppComponent().searchService();
    private final PoiCategory topCategory;
    private final SearchResult origin;
    /**
     * Starts as the empty text, so the first search runs for the category alone as soon as
     * onCreate combines the streams.
     */
    private final BehaviorSubject<String> query = BehaviorSubject.create("");
    private final BehaviorSubject<PoiCategory> category;

    public CategorySearchPresenter(PoiCategory topCategory, SearchResult origin) {
        this.topCategory = topCategory;
        this.origin = origin;
        // Starting at the top category lets the first search cover it before a narrower one is
        // picked.
        category = BehaviorSubject.create(topCategory);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The narrower categories are read once and sent to the view as one list.
        ObservableFactory.from(searchService.observeCategories(topCategory, SearchObject.SearchVisibility.VISIBLE))
                .toList()
                .compose(applySchedulers())
                .compose(RxUtils.logErrors())
                .compose(deliverLatestCache())
                .subscribe(split(CategorySearchView::showChildCategories));
        // distinctUntilChanged stops the same pair from searching twice. switchMap drops a search
        // still running when a newer one starts. For example, typing "caf" then "cafe" quickly
        // shows only the results for "cafe".
        Observable.combineLatest(category.distinctUntilChanged(), query.distinctUntilChanged(), this::search)
                .switchMap(results -> results)
                .compose(applySchedulers())
                .compose(deliverLatestCache())
                .subscribe(split(CategorySearchView::showResults));
    }

    /**
     * Loading first, then the places found or the error.
     */
    private Observable<Result<List<SearchResult>>> search(PoiCategory category, String text) {
        // last() keeps the final list the search emits. Errors become a Result error instead of
        // ending the stream, so later texts still search. The leading empty Result marks the wait.
        // The radius is CategoriesPresenter.RADIUS, 20000 metres.
        return ObservableFactory.from(searchService.searchPoisFiltered(origin.getCoordinate(),
                Collections.singletonList(category.getId()), text, MAX_RESULTS, CategoriesPresenter.RADIUS, null))
                .last()
                .map(found -> Result.<List<SearchResult>>of(new ArrayList<>(found)))
                .onErrorReturn(Result::error)
                .subscribeOn(taskScheduler())
                .startWith(Result.<List<SearchResult>>empty());
    }

    /**
     * The texts searched for, the first being the empty one.
     */
    public Observable<String> getQueryObservable() {
        return query.asObservable();
    }

    public void search(String text) {
        // A text equal to the one before starts no new search, because of distinctUntilChanged.
        query.onNext(text);
    }

    public void searchCategory(PoiCategory category) {
        this.category.onNext(category);
    }

    public interface CategorySearchView {

        void showResults(Result<List<SearchResult>> result);

        void showChildCategories(List<PoiCategory> categories);
    }
}
