/*
 * Holds seven ordinal lookup tables over FavouriteSource, all with identical contents. Each array
 * is as long as FavouriteSource.values(), and the nine listed constants are numbered 1 to 9 in the
 * same order in every table. Any other constant keeps the default 0. The first table is created
 * where it is declared. The other six are blank finals, each created and filled in the static
 * block.
 */
package com.sysator.ui.common.places;

import com.sysator.common.services.search2.FavouriteSource;

/**
 * Ordinal lookup tables used by switch statements over {@link FavouriteSource}.
 */
public final class ProviderSwitchMaps {
    /**
     * This table is created here, so it exists before the static block writes into it;
     * declarations and the static block run in textual order.
     */
    public static final int[] $SwitchMap$com$ndrive$common$services$search$Provider = new int[FavouriteSource.values().length];
    /**
     * Blank finals: the static block must assign each of them exactly once, or the class does not
     * compile.
     */
    public static final int[] $SwitchMap$com$ndrive$common$services$search$Provider$;
    public static final int[] $SwitchMap$com$ndrive$common$services$search$Provider$$;
    public static final int[] $SwitchMap$com$ndrive$common$services$search$Provider$$$;
    public static final int[] $SwitchMap$com$ndrive$common$services$search$Provider$$$$;
    public static final int[] $SwitchMap$com$ndrive$common$services$search$Provider$$$$$;
    public static final int[] $SwitchMap$com$ndrive$common$services$search$Provider$$$$$$;

