package com.sysator.common.model.discovery;

import com.sysator.common.services.search2.FavouriteSource;

import java.io.Serializable;
import java.util.List;

/**
 * One category of places to discover in a country: the provider that finds them, the URL
 * template it is asked with, and the values of the template's variable.
 */
public class CategoryEntry implements Serializable {

    public final int sortOrder;
    public final FavouriteSource source;
    public final String taggingId;
    public final int emptyDrawableId;
    public final String uri;
    public final String variableName;
    public final List<String> values;
    public final String upperTitle;
    public final String title;
    /**
     * The category's own colour; 0, as the configuration gives none, for the theme's.
     */
    public final int color = 0;

    public CategoryEntry(int sortOrder, FavouriteSource source, String taggingId, int emptyDrawableId, String uri,
                         String variableName, List<String> values, String upperTitle, String title) {
        this.sortOrder = sortOrder;
        this.source = source;
        this.taggingId = taggingId;
        this.emptyDrawableId = emptyDrawableId;
        this.uri = uri;
        this.variableName = variableName;
        this.values = values;
        this.upperTitle = upperTitle;
        this.title = title;
    }
}
