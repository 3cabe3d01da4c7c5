/*
 * Stands in for the analytics backend that the app reports to: it only writes each report to the
 * log.
 */
package com.sysator.stubs.analytics;

import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.location.Location;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;

/**
 * Logs the tags the app sends.
 */
public class LoggingTagger implements TaggingListener {

    private final ApiClient logger = LogBuilder.forClass(this).build();

    @Override
    public void trackError(Throwable error, boolean fatal) {
        logger.debug("error fatal=%s: %s", fatal, error);
    }

    @Override
    public void trackVoiceSearch() {
        logger.debug("voice search");
    }

    @Override
    public void trackFavoriteSelected(int position) {
        logger.debug("favourite selected at %d", position);
    }

    @Override
    public void trackRecentSelected(int position) {
        logger.debug("recent selected at %d", position);
    }

    @Override
    public void trackScreen(TrackingEvents.MessageKey screen) {
        logger.debug("screen %s", screen);
    }

    @Override
    public void trackMapMenuClick() {
        logger.debug("menu: map");
    }

    @Override
    public void trackPeopleMenuClick() {
        logger.debug("menu: people");
    }

    @Override
    public void trackStoreMenuClick() {
        logger.debug("menu: downloads");
    }

    @Override
    public void trackSettingsMenuClick() {
        logger.debug("menu: settings");
    }

    @Override
    public void trackSupportMenuClick() {
        logger.debug("menu: support");
    }

    @Override
    public void trackContactUs() {
        logger.debug("support: contact us");
    }

    @Override
    public void trackRateApp() {
        logger.debug("rate app: rated");
    }

    @Override
    public void trackRateAppMaybeLater() {
        logger.debug("rate app: later");
    }

    @Override
    public void trackRateAppDismissed() {
        logger.debug("rate app: dismissed");
    }

    @Override
    public void trackSendFeedback() {
        logger.debug("rate app: feedback");
    }

    @Override
    public void tagNoNetwork() {
        logger.debug("help centre: no network");
    }

    @Override
    public void tagNoSearchResults(String query) {
        logger.debug("help centre: nothing found for %s", query);
    }

    @Override
    public void tagStructureError() {
        logger.debug("help centre: contents not loaded");
    }

    @Override
    public void trackFavouriteCreated(int type) {
        logger.debug("favourite created, type %d", type);
    }

    @Override
    public void tagRoute(FavouritesService.Entry fav, Location location, boolean useAlternatives) {
        logger.debug("route from %s at %s, alternatives=%s", fav, location, useAlternatives);
    }

    @Override
    public void resetSession() {
        logger.debug("session reset");
    }

    @Override
    public void flushPending() {
        logger.debug("flush");
    }
}
