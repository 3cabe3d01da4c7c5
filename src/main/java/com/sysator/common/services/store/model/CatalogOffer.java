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
