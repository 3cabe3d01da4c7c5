package com.sysator.common.services.updates;

import java.util.List;

import rx.Single;

/**
 * Keeps the licence and the installed products up to date in the background: each check runs at
 * once and, until one succeeds, again as a job whenever the device is online.
 */
public interface UpdatesService {

    /**
     * Schedules the licence check as a job and runs it; true when it succeeded.
     */
    Single<Boolean> scheduleGuaranteeLicense();

    /**
     * Runs the licence check if it is still scheduled; true when it succeeded or was not needed.
     */
    Single<Boolean> guaranteeLicenseIfNeeded();

    /**
     * Schedules the check for updates of the files as a job and runs it; true when it succeeded.
     */
    Single<Boolean> verifyUpdatesWithSchedule(List<String> files);

    /**
     * Runs the check for updates if it is still scheduled; true when it succeeded or was not
     * needed.
     */
    Single<Boolean> verifyUpdatesIfNeeded(List<String> files);

    void cancelUpdateNotification();
}
