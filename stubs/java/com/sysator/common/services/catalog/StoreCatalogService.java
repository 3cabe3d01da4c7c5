/*
 * Stands in for the store's catalogue server, which lists the products on offer and says which
 * of the installed ones have updates, and for the billing that sells them and restores earlier
 * purchases. The stand-in lists the offers the licence side knows (the backend stand-in's
 * products for the device's country, see ProductCatalogue) with their sizes, prices and
 * promotions: the maps as a category with one subcategory per region, the other kinds as
 * sections. Billing answers that nothing was paid; a restore finds no licensed offer to restore.
 */
package com.sysator.common.services.catalog;

import android.content.res.Resources;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.catalog.model.CatalogCategory;
import com.sysator.common.services.catalog.model.CatalogResponse;
import com.sysator.common.services.licensing.LicenseService;
import com.sysator.common.services.purchases.PurchaseRequest;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.common.services.store.model.ProductQuery;
import com.sysator.libmi9.liblicensing.objects.ProductOffer;
import com.sysator.stubs.backend.ProductCatalogue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * The store's catalogue, made from the licence side's offers, and its billing.
 */
public class StoreCatalogService implements CatalogService {

    /**
     * The billing service, asked to sell an offer.
     */
    public interface Billing {
        Single<PurchaseResult> purchase(PurchaseRequest request);
    }

    /**
     * The kinds of offers in the order of the store's page, with the names of their categories;
     * the first, the maps, is a category of its own with one subcategory per region.
     */
    private static final int[] KIND_NAMES = {R.string.store_category_maps, R.string.store_category_voices,
            R.string.store_category_locators, R.string.store_category_traffic, R.string.store_category_remove_ads};

    private final LicenseService licenseService;
    private final Resources resources;
    private final BehaviorSubject<Boolean> loaded = BehaviorSubject.create(false);
    private final BehaviorSubject<List<CatalogOffer>> updates = BehaviorSubject.create(Collections.<CatalogOffer>emptyList());
    private final BehaviorSubject<List<CatalogOffer>> offers = BehaviorSubject.create(Collections.<CatalogOffer>emptyList());
    /**
     * Nothing is ever paid for.
     */
    private Billing billing = request -> Single.just(new PurchaseResult(PurchaseStatus.CANCEL));

    public StoreCatalogService(LicenseService licenseService, Resources resources) {
        this.licenseService = licenseService;
        this.resources = resources;
    }

    @Override
    public Observable<Boolean> observe() {
        return loaded.distinctUntilChanged();
    }

    @Override
    public Single<CatalogResponse> load() {
        return licenseService.getOffers().map(this::toResponse).doOnSuccess(response -> {
            updates.onNext(response.updates);
            offers.onNext(response.offers);
            loaded.onNext(true);
        });
    }

    @Override
    public Observable<List<CatalogOffer>> getUpdates() {
        return load().map(response -> response.updates).toObservable();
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

    @Override
    public Single<PurchaseResult> purchase(PurchaseRequest request) {
        return billing.purchase(request);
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
     * The offers in the catalogue's order, each with its product's size and price; the promoted
     * ones at the top, then a category or section per kind.
     */
    private CatalogResponse toResponse(Map<Long, ProductOffer> licenceOffers) {
        final JSONArray products = ProductCatalogue.forDevice();
        final List<CatalogOffer> all = new ArrayList<>();
        final List<CatalogOffer> withUpdates = new ArrayList<>();
        final List<ProductRef> promotions = new ArrayList<>();
        final List<List<CatalogOffer>> kinds = new ArrayList<>();
        for (int kind = 0; kind < KIND_NAMES.length; kind++) {
            kinds.add(new ArrayList<>());
        }
        final Map<String, List<CatalogOffer>> regions = new LinkedHashMap<>();
        for (int i = 0; i < products.length(); i++) {
            final JSONObject product = products.optJSONObject(i);
            final ProductOffer offer = licenceOffers.get(product.optLong("id"));
            if (offer == null) {
                continue;
            }
            final CatalogOffer catalogOffer = new CatalogOffer(ProductQuery.fromJson(product), offer);
            all.add(catalogOffer);
            if (offer.getOfferState() == ProductOffer.OfferState.UPDATE_AVAILABLE) {
                withUpdates.add(catalogOffer);
            }
            if (product.optBoolean("promoted")) {
                promotions.add(new ProductRef(catalogOffer));
            }
            kinds.get(kindOf(offer)).add(catalogOffer);
            if (kindOf(offer) == 0) {
                final String region = product.optString("region");
                if (!regions.containsKey(region)) {
                    regions.put(region, new ArrayList<>());
                }
                regions.get(region).add(catalogOffer);
            }
        }
        final Map<Long, List<CatalogOffer>> categoryOffers = new HashMap<>();
        final List<CatalogCategory> regionCategories = new ArrayList<>();
        for (Map.Entry<String, List<CatalogOffer>> region : regions.entrySet()) {
            final long id = KIND_NAMES.length + 1 + regionCategories.size();
            regionCategories.add(new CatalogCategory(id, region.getKey(), false, true, null));
            categoryOffers.put(id, region.getValue());
        }
        final List<CatalogResponse.CatalogSection> sections = new ArrayList<>();
        for (int kind = 0; kind < KIND_NAMES.length; kind++) {
            if (!kinds.get(kind).isEmpty()) {
                sections.add(new CatalogResponse.CatalogSection(new CatalogCategory(kind + 1, resources.getString(KIND_NAMES[kind]),
                        kind == 0, true, kind == 0 ? regionCategories : null), kinds.get(kind)));
                categoryOffers.put(kind + 1L, kinds.get(kind));
            }
        }
        return new CatalogResponse(all, withUpdates, promotions, sections, categoryOffers);
    }

    /**
     * The index of the offer's kind in KIND_NAMES.
     */
    private static int kindOf(ProductOffer offer) {
        if (offer.getGroupType() == ProductOffer.GroupType.TRAFFIC) {
            return 3;
        }
        switch (offer.getType()) {
            case VOICE:
                return 1;
            case LOCATOR:
                return 2;
            case REMOVE_ADS:
                return 4;
            default:
                return 0;
        }
    }
}
