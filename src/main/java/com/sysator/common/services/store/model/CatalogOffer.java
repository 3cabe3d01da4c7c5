package com.sysator.common.services.store.model;

import com.sysator.libmi9.liblicensing.objects.ProductOffer;

import java.io.Serializable;

/**
 * A store item: the catalogue's product and the licensing library's offer for it, either of which
 * may be missing.
 */
public class CatalogOffer implements Serializable {

    public final ProductQuery query;
    public final ProductOffer offer;

    public CatalogOffer(ProductOffer offer) {
        this(null, offer);
    }

    public CatalogOffer(ProductQuery query, ProductOffer offer) {
        this.query = query;
        this.offer = offer;
    }

    public long getId() {
        return offer != null ? offer.getId() : query.getId();
    }

    public boolean isLicensed() {
        return offer != null && offer.isLicensed();
    }

    public boolean isDownloaded() {
        return offer != null && offer.getDownloadState().complete;
    }

    /**
     * How many of the offer's files have an update; an offer without files counts itself.
     */
    public int getUpdateCount() {
        if (offer == null) {
            return 0;
        }
        if (offer.getChildren().isEmpty()) {
            return offer.getOfferState() == ProductOffer.OfferState.UPDATE_AVAILABLE ? 1 : 0;
        }
        int count = 0;
        for (ProductOffer child : offer.getChildren()) {
            if (child.getOfferState() == ProductOffer.OfferState.UPDATE_AVAILABLE) {
                count++;
            }
        }
        return count;
    }

    /**
     * Some files of the offer are on the device but not all of them.
     */
    public boolean isDownloading() {
        if (offer == null || isDownloaded()) {
            return false;
        }
        for (ProductOffer child : offer.getChildren()) {
            if (child.getDownloadState().complete) {
                return true;
            }
        }
        return false;
    }
}
