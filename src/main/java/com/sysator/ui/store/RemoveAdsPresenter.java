package com.sysator.ui.store;

import android.os.Bundle;

import com.sysator.common.services.catalog.CatalogService;
import com.sysator.common.services.purchases.PurchaseRequest;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.ui.common.fragments.BasePresenter;

/**
 * Asks billing, once, to sell the offer that removes the ads and hands the outcome to the dialog;
 * a failed purchase counts as an error outcome.
 */
public class RemoveAdsPresenter extends BasePresenter<RemoveAdsPresenter.RemoveAdsView> {

    public interface RemoveAdsView {
        void onPurchaseResult(CatalogService.PurchaseResult purchaseResult);
    }

    private final CatalogOffer offer;
    public CatalogService catalogService;

    public RemoveAdsPresenter(CatalogOffer offer) {
        this.offer = offer;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        catalogService.purchase(new PurchaseRequest(offer)).toObservable()
                .onErrorReturn(error -> new CatalogService.PurchaseResult(CatalogService.PurchaseStatus.ERROR))
                .compose(applySchedulers())
                .compose(this.<CatalogService.PurchaseResult>deliverLatestCache())
                .subscribe(split(RemoveAdsView::onPurchaseResult));
    }
}
