/*
 * A point of interest found by search, enriched after the search by making copies rather than
 * changing the result. withCategory yields a copy carrying the category's display name and the
 * same phones and websites. withDetails yields a copy marked as detailed, with the fetched phone
 * and website. Both copies keep the id, title, raw subtitle, address, coordinate and distance.
 */
package com.sysator.common.services.cor3.search.data_model;

import com.sysator.common.services.poi.model.categories.PoiCategory;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.cor3.api.search.results.PoiDetails;

/**
 * A point of interest of the maps. Its details (phone, website) and category name are fetched
 * apart from the search.
 */
public class Cor3PoiSearchResult extends Cor3SearchResult {

    public final String categoryId;
    private final String categoryName;
    private final boolean detailed;

    /**
     * A fresh result has no category name and no details yet.
     */
    public Cor3PoiSearchResult(String id, String name, String parentName, String address, CountryQuery coordinate, Float distance, String categoryId) {
        this(id, name, parentName, address, coordinate, distance, categoryId, null, false);
    }

    private Cor3PoiSearchResult(String id, String name, String parentName, String address, CountryQuery coordinate, Float distance,
                                String categoryId, String categoryName, boolean detailed) {
        super(Type.POI, id, name, parentName, address, coordinate, distance);
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.detailed = detailed;
    }

    public boolean hasDetails() {
        return detailed;
    }

    @Override
    public String getPoiCategory() {
        // Until withCategory runs, the raw category id stands in for the name.
        return categoryName != null ? categoryName : categoryId;
    }

    public Cor3PoiSearchResult withCategory(PoiCategory category) {
        final Cor3PoiSearchResult copy = new Cor3PoiSearchResult(getId(), getTitle(), getRawSubtitle(), getAddress(),
                getCoordinate(), getDistance(), categoryId, category.getName(), detailed);
        copy.phones.addAll(phones);
        copy.websites.addAll(websites);
        return copy;
    }

    public Cor3PoiSearchResult withDetails(PoiDetails details) {
        final Cor3PoiSearchResult copy = new Cor3PoiSearchResult(getId(), getTitle(), getRawSubtitle(), getAddress(),
                getCoordinate(), getDistance(), categoryId, categoryName, true);
        // Phones and websites are not carried over from this result; only the fetched phone and
        // website are added.
        copy.addPhone(details.getPhone());
        copy.addWebsite(details.getWebsite());
        return copy;
    }
}
