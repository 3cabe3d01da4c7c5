package com.sysator.common.services.poi.model.categories;

import com.sysator.common.services.cor3.search.data_model.Cor3SearchResult;

/**
 * A category of points of interest, such as museums; its id is the engine's.
 */
public class PoiCategory extends Cor3SearchResult {

    public PoiCategory(String id, String name) {
        super(Type.POI_CATEGORY, id, name, null, null, null, null);
    }

    @Override
    public String toString() {
        return getName();
    }
}
