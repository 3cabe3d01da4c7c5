package com.sysator.common.services.search2;

/**
 * An entry of the user's own lists, favourites or recent searches, that stands for a place.
 */
public abstract class SearchItem extends SearchResult {

    protected SearchItem(FavouriteSource source, String id, String subtitle) {
        super(source, id, subtitle);
    }

    /**
     * The place the entry stands for, or null while it stands for none yet, as an unset home.
     */
    public abstract SearchResult getResult();
}
