/*
 * Background job that re-runs the licence guarantee while its scheduled flag is set, and asks the
 * job manager to retry when the check fails.
 */
package com.sysator.common.services.updates;

import com.evernote.android.job.Job;
import com.sysator.app.Application;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;
import com.sysator.utils.rx.RxUtils;

import javax.inject.Inject;

public class GuaranteeLicenseJob extends Job {
    private final ApiClient log = LogBuilder.forClass(this).setEnabled(false).build();
    @Inject UpdatesService updates;

    @Override
    protected Result onRunJob(Params params) {
        // Injection must come first, since updates is null until the component fills it.
        Application.getComponent().inject(this);
        log.debug("onStartJob");

        final Boolean ok = RxUtils.awaitOrDefault(updates.guaranteeLicenseIfNeeded(), false);
        return ok ? Result.SUCCESS : Result.RESCHEDULE;
    }
}
