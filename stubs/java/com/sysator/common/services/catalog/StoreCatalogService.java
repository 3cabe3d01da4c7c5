/*
 * Stands in for the store's catalogue server, which lists the products on offer and says which
 * of the installed ones have updates, and for the billing that restores earlier purchases. The
 * stand-in lists the offers the licence side knows, which stays unlicensed here, so the catalogue
 * holds what the licensing library lists: nothing; a restore finds no licensed offer to restore.
 */
package com.sysator.common.services.catalog;

import com.sysator.common.services.catalog.model.CatalogCategory;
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
    private final BehaviorSubject<List<CatalogOffer>> offers = BehaviorSubject.create(Collections.<CatalogOffer>emptyList());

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
            offers.onNext(response.offers);
            loaded.onNext(true);
        });
    }

    /**
     * The first one to ask has the catalogue loaded in the background. The lists come on the main
     * thread, for the screens that show them.
     */
    @Override
    public Observable<List<CatalogOffer>> observeUpdates() {
        loadOnce();
        return updates.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<CatalogOffer>> observeOffers() {
        loadOnce();
        return offers.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The store puts forward the first offer that the user has no licence for.
     */
    @Override
    public Observable<CatalogOffer> observeHighlightedOffer() {
        return observeOffers().map(list -> {
            for (CatalogOffer offer : list) {
                if (!offer.isLicensed()) {
                    return offer;
                }
            }
            return null;
        });
    }

    private void loadOnce() {
        if (!loaded.getValue()) {
            load().subscribeOn(Schedulers.io()).subscribe(response -> { }, error -> { });
        }
    }

    /**
     * A purchase is restored when the licence side holds a licensed offer.
     */
    @Override
    public Single<PurchaseResult> restorePurchases() {
        return licenseService.getOffers().map(offers -> {
            for (ProductOffer offer : offers.values()) {
                if (offer.isLicensed()) {
                    return new PurchaseResult(PurchaseStatus.SUCCESS);
                }
            }
            return new PurchaseResult(PurchaseStatus.NOTHING_TO_RESTORE);
        });
    }

    /**
     * The offers go into one section per kind (maps, voices, other), in the order of the kinds.
     */
    private static CatalogResponse toResponse(Map<Long, ProductOffer> offers) {
        final List<CatalogOffer> all = new ArrayList<>();
        final List<CatalogOffer> withUpdates = new ArrayList<>();
        final List<CatalogResponse.CatalogSection> sections = new ArrayList<>();
        for (ProductOffer.OfferType type : ProductOffer.OfferType.values()) {
            final List<CatalogOffer> ofType = new ArrayList<>();
            for (ProductOffer offer : offers.values()) {
                if (offer.getType() == type) {
                    ofType.add(new CatalogOffer(offer));
                }
            }
            if (!ofType.isEmpty()) {
                sections.add(new CatalogResponse.CatalogSection(
                        new CatalogCategory(type.ordinal(), type.name(), false, null), ofType));
            }
        }
        for (ProductOffer offer : offers.values()) {
            all.add(new CatalogOffer(offer));
            if (offer.getOfferState() == ProductOffer.OfferState.UPDATE_AVAILABLE) {
                withUpdates.add(new CatalogOffer(offer));
            }
        }
        return new CatalogResponse(all, withUpdates, Collections.<ProductRef>emptyList(), sections);
    }
}
