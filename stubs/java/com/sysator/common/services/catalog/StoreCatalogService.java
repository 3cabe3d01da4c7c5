/*
 * Stands in for the store's catalogue server, which lists the products on offer and says which
 * of the installed ones have updates. The stand-in lists the offers the licence side knows,
 * which stays unlicensed here, so the catalogue holds what the licensing library lists: nothing.
 */
package com.sysator.common.services.catalog;

import com.sysator.common.services.catalog.model.CatalogResponse;
import com.sysator.common.services.licensing.LicenseService;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.libmi9.liblicensing.objects.ProductOffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * The store's catalogue, made from the licence side's offers.
 */
public class StoreCatalogService implements CatalogService {

    private final LicenseService licenseService;
    private final BehaviorSubject<Boolean> loaded = BehaviorSubject.create(false);
    private final BehaviorSubject<List<CatalogOffer>> updates = BehaviorSubject.create(Collections.<CatalogOffer>emptyList());

    public StoreCatalogService(LicenseService licenseService) {
        this.licenseService = licenseService;
    }

    @Override
    public Observable<Boolean> observe() {
        return loaded.distinctUntilChanged();
    }

    @Override
    public Single<CatalogResponse> load() {
        return licenseService.getOffers().map(StoreCatalogService::toResponse).doOnSuccess(response -> {
            updates.onNext(response.updates);
            loaded.onNext(true);
        });
    }

    /**
     * The first one to ask has the catalogue loaded in the background. The lists come on the main
     * thread, for the screens that show them.
     */
    @Override
    public Observable<List<CatalogOffer>> observeUpdates() {
        if (!loaded.getValue()) {
            load().subscribeOn(Schedulers.io()).subscribe(response -> { }, error -> { });
        }
        return updates.observeOn(AndroidSchedulers.mainThread());
    }

    private static CatalogResponse toResponse(Map<Long, ProductOffer> offers) {
        final List<CatalogOffer> all = new ArrayList<>();
        final List<CatalogOffer> withUpdates = new ArrayList<>();
        for (ProductOffer offer : offers.values()) {
            all.add(new CatalogOffer(offer));
            if (offer.getOfferState() == ProductOffer.OfferState.UPDATE_AVAILABLE) {
                withUpdates.add(new CatalogOffer(offer));
            }
        }
        return new CatalogResponse(all, withUpdates);
    }
}
