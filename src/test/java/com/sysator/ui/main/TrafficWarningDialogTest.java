/*
 * Robolectric tests of the traffic trial warnings on the map screen. `trafficTrial` builds a
 * traffic package offer with a trial licence state. Two tests hand that offer straight to the
 * map's `onTrafficLayerOffer` and check the dialog's text and buttons. The start test instead
 * reads the app's trial warning component by reflection and replaces its licence service with a
 * proxy that reports the trial, then relaunches and waits for the dialog.
 */
package com.sysator.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.app.Application;
import com.sysator.common.services.licensing.LicenseService;
import com.sysator.common.services.offers.trial.TrialModel.TrafficWarningType;
import com.sysator.common.services.trial.TrialWarningContract;
import com.sysator.libmi9.liblicensing.objects.ChildOffer;
import com.sysator.libmi9.liblicensing.objects.LicenseState;
import com.sysator.libmi9.liblicensing.objects.PackageOffer;
import com.sysator.libmi9.liblicensing.objects.ProductOffer;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.store.StoreOfferDetailsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.Collections;

import rx.Single;

/**
 * The traffic trial's warnings, as the map shows them for the trial the licence side reports.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficWarningDialogTest {

    /**
     * The harness is closed before the looper drains, and the backend stops last, as in the map
     * screen tests.
     */
    @After
    public void stopBackend() {
        AppHarness.close();
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    /**
     * A traffic package with one installed file and a trial licence of the given days.
     */
    public static ProductOffer trafficTrial(boolean expired, long totalDays, long elapsedDays, long begin, long end) {
        // The single child is a resource in the traffic group whose installation state is OK.
        final ChildOffer file = new ChildOffer(2, "Traffic file", "traffic", ProductOffer.OfferType.RESOURCE, "EUR",
                ProductOffer.GroupType.TRAFFIC, Collections.emptyList(), ChildOffer.InstallationState.OK);
        return new PackageOffer(1, "Traffic Europe", "traffic", ProductOffer.OfferType.MAP, "EUR", ProductOffer.GroupType.TRAFFIC,
                Collections.emptyList(), Collections.singletonList(file),
                new LicenseState(expired, LicenseState.LicenseType.TRIAL, totalDays, elapsedDays, begin, end), true, false);
    }

    private MapViewerFragment launchMap() throws Exception {
        // The backend starts here, not in a @Before, so each test starts it once through this
        // call.
        BackendServer.start();
        final FragmentActivity activity = AppHarness.launch();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);
        return (MapViewerFragment) AppHarness.top(activity);
    }

    @Test
    public void theStartWarnsOfATrialsLastWeekAndOfNothingWithoutALicence() throws Exception {
        // The traffic offer without a licence is neither a trial nor expired: no warning.
        final MapViewerFragment map = launchMap();
        // The trial warning component is a private field of the app component, read by reflection.
        final TrialWarningContract trial = ReflectionHelpers.getField(Application.getInstance().getAppComponent(), "trialWarning");
        // `toBlocking().value()` waits for the Single's answer; false means no warning, and the
        // map stays on top.
        assertFalse(trial.showWarningIfNeeded((FragmentNavigation) map.getActivity()).toBlocking().value());
        assertEquals(map, AppHarness.top(map.getActivity()));
        // The first activity is closed so the second launch starts the app again with the replaced
        // service.
        AppHarness.close();

        // A trial in its last week, set up behind the licence gate, is warned of as the map shows.
        final LicenseService licence = Application.getInstance().getAppComponent().licenseService();
        // The proxy answers `getCurrentOffer` with a fixed trial in its last week and forwards
        // every other call to the real service captured above. It is set before the relaunch so
        // the start-up check sees it.
        ReflectionHelpers.setField(trial, "service", Proxy.newProxyInstance(LicenseService.class.getClassLoader(), new Class<?>[] {LicenseService.class},
                (proxy, method, args) -> method.getName().equals("getCurrentOffer") ? Single.just(trafficTrial(false, 30, 25, 100, 105)) : method.invoke(licence, args)));
        final FragmentActivity activity = AppHarness.launch();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof TrafficWarningDialogFragment);
        // The dialog receives the warning type as its "warning" argument.
        assertEquals(TrafficWarningType.LAST_WEEK, AppHarness.top(activity).getArguments().getSerializable("warning"));
    }

    @Test
    public void lastWeekWarningOpensTheStore() throws Exception {
        final MapViewerFragment map = launchMap();
        // The offer is handed to the map directly, without any licence lookup.
        map.onTrafficLayerOffer(TrafficWarningType.LAST_WEEK, trafficTrial(false, 30, 25, 100, 105));
        final FragmentActivity activity = map.getActivity();
        final View dialog = AppHarness.top(activity).getView();

        // The trial ends the difference of its timestamps, as days, from today.
        final Calendar end = Calendar.getInstance();
        // 105 − 100 = 5, so the expected end date is today plus five days.
        end.add(Calendar.DATE, 5);
        final String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        // The message text doubles as the assertion message, so a failure shows what the dialog
        // said.
        assertTrue(message, message.contains(DateFormat.getMediumDateFormat(activity).format(end.getTime())));

        dialog.findViewById(R.id.confirm_button).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StoreOfferDetailsFragment);
        // Once the store details are on top, the activity's fragment manager holds exactly two
        // fragments.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void infoIsAcknowledged() throws Exception {
        final MapViewerFragment map = launchMap();
        // A trial with 10 of its 30 days used.
        map.onTrafficLayerOffer(TrafficWarningType.INFO, trafficTrial(false, 30, 10, 100, 120));
        final FragmentActivity activity = map.getActivity();
        final View dialog = AppHarness.top(activity).getView();
        // The info warning has a single button labelled "got it" and no cancel.
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_button).getVisibility());
        assertEquals(activity.getString(R.string.got_it_btn_uppercase), ((TextView) dialog.findViewById(R.id.confirm_button)).getText().toString());

        dialog.findViewById(R.id.confirm_button).performClick();
        // Confirming closes the dialog, leaving the map on top.
        AppHarness.idleUntil(() -> AppHarness.top(activity) == map);
    }
}
