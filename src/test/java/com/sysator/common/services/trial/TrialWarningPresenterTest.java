/*
 * Builds a TrialWarningPresenter over a proxy LicenseService that reports a given traffic offer or
 * none, and a CatalogService whose streams never emit. All its settings live in one
 * SharedPreferences file. Tests read the warning the presenter picks, mark warnings as seen, and
 * count the days the trial is seen. state blocks for the first value of observeTrialState.
 */
package com.sysator.common.services.trial;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.sysator.AppHarness;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.common.services.catalog.model.CatalogResponse;
import com.sysator.common.services.purchases.PurchaseRequest;
import com.sysator.common.services.licensing.LicenseService;
import com.sysator.common.services.offers.trial.TrialModel;
import com.sysator.common.services.offers.trial.TrialModel.TrafficWarningType;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.libmi9.liblicensing.objects.ProductOffer;
import com.sysator.settings.BooleanSetting;
import com.sysator.settings.RangeSetting;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.main.TrafficWarningDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Single;

/**
 * Which warning the traffic trial calls for, from the licence the licence side reports for the
 * traffic offer.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialWarningPresenterTest {

    /**
     * One file holds all the keys, so a second presenter in the same test sees what the first one
     * stored, such as an INFO that was already shown.
     */
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("trial", 0);
    /**
     * Filled by the navigation proxy with the warning from each show call.
     */
    private final List<TrafficWarningType> shown = new ArrayList<>();

    /**
     * The presenter over a licence side whose traffic offer is the given one, or none.
     */
    private TrialWarningPresenter presenter(ProductOffer offer) {
        // getCurrentOffer yields the offer, or a NoSuchElementException error when there is none.
        // refresh never emits, and every other method returns null.
        final LicenseService licence = (LicenseService) Proxy.newProxyInstance(LicenseService.class.getClassLoader(),
                new Class<?>[] {LicenseService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getCurrentOffer")) {
                        return offer == null ? Single.error(new NoSuchElementException()) : Single.just(offer);
                    }
                    return method.getName().equals("refresh") ? Observable.never() : null;
                });
        // Only observe emits, a single false; every other stream never emits or completes.
        final CatalogService catalog = new CatalogService() {
            @Override
            public Observable<Boolean> observe() {
                return Observable.just(false);
            }

            @Override
            public Single<CatalogResponse> load() {
                return Observable.<CatalogResponse>never().toSingle();
            }

            @Override
            public Observable<List<CatalogOffer>> observeUpdates() {
                return Observable.never();
            }

            @Override
            public Observable<List<CatalogOffer>> observeOffers() {
                return Observable.never();
            }

            @Override
            public Observable<CatalogOffer> observeHighlightedOffer() {
                return Observable.never();
            }

            @Override
            public Observable<List<CatalogOffer>> getUpdates() {
                return Observable.never();
            }

            @Override
            public Single<PurchaseResult> purchase(PurchaseRequest request) {
                return Observable.<PurchaseResult>never().toSingle();
            }

            @Override
            public Single<PurchaseResult> restorePurchases() {
                return Observable.<PurchaseResult>never().toSingle();
            }
        };
        // 3 is the day threshold the last test counts against, and "days" is a range setting
        // starting at 0 with no practical upper bound.
        return new TrialWarningPresenter(new TrialModel(setting("active"), setting("ended")), licence, catalog, 3,
                new RangeSetting(preferences, "days", 0, 0, Integer.MAX_VALUE),
                setting("info"), setting("lastWeek"), setting("expired"), setting("warning"), setting("checked"));
    }

    /**
     * Every flag starts false under its own key, so a fresh file means no warning has been shown
     * yet.
     */
    private BooleanSetting setting(String key) {
        return new BooleanSetting(preferences, key, false);
    }

    private static TrafficWarningType state(TrialWarningPresenter presenter) {
        // first takes the warning type from the pair that the Single emits.
        return presenter.observeTrialState().toBlocking().value().first;
    }

    @Test
    public void aTrialIsIntroducedOnceThenWarnedOfInItsLastWeek() {
        TrialWarningPresenter trial = presenter(TrafficWarningDialogTest.trafficTrial(false, 30, 10, 0, 20));
        assertEquals(TrafficWarningType.INFO, state(trial));
        // Marking INFO as handled stores it, so the same offer then calls for NONE.
        trial.onTrialStateChanged(TrafficWarningType.INFO);
        assertEquals(TrafficWarningType.NONE, state(trial));

        // Seven days or fewer left is the last week.
        trial = presenter(TrafficWarningDialogTest.trafficTrial(false, 30, 23, 0, 7));
        assertEquals(TrafficWarningType.LAST_WEEK, state(trial));
        trial.onTrialStateChanged(TrafficWarningType.LAST_WEEK);
        assertEquals(TrafficWarningType.NONE, state(trial));
    }

    @Test
    public void expiredAndMissingOffers() {
        // A trial built with true as its first argument yields EXPIRED. No offer at all reaches
        // the error branch of the proxy and yields NOT_INSTALLED.
        assertEquals(TrafficWarningType.EXPIRED, state(presenter(TrafficWarningDialogTest.trafficTrial(true, 30, 30, 0, 0))));
        assertEquals(TrafficWarningType.NOT_INSTALLED, state(presenter(null)));
    }

    @Test
    public void theStartWarningWaitsForTheTrialToBeSeenOnMoreDaysThanTheThreshold() throws Exception {
        final TrialWarningPresenter trial = presenter(TrafficWarningDialogTest.trafficTrial(false, 30, 10, 0, 20));
        // Every navigation call is assumed to carry a Bundle as its second argument, whose
        // "warning" entry is recorded.
        final FragmentNavigation navigation = (FragmentNavigation) Proxy.newProxyInstance(FragmentNavigation.class.getClassLoader(),
                new Class<?>[] {FragmentNavigation.class}, (proxy, method, args) -> {
                    shown.add((TrafficWarningType) ((Bundle) args[1]).getSerializable("warning"));
                    return null;
                });
        final List<Boolean> results = new ArrayList<>();
        // Each call counts as one more day seen. The wait for each result keeps the calls in
        // order, so day n's result is at index n - 1.
        for (int day = 1; day <= 4; day++) {
            trial.showWarningIfNeeded(navigation).subscribe(results::add);
            final int expected = day;
            AppHarness.idleUntil(() -> results.size() == expected);
        }
        // Only the fourth call, with 4 days seen against a threshold of 3, returns true and shows
        // the INFO warning, and it shows it once. The count is stored as the float 4.
        assertEquals(List.of(false, false, false, true), results);
        assertEquals(List.of(TrafficWarningType.INFO), shown);
        assertEquals(4f, preferences.getFloat("days", 0), 0f);
    }
}