    static {
        // Entries are stored at the constant's ordinal. If CONTACTS has ordinal k, for example,
        // then entry k becomes 1; an ordinal that is not listed keeps the value 0, which matches
        // none of 1 to 9.
        $SwitchMap$com$ndrive$common$services$search$Provider[FavouriteSource.CONTACTS.ordinal()] = 1;
        $SwitchMap$com$ndrive$common$services$search$Provider[FavouriteSource.ANDROID_GEOCODER.ordinal()] = 2;
        $SwitchMap$com$ndrive$common$services$search$Provider[FavouriteSource.FOURSQUARE.ordinal()] = 3;
        $SwitchMap$com$ndrive$common$services$search$Provider[FavouriteSource.YELP.ordinal()] = 4;
        $SwitchMap$com$ndrive$common$services$search$Provider[FavouriteSource.BRANDING_API.ordinal()] = 5;
        $SwitchMap$com$ndrive$common$services$search$Provider[FavouriteSource.COR3.ordinal()] = 6;
        $SwitchMap$com$ndrive$common$services$search$Provider[FavouriteSource.FAVORITES.ordinal()] = 7;
        $SwitchMap$com$ndrive$common$services$search$Provider[FavouriteSource.HISTORY.ordinal()] = 8;
        $SwitchMap$com$ndrive$common$services$search$Provider[FavouriteSource.UNKNOWN.ordinal()] = 9;
        // Sizing each table from values() gives every constant an in-range slot, so no write or
        // read by ordinal can go out of bounds.
        $SwitchMap$com$ndrive$common$services$search$Provider$ = new int[FavouriteSource.values().length];
        $SwitchMap$com$ndrive$common$services$search$Provider$[FavouriteSource.CONTACTS.ordinal()] = 1;
        $SwitchMap$com$ndrive$common$services$search$Provider$[FavouriteSource.ANDROID_GEOCODER.ordinal()] = 2;
        $SwitchMap$com$ndrive$common$services$search$Provider$[FavouriteSource.FOURSQUARE.ordinal()] = 3;
        $SwitchMap$com$ndrive$common$services$search$Provider$[FavouriteSource.YELP.ordinal()] = 4;
        $SwitchMap$com$ndrive$common$services$search$Provider$[FavouriteSource.BRANDING_API.ordinal()] = 5;
        $SwitchMap$com$ndrive$common$services$search$Provider$[FavouriteSource.COR3.ordinal()] = 6;
        $SwitchMap$com$ndrive$common$services$search$Provider$[FavouriteSource.FAVORITES.ordinal()] = 7;
        $SwitchMap$com$ndrive$common$services$search$Provider$[FavouriteSource.HISTORY.ordinal()] = 8;
        $SwitchMap$com$ndrive$common$services$search$Provider$[FavouriteSource.UNKNOWN.ordinal()] = 9;
        // The same nine assignments are repeated for this table, so all seven tables agree entry
        // by entry.
        $SwitchMap$com$ndrive$common$services$search$Provider$$ = new int[FavouriteSource.values().length];
        $SwitchMap$com$ndrive$common$services$search$Provider$$[FavouriteSource.CONTACTS.ordinal()] = 1;
        $SwitchMap$com$ndrive$common$services$search$Provider$$[FavouriteSource.ANDROID_GEOCODER.ordinal()] = 2;
        $SwitchMap$com$ndrive$common$services$search$Provider$$[FavouriteSource.FOURSQUARE.ordinal()] = 3;
        $SwitchMap$com$ndrive$common$services$search$Provider$$[FavouriteSource.YELP.ordinal()] = 4;
        $SwitchMap$com$ndrive$common$services$search$Provider$$[FavouriteSource.BRANDING_API.ordinal()] = 5;
        $SwitchMap$com$ndrive$common$services$search$Provider$$[FavouriteSource.COR3.ordinal()] = 6;
        $SwitchMap$com$ndrive$common$services$search$Provider$$[FavouriteSource.FAVORITES.ordinal()] = 7;
        $SwitchMap$com$ndrive$common$services$search$Provider$$[FavouriteSource.HISTORY.ordinal()] = 8;
        $SwitchMap$com$ndrive$common$services$search$Provider$$[FavouriteSource.UNKNOWN.ordinal()] = 9;
        // Any change to the numbering must be made in all seven tables, or they would disagree for
        // the same constant.
        $SwitchMap$com$ndrive$common$services$search$Provider$$$ = new int[FavouriteSource.values().length];
        $SwitchMap$com$ndrive$common$services$search$Provider$$$[FavouriteSource.CONTACTS.ordinal()] = 1;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$[FavouriteSource.ANDROID_GEOCODER.ordinal()] = 2;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$[FavouriteSource.FOURSQUARE.ordinal()] = 3;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$[FavouriteSource.YELP.ordinal()] = 4;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$[FavouriteSource.BRANDING_API.ordinal()] = 5;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$[FavouriteSource.COR3.ordinal()] = 6;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$[FavouriteSource.FAVORITES.ordinal()] = 7;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$[FavouriteSource.HISTORY.ordinal()] = 8;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$[FavouriteSource.UNKNOWN.ordinal()] = 9;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$ = new int[FavouriteSource.values().length];
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$[FavouriteSource.CONTACTS.ordinal()] = 1;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$[FavouriteSource.ANDROID_GEOCODER.ordinal()] = 2;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$[FavouriteSource.FOURSQUARE.ordinal()] = 3;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$[FavouriteSource.YELP.ordinal()] = 4;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$[FavouriteSource.BRANDING_API.ordinal()] = 5;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$[FavouriteSource.COR3.ordinal()] = 6;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$[FavouriteSource.FAVORITES.ordinal()] = 7;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$[FavouriteSource.HISTORY.ordinal()] = 8;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$[FavouriteSource.UNKNOWN.ordinal()] = 9;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$ = new int[FavouriteSource.values().length];
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$[FavouriteSource.CONTACTS.ordinal()] = 1;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$[FavouriteSource.ANDROID_GEOCODER.ordinal()] = 2;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$[FavouriteSource.FOURSQUARE.ordinal()] = 3;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$[FavouriteSource.YELP.ordinal()] = 4;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$[FavouriteSource.BRANDING_API.ordinal()] = 5;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$[FavouriteSource.COR3.ordinal()] = 6;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$[FavouriteSource.FAVORITES.ordinal()] = 7;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$[FavouriteSource.HISTORY.ordinal()] = 8;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$[FavouriteSource.UNKNOWN.ordinal()] = 9;
        // The last blank final is created and filled here, which completes the exactly-once
        // assignment each blank final requires.
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$$ = new int[FavouriteSource.values().length];
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$$[FavouriteSource.CONTACTS.ordinal()] = 1;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$$[FavouriteSource.ANDROID_GEOCODER.ordinal()] = 2;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$$[FavouriteSource.FOURSQUARE.ordinal()] = 3;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$$[FavouriteSource.YELP.ordinal()] = 4;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$$[FavouriteSource.BRANDING_API.ordinal()] = 5;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$$[FavouriteSource.COR3.ordinal()] = 6;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$$[FavouriteSource.FAVORITES.ordinal()] = 7;
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$$[FavouriteSource.HISTORY.ordinal()] = 8;
        // All nine listed constants must exist in FavouriteSource for this block to compile; a
        // constant added to the enum later gets 0 in every table.
        $SwitchMap$com$ndrive$common$services$search$Provider$$$$$$[FavouriteSource.UNKNOWN.ordinal()] = 9;
    }
}
