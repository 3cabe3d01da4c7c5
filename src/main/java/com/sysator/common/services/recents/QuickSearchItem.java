package com.sysator.common.services.recents;

import com.sysator.common.services.search2.PlaceType;
import com.sysator.common.services.search2.SearchItem;
import com.sysator.common.services.search2.SearchResult;

/**
 * A recent search: a place the user opened, kept under the id of its entry in the recents index.
 */
public class QuickSearchItem extends SearchItem {

    private final SearchResult result;

    public QuickSearchItem(String id, SearchResult result) {
        super(result.getSourcePlace(), id, result.getSubtitle());
        this.result = result;
        this.coordinate = result.getCoordinate();
        this.distance = result.getDistance();
        this.title = result.getTitle();
        this.address = result.getAddress();
    }

    @Override
    public SearchResult getResult() {
        return result;
    }

    @Override
    public PlaceType getType() {
        return result.getType();
    }

    @Override
    public SearchCategory getCategory() {
        return result.getCategory();
    }
}
