/*
 * Broadcast receiver that schedules the licence-guarantee job and runs one inline attempt.
 */
package com.sysator.common.services.updates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysator.app.Application;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;

import javax.inject.Inject;

public class UpdateReceiver extends BroadcastReceiver {
    private final ApiClient log = LogBuilder.forClass(this).setEnabled(false).build();

    @Inject UpdatesService updates;

    @Override
    public void onReceive(Context context, Intent intent) {
        Application.getComponent().inject(this);
        log.debug("onReceive");

        // goAsync keeps the broadcast alive past onReceive; doAfterTerminate calls finish once the
        // Single succeeds or fails, and the result itself is ignored.
        final PendingResult pendingResult = goAsync();
        updates.scheduleGuaranteeLicense().doAfterTerminate(pendingResult::finish).subscribe();
    }
}
