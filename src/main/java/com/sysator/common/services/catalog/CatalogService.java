package com.sysator.common.services.catalog;

import com.sysator.common.services.catalog.model.CatalogResponse;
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
     * Emits the products that have an update, after each load of the catalogue.
     */
    Observable<List<CatalogOffer>> observeUpdates();
}
