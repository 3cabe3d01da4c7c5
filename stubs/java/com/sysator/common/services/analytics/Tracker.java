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
}
