/*
 * Decides whether a trial-licence warning dialog is due and which kind, from the offer
 * LicenseService returns and from persisted settings. Offer lookups never fail their streams:
 * errors become false or an empty Result, which reads as no offer. toTrialState and resolveOffer
 * check the licence in a fixed order and read the shown-flags that onTrialStateChanged sets, so a
 * warning stops once that method records it. toTrialState also bumps a persisted day counter that
 * gates the info warning. The constructor keeps warningFlag in step with licence refreshes and the
 * catalog, and syncLicense and isEnabled share licenseChecked.
 */
package com.sysator.common.services.trial;

import com.sysator.common.base.Result;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.common.services.catalog.model.CatalogResponse;
import com.sysator.common.services.licensing.LicenseService;
import com.sysator.common.services.offers.trial.TrialModel;
import com.sysator.common.services.offers.trial.TrialModel.TrafficWarningType;
import com.sysator.libmi9.liblicensing.objects.LicenseState;
import com.sysator.libmi9.liblicensing.objects.ProductOffer;
import com.sysator.settings.BooleanSetting;
import com.sysator.settings.RangeSetting;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.main.TrafficWarningDialogFragment;
import com.sysator.utils.OfferState;
import com.sysator.utils.rx.ObservableFactory;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrialWarningPresenter implements TrialWarningContract {

    private final TrialModel model;
    private final LicenseService service;
    private final CatalogService installService;
    private final BooleanSetting lastWeekShown;
    private final BooleanSetting infoShown;
    private final BooleanSetting expiredShown;
    private final RangeSetting dayCounter;
    private final int infoThreshold;
    /**
     * In this class it is written only by the constructor's subscription and read through
     * observeTrialWarning.
     */
    private final BooleanSetting warningFlag;
    private final BooleanSetting licenseChecked;

    public TrialWarningPresenter(final TrialModel model, final LicenseService service, final CatalogService installService,
                                 final int infoThreshold,
                                 final RangeSetting dayCounter,
                                 final BooleanSetting infoShown, final BooleanSetting lastWeekShown,
                                 final BooleanSetting expiredShown,
                                 final BooleanSetting warningFlag, final BooleanSetting licenseChecked) {
        this.model = model;
        this.service = service;
        this.installService = installService;
        this.infoThreshold = infoThreshold;
        this.dayCounter = dayCounter;
        this.infoShown = infoShown;
        this.lastWeekShown = lastWeekShown;
        this.expiredShown = expiredShown;
        this.warningFlag = warningFlag;
        this.licenseChecked = licenseChecked;

        // Emits once both sources have produced a value, then true whenever a licence refresh
        // found an offer or the catalog stream reports true; distinctUntilChanged keeps repeated
        // values from being written to the setting again.
        Observable.combineLatest(observeLicenseLoaded(), installService.observe(),
            (loaded, catalog) -> loaded || catalog
        )
            .distinctUntilChanged()
            .subscribe(warningFlag::set);
    }

    private Observable<Boolean> observeLicenseLoaded() {
        // Each refresh starts a new offer lookup, and switchMap drops a lookup still pending when
        // the next refresh arrives.
        return service.refresh()
            .switchMap(v -> checkOfferInstalled(v))
            .distinctUntilChanged();
    }

    private Observable<Boolean> checkOfferInstalled(final Void v) {
        // Any returned offer counts as true and a failed lookup as false, so each refresh emits
        // one value and errors never end the stream.
        return getOffers()
            .map(offer -> isActiveOffer(offer))
            .onErrorReturn(e -> onOfferErrorFalse(e))
            .toObservable();
    }

    private static Boolean isActiveOffer(final ProductOffer offer) {
        return true;
    }

    private static Boolean onOfferErrorFalse(final Throwable e) {
        return false;
    }

    private Single<ProductOffer> getOffers() {
        return service.getCurrentOffer();
    }

    @Override
    public Single<Boolean> showWarningIfNeeded(final FragmentNavigation navigation) {
        // Nothing runs until subscription. The lookup and toTrialState, which updates settings and
        // the day counter, run on the io scheduler, and each subscription bumps the counter again
        // for a trial licence.
        return observeOfferState()
            .subscribeOn(Schedulers.io())
            .flatMap(pair -> showWarning(navigation, pair));
    }

    private static Single<Boolean> showWarning(final FragmentNavigation navigation, final android.support.v4.util.Pair<TrafficWarningType, ProductOffer> pair) {
        // No dialog is opened when there is nothing to warn about or no offer; the Single then
        // yields false.
        if (pair.first == TrafficWarningType.NONE || pair.second == null) {
            return Single.just(false);
        }

        // Switches to the main thread before opening the dialog, since fragment navigation must
        // run there; the emitted true reports that a dialog was opened.
        return Single.just(true)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(b -> showTrafficWarning(navigation, pair.first, pair.second, b));
    }

    private static void showTrafficWarning(final FragmentNavigation navigation, final TrafficWarningType type,
                                           final ProductOffer offer, final Boolean show) {
        // Opens the warning dialog on top of the current fragment, with arguments built from the
        // type and offer.
        navigation.showFragment(
            TrafficWarningDialogFragment.class,
            TrafficWarningDialogFragment.createArguments(type, offer),
            FragmentNavigation.FragmentTransactionMode.ON_TOP
        );
    }

    @Override
    public Observable<Boolean> observeTrialWarning() {
        return warningFlag.observe().onBackpressureLatest();
    }

    @Override
    public Observable<Boolean> shouldShowTrial() {
        // startWith makes the stream emit before the first refresh completes. A new lookup runs
        // whenever the refresh, infoShown or the model source changes, and switchMap drops the
        // pending one.
        return Observable.combineLatest(
            service.refresh().startWith((Void) null),
            infoShown.observe(),
            ObservableFactory.from(model.getSource()),
            (v, flag, disabled) -> isNoneExpired(v, flag, disabled)
        )
            .switchMap(flag -> checkTrialOffer(flag))
            .distinctUntilChanged();
    }

    private static Boolean isNoneExpired(final Void v, final Boolean infoShown, final Boolean expired) {
        // True only when the info warning has not been shown and the model source value is false.
        return !infoShown && !expired;
    }

    private Observable<Boolean> checkTrialOffer(final Boolean trialEnabled) {
        // When isNoneExpired gave false, this answers false without a lookup.
        if (!trialEnabled) {
            return Observable.just(false);
        }

        // A failed lookup yields false, so the combined stream keeps running.
        return getOffers()
            .map(offer -> isTrialLicense(offer))
            .onErrorReturn(e -> onStateErrorFalse(e))
            .toObservable();
    }

    private static Boolean isTrialLicense(final ProductOffer offer) {
        final LicenseState state = offer.getLicenseState();
        // Only a TRIAL licence that has not expired counts.
        if (!state.expired && state.type == LicenseState.LicenseType.TRIAL) {
            return true;
        }
        return false;
    }

    private static Boolean onStateErrorFalse(final Throwable e) {
        return false;
    }

    @Override
    public void onTrialStateChanged(final TrafficWarningType type) {
        // The flags are cumulative: each later stage also marks the earlier ones as shown, so
        // EXPIRED sets all three. NONE and NOT_INSTALLED change nothing.
        switch (type) {
            case NONE: {
                break;
            }
            case INFO: {
                infoShown.set(true);
                break;
            }
            case LAST_WEEK: {
                infoShown.set(true);
                lastWeekShown.set(true);
                break;
            }
            case EXPIRED: {
                infoShown.set(true);
                lastWeekShown.set(true);
                expiredShown.set(true);
                break;
            }
        }
    }

    @Override
    public Single<android.support.v4.util.Pair<TrafficWarningType, ProductOffer>> observeTrialState() {
        // Once the model reports the trial ended, pending state is cleared and NONE with no offer
        // is returned without a lookup.
        if (model.isTrialEnded()) {
            model.clearPending();
            return Single.just(new android.support.v4.util.Pair<>(TrafficWarningType.NONE, null));
        }

        // A failed lookup becomes an empty Result, which resolveOffer reports as NOT_INSTALLED.
        // Only an active result marks the trial active, and an inactive one leaves the model's
        // flag unchanged.
        return getOffers()
            .map((offer) -> Result.of(offer))
            .onErrorReturn(e -> Result.empty())
            .map(res -> resolveOffer(res))
            .doOnSuccess(state -> markTrialState(state))
            .map(state -> toPair(state));
    }

    private OfferState<Boolean, TrafficWarningType, ProductOffer> resolveOffer(final Result<ProductOffer> result) {
        // The checks run in a fixed order: no offer, an offer neither installed nor updatable, an
        // expired licence, a non-trial licence, then last week before info. Unlike toTrialState,
        // this returns EXPIRED whether or not it was shown and does not use the day counter.
        if (result.getValue() == null) {
            return new OfferState<>(
                false,
                TrafficWarningType.NOT_INSTALLED,
                null
            );
        }

        final ProductOffer offer = result.getValue();
        if (offer.getOfferState() != ProductOffer.OfferState.INSTALLED && offer.getOfferState() != ProductOffer.OfferState.UPDATE_AVAILABLE) {
            return new OfferState<>(
                false,
                TrafficWarningType.NOT_INSTALLED,
                offer
            );
        }

        final LicenseState state = offer.getLicenseState();
        if (state.expired) {
            return new OfferState<>(
                false,
                TrafficWarningType.EXPIRED,
                offer
            );
        } else if (state.type != LicenseState.LicenseType.TRIAL) {
            // A non-trial licence that has not expired is active and needs no warning.
            return new OfferState<>(
                true,
                TrafficWarningType.NONE,
                offer
            );
        }

        if (isWithinLastWeek(state) && !lastWeekShown.get()) {
            return new OfferState<>(
                true,
                TrafficWarningType.LAST_WEEK,
                offer
            );
        }

        if (!infoShown.get()) {
            return new OfferState<>(
                true,
                TrafficWarningType.INFO,
                offer
            );
        }

        return new OfferState<>(
            true,
            TrafficWarningType.NONE,
            offer
        );
    }

    private void markTrialState(final OfferState<Boolean, TrafficWarningType, ProductOffer> state) {
        if (state.first) {
            model.setTrialActive(true);
        }
    }

    private static android.support.v4.util.Pair<TrafficWarningType, ProductOffer> toPair(final OfferState<Boolean, TrafficWarningType, ProductOffer> pair) {
        // Drops the active flag and keeps the warning type and offer.
        return new android.support.v4.util.Pair<>(pair.second, pair.third);
    }

    private Single<android.support.v4.util.Pair<TrafficWarningType, ProductOffer>> observeOfferState() {
        return getOffers()
            .map((offer) -> Result.of(offer))
            .onErrorReturn(e -> Result.empty())
            .map(res -> toTrialState(res));
    }

    private android.support.v4.util.Pair<TrafficWarningType, ProductOffer> toTrialState(final Result<ProductOffer> result) {
        if (result.getValue() == null) {
            model.setTrialActive(false);

            return new android.support.v4.util.Pair<>(
                TrafficWarningType.NONE,
                null
            );
        }

        final ProductOffer offer = result.getValue();
        final LicenseState state = offer.getLicenseState();
        // An offer without a licence is neither a trial nor expired.
        if (state == null) {
            return new android.support.v4.util.Pair<>(TrafficWarningType.NONE, offer);
        }
        if (state.expired) {
            // An expired licence marks the trial inactive and yields EXPIRED until expiredShown is
            // set, then NONE.
            model.setTrialActive(false);

            if (!expiredShown.get()) {
                return new android.support.v4.util.Pair<>(
                    TrafficWarningType.EXPIRED,
                    offer
                );
            }
            return new android.support.v4.util.Pair<>(
                TrafficWarningType.NONE,
                offer
            );
        } else if (state.type != LicenseState.LicenseType.TRIAL) {
            return new android.support.v4.util.Pair<>(
                TrafficWarningType.NONE,
                offer
            );
        }

        // the info warning only appears once this counter exceeds the threshold
        dayCounter.set(dayCounter.get() + 1);

        // The counter was already bumped above, so it grows on every trial lookup, even when
        // LAST_WEEK wins. Example: with infoThreshold 3 and the counter at 0, the first three
        // lookups give NONE and the fourth gives INFO, as long as infoShown is false and the trial
        // is not in its last week.
        if (isWithinLastWeek(state) && !lastWeekShown.get()) {
            return new android.support.v4.util.Pair<>(
                TrafficWarningType.LAST_WEEK,
                offer
            );
        }

        if (!infoShown.get() && dayCounter.get() > infoThreshold) {
            return new android.support.v4.util.Pair<>(
                TrafficWarningType.INFO,
                offer
            );
        }

        return new android.support.v4.util.Pair<>(
            TrafficWarningType.NONE,
            offer
        );
    }

    private boolean isWithinLastWeek(final LicenseState state) {
        if (state.expired) {
            return false;
        }
        
        // Remaining days are the total minus the elapsed days. With a total of 30 and 24 elapsed,
        // 6 remain, which is within the last week; with 22 elapsed, 8 remain, which is not. A
        // negative remainder also counts.
        final long diff = state.totalDays - state.elapsedDays;
        final int days = (int)diff;
        if (days <= 7) {
            return true;
        }

        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isEnabled() {
        return licenseChecked.get();
    }

    @Override
    public Single<Void> syncLicense() {
        // Once a catalog load has succeeded the flag is set, and this completes at once with null.
        if (isEnabled()) {
            return Single.just(null);
        }

        // If the load fails, map is skipped and licenseChecked stays false, so the next call tries
        // again.
        return installService.load().map(res -> onLicenseSynced(res));
    }

    private Void onLicenseSynced(final CatalogResponse res) {
        licenseChecked.set(true);
        return null;
    }
}
