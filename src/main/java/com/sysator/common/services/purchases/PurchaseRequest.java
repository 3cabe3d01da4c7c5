package com.sysator.common.services.purchases;

import com.sysator.common.services.store.model.CatalogOffer;

/**
 * What billing is asked to sell: one offer of the store. Two requests are equal when they are
 * for the same offer.
 */
public class PurchaseRequest {

    public final CatalogOffer offer;

    public PurchaseRequest(CatalogOffer offer) {
        this.offer = offer;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PurchaseRequest && ((PurchaseRequest) o).offer.getId() == offer.getId();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(offer.getId());
    }
}
