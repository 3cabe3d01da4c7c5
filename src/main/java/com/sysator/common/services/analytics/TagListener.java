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
     * The screen the user now sees.
     */
    void trackScreen(TrackingEvents.MessageKey screen);

    void trackMapMenuClick();

    void trackPeopleMenuClick();

    void trackStoreMenuClick();

    void trackSettingsMenuClick();

    void trackSupportMenuClick();

    void trackContactUs();

    void trackRateApp();

    void trackRateAppMaybeLater();

    void trackRateAppDismissed();

    void trackSendFeedback();

    /**
     * The help centre could not be reached.
     */
    void tagNoNetwork();

    void tagNoSearchResults(String query);

    /**
     * The help centre's contents could not be loaded.
     */
    void tagStructureError();

    /**
     * A favourite was saved from a place's details: 0 as home, 1 as work, 2 as an ordinary one.
     */
    void trackFavouriteCreated(int type);

    /**
     * A better route was offered during the guidance.
     */
    void trackBetterRouteShown();

    void trackBetterRouteAccepted();
}
