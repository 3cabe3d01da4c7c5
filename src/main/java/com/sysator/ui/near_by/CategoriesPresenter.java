package com.sysator.ui.near_by;

import android.os.Bundle;

import com.sysator.app.Application;
import com.sysator.common.services.poi.model.categories.PoiCategory;
import com.sysator.common.services.search.SearchService;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Finds the main POI categories that have places around the place of the screen.
 */
public class CategoriesPresenter extends BasePresenter<CategoriesPresenter.CategoriesView> {

    /**
     * How far from the place its categories' places are looked for, in metres.
     */
    static final int RADIUS = 20000;

    private final SearchService searchService = Application.getInstance().getAppComponent().searchService();

    private final BehaviorSubject<SearchResult> place = BehaviorSubject.create();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        place.first()
                .switchMap(this::categoriesAround)
                .compose(applySchedulers())
                .compose(RxUtils.logErrors())
                .compose(deliverLatestCache())
                .subscribe(split(CategoriesView::showCategories));
    }

    @Override
    protected void onTakeView(CategoriesView view) {
        super.onTakeView(view);
        if (!place.hasValue()) {
            place.onNext((SearchResult) view.getArguments().getSerializable("searchResult"));
        }
    }

    /**
     * The main categories of which a search around the place finds a place, in the engine's order.
     */
    private Observable<List<PoiCategory>> categoriesAround(SearchResult place) {
        return ObservableFactory.from(searchService.observeMainCategories())
                .toList()
                .flatMapIterable(categories -> categories)
                .concatMap(category -> ObservableFactory.from(searchService.searchPoisFiltered(place.getCoordinate(),
                        Collections.singletonList(category.getId()), null, 1, RADIUS, null))
                        .last()
                        .filter(found -> !found.isEmpty())
                        .map(found -> category))
                .toList();
    }

    public interface CategoriesView {

        void showCategories(List<PoiCategory> categories);

        /**
         * The screen's arguments, which name the place (CategoriesFragment.createArguments).
         */
        Bundle getArguments();
    }
}
