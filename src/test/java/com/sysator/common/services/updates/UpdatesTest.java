package com.sysator.common.services.updates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.sysator.AppHarness;
import com.sysator.app.Application;
import com.sysator.settings.app.AppSettings;
import com.sysator.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

/**
 * The background jobs as android-job runs them: the licence check that an update of the app
 * schedules, and the check for updates that the start schedules; each runs again until it gets
 * through.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {

    private final Application app = Application.getInstance();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @After
    public void stopBackend() {
        AppHarness.close();
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    @Test
    public void updateBroadcastSchedulesTheLicenceCheck() throws Exception {
        BackendServer.start();
        AppHarness.launch();
        final AppSettings settings = app.getAppComponent().appSettings();

        // Offline, the check the broadcast starts at once fails and stays scheduled.
        final android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        AppHarness.idleUntil(() -> !pending("GuaranteeLicenseJob").isEmpty());
        assertTrue(settings.guaranteeLicenseScheduled().get());

        // Online again, a licence sync that the backend does not answer makes the job run again.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        BackendServer.stop();
        assertEquals(Job.Result.RESCHEDULE, run("GuaranteeLicenseJob"));
        assertTrue(settings.guaranteeLicenseScheduled().get());

        // Once the sync is answered, the job is done, though the licence server refused the licence.
        BackendServer.start();
        assertEquals(Job.Result.SUCCESS, run("GuaranteeLicenseJob"));
        assertFalse(settings.guaranteeLicenseScheduled().get());
        assertTrue(pending("GuaranteeLicenseJob").isEmpty());
        assertFalse(app.getAppComponent().licenseService().isReady());
    }

    @Test
    public void verifyUpdatesJobFindsNoUpdatesWithoutALicence() throws Exception {
        BackendServer.start();
        final android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppHarness.launch();
        final AppSettings settings = app.getAppComponent().appSettings();
        AppHarness.idleUntil(() -> !pending("VerifyUpdatesJob").isEmpty());
        assertTrue(settings.verifyUpdatesScheduled().get());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Online, the job asks for the files' updates: without a licence there are none to announce.
        assertEquals(Job.Result.SUCCESS, run("VerifyUpdatesJob"));
        assertFalse(settings.verifyUpdatesScheduled().get());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    private static Set<JobRequest> pending(String tag) {
        return JobManager.instance().getAllJobRequestsForTag(tag);
    }

    /**
     * Runs the job as the platform's job service does once its constraints are met.
     */
    private static Job.Result run(String tag) {
        final JobRequest request = pending(tag).iterator().next();
        final JobProxy.Common common = new JobProxy.Common(Robolectric.setupService(PlatformJobService.class), new JobCat(tag), request.getJobId());
        return common.executeJobRequest(common.getPendingRequest(true, true), null);
    }
}
