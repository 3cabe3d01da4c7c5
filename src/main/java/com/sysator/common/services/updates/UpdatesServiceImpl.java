/*
 * Drives two retryable background tasks, a licence guarantee and a product-update check. Each
 * public entry point runs its work inside a Single.defer that is passed to serialRunner.enqueue.
 * The schedule variants first set a persisted flag and a job, then try the work inline. The
 * if-needed variants, which the jobs run, return true and do nothing when the flag is clear. Both
 * inline paths share runBootCheck, and only a true result clears the flag and cancels the job, so
 * a false result leaves the job to be retried with backoff.
 */
package com.sysator.common.services.updates;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.OfferSource;
import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.session.DeviceSession;
import com.sysator.common.services.licensing.LicenseService;
import com.sysator.common.services.notification.NotificationService;
import com.sysator.common.services.startup.StartupService;
import com.sysator.settings.app.AppSettings;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.logging.ApiClient;
import com.sysator.utils.logging.LogBuilder;
import com.sysator.utils.rx.RxUtils;
import com.sysator.utils.rx.serial.ConfigStorage;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

public class UpdatesServiceImpl implements UpdatesService {
    /**
     * Derived from a fixed string, so showUpdatesNotification and cancelUpdateNotification address
     * the same notification.
     */
    static final int notificationId = "UpdatesNotificationID".hashCode();

    private final ApiClient log = LogBuilder.forClass(this).setEnabled(false).build();
    private final Context context;
    private final JobManager jobManager;
    private final StartupService startupManager;
    private final AppSettings settings;
    private final OfferSource network;
    private final DeviceSession gpuCache;
    private final LicenseService licenseService;
    private final TaggingListener notificationHelper;
    private final NotificationManager notificationManager;
    private final NotificationService notifier;

    private final ConfigStorage serialRunner = new ConfigStorage("UpdatesService");

    public UpdatesServiceImpl(
        Context context,
        JobManager jobManager,
        StartupService startupManager,
        AppSettings settings,
        OfferSource network,
        DeviceSession gpuCache,
        LicenseService licenseService,
        TaggingListener notificationHelper,
        NotificationManager notificationManager,
        NotificationService notifier
    ) {
        this.context = context;
        this.jobManager = jobManager;
        this.startupManager = startupManager;
        this.settings = settings;
        this.network = network;
        this.gpuCache = gpuCache;
        this.licenseService = licenseService;
        this.notificationHelper = notificationHelper;
        this.notificationManager = notificationManager;
        this.notifier = notifier;
    }

    @Override
    public Single<Boolean> scheduleGuaranteeLicense() {
        // defer keeps the scheduling and the inline attempt from running when the method is
        // called; they run only when the deferred Single is subscribed.
        return serialRunner.enqueue(Single.defer(() -> {
            // Scheduling comes before the attempt so that, if the app is offline or the check
            // fails, the job is already in place to retry.
            scheduleGuaranteeLicenseJob();
            return guaranteeLicenseInline();
        }));
    }

    @Override
    public Single<Boolean> guaranteeLicenseIfNeeded() {
        return serialRunner.enqueue(Single.defer(() -> {
            // A clear flag means nothing is pending, so true is returned without booting, which
            // lets the job end with SUCCESS.
            if (!isGuaranteeLicenseScheduled()) {
                log.debug("guaranteeLicense if needed (not scheduled)");
                return Single.just(true);
            }
            log.debug("guaranteeLicense if needed (updating)");
            return guaranteeLicenseInline();
        }));
    }

    private Single<Boolean> guaranteeLicenseInline() {
        log.debug("guaranteeLicenseFileInline");

        // Offline returns false straight away and leaves the flag and the job untouched.
        if (!network.isOnline()) {
            log.debug("guaranteeLicenseFile, no connectivity");
            return Single.just(false);
        }

        return runBootCheck()
                .subscribeOn(Schedulers.io())
                .doOnSuccess(hasCheckedLicenseFile -> {
                    if (hasCheckedLicenseFile)
                        unscheduleGuaranteeLicenseJob();
                    log.debug("guaranteeLicenseFileInline done, success:%s", hasCheckedLicenseFile);
                });
    }

    private Single<Boolean> runBootCheck() {
        // start() is called as soon as runBootCheck is, before the returned Single is subscribed;
        // getStartResult then supplies the outcome.
        startupManager.start();

        return startupManager
                .getStartResult()
                .map(b -> b.success)
                .flatMap(hasStarted -> {
                    if (!hasStarted)
                        throw new RuntimeException("Boot failed");

                    if (licenseService.isReady()) {
                        log.debug("License file ok");
                        return Single.just(true);
                    }

                    // Without a cached GPU version no synchronize is attempted, yet true is
                    // returned, so the caller still clears its schedule.
                    if (!gpuCache.isGpuKnown()) {
                        log.debug("No cached GPU version");
                        return Single.just(true);
                    }

                    log.debug("Starting license check");
                    // The Void result of synchronize is mapped to true, so any successful
                    // synchronize counts as a finished check.
                    return licenseService.synchronize()
                            .doOnSuccess(done -> log.debug("Starting license done"))
                            .map(__ -> true)
                            .subscribeOn(Schedulers.io());
                })
                .compose(RxUtils.toSingleResume(
                        RxUtils.logErrorAndResume("Error checking for updates", Observable.just(false))));
    }

