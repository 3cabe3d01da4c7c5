package com.sysator.common.services.updates;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

/**
 * Makes the background jobs of the updates service from the tags they were scheduled under.
 */
public class UpdatesJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        switch (tag) {
            case "GuaranteeLicenseJob":
                return new GuaranteeLicenseJob();
            case "VerifyUpdatesJob":
                return new VerifyUpdatesJob();
            default:
                return null;
        }
    }
}
