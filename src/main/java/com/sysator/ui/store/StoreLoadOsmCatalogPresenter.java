package com.sysator.ui.store;

import android.os.Bundle;
import android.util.Log;

import com.evernote.android.state.State;
import com.sysator.common.base.Result;
import com.sysator.common.services.OfferSource;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.common.services.catalog.model.CatalogCategory;
import com.sysator.common.services.catalog.model.CatalogResponse;
import com.sysator.util.reactive.RxUtils;
import com.sysator.util.reactive.StateSerializer;
import com.sysator.ui.common.fragments.BasePresenter;

import javax.inject.Inject;

/**
 * Fetches the catalog after the maps offers are first observed and exposes the maps category as a
 * Result stream.
 */
public class StoreLoadOsmCatalogPresenter extends BasePresenter<StoreLoadOsmCatalogPresenter.CatalogView> {

    @Inject CatalogService catalogService;
    @Inject OfferSource mapsService;

    @State(StateSerializer.class) rx.h.a_2<Result<CatalogCategory>> mapsCategorySubject = rx.h.a_2.f(Result.empty());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored success is reused, so a restored presenter does not fetch the catalog again.
        if (!mapsCategorySubject.x().isSuccess()) {
            rx.f_2.b((Object) null)
                  .f(mapsService
                         .observeOffers()
                         .b(1)
                         .d(nDriveProtectionProducts -> identity(nDriveProtectionProducts))
                         .a(RxUtils.mainThread()))
                  .m(v -> loadCatalog(v))
                  .h(mapsCategorySubject.d((Result<CatalogCategory> ncatalogCategoryResult) -> ncatalogCategoryResult.isSuccess()))
                  .a(untilViewDetached())
                  .c(result -> publish(result));
        }
        // The latest result is replayed to each attached view, which shows category, error or
        // loading accordingly.
        mapsCategorySubject
            .a(deliverLatest())
            .c(bindToView((CatalogView view, Result<CatalogCategory> result) -> dispatchResult(view, result)));
    }

    /**
     * Emits an empty (loading) result first, then the section categories wrapped in a Result, or
     * an error result on failure.
     */
    private rx.f_2 loadCatalog(final Void v) {
        return catalogService.fetchCatalog()
                             .b(catalogResponse -> categoriesOf(catalogResponse))
                             .j(catalogSection -> categoryOf(catalogSection))
                             .d(catalogCategory -> catalogCategory.isCategory())
                             .h()
                             .j(catalogCategories -> Result.of(catalogCategories))
                             .l(throwable -> errorResult(throwable))
                             .e(Result.empty())
                             .b(rx.g.a_2.a());
    }

    private static rx.f_2 categoriesOf(final CatalogResponse catalogResponse) {
        return rx.f_2.a(catalogResponse.sections);
    }

    private static CatalogCategory categoryOf(final CatalogResponse.CatalogSection catalogSection) {
        return catalogSection.category;
    }

    /**
     * Failures are logged and mapped to an error result so the view shows its error state.
     */
    private static Result<CatalogCategory> errorResult(Throwable t) {
        Log.e(StoreLoadOsmCatalogPresenter.class.getSimpleName(), "error finding catalog", t);
        return Result.error();
    }

    private void publish(Result<CatalogCategory> result) {
        mapsCategorySubject.a(result);
    }

    /**
     * Anything neither success nor error is treated as still loading.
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

    private static Boolean identity(final Boolean l) {
        return l;
    }

    public interface CatalogView {
        void showCategory(CatalogCategory category);
        void showLoading();
        void showError();
    }
}
