package com.sysator.common.services.catalog;

import com.sysator.common.services.catalog.model.CatalogResponse;
import com.sysator.common.services.purchases.PurchaseRequest;
import com.sysator.common.services.store.model.CatalogOffer;

import java.util.List;

import rx.Observable;
import rx.Single;

/**
 * The store's catalogue: the products on offer and the ones with updates.
 */
public interface CatalogService {

    /**
     * Emits whether the catalogue has been loaded, now and when that changes.
     */
    Observable<Boolean> observe();

    Single<CatalogResponse> load();

    /**
     * Loads the catalogue and emits the products that have an update.
     */
    Observable<List<CatalogOffer>> getUpdates();

    /**
     * Emits the products that have an update, after each load of the catalogue.
     */
    Observable<List<CatalogOffer>> observeUpdates();

    /**
     * Emits the offers of the catalogue after each load.
     */
    Observable<List<CatalogOffer>> observeOffers();

    /**
     * Emits the offer the store puts forward after each load, or null when there is none.
     */
    Observable<CatalogOffer> observeHighlightedOffer();

    /**
     * Asks billing to sell the offer; the result says whether it was paid.
     */
    Single<PurchaseResult> purchase(PurchaseRequest request);

    /**
     * Looks for the user's earlier purchases and restores their licences.
     */
    Single<PurchaseResult> restorePurchases();

    /**
     * A product the store refers to, such as one it advertises.
     */
    class ProductRef {
        public final CatalogOffer product;

        public ProductRef(CatalogOffer product) {
            this.product = product;
        }
    }

    enum PurchaseStatus {
        SUCCESS,
        CANCEL,
        NOTHING_TO_RESTORE,
        ERROR
    }

    /**
     * How a purchase or a restore ended.
     */
    class PurchaseResult {
        public final PurchaseStatus status;

        public PurchaseResult(PurchaseStatus status) {
            this.status = status;
        }

        public boolean isSuccess() {
            return status == PurchaseStatus.SUCCESS;
        }
    }
}