    private void scheduleGuaranteeLicenseJob() {
        log.debug("scheduleGuaranteeLicenseJob");

        // The flag is set before the job is scheduled, so guaranteeLicenseIfNeeded already sees it
        // as pending when the job first runs.
        settings.guaranteeLicenseScheduled().set(true);

        // setUpdateCurrent(true) replaces a pending job with the same tag instead of adding
        // another. Once a network is connected, the job may run from 1 ms to 2 minutes after
        // scheduling. A RESCHEDULE result retries after 15 minutes, and the delay grows
        // exponentially, for example 15, 30, then 60 minutes.
        jobManager.schedule(new JobRequest.Builder("GuaranteeLicenseJob")
                .setUpdateCurrent(true)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setBackoffCriteria(TimeUnit.MINUTES.toMillis(15), JobRequest.BackoffPolicy.EXPONENTIAL)
                .setExecutionWindow(1L, TimeUnit.MINUTES.toMillis(2))
                .build());
    }

    private boolean isGuaranteeLicenseScheduled() {
        return settings.guaranteeLicenseScheduled().get();
    }

    private void unscheduleGuaranteeLicenseJob() {
        log.debug("unScheduleGuaranteeLicenseJob");

        settings.guaranteeLicenseScheduled().set(false);
        // The tag must match the one passed to JobRequest.Builder in scheduleGuaranteeLicenseJob.
        jobManager.cancelAllForTag("GuaranteeLicenseJob");
    }

    @Override
    public Single<Boolean> verifyUpdatesWithSchedule(List<String> requiredJvmlFiles) {
        return serialRunner.enqueue(Single.defer(() -> {
            // Same order as scheduleGuaranteeLicense: the job, carrying its file list, exists
            // before the inline attempt.
            scheduleVerifyUpdatesJob(requiredJvmlFiles);
            return verifyUpdatesInline(requiredJvmlFiles);
        }));
    }

    @Override
    public Single<Boolean> verifyUpdatesIfNeeded(List<String> requiredJvmlFiles) {
        return serialRunner.enqueue(Single.defer(() -> {
            if (!isVerifyUpdatesScheduled()) {
                log.debug("verifyUpdates if needed (not scheduled)");
                return Single.just(true);
            }
            log.debug("verifyUpdates if needed (updating)");
            return verifyUpdatesInline(requiredJvmlFiles);
        }));
    }

    private Single<Boolean> verifyUpdatesInline(List<String> requiredJvmlFiles) {
        log.debug("verifyUpdatesInline");

        if (!network.isOnline()) {
            log.debug("verifyUpdates, no connectivity");
            return Single.just(false);
        }

        // A false boot check ends as false without calling verifyProducts, and onErrorReturn turns
        // an error from any step into false, so the job stays scheduled.
        return runBootCheck()
                .flatMap(b -> {
                    if (!b)
                        return Single.just(false);
                    // Whatever verifyProducts emits, the check counts as done and is mapped to
                    // true; only a true value also posts the notification.
                    return licenseService.verifyProducts(requiredJvmlFiles)
                            .toObservable()
                            .doOnNext(result -> {
                                log.debug("has updates: %s", result);
                                if (result) {
                                    showUpdatesNotification();
                                }
                            })
                            .map(__ -> true)
                            .toSingle();
                })
                .onErrorReturn(__ -> false)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(success -> {
                    if (success)
                        unscheduleVerifyUpdatesJob();
                    log.debug("verifyUpdatesInline done, success:%s", success);
                });
    }

    @Override
    public void cancelUpdateNotification() {
        notificationManager.cancel(notificationId);
    }


    private void scheduleVerifyUpdatesJob(List<String> requiredJvmlFiles) {
        log.debug("scheduleVerifyUpdatesJob");

        settings.verifyUpdatesScheduled().set(true);

        final PersistableBundleCompat extras = new PersistableBundleCompat();
        // The list is stored under the key "files", which VerifyUpdatesJob reads back when the job
        // runs, so the two keys must stay equal.
        extras.putStringArray("files", requiredJvmlFiles.toArray(new String[requiredJvmlFiles.size()]));

        // will be retried on fail
        jobManager.schedule(new JobRequest.Builder("VerifyUpdatesJob")
                .setExtras(extras)
                .setUpdateCurrent(true)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setBackoffCriteria(TimeUnit.MINUTES.toMillis(15), JobRequest.BackoffPolicy.EXPONENTIAL)
                .setExecutionWindow(1L, TimeUnit.MINUTES.toMillis(2))
                .build());
    }

    private boolean isVerifyUpdatesScheduled() {
        return settings.verifyUpdatesScheduled().get();
    }

    private void unscheduleVerifyUpdatesJob() {
        log.debug("unScheduleVerifyUpdatesJob");

        settings.verifyUpdatesScheduled().set(false);
        // The tag must match the one used in scheduleVerifyUpdatesJob.
        jobManager.cancelAllForTag("VerifyUpdatesJob");
    }

    private void showUpdatesNotification() {
        final Notification notification =
                new NotificationCompat.Builder(context, notifier.getChannelId(NotificationService.Channel.UPDATES))
                        .setSmallIcon(notifier.getSmallIcon())
                        .setColor(ViewUtils.getColor(context, notifier.getColorRes()))
                        .setContentTitle((CharSequence) context.getResources().getString(R.string.updates_notification_title))
                        .setContentText((CharSequence) context.getResources().getString(R.string.updates_notification_msg))
                        .setContentIntent(notifier.createPendingIntent(Intent.ACTION_VIEW, Uri.parse(context.getPackageName() + "://store/updates")))
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getResources().getString(R.string.updates_notification_msg)))
                        .build();

        // Cancelling first removes any earlier updates notification before the new one is posted
        // under the same id.
        notificationManager.cancel(notificationId);
        notificationManager.notify(notificationId, notification);
    }
}
