package com.sysator.common.services.catalog.model;

import com.sysator.common.services.store.model.CatalogOffer;

import java.util.List;

/**
 * One load of the store's catalogue.
 */
public class CatalogResponse {

    /**
     * The products on offer.
     */
    public final List<CatalogOffer> offers;

    /**
     * The products on the device that have an update.
     */
    public final List<CatalogOffer> updates;

    public CatalogResponse(List<CatalogOffer> offers, List<CatalogOffer> updates) {
        this.offers = offers;
        this.updates = updates;
    }
}
