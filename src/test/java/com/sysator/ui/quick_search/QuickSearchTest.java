package com.sysator.ui.quick_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The search jobs as a user does them, with the search opened from the host.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSearchTest {

    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7139);
        here.setLongitude(-9.1394);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        activity = AppHarness.launch();
        AppHarness.idleUntil(() -> AppHarness.top(activity) == null);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    private QuickSearchFragment openSearch() throws Exception {
        ((FragmentNavigation) activity).showFragment(QuickSearchFragment.class, QuickSearchFragment.createArguments(false),
                FragmentNavigation.FragmentTransactionMode.ON_TOP);
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof QuickSearchFragment);
        return (QuickSearchFragment) AppHarness.top(activity);
    }

    /**
     * Types the query and waits for the list of the results to hold the item.
     */
    private static List<Object> search(QuickSearchFragment search, String query, Object expected) throws Exception {
        ((EditText) search.getView().findViewById(R.id.search_box)).setText(query);
        final RecyclerView list = search.getView().findViewById(R.id.text_fragment).findViewById(R.id.recycler_view);
        AppHarness.idleUntil(() -> rows(list).contains(expected));
        return rows(list);
    }

    private static List<Object> rows(RecyclerView list) {
        final List<Object> rows = new ArrayList<>();
        final DelegateAdapter adapter = (DelegateAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final Object row = adapter.getItem(i);
            rows.add(row instanceof SearchResult ? ((SearchResult) row).getTitle() : row);
        }
        return rows;
    }

    @Test
    public void typedTextShowsOfflineAndOnlineResultsInSectionsNearestFirst() throws Exception {
        final List<Object> rows = search(openSearch(), "lisboa", "Online places");
        assertEquals(0, rows.indexOf("Addresses"));
        assertTrue(rows.indexOf("Places") < rows.indexOf("Online places"));
        // The street closest to the position leads the addresses, the country's capital is last.
        assertEquals("Rua Augusta", rows.get(1));
        assertEquals("Lisboa", rows.get(rows.indexOf("Places") - 1));
        assertTrue(rows.contains("Torre de Belém"));
    }
}
