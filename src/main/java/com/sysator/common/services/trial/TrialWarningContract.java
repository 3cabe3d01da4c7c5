package com.sysator.common.services.trial;

import android.support.v4.util.Pair;

import com.sysator.common.services.offers.trial.TrialModel.TrafficWarningType;
import com.sysator.libmi9.liblicensing.objects.ProductOffer;
import com.sysator.ui.common.fragments.FragmentNavigation;

import rx.Observable;
import rx.Single;

/**
 * Decides which warning the traffic trial calls for and remembers which ones were shown.
 */
public interface TrialWarningContract {

    /**
     * Shows the warning the trial calls for, if any; emits whether one was shown.
     */
    Single<Boolean> showWarningIfNeeded(FragmentNavigation navigation);

    Observable<Boolean> observeTrialWarning();

    /**
     * Emits whether a running trial has not been introduced to the user yet.
     */
    Observable<Boolean> shouldShowTrial();

    /**
     * Notes that the warning was shown, so it does not come again.
     */
    void onTrialStateChanged(TrafficWarningType type);

    /**
     * The warning the traffic offer calls for, with the offer, or NOT_INSTALLED with no offer.
     */
    Single<Pair<TrafficWarningType, ProductOffer>> observeTrialState();

    void reset();

    boolean isEnabled();

    Single<Void> syncLicense();
}
