package com.sysator.common.model.discovery;

import com.sysator.common.services.search2.FavouriteSource;

import java.io.Serializable;
import java.util.List;

/**
 * What the online providers do in a country: the categories to discover, the providers that
 * answer the quick search, and the one that matches the map's places to online ones (or null).
 */
public class CategoryConfig implements Serializable {

    public final List<CategoryEntry> categories;
    public final List<FavouriteSource> suggestionSources;
    public final FavouriteSource sourceForOnlineMatching;

    public CategoryConfig(List<CategoryEntry> categories, List<FavouriteSource> suggestionSources, FavouriteSource sourceForOnlineMatching) {
        this.categories = categories;
        this.suggestionSources = suggestionSources;
        this.sourceForOnlineMatching = sourceForOnlineMatching;
    }
}
