/*
 * Background job that re-runs the product-update check for the file ids it was scheduled with, and
 * asks the job manager to retry on failure.
 */
package com.sysator.common.services.updates;

import com.evernote.android.job.Job;
import com.sysator.app.Application;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;
import com.sysator.utils.rx.RxUtils;

import java.util.Arrays;

import javax.inject.Inject;

public class VerifyUpdatesJob extends Job {

    private final ApiClient log = LogBuilder.forClass(this).setEnabled(false).build();
    @Inject UpdatesService updates;

    @Override
    protected Result onRunJob(Params params) {
        Application.getComponent().inject(this);
        log.debug("onStartJob");

        // Read under the same "files" key that scheduleVerifyUpdatesJob writes.
        final String[] ids = params.getExtras().getStringArray("files");

        final Boolean ok = RxUtils.awaitOrDefault(updates.verifyUpdatesIfNeeded(Arrays.asList(ids)), false);
        return ok ? Result.SUCCESS : Result.RESCHEDULE;
    }
}
