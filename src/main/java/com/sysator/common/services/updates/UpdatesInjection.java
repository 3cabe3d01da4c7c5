package com.sysator.common.services.updates;

/**
 * Sets the updates service of the receiver and jobs that Android makes, whose fields only this
 * package sees.
 */
public final class UpdatesInjection {

    private UpdatesInjection() {
    }

    public static void inject(Object target, UpdatesService updatesService) {
        if (target instanceof GuaranteeLicenseJob) {
            ((GuaranteeLicenseJob) target).updates = updatesService;
        } else if (target instanceof VerifyUpdatesJob) {
            ((VerifyUpdatesJob) target).updates = updatesService;
        } else if (target instanceof UpdateReceiver) {
            ((UpdateReceiver) target).updates = updatesService;
        }
    }
}
