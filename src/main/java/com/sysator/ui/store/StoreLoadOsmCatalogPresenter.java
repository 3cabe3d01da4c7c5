/*
 * Finds the first category section in the catalogue and reports it to a CatalogView as loading,
 * error or success. Loads are triggered once at creation and again each time the offer source
 * reports it became available. Every load result is published into mapsCategorySubject, which is
 * kept in saved state and replayed to the attached view. Triggering stops for good once a
 * successful result has been published.
 */
package com.sysator.ui.store;

import android.os.Bundle;
import android.util.Log;

import com.evernote.android.state.State;
import com.sysator.common.base.Result;
import com.sysator.common.services.OfferSource;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.common.services.catalog.model.CatalogCategory;
import com.sysator.common.services.catalog.model.CatalogResponse;
import com.sysator.utils.rx.RxUtils;
import com.sysator.utils.rx.StateSerializer;
import com.sysator.ui.common.fragments.BasePresenter;

import javax.inject.Inject;

public class StoreLoadOsmCatalogPresenter extends BasePresenter<StoreLoadOsmCatalogPresenter.CatalogView> {

    @Inject CatalogService catalogService;
    @Inject OfferSource mapsService;

    /**
     * Starts as an empty result, so a view that attaches before any load sees the loading state.
     */
    @State(StateSerializer.class) rx.subjects.BehaviorSubject<Result<CatalogCategory>> mapsCategorySubject = rx.subjects.BehaviorSubject.create(Result.empty());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored successful result skips loading entirely, and only replays the saved
        // category.
        if (!mapsCategorySubject.getValue().isSuccess()) {
            // The leading null emission starts the first load straight away. Later loads come from
            // availability changes: the first emission is skipped and only true values pass.
            // switchMap drops a load still running when a new trigger arrives. takeUntil ends the
            // chain once any success reaches the subject.
            rx.Observable.just((Object) null)
                  .mergeWith(mapsService
                         .observeAvailability()
                         .skip(1)
                         .filter(nDriveProtectionProducts -> identity(nDriveProtectionProducts))
                         .compose(RxUtils.mainThread()))
                  .switchMap(v -> loadCatalog(v))
                  .takeUntil(mapsCategorySubject.filter((Result<CatalogCategory> ncatalogCategoryResult) -> ncatalogCategoryResult.isSuccess()))
                  .compose(untilViewDetached())
                  .subscribe(result -> publish(result));
        }
        // Runs whether or not a load started, so the view always receives the current state,
        // including a restored success.
        mapsCategorySubject
            .compose(deliverLatest())
            .subscribe(split((CatalogView view, Result<CatalogCategory> result) -> dispatchResult(view, result)));
    }

    private rx.Observable<Result<CatalogCategory>> loadCatalog(final Object v) {
        // Emits empty first, so the view shows loading, then the first section whose category is a
        // category. If there is none, first() fails, and onErrorReturn turns that into an error
        // result, just as for a failed load.
        return catalogService.load()
                             .flatMapObservable(catalogResponse -> categoriesOf(catalogResponse))
                             .map(catalogSection -> categoryOf(catalogSection))
                             .filter(catalogCategory -> catalogCategory.isCategory())
                             .first()
                             .map(catalogCategories -> Result.of(catalogCategories))
                             .onErrorReturn(throwable -> errorResult(throwable))
                             .startWith(Result.<CatalogCategory>empty())
                             .subscribeOn(rx.schedulers.Schedulers.immediate());
    }

    private static rx.Observable<CatalogResponse.CatalogSection> categoriesOf(final CatalogResponse catalogResponse) {
        return rx.Observable.from(catalogResponse.sections);
    }

    private static CatalogCategory categoryOf(final CatalogResponse.CatalogSection catalogSection) {
        return catalogSection.category;
    }

    private static Result<CatalogCategory> errorResult(Throwable t) {
        Log.e(StoreLoadOsmCatalogPresenter.class.getSimpleName(), "error finding catalog", t);
        return Result.error(t);
    }

    private void publish(Result<CatalogCategory> result) {
        mapsCategorySubject.onNext(result);
    }

    /**
     * A result that is neither success nor error, such as the empty start value, shows the
     * spinner.
     */
    private static void dispatchResult(CatalogView view, Result<CatalogCategory> result) {
        if (result.isSuccess()) {
            view.showCategory(result.getValue());
        } else if (result.isError()) {
            view.showError();
        } else {
            view.showLoading();
        }
    }

    /**
     * Used as the filter predicate, so only true availability values trigger a reload.
     */
    private static Boolean identity(final Boolean l) {
        return l;
    }

    public interface CatalogView {
        void showCategory(CatalogCategory category);
        void showLoading();
        void showError();
    }
}
