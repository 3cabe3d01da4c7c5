package com.sysator.common.services.catalog.model;

import com.sysator.common.services.catalog.CatalogService;
import com.sysator.common.services.store.model.CatalogOffer;

import java.util.Collections;
import java.util.List;
import java.util.Map;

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

    /**
     * The products the store advertises at its top.
     */
    public final List<CatalogService.ProductRef> promotions;

    /**
     * The store's page: categories and sections of offers, in order.
     */
    public final List<CatalogSection> sections;

    private final Map<Long, List<CatalogOffer>> categoryOffers;

    public CatalogResponse(List<CatalogOffer> offers, List<CatalogOffer> updates, List<CatalogService.ProductRef> promotions,
                           List<CatalogSection> sections, Map<Long, List<CatalogOffer>> categoryOffers) {
        this.offers = offers;
        this.updates = updates;
        this.promotions = promotions;
        this.sections = sections;
        this.categoryOffers = categoryOffers;
    }

    /**
     * The offers in a category of the catalogue, at any depth; a category includes the offers of
     * its subcategories.
     */
    public List<CatalogOffer> getOffers(long categoryId) {
        final List<CatalogOffer> found = categoryOffers.get(categoryId);
        return found != null ? found : Collections.<CatalogOffer>emptyList();
    }

    /**
     * A category of the store's page with the offers it lists.
     */
    public static class CatalogSection {
        public final CatalogCategory category;
        public final List<CatalogOffer> offers;

        public CatalogSection(CatalogCategory category, List<CatalogOffer> offers) {
            this.category = category;
            this.offers = offers;
        }
    }
}
