/*
 * Shows a compass calibration popup while the compass service is enabled and accuracy reads zero,
 * and hides it once accuracy turns positive. After that it vibrates briefly unless accuracy drops
 * again within half a second. The enabled stream drives the calibration subscriptions, which are
 * held in calibrationSubscription and torn down by every hide. Two main-thread timers run the
 * 20-second auto-hide and the delayed vibration. A tap on the popup hides it and sets
 * popupDismissed; that flag is saved in state and blocks any later calibration subscriptions.
 */
package com.sysator.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.compass.CompassService;
import com.sysator.utils.DelayedTask;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.ui.common.fragments.BaseFragment;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CompassPresenter extends BaseFragment {
    private static final String TAG = "CompassPresenter";

    @Inject
    public CompassService compassService;

    /**
     * Buzzes when the compass is calibrated.
     */
    @Inject
    public Vibrator vibrator;

    /**
     * Auto-hides the popup 20 seconds after it appears, with the callback posted on the main
     * looper.
     */
    private final DelayedTask hideTimer = new DelayedTask(new Handler(Looper.getMainLooper()), 20, TimeUnit.SECONDS, () -> onHideTimeout());
    /**
     * Holds whichever calibration subscription is live: the three-way split from
     * subscribeToCalibration or the one-shot check from onCalibrationFinished.
     */
    Subscription calibrationSubscription = null;
    
    @BindView(R.id.compass_calibration_popup)
    View compassCalibrationPopup;
    
    @State
    boolean popupDismissed = false;
    /**
     * Delays the confirmation buzz by 500 ms, so a positive reading that falls back to zero in
     * that window can cancel it.
     */
    private final DelayedTask vibrationTimer = new DelayedTask(new Handler(Looper.getMainLooper()), 500, TimeUnit.MILLISECONDS, () -> onVibrationTimeout());

    @Override
    protected int getLayoutId() {
        return R.layout.calibrate_compass_popup;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ObservableFactory.from(compassService.observeCompassEnabled()).compose(bindToLifecycle()).subscribe(bool -> updateCalibrationState(bool));
        // The screen stays on for exactly as long as the compass is enabled.
        ObservableFactory.from(compassService.observeCompassEnabled()).compose(bindToLifecycle()).subscribe(view::setKeepScreenOn);
    }

    private void updateCalibrationState(Boolean bool) {
        // Any earlier subscription is dropped first, so repeated enabled events never leave two
        // sets of listeners running.
        unsubscribeCalibration();
        if (bool.booleanValue()) {
            this.calibrationSubscription = subscribeToCalibration();
        } else {
            hidePopup(false);
        }
    }

    @Override
    public void onDestroyView() {
        this.vibrationTimer.cancel();
        stopTimers();
        super.onDestroyView();
    }

    private void stopTimers() {
        this.hideTimer.cancel();
        unsubscribeCalibration();
    }

    private void unsubscribeCalibration() {
        Subscription subscription = this.calibrationSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
            this.calibrationSubscription = null;
        }
    }

    private Subscription subscribeToCalibration() {
        CompositeSubscription subscriptions = new CompositeSubscription();
        // After a user dismissal an empty composite is returned, so unsubscribing it later does
        // nothing and the popup does not reappear.
        if (this.popupDismissed) {
            return subscriptions;
        }
        // distinctUntilChanged passes only transitions. Accuracy 0, 0, 2, 3 yields false then
        // true, which gives one show and one finish.
        Observable<Boolean> calibrated = ObservableFactory.from(compassService.observeAccuracy()).map(accuracy -> isCalibrated(accuracy)).distinctUntilChanged();
        subscriptions.add(calibrated.filter(bool -> shouldShowPopup(bool)).compose(bindToLifecycle()).subscribe(bool -> onShouldShowPopup(bool)));
        subscriptions.add(calibrated.filter(bool -> shouldHidePopup(bool)).compose(bindToLifecycle()).subscribe(bool -> onCalibrationFinished(bool)));
        subscriptions.add(calibrated.filter(bool -> shouldStopVibration(bool)).compose(bindToLifecycle()).subscribe(bool -> onCalibrationActive(bool)));
        return subscriptions;
    }

    private static Boolean isCalibrated(Integer accuracy) {
        return accuracy.intValue() > 0;
    }

    private static Boolean shouldShowPopup(Boolean bool) {
        return !bool;
    }

    private void onShouldShowPopup(Boolean bool) {
        showPopup();
    }

    private void onCalibrationFinished(Boolean bool) {
        if (hidePopup(false)) {
            // hidePopup has already torn down the calibration streams. A fresh one-shot stream is
            // therefore set up to cancel the pending buzz if accuracy drops to zero before the 500
            // ms elapse.
            this.vibrationTimer.start();
            this.calibrationSubscription = ObservableFactory.from(compassService.observeAccuracy()).map(accuracy -> isCalibrated(accuracy)).filter(calibrated -> shouldStopVibration(calibrated)).take(1).compose(bindToLifecycle()).subscribe(calibrated -> onCalibrationActive(calibrated));
        }
    }

    private static Boolean shouldStopVibration(Boolean bool) {
        return !bool;
    }

    private void onCalibrationActive(Boolean bool) {
        this.vibrationTimer.cancel();
    }

    private void onHideTimeout() {
        // The timers can fire after the fragment pauses, so they act only while it is resumed.
        if (isResumed()) {
            hidePopup(true);
        }
    }

    private void onVibrationTimeout() {
        if (isResumed() && this.vibrator != null) {
            this.vibrator.vibrate(500);
        }
    }

    private void showPopup() {
        // 8 is View.GONE and 0 is View.VISIBLE. The check keeps the hide timer from restarting
        // while the popup is already up.
        if (this.compassCalibrationPopup.getVisibility() == 8) {
            this.compassCalibrationPopup.setVisibility(0);
            this.hideTimer.start();
        }
    }

    private boolean hidePopup(boolean z) {
        this.hideTimer.cancel();
        // stopTimers also unsubscribes calibration, so after any hide the popup cannot return
        // until updateCalibrationState subscribes again.
        stopTimers();
        // The return value tells onCalibrationFinished whether the popup was actually on screen,
        // so the buzz only ever follows a visible popup.
        if (this.compassCalibrationPopup.getVisibility() != 0) {
            return false;
        }
        this.compassCalibrationPopup.setVisibility(8);
        return true;
    }

    @OnClick
    void onBackgroundClicked() {
        hidePopup(false);
        this.popupDismissed = true;
    }

    private static Boolean shouldHidePopup(Boolean bool) {
        return bool;
    }
}
