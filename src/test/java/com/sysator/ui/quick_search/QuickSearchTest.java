/*
 * Drives the app's search screen through its views, under Robolectric, the way a user would.
 * Before each test, setup starts the stub backend and installs three device contacts. It also
 * grants fine location, feeds a fixed GPS position and launches the app, then waits for the map.
 * Helpers reach the search fragment from the map, type a query, wait until a given row appears,
 * flatten the result list into titles and tap rows by adapter position. Each test then checks what
 * the screens show and what the recents and favourites services, or their JSON index files, hold
 * afterwards.
 */
package com.sysator.ui.quick_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.DeviceContacts;
import com.sysator.app.AppComponent;
import com.sysator.app.Application;
import com.sysator.common.services.HomeWorkSettings;
import com.sysator.common.search.model.Place;
import com.sysator.common.services.favourites.FavoriteItem;
import com.sysator.common.services.favourites.FavouritePointProvider;
import com.sysator.common.services.recents.RecentsService;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.main.MapViewerFragment;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.near_by.NearByFragment;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The search jobs as a user does them, from the map's search bar.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSearchTest {

    /**
     * Set in start before each test. Every helper that navigates or reads the top fragment goes
     * through this activity.
     */
    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        // The stub backend is started before the app launches and stopped only after the app is
        // closed, so the app never runs without it.
        BackendServer.start();
        // Alternating name and address strings, which gives three contacts. The address test
        // searches them by name and depends on how each street resolves.
        DeviceContacts.install("Ana Sousa", "Rua de Santa Catarina", "Erik Lund", "Drottninggatan", "Pedro Lima", "Rua das Flores");
        final android.app.Application app = RuntimeEnvironment.getApplication();
        // Permission and position are both set before launch. The "nearest first" order asserted
        // in the first test is measured from this position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.7139);
        here.setLongitude(-9.1394);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        activity = AppHarness.launch();
        // Setup returns only once the map is the top fragment, so every test starts from the map.
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);
    }

    @After
    public void stop() {
        AppHarness.close();
        BackendServer.stop();
    }

    /**
     * Taps the map's search bar.
     */
    private QuickSearchFragment openSearch() throws Exception {
        // The map fragment's toolbar acts as the search bar. Its click replaces the top fragment
        // asynchronously, so the cast happens only after the wait.
        AppHarness.top(activity).getView().findViewById(R.id.toolbar).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof QuickSearchFragment);
        return (QuickSearchFragment) AppHarness.top(activity);
    }

    /**
     * Types the query and waits for the list of the results to hold the item.
     */
    private static List<Object> search(QuickSearchFragment search, String query, Object expected) throws Exception {
        ((EditText) search.getView().findViewById(R.id.search_box)).setText(query);
        // The results list sits inside the text_fragment child. The helper waits for the expected
        // row instead of a fixed delay, because results arrive over time. It then reads the rows
        // again, so the returned list is the one that held the item.
        final RecyclerView list = search.getView().findViewById(R.id.text_fragment).findViewById(R.id.recycler_view);
        AppHarness.idleUntil(() -> rows(list).contains(expected));
        return rows(list);
    }

    /**
     * Flattens the adapter into a list that tests search with indexOf and contains.
     */
    private static List<Object> rows(RecyclerView list) {
        final List<Object> rows = new ArrayList<>();
        final DelegateAdapter adapter = (DelegateAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final Object row = adapter.getItem(i);
            // SearchResult rows become their titles, and other rows such as section headers are
            // added unchanged. A list then reads, for example, "Addresses", "Rua Augusta", …
            // "Places", … "Online places", ….
            rows.add(row instanceof SearchResult ? ((SearchResult) row).getTitle() : row);
        }
        return rows;
    }

    @Test
    public void typedTextShowsOfflineAndOnlineResultsInSectionsNearestFirst() throws Exception {
        // Waiting for the "Online places" header means the online section has arrived before the
        // order of the sections is checked.
        final List<Object> rows = search(openSearch(), "lisboa", "Online places");
        assertEquals(0, rows.indexOf("Addresses"));
        assertTrue(rows.indexOf("Places") < rows.indexOf("Online places"));
        // The street closest to the position leads the addresses, the country's capital is last.
        assertEquals("Rua Augusta", rows.get(1));
        // The row just before the "Places" header is the last address.
        assertEquals("Lisboa", rows.get(rows.indexOf("Places") - 1));
        assertTrue(rows.contains("Torre de Belém"));
    }

    @Test
    public void spokenTextFillsTheSearchBoxOrAToastSaysThereIsNoRecogniser() throws Exception {
        final QuickSearchFragment search = openSearch();
        final View microphone = search.getView().findViewById(R.id.microphone);
        microphone.performClick();
        // The shadow records the recogniser intent instead of starting anything, and its intent is
        // then used to send back a result.
        final Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.getAction());
        // Two candidates are returned, and the box must take the first one, "rua augusta".
        final Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("rua augusta", "rua angusta")));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, spoken);
        // The condition already holds, so the wait ends at its first check.
        AppHarness.idleUntil(() -> true);
        assertEquals("rua augusta", ((EditText) search.getView().findViewById(R.id.search_box)).getText().toString());

        ((EditText) search.getView().findViewById(R.id.search_box)).setText("");
        // With activity checking on, Robolectric fails any start whose intent no activity
        // resolves. No recogniser is registered, so the next microphone tap leads to the toast
        // instead of a new activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The microphone shows again once the box is empty, and the second tap needs it visible.
        AppHarness.idleUntil(() -> microphone.getVisibility() == View.VISIBLE);
        microphone.performClick();
        AppHarness.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Oops! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());

        // The toolbar's up arrow leads back to the map.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Checked right after the menu call, with no wait.
        assertTrue(AppHarness.top(activity) instanceof MapViewerFragment);
    }

    @Test
    @Config(qualifiers = "sv")
    public void swedishBuildsAddTheBusinessDirectoryAndFallBackToTheMapsPlaces() throws Exception {
        final QuickSearchFragment search = openSearch();
        // With the "sv" resources the search screen holds this fragment under the TEXT_SEARCH tag.
        assertTrue(search.getChildFragmentManager().findFragmentByTag("TEXT_SEARCH") instanceof MocaEniroTextFragment);
        List<Object> rows = search(search, "museum", "Vasamuseet");
        // The whole list is this header plus one business, so no offline sections are shown for
        // this query.
        assertEquals(Arrays.asList("Online places", "Vasamuseet"), rows);
        // No business in Porto: the places of the maps are searched instead.
        rows = search(search, "porto", "Livraria Lello");
        // The place must sit directly under the "Places" header.
        assertEquals(rows.indexOf("Places") + 1, rows.indexOf("Livraria Lello"));
    }

    @Test
    public void emptyPanelHasRecentsAndFavouritesAndOpensNearbyPlaces() throws Exception {
        final QuickSearchFragment search = openSearch();
        // This panel is what the search screen shows while the box is empty.
        final View panel = search.getView().findViewById(R.id.empty_text_fragment);
        final TabLayout tabs = panel.findViewById(R.id.tabs);
        assertEquals("Recents", tabs.getTabAt(0).getText());
        assertEquals("Favourites", tabs.getTabAt(1).getText());
        // Only a search for a starting point offers the device's position.
        assertEquals(View.GONE, panel.findViewById(R.id.my_location_btn).getVisibility());

        // The nearby button replaces the top fragment asynchronously, so the test ends once
        // NearByFragment is on top.
        panel.findViewById(R.id.nearby_places_btn).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof NearByFragment);
    }

    @Test
    public void openedResultsAreRememberedAndCanBeDeletedWithUndo() throws Exception {
        QuickSearchFragment search = openSearch();
        final List<Object> rows = search(search, "augusta", "Rua Augusta");
        // Opening a result is what puts it into the recents.
        click(search.getView().findViewById(R.id.text_fragment).findViewById(R.id.recycler_view), rows.indexOf("Rua Augusta"), false);
        final RecentsService recents = Application.getInstance().getAppComponent().recentsService();
        // The service must hold exactly this one title, which also proves that nothing else was
        // recorded.
        AppHarness.idleUntil(() -> titles(recents).equals(Collections.singletonList("Rua Augusta")));

        search = reopenSearch();
        // The recents list lives inside the empty panel of the reopened search.
        final RecyclerView recentsList = search.getView().findViewById(R.id.empty_text_fragment).findViewById(R.id.recycler_view);
        AppHarness.idleUntil(() -> recentsList.getAdapter().getItemCount() == 1);
        // A long press opens the recents editor with the pressed item already selected.
        click(recentsList, 0, true);
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof RecentsFragment);
        final RecentsFragment edit = (RecentsFragment) AppHarness.top(activity);
        AppHarness.idleUntil(() -> edit.itemsAdapter.getItemCount() == 1 && edit.menu != null);
        assertTrue(edit.itemsAdapter.getItem(0).isSelected());

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        // The delete removes the item from the list at once and leaves a snackbar whose action
        // undoes it.
        AppHarness.idleUntil(() -> edit.itemsAdapter.getItemCount() == 0 && edit.snackbar != null);
        edit.snackbar.getView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        AppHarness.idleUntil(() -> edit.itemsAdapter.getItemCount() == 1);

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete_all));
        AppHarness.idleUntil(() -> edit.itemsAdapter.getItemCount() == 0 && edit.snackbar != null);
        // Moves the main looper's clock on by five seconds so the snackbar times out on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The deletion is final once the snackbar is gone: the recent is no longer stored.
        AppHarness.idleUntil(() -> storedItems("recents/recents.db") == 0);
    }

    @Test
    public void addressesWithoutCoordinateAreResolvedToNoneOneOrAChoice() throws Exception {
        final RecentsService recents = Application.getInstance().getAppComponent().recentsService();
        // Erik's address names one street of the maps: it opens at once, with that street's place.
        resolve("erik", "Erik Lund");
        AppHarness.idleUntil(() -> titles(recents).contains("Erik Lund"));
        assertEquals(new CountryQuery(59.3363, 18.0606).format(),
                RxUtils.await(recents.getRecents(null, null)).getCoordinate().format());

        // Pedro's address is on no map.
        final AddressResolutionFragment failed = (AddressResolutionFragment) resolve("pedro", "Pedro Lima");
        AppHarness.idleUntil(() -> failed.titleText.getText().toString().equals("Address not found"));

        // Ana's street name is found in two towns, so the user picks one.
        resolve("ana", "Ana Sousa");
        // Ana's address has two candidates, so a list screen opens instead.
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof AddressResolutionListFragment);
        final RecyclerView choices = AppHarness.top(activity).getView().findViewById(R.id.recycler_view);
        assertEquals(2, choices.getAdapter().getItemCount());
        click(choices, 1, false);
        // Index 0 holds the recent just added, ahead of Erik's from earlier in this test.
        AppHarness.idleUntil(() -> titles(recents).get(0).equals("Ana Sousa"));
    }

    @Test
    public void unsetHomeIsSearchedAndStoredFromTheFavouritesTab() throws Exception {
        final QuickSearchFragment search = openSearch();
        final RecyclerView favourites = search.getView().findViewById(R.id.quick_search_fav_recycler_view);
        // Waits until both fixed rows are counted and the first is bound, because its view is read
        // next.
        AppHarness.idleUntil(() -> favourites.getAdapter().getItemCount() == 2 && favourites.findViewHolderForAdapterPosition(0) != null);
        final TextView homeRow = favourites.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.result_subtitle);
        // An unset home shows this subtitle, and tapping it starts a search for the address.
        assertEquals("Tap to add", homeRow.getText().toString());
        click(favourites, 0, false);

        // The home search is a new QuickSearchFragment, so the wait compares identity with the
        // first one.
        AppHarness.idleUntil(() -> AppHarness.top(activity) != search);
        final QuickSearchFragment homeSearch = (QuickSearchFragment) AppHarness.top(activity);
        // The hint tells this search apart from the normal one.
        assertEquals("Search your home address", homeSearch.searchBox.getHint().toString());
        final List<Object> rows = search(homeSearch, "augusta", "Rua Augusta");
        click(homeSearch.getView().findViewById(R.id.text_fragment).findViewById(R.id.recycler_view), rows.indexOf("Rua Augusta"), false);

        // Back on the favourites, which now hold the new home.
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof QuickSearchFragment && AppHarness.top(activity) != homeSearch
                && ((ViewPager) AppHarness.top(activity).getView().findViewById(R.id.view_pager)).getCurrentItem() == 1);
        // Reads the stored home back through the provider, not through the screen.
        final FavoriteItem home = RxUtils.await(ObservableFactory.from(
                Application.getInstance().getAppComponent().favouritePointProvider().getHomePoint()));
        assertEquals("Rua Augusta", home.getName());
        assertEquals(HomeWorkSettings.HomeWorkType.DESTINATION, Application.getInstance().getAppComponent().homeWorkSettings().getType());
    }

    @Test
    public void favouritesAreDeletedWithUndoUntilTheDeletionIsFinal() throws Exception {
        final FavouritePointProvider store = Application.getInstance().getAppComponent().favouritePointProvider();
        // Two starred places follow the two fixed rows, which gives four rows. Row 3 is Torre de
        // Belém, the first one starred, and it appears in the editor as item 1.
        star(store, "Torre de Belém", 38.6916, -9.216);
        star(store, "Oceanário de Lisboa", 38.7635, -9.0937);
        final RecyclerView favourites = openSearch().getView().findViewById(R.id.quick_search_fav_recycler_view);
        AppHarness.idleUntil(() -> favourites.getAdapter().getItemCount() == 4);
        // The long press opens the favourites editor with the pressed item selected.
        click(favourites, 3, true);

        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof FavouritesSelectFragment);
        final FavouritesSelectFragment edit = (FavouritesSelectFragment) AppHarness.top(activity);
        AppHarness.idleUntil(() -> edit.itemsAdapter.getItemCount() == 2 && edit.menu != null);
        assertEquals("Torre de Belém", edit.itemsAdapter.getItem(1).getData().getName());
        assertTrue(edit.itemsAdapter.getItem(1).isSelected());
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        AppHarness.idleUntil(() -> edit.itemsAdapter.getItemCount() == 1 && edit.snackbar != null);
        edit.snackbar.getView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        // The undo puts the deleted favourite back, so the editor holds two items again.
        AppHarness.idleUntil(() -> edit.itemsAdapter.getItemCount() == 2);

        // After this tap, one delete removes one item and leaves Torre de Belém, as the checks
        // below show.
        click(edit.recyclerView, 0, false);
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        AppHarness.idleUntil(() -> edit.itemsAdapter.getItemCount() == 1 && edit.snackbar != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Once the snackbar times out, the favourites index file keeps one item.
        AppHarness.idleUntil(() -> storedItems("favorites/favorites.db") == 1);
        final List<FavoriteItem> left = RxUtils.await(ObservableFactory.from(store.searchFavourites(null, null, false)).toList());
        assertEquals(1, left.size());
        assertEquals("Torre de Belém", left.get(0).getName());

        // A snackbar swiped away makes the deletion final as well.
        AppHarness.idleUntil(() -> edit.snackbar == null);
        click(edit.recyclerView, 0, false);
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        AppHarness.idleUntil(() -> edit.itemsAdapter.getItemCount() == 0 && edit.snackbar != null);
        // Calls the bar's non-public dismiss dispatch with the swipe event, as if the user swiped
        // the snackbar away.
        ReflectionHelpers.callInstanceMethod(BaseTransientBottomBar.class, edit.snackbar, "dispatchDismiss",
                ReflectionHelpers.ClassParameter.from(int.class, BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_SWIPE));
        AppHarness.idleUntil(() -> storedItems("favorites/favorites.db") == 0);
    }

    @Test
    public void favouritesAndRecentsOutliveTheApp() throws Exception {
        final AppComponent running = Application.getInstance().getAppComponent();
        star(running.favouritePointProvider(), "Vasamuseet", 59.328, 18.0914);
        // A street place is added directly to the recents service, without going through the
        // screens.
        final Place street = new Place(FavouriteSource.COR3, "r6", new CountryQuery(59.3363, 18.0606), null, Place.PlaceType.PLACE, "Drottninggatan", "Stockholm");
        // Awaiting the list blocks until the add has finished, so the data is written before the
        // restart.
        RxUtils.await(running.recentsService().add(street).toObservable().toList());

        // A new start of the app builds its services again from what is on the disk.
        final AppComponent restarted = new AppComponent(Application.getInstance());
        final List<FavoriteItem> favourites = RxUtils.await(ObservableFactory.from(
                restarted.favouritePointProvider().searchFavourites(null, null, false)).toList());
        // Only one favourite was starred here, so it is the first one the rebuilt provider
        // returns.
        assertEquals("Vasamuseet", favourites.get(0).getName());
        assertEquals(Collections.singletonList("Drottninggatan"), titles(restarted.recentsService()));
    }

    /**
     * How many items the index file holds.
     */
    private static int storedItems(String index) {
        // The index is a path under the app's files directory, for example "recents/recents.db".
        try {
            final File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), index);
            // The file is read as one UTF-8 JSON object, and the count is the length of its
            // "items" array.
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getJSONArray("items").length();
        } catch (IOException | JSONException e) {
            // A missing file or malformed JSON throws an AssertionError that carries the cause,
            // out of whatever wait called it.
            throw new AssertionError(e);
        }
    }

    private static void star(FavouritePointProvider store, String name, double latitude, double longitude) {
        // The name serves both as the place's identifier and as its title, and the city is always
        // "Lisboa".
        final Place place = new Place(FavouriteSource.COR3, name, new CountryQuery(latitude, longitude), null, Place.PlaceType.PLACE, name, "Lisboa");
        // Turns the place into a favourite point and then adds or updates it. The await blocks
        // until it is stored.
        RxUtils.await(ObservableFactory.from(store.getFavouritePointForSearchResult(place).flatMap(store::addOrUpdatePoint)));
    }

    /**
     * Searches the contact and taps it: the screen that then shows.
     */
    private Fragment resolve(String query, String contact) throws Exception {
        // Each call starts again from the map, so earlier screens left open by the test do not
        // matter.
        final QuickSearchFragment search = reopenSearch();
        final List<Object> rows = search(search, query, contact);
        click(search.getView().findViewById(R.id.text_fragment).findViewById(R.id.recycler_view), rows.indexOf(contact), false);
        // Returns whichever screen replaced the search after the tap.
        AppHarness.idleUntil(() -> AppHarness.top(activity) != search);
        return AppHarness.top(activity);
    }

    /**
     * Goes back to the map and searches again from there.
     */
    private QuickSearchFragment reopenSearch() throws Exception {
        // Presses back, with one idle step after each press, until the map is on top. The loop
        // ends only if the map is reachable.
        while (!(AppHarness.top(activity) instanceof MapViewerFragment)) {
            activity.onBackPressed();
            AppHarness.idleUntil(() -> true);
        }
        return openSearch();
    }

    private static void click(RecyclerView list, int position, boolean longPress) throws Exception {
        // A row has no view holder until the list has laid it out, so the helper waits for that
        // before tapping.
        AppHarness.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        final View row = list.findViewHolderForAdapterPosition(position).itemView;
        if (longPress) {
            row.performLongClick();
        } else {
            row.performClick();
        }
    }

    /**
     * Titles come back in the order the service returns the recents.
     */
    private static List<String> titles(RecentsService recents) {
        final List<String> titles = new ArrayList<>();
        for (SearchResult recent : RxUtils.await(recents.getRecents(null, null).toList())) {
            titles.add(recent.getTitle());
        }
        return titles;
    }
}
