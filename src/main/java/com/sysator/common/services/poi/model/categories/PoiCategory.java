package com.sysator.common.services.poi.model.categories;

import com.sysator.common.services.cor3.search.data_model.Cor3SearchResult;

/**
 * A category of points of interest, such as museums; its id is the engine's. A category may hold
 * narrower ones.
 */
public class PoiCategory extends Cor3SearchResult {

    private final boolean children;

    public PoiCategory(String id, String name, boolean children) {
        super(Type.POI_CATEGORY, id, name, null, null, null, null);
        this.children = children;
    }

    public boolean hasChildren() {
        return children;
    }

    /**
     * The name the analytics report the category by.
     */
    public String getTrackingName() {
        return getName();
    }

    @Override
    public String toString() {
        return getName();
    }
}
