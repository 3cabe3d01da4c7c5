/*
 * Drives the app's nearby-places screens through their views, the way a user taps through them,
 * against a stub backend and a simulated GPS fix. Each test starts from the map screen that
 * start() brings up and reaches the hub either from the quick search's empty panel or from a
 * place's details screen. Helpers read the titles a list's adapter holds, tap rows once they are
 * bound, and pick filter menu entries. Every step that changes screens is followed by a wait whose
 * condition gates the cast or lookup after it.
 */
package com.sysator.ui.near_by;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.details.DetailsFragment;
import com.sysator.ui.main.MapViewerFragment;
import com.sysator.ui.quick_search.QuickSearchFragment;
import com.sysator.ui.store.StoreFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The nearby jobs as a user does them: the hub from the search's empty panel or from a place's
 * details, its categories, and the places of a category.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    /**
     * The activity launched by start() and read by every test and helper that finds the top
     * fragment.
     */
    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        // The backend starts before the app launches, so the app's first requests have a server to
        // reach.
        BackendServer.start();
        final android.app.Application app = RuntimeEnvironment.getApplication();
        // Location access is granted and a fix is simulated before launch, so the hub built later
        // can name this position and find categories around it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7139);
        here.setLongitude(-9.1394);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The casts in the tests assume the map screen is on top, which this wait ensures.
        activity = AppHarness.launch();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);
    }

    @After
    public void stop() {
        // The app closes before its backend stops, the reverse of the order in start().
        AppHarness.close();
        BackendServer.stop();
    }

    private QuickSearchFragment openSearch() throws Exception {
        // A click on the map screen's toolbar opens the quick search; the cast below relies on the
        // wait for that fragment.
        AppHarness.top(activity).getView().findViewById(R.id.toolbar).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof QuickSearchFragment);
        return (QuickSearchFragment) AppHarness.top(activity);
    }

    /**
     * The hub around the device, from the search's empty panel.
     */
    private NearByFragment openNearby() throws Exception {
        // The nearby button lives inside the search's empty-text panel, so it is found through
        // that panel.
        openSearch().getView().findViewById(R.id.empty_text_fragment).findViewById(R.id.nearby_places_btn).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof NearByFragment);
        return (NearByFragment) AppHarness.top(activity);
    }

    /**
     * The hub's grid of categories, once it shows some.
     */
    private static RecyclerView categories(View hub) throws Exception {
        // The view may not exist yet, and titles() gives an empty list while the grid has no
        // adapter, so the condition holds only once at least one category is listed.
        AppHarness.idleUntil(() -> hub.findViewById(R.id.category_recycler_view) != null
                && titles(hub.findViewById(R.id.category_recycler_view)).size() > 0);
        return hub.findViewById(R.id.category_recycler_view);
    }

    /**
     * Each item is cast to SearchResult, so a list holding other kinds of item would throw; the
     * Göteborg test checks each item's type for that reason.
     */
    private static List<String> titles(RecyclerView list) {
        final List<String> titles = new ArrayList<>();
        final DelegateAdapter adapter = (DelegateAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            titles.add(((SearchResult) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    private static void click(RecyclerView list, int position) throws Exception {
        // The row must be bound before its item view can be clicked; for a position of -1 (for
        // example, indexOf of an absent title) no holder ever exists.
        AppHarness.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> shown(View view) {
        final List<String> texts = new ArrayList<>();
        AppHarness.collectTexts(view, texts);
        return texts;
    }

    /**
     * Picks the entry of the search screen's filter menu.
     */
    private static void filter(CategorySearchFragment search, String entry) throws Exception {
        // The filter entries are the items of the submenu under the toolbar's filter action.
        final MenuItem filter = ((Toolbar) search.getView().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_filter);
        // The submenu must hold more than one entry before it is searched, so a menu still being
        // filled is not read too early.
        AppHarness.idleUntil(() -> filter.isVisible() && filter.getSubMenu().size() > 1);
        for (int i = 0; i < filter.getSubMenu().size(); i++) {
            // Every entry whose title equals the text is selected; if none matches, nothing
            // happens and the caller's next wait is left to fail.
            if (filter.getSubMenu().getItem(i).getTitle().toString().equals(entry)) {
                search.onOptionsItemSelected(filter.getSubMenu().getItem(i));
            }
        }
    }

    @Test
    public void hubAroundTheDeviceNamesWhereItIsAboveTheCategoriesFoundAround() throws Exception {
        final View hub = openNearby().getView();
        final RecyclerView grid = categories(hub);
        // With no place chosen, the hub's title is the generic one, and the location line below
        // gives the name of the device's position.
        assertEquals("Places near you", text(hub, R.id.actionbar_name_text));
        // The position is named by reverse geocoding.
        assertEquals("Lisboa", text(hub, R.id.actionbar_location_text));
        // The bookshop is in Porto: no shopping around.
        assertEquals(Arrays.asList("Food and drink", "Sights", "Transport"), titles(grid));
        // The no-maps panel is hidden when categories are found, unlike the hub for Göteborg in
        // the last test.
        assertEquals(View.GONE, hub.findViewById(R.id.no_maps).getVisibility());
    }

    @Test
    public void categoryListsItsPlacesNearestFirstNarrowedByFilterAndTextAndOpensThem() throws Exception {
        final RecyclerView grid = categories(openNearby().getView());
        // The category's position is looked up by title, so the test does not depend on where the
        // grid places it.
        click(grid, titles(grid).indexOf("Sights"));
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof CategorySearchFragment);
        final CategorySearchFragment search = (CategorySearchFragment) AppHarness.top(activity);
        final RecyclerView results = search.getView().findViewById(R.id.recycler_view);
        // The wait ends only at exactly two results, so a partly filled list is not asserted on.
        AppHarness.idleUntil(() -> titles(results).size() == 2);
        assertEquals(Arrays.asList("Oceanário de Lisboa", "Torre de Belém"), titles(results));
        AppHarness.idleUntil(() -> results.findViewHolderForAdapterPosition(0) != null);
        // The first row's distance is read from its bound view, so the wait above must ensure that
        // row exists.
        assertEquals("4.2 mi", text(results.findViewHolderForAdapterPosition(0).itemView, R.id.result_distance));

        // Choosing Monument leaves only the tower; All brings back both places, and the next step
        // relies on that.
        filter(search, "Monument");
        AppHarness.idleUntil(() -> titles(results).equals(Collections.singletonList("Torre de Belém")));
        filter(search, "All");
        AppHarness.idleUntil(() -> titles(results).size() == 2);

        // The search action opens the search box that the setText calls below write to.
        search.onOptionsItemSelected(((Toolbar) search.getView().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search));
        ((EditText) search.getView().findViewById(R.id.search_box)).setText("oceanario");
        // The query has no accent but still matches Oceanário, so the expected match ignores
        // accents.
        AppHarness.idleUntil(() -> titles(results).equals(Collections.singletonList("Oceanário de Lisboa")));
        ((EditText) search.getView().findViewById(R.id.search_box)).setText("zoo");
        // A query that matches nothing shows the empty view instead of rows.
        AppHarness.idleUntil(() -> search.getView().findViewById(R.id.categories_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("No results", "Check the spelling or search for another name."),
                shown(search.getView().findViewById(R.id.categories_empty_view)));

        ((EditText) search.getView().findViewById(R.id.search_box)).setText("");
        // Clearing the query restores both places, in the order asserted above, so row 1 is Torre
        // de Belém.
        AppHarness.idleUntil(() -> titles(results).size() == 2);
        click(results, 1);
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof DetailsFragment);
        // The details header adds the town to the place's name.
        assertEquals("Torre de Belém (Lisboa)", text(AppHarness.top(activity).getView(), R.id.header_title));
    }

    @Test
    public void hubOfAPlaceWithoutMapDataAroundOffersTheStore() throws Exception {
        // The query is lower case while the expected title is Göteborg.
        final QuickSearchFragment search = openSearch();
        ((EditText) search.getView().findViewById(R.id.search_box)).setText("göteborg");
        final RecyclerView list = search.getView().findViewById(R.id.text_fragment).findViewById(R.id.recycler_view);
        // The click happens inside the condition because the result row may appear and be bound
        // only after several rounds; performClick returns true only when a click listener ran, so
        // the wait ends once the row has been opened.
        AppHarness.idleUntil(() -> {
            final DelegateAdapter adapter = (DelegateAdapter) list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i) instanceof SearchResult && ((SearchResult) adapter.getItem(i)).getTitle().equals("Göteborg")) {
                    return list.findViewHolderForAdapterPosition(i) != null && list.findViewHolderForAdapterPosition(i).itemView.performClick();
                }
            }
            return false;
        });
        // The details screen must be on top and show its nearby button before that button is
        // clicked.
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof DetailsFragment
                && AppHarness.top(activity).getView().findViewById(R.id.nearby_places_btn) != null);
        AppHarness.top(activity).getView().findViewById(R.id.nearby_places_btn).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof NearByFragment);

        final View hub = AppHarness.top(activity).getView();
        // Around a place with no downloaded map the hub shows the no-maps panel rather than the
        // category grid.
        AppHarness.idleUntil(() -> hub.findViewById(R.id.no_maps) != null && hub.findViewById(R.id.no_maps).getVisibility() == View.VISIBLE);
        // Opened from a place, the hub's title is that place's name instead of the generic title.
        assertEquals("Göteborg", text(hub, R.id.actionbar_name_text));
        assertEquals(Arrays.asList("No maps here", "Download the map of this area to find places around it.", "Download maps"),
                shown(hub.findViewById(R.id.no_maps)));
        final ArrayList<View> button = new ArrayList<>();
        // The button is found by its label; get(0) assumes at least one view carries it.
        hub.findViewById(R.id.no_maps).findViewsWithText(button, "Download maps", View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StoreFragment);
    }
}
