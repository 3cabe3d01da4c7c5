package com.sysator.ui.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sysator.common.base.Result;
import com.sysator.common.navigation.OfferHandler;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.common.services.catalog.model.CatalogResponse;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.ui.common.fragments.BasePresenter;

import rx.Observable;

/**
 * Loads the store's catalogue for the store screen: the screen gets a loading result first, then
 * the catalogue or the error. A tapped offer opens on the host's offer page.
 */
public class StorePresenter extends BasePresenter<StorePresenter.StoreView> {

    public interface StoreView {
        void showCatalog(Result<CatalogResponse> result);
    }

    public CatalogService catalogService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        catalogService.load().toObservable()
                .map(Result::of)
                .onErrorReturn(Result::error)
                .startWith(Result.<CatalogResponse>empty())
                .compose(applySchedulers())
                .compose(this.<Result<CatalogResponse>>deliverLatestCache())
                .subscribe(split(StoreView::showCatalog));
    }

    public void onOfferClicked(CatalogOffer offer) {
        final StoreView view = getView();
        if (view != null) {
            ((OfferHandler) ((Fragment) view).getActivity()).openOffer(offer);
        }
    }
}
