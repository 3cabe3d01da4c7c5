package com.sysator.common.services.analytics;

/**
 * Receives what the user does on the screens, for the analytics.
 */
public interface TagListener {

    /**
     * An error the user saw; fatal when the screen could not go on.
     */
    void trackError(Throwable error, boolean fatal);

    void trackVoiceSearch();

    /**
     * A favourite was opened from the list, at the given position.
     */
    void trackFavoriteSelected(int position);

    void trackRecentSelected(int position);

    /**
     * A favourite was saved from a place's details: 0 as home, 1 as work, 2 as an ordinary one.
     */
    void trackFavouriteCreated(int type);
}
