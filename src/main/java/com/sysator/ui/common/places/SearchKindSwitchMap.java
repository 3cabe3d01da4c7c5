/*
 * Holds three int arrays, each indexed by a PlaceType ordinal, that map seventeen named PlaceType
 * constants to the case numbers 1 through 17. A switch can look up a value's ordinal here and
 * branch on the fixed number. Because the tables are filled from the enum's ordinals when the
 * class loads, that branching does not depend on the enum's declaration order. All three tables
 * are public, mutable and filled with identical contents.
 */
package com.sysator.ui.common.places;

import com.sysator.common.services.search2.PlaceType;

/** Ordinal lookup tables used by switches over {@link PlaceType}. */
public final class SearchKindSwitchMap {
    /**
     * The length comes from PlaceType.values() when the class loads, so it matches the enum as it
     * is then. This initializer runs before the static block, because static initializers execute
     * in textual order, and that is why the block can write into the array right away.
     */
    public static final int[] $SwitchMap$com$ndrive$common$services$places$PlaceType = new int[PlaceType.values().length];
    /**
     * Declared with no initializer; the static block allocates and fills this table after the
     * first one.
     */
    public static final int[] $SwitchMap$com$ndrive$common$services$places$PlaceType$;
    public static final int[] $SwitchMap$com$ndrive$common$services$places$PlaceType$$;

    static {
        // The numbers follow the order listed here, not the ordinals: STREET's slot holds 2
        // whatever STREET's ordinal is. Any constant not named keeps the default 0, which matches
        // none of the values 1 to 17. Renaming or removing a listed constant stops this
        // initializer from compiling.
        $SwitchMap$com$ndrive$common$services$places$PlaceType[PlaceType.UNKNOWN.ordinal()] = 1;
        $SwitchMap$com$ndrive$common$services$places$PlaceType[PlaceType.STREET.ordinal()] = 2;
        $SwitchMap$com$ndrive$common$services$places$PlaceType[PlaceType.CROSSING.ordinal()] = 3;
        $SwitchMap$com$ndrive$common$services$places$PlaceType[PlaceType.HOUSE_NUMBER.ordinal()] = 4;
        $SwitchMap$com$ndrive$common$services$places$PlaceType[PlaceType.CITY.ordinal()] = 5;
        $SwitchMap$com$ndrive$common$services$places$PlaceType[PlaceType.POI.ordinal()] = 6;
        $SwitchMap$com$ndrive$common$services$places$PlaceType[PlaceType.COUNTRY.ordinal()] = 7;
        $SwitchMap$com$ndrive$common$services$places$PlaceType[PlaceType.POSTAL_CODE.ordinal()] = 8;
        $SwitchMap$com$ndrive$common$services$places$PlaceType[PlaceType.COORDINATE.ordinal()] = 9;
        $SwitchMap$com$ndrive$common$services$places$PlaceType[PlaceType.STATE.ordinal()] = 10;
        $SwitchMap$com$ndrive$common$services$places$PlaceType[PlaceType.FOURSQUARE.ordinal()] = 11;
        $SwitchMap$com$ndrive$common$services$places$PlaceType[PlaceType.YELP.ordinal()] = 12;
        $SwitchMap$com$ndrive$common$services$places$PlaceType[PlaceType.GOOGLE.ordinal()] = 13;
        $SwitchMap$com$ndrive$common$services$places$PlaceType[PlaceType.ENIRO_PLACE.ordinal()] = 14;
        $SwitchMap$com$ndrive$common$services$places$PlaceType[PlaceType.ONLINE.ordinal()] = 15;
        $SwitchMap$com$ndrive$common$services$places$PlaceType[PlaceType.CONTACT.ordinal()] = 16;
        $SwitchMap$com$ndrive$common$services$places$PlaceType[PlaceType.ONLINE_GAS_STATION.ordinal()] = 17;
        // Gets its own new array rather than a reference to the first table, so a write to one
        // table does not show in the others.
        $SwitchMap$com$ndrive$common$services$places$PlaceType$ = new int[PlaceType.values().length];
        $SwitchMap$com$ndrive$common$services$places$PlaceType$[PlaceType.UNKNOWN.ordinal()] = 1;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$[PlaceType.STREET.ordinal()] = 2;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$[PlaceType.CROSSING.ordinal()] = 3;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$[PlaceType.HOUSE_NUMBER.ordinal()] = 4;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$[PlaceType.CITY.ordinal()] = 5;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$[PlaceType.POI.ordinal()] = 6;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$[PlaceType.COUNTRY.ordinal()] = 7;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$[PlaceType.POSTAL_CODE.ordinal()] = 8;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$[PlaceType.COORDINATE.ordinal()] = 9;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$[PlaceType.STATE.ordinal()] = 10;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$[PlaceType.FOURSQUARE.ordinal()] = 11;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$[PlaceType.YELP.ordinal()] = 12;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$[PlaceType.GOOGLE.ordinal()] = 13;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$[PlaceType.ENIRO_PLACE.ordinal()] = 14;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$[PlaceType.ONLINE.ordinal()] = 15;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$[PlaceType.CONTACT.ordinal()] = 16;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$[PlaceType.ONLINE_GAS_STATION.ordinal()] = 17;
        // Also a separate new array, sized and filled the same way as the two tables before it.
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$ = new int[PlaceType.values().length];
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$[PlaceType.UNKNOWN.ordinal()] = 1;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$[PlaceType.STREET.ordinal()] = 2;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$[PlaceType.CROSSING.ordinal()] = 3;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$[PlaceType.HOUSE_NUMBER.ordinal()] = 4;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$[PlaceType.CITY.ordinal()] = 5;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$[PlaceType.POI.ordinal()] = 6;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$[PlaceType.COUNTRY.ordinal()] = 7;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$[PlaceType.POSTAL_CODE.ordinal()] = 8;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$[PlaceType.COORDINATE.ordinal()] = 9;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$[PlaceType.STATE.ordinal()] = 10;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$[PlaceType.FOURSQUARE.ordinal()] = 11;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$[PlaceType.YELP.ordinal()] = 12;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$[PlaceType.GOOGLE.ordinal()] = 13;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$[PlaceType.ENIRO_PLACE.ordinal()] = 14;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$[PlaceType.ONLINE.ordinal()] = 15;
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$[PlaceType.CONTACT.ordinal()] = 16;
        // ONLINE_GAS_STATION takes 17, the highest case number used in every table.
        $SwitchMap$com$ndrive$common$services$places$PlaceType$$[PlaceType.ONLINE_GAS_STATION.ordinal()] = 17;
    }
}
