package com.sysator.common.services.search2;

/**
 * Whether a result is among the user's favourites.
 */
public enum FavouriteStatus {
    NOT_FAVORITE
}
