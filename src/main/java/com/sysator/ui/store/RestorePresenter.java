package com.sysator.ui.store;

import android.os.Bundle;

import com.sysator.common.services.catalog.CatalogService;
import com.sysator.ui.common.fragments.BasePresenter;

/**
 * Restores the user's earlier purchases once, when the restore screen opens, and hands the
 * outcome to the screen; a failed restore counts as an error outcome.
 */
public class RestorePresenter extends BasePresenter<RestorePresenter.RestoreView> {

    public interface RestoreView {
        void onRestoreResult(CatalogService.PurchaseResult purchaseResult);
    }

    public CatalogService catalogService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        catalogService.restorePurchases().toObservable()
                .onErrorReturn(error -> new CatalogService.PurchaseResult(CatalogService.PurchaseStatus.ERROR))
                .compose(applySchedulers())
                .compose(this.<CatalogService.PurchaseResult>deliverLatestCache())
                .subscribe(split(RestoreView::onRestoreResult));
    }
}
