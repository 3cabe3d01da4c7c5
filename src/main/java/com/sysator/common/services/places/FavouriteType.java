package com.sysator.common.services.places;

/**
 * The two favourites the user names as home and work.
 */
public enum FavouriteType {
    HOME,
    WORK
}
