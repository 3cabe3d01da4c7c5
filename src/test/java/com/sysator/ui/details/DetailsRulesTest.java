/*
 * Tests two rules behind the details screens. The first is how an opening-hours week is written in
 * US and UK English locales. The second is which search provider ConnectorDiscovery picks for a
 * country. The hours tests share one helper that builds a week, shows it in OpeningHoursFragment
 * on top of a launched activity and reads back the rows' texts. The provider test borrows the
 * country geocoder shadow from PlaceDetailsTest.
 */
package com.sysator.ui.details;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.app.Application;
import com.sysator.common.services.discovery.ConnectorDiscovery;
import com.sysator.common.services.locale.LicenseStateProvider;
import com.sysator.common.services.network.ApiConfig;
import com.sysator.common.services.remoteconfig.ConfigRemote;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.OpeningHours;
import com.sysator.common.services.search2.OpeningHours.Weekday;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.utils.rx.RxUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Rules the details rest on: how opening hours are written, and which provider serves where.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsRulesTest {

    @Before
    public void start() {
        BackendServer.start();
    }

    @After
    public void stop() {
        AppHarness.close();
        BackendServer.stop();
    }

    /**
     * The rows of the opening hours screen for a week with slots on some days.
     */
    private static List<String> hoursRows() throws Exception {
        // As the assertions show, slot bounds are minutes since midnight: 570 to 1080 is written
        // 09:30 AM - 06:00 PM in US English.
        final OpeningHours.TimeSlotBuilder week = new OpeningHours.TimeSlotBuilder();
        week.addTimeSlot(Weekday.MONDAY, 570, 1080);
        // Wednesday's later slot is added first. The rows still come out by start time, 08:00 AM
        // before 01:00 PM.
        week.addTimeSlot(Weekday.WEDNESDAY, 780, 1020);
        week.addTimeSlot(Weekday.WEDNESDAY, 480, 720);
        // A slot from 0 to 0 has no length and is written "Open 24 hours". Tuesday gets no slot
        // and is written "Closed".
        week.addTimeSlot(Weekday.THURSDAY, 0, 0);
        final FragmentActivity activity = AppHarness.launch();
        ((FragmentNavigation) activity).showFragment(OpeningHoursFragment.class,
                OpeningHoursFragment.createArguments(week.build(), R.drawable.ic_yelp_burst, false), FragmentNavigation.FragmentTransactionMode.ON_TOP);
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof OpeningHoursFragment);
        final OpeningHoursFragment hours = (OpeningHoursFragment) AppHarness.top(activity);
        final List<String> rows = new ArrayList<>();
        // Stops at the first position the layout manager has not laid out, so only rows on screen
        // are read. The tests check only leading rows and Thursday's.
        for (int i = 0; i < hours.recyclerView.getAdapter().getItemCount(); i++) {
            final View row = hours.recyclerView.getLayoutManager().findViewByPosition(i);
            if (row == null) {
                break;
            }
            AppHarness.collectTexts(row, rows);
        }
        return rows;
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void slotsAreWrittenOnTheLocalesClockInOrderAndADayWithoutSlotsIsClosed() throws Exception {
        // Each day is followed by its slots, one row per slot, in the locale's 12-hour clock.
        assertEquals(Arrays.asList("Monday", "09:30 AM - 06:00 PM", "Tuesday", "Closed", "Wednesday", "08:00 AM - 12:00 PM",
                "01:00 PM - 05:00 PM"), hoursRows().subList(0, 7));
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void aTwentyFourHourLocaleWritesTheSameSlotsSoAndASlotOfNoLengthIsOpenAllDay() throws Exception {
        final List<String> rows = hoursRows();
        assertEquals(Arrays.asList("Monday", "09:30 - 18:00"), rows.subList(0, 2));
        // Looks up Thursday by its text and takes it with the row that follows it.
        assertEquals(Arrays.asList("Thursday", "Open 24 hours"), rows.subList(rows.indexOf("Thursday"), rows.indexOf("Thursday") + 2));
    }

    @Test
    @Config(qualifiers = "pt-rPT", shadows = PlaceDetailsTest.CountryGeocoder.class)
    public void theProviderAnswersInTheUsersCountryAndEachCountryHasItsOwnProviders() {
        final ConnectorDiscovery discovery = new ConnectorDiscovery(Application.getInstance().getAppComponent().locationService(),
                new LicenseStateProvider(Application.getInstance()), new ApiConfig(),
                new ConfigRemote(Application.getInstance().getString(R.string.backend_base_url)));
        // In a Portuguese locale, the Yelp connector answers with the locale tag "pt_PT".
        assertEquals("pt_PT", RxUtils.await(discovery.resolveConnector(FavouriteSource.YELP)));
        assertEquals(Collections.singletonList(FavouriteSource.YELP),
                RxUtils.await(discovery.resolveCategory(new CountryQuery(59.33, 18.07))).suggestionSources);
        // Without a position the default applies.
        assertEquals(FavouriteSource.FOURSQUARE, RxUtils.await(discovery.resolveCategory(null)).sourceForOnlineMatching);
    }
}
