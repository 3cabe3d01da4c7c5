/*
 * Maps a result category to a drawable resource id, with 0 meaning no icon; one shared instance
 * serves every caller and holds no state.
 */
package com.sysator.common.services.search.poi.category;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.search2.SearchResult.SearchCategory;

/**
 * The icons of the result categories, for the phone and the car screens.
 */
public final class IconFactory {

    private static final IconFactory INSTANCE = new IconFactory();

    private IconFactory() {
    }

    public static IconFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The category's icon, or 0 when it has none.
     */
    public int getIcon(SearchCategory category) {
        // A null category gives 0, like a category the switch does not list, so callers need only
        // check for 0.
        if (category == null) {
            return 0;
        }
        switch (category) {
            case ADDRESS:
                return R.drawable.ic_street;
            // Offline and online places share one icon.
            case PLACE:
            case ONLINE_PLACE:
                return R.drawable.ic_poi;
            case FAVOURITE:
                return R.drawable.ic_star;
            case PEOPLE:
                return R.drawable.ic_person;
            default:
                return 0;
        }
    }

    public int getAiIcon(SearchCategory category) {
        return getIcon(category);
    }

    /**
     * For example, a category that falls to default gives the fallback, while ADDRESS gives
     * ic_street whatever the fallback is; a fallback of 0 still gives 0.
     */
    public int getIconOrFallback(SearchCategory category, int fallback) {
        final int icon = getIcon(category);
        return icon != 0 ? icon : fallback;
    }
}
