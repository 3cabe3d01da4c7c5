/*
 * Stands in for the analytics SDK and backend the app reports its events and tags to. There is no
 * analytics service here, so the stand-in writes each report to the log.
 */
package com.sysator.common.services.analytics;

import com.sysator.common.services.location.FavouritesService;
import com.sysator.common.services.location.Location;
import com.sysator.common.services.offers.trial.TrialModel;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;

/**
 * Reports what the user meets in the app.
 */
public class Tracker implements TaggingListener {

    private final ApiClient log = LogBuilder.forClass(this).build();

    public void trackTrafficWarning(TrialModel.TrafficWarningType type) {
        log.debug("Traffic trial warning shown: %s", type);
    }

    public void trackBuyVoices() {
        log.debug("Settings: buy voices");
    }

    public void trackNoContactsPermission() {
        log.debug("People: no permission to read the contacts");
    }

    public void trackNoContacts() {
        log.debug("People: no contacts");
    }

    public void trackNoSearchResults(String query) {
        log.debug("People: nothing found for %s", query);
    }

    public void trackNoResults() {
        log.debug("Nearby: no places of the category found");
    }

    public void trackCategoryResultClick(String category) {
        log.debug("Nearby: place of %s opened", category);
    }

    /**
     * Something happened on a screen, such as the details sheet being opened full.
     */
    public void trackEvent(TrackingEvents.MessageKey event) {
        log.debug("Event: %s", event);
    }

    public void trackBetterRouteShown() {
        log.debug("Navigation: better route offered");
    }

    public void trackBetterRouteAccepted() {
        log.debug("Navigation: better route accepted");
    }

    public void trackShare() {
        log.debug("Place shared");
    }

    public void trackReviewsViewAll() {
        log.debug("All reviews asked for");
    }

    public void trackNavigate() {
        log.debug("Navigation to a stop asked for");
    }

    public void trackRouteInvalid() {
        log.debug("Route planner: start and destination are the same");
    }

    public void trackNoRoutesFound() {
        log.debug("Route planner: no routes found");
    }

    public void showCalculating() {
        log.debug("Route planner: calculating");
    }

    public void logError(Throwable error, boolean fatal) {
        trackError(error, fatal);
    }

    public void trackSimulate() {
        log.debug("Simulation to a stop asked for");
    }

    public void trackPreview() {
        log.debug("Route preview to a stop asked for");
    }

    @Override
    public void trackError(Throwable error, boolean fatal) {
        log.debug("error fatal=%s: %s", fatal, error);
    }

    @Override
    public void trackVoiceSearch() {
        log.debug("voice search");
    }

    @Override
    public void trackFavoriteSelected(int position) {
        log.debug("favourite selected at %d", position);
    }

    @Override
    public void trackRecentSelected(int position) {
        log.debug("recent selected at %d", position);
    }

    @Override
    public void trackScreen(TrackingEvents.MessageKey screen) {
        log.debug("screen %s", screen);
    }

    @Override
    public void trackMapMenuClick() {
        log.debug("menu: map");
    }

    @Override
    public void trackPeopleMenuClick() {
        log.debug("menu: people");
    }

    @Override
    public void trackStoreMenuClick() {
        log.debug("menu: downloads");
    }

    @Override
    public void trackSettingsMenuClick() {
        log.debug("menu: settings");
    }

    @Override
    public void trackSupportMenuClick() {
        log.debug("menu: support");
    }

    @Override
    public void trackContactUs() {
        log.debug("support: contact us");
    }

    @Override
    public void trackRateApp() {
        log.debug("rate app: rated");
    }

    @Override
    public void trackRateAppMaybeLater() {
        log.debug("rate app: later");
    }

    @Override
    public void trackRateAppDismissed() {
        log.debug("rate app: dismissed");
    }

    @Override
    public void trackSendFeedback() {
        log.debug("rate app: feedback");
    }

    @Override
    public void tagNoNetwork() {
        log.debug("help centre: no network");
    }

    @Override
    public void tagNoSearchResults(String query) {
        log.debug("help centre: nothing found for %s", query);
    }

    @Override
    public void tagStructureError() {
        log.debug("help centre: contents not loaded");
    }

    @Override
    public void trackFavouriteCreated(int type) {
        log.debug("favourite created, type %d", type);
    }

    @Override
    public void tagRoute(FavouritesService.Entry fav, Location location, boolean useAlternatives) {
        log.debug("route from %s at %s, alternatives=%s", fav, location, useAlternatives);
    }

    @Override
    public void setAdSegmentId(String adSegmentId) {
        log.debug("ad segment %s", adSegmentId);
    }

    @Override
    public void resetSession() {
        log.debug("session reset");
    }

    @Override
    public void flushPending() {
        log.debug("flush");
    }
}
