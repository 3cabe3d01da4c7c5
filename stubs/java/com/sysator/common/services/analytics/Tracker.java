/*
 * Stands in for the analytics SDK the app reports its events to. There is no analytics service
 * here, so the stand-in writes each event to the log.
 */
package com.sysator.common.services.analytics;

import com.sysator.common.services.offers.trial.TrialModel;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;

/**
 * Reports what the user meets in the app.
 */
public class Tracker {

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

    /**
     * Something happened on a screen, such as the details sheet being opened full.
     */
    public void trackEvent(TrackingEvents.MessageKey event) {
        log.debug("Event: %s", event);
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

    public void trackSimulate() {
        log.debug("Simulation to a stop asked for");
    }

    public void trackPreview() {
        log.debug("Route preview to a stop asked for");
    }
}
