/*
 * Exercises the car's search, favourites and recents screens against data seeded in setup. One
 * favourite, Torre de Belém, is written through the favourite point provider, and one recent, Rua
 * Augusta, through the recents service. Both writes are awaited before any test runs. The tests
 * type into the search box, open places with assertOpens and delete entries with deleteTheOnlyRow,
 * which cancels the confirmation once before confirming. Afterwards the tests check the stores
 * themselves, not just the lists on screen.
 */
package com.sysator.automotive.ui.quick_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.app.AppComponent;
import com.sysator.app.Application;
import com.sysator.automotive.ui.AutomotiveActivity;
import com.sysator.automotive.ui.CarHarness;
import com.sysator.automotive.ui.details.AutomotiveDetailsFragment;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.FavouriteSource;
import com.sysator.common.search.model.Place;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The car's search, favourites and recents, from the main menu behind the activation gate: the
 * favourites and recents listed from the phone's stores, and their edit screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CarQuickSearchTest {

    private AutomotiveActivity activity;

    @Before
    public void startCar() throws Exception {
        BackendServer.start();
        activity = CarHarness.launchActivated();
        // Running the launch's queued tasks first means the stores are written to an app that has
        // finished starting.
        shadowOf(Looper.getMainLooper()).idle();
        final AppComponent app = Application.getInstance().getAppComponent();
        // The Place becomes a favourite point, which is then added or updated. Awaiting the chain
        // means the entry exists before the Favourites screen reads the store.
        final Place museum = new Place(FavouriteSource.COR3, "f1", new CountryQuery(38.6916, -9.2160), null, Place.PlaceType.PLACE, "Torre de Belém", "Lisboa");
        RxUtils.await(ObservableFactory.from(app.favouritePointProvider().getFavouritePointForSearchResult(museum)
                .flatMap(app.favouritePointProvider()::addOrUpdatePoint)));
        final Place street = new Place(FavouriteSource.COR3, "r1", new CountryQuery(38.7104, -9.1366), null, Place.PlaceType.PLACE, "Rua Augusta", "Lisboa");
        // toObservable().toList() gives a single emission to await, so setup blocks until the
        // recent is stored.
        RxUtils.await(app.recentsService().add(street).toObservable().toList());
    }

    @After
    public void stopBackend() {
        AppHarness.close();
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    @Test
    public void typedTextShowsResultsByCategoryAndAPickAsksTheHostToOpenIt() throws Exception {
        CarHarness.tap(activity, "Search");
        assertTrue(CarHarness.top(activity) instanceof AutomotiveQuickSearchFragment);
        assertTrue(CarHarness.texts(activity).contains("Search places and addresses"));
        final EditText box = CarHarness.top(activity).getView().findViewById(R.id.search_box);

        box.setText("lisboa");
        // Typing starts the search asynchronously, so the test waits for a seeded recent's name
        // before checking the category tabs.
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains("Rua Augusta"));
        assertTrue(CarHarness.texts(activity).containsAll(Arrays.asList("Addresses", "Places", "Online places")));
        // assertOpens ends back on the search screen, so the clear button can be clicked next.
        assertOpens("Rua Augusta");

        // The clear button brings back the call to search in place of the tabs.
        CarHarness.click(CarHarness.top(activity).getView().findViewById(R.id.clear_text_btn));
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains("Search places and addresses")
                && !CarHarness.texts(activity).contains("Addresses"));

        // A query that matches nothing must lead to the No results text.
        box.setText("qqqzzz");
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains("No results"));
    }

    @Test
    public void favouritesAndRecentsListTheStoresAndAPickAsksTheHostToOpenIt() throws Exception {
        CarHarness.tap(activity, "Favourites");
        assertTrue(CarHarness.top(activity) instanceof AutomotiveQuickFavoritesFragment);
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains("Torre de Belém"));
        assertOpens("Torre de Belém");

        // The back press leaves the favourites list so the Recents entry can be tapped next.
        activity.onBackPressed();
        CarHarness.tap(activity, "Recents");
        assertTrue(CarHarness.top(activity) instanceof AutomotiveQuickRecentsFragment);
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains("Rua Augusta"));
        assertOpens("Rua Augusta");
    }

    @Test
    public void selectedFavouritesAndRecentsAreDeletedOnceConfirmed() throws Exception {
        final AppComponent app = Application.getInstance().getAppComponent();
        CarHarness.tap(activity, "Favourites");
        // EDIT opens a different screen for each list: AutomotiveQuickSearchEditFragment for
        // favourites and AutomotiveQuickDeleteFragment for recents.
        CarHarness.tap(activity, "EDIT");
        assertTrue(CarHarness.top(activity) instanceof AutomotiveQuickSearchEditFragment);
        deleteTheOnlyRow("Torre de Belém");
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveQuickFavoritesFragment
                && !CarHarness.texts(activity).contains("Torre de Belém"));
        // The favourite store, searched with no filters, must be empty. This proves the deletion
        // reached the store and not only the list.
        assertTrue(RxUtils.await(ObservableFactory.from(app.favouritePointProvider().searchFavourites(null, null, false)).toList()).isEmpty());

        activity.onBackPressed();
        CarHarness.tap(activity, "Recents");
        CarHarness.tap(activity, "EDIT");
        assertTrue(CarHarness.top(activity) instanceof AutomotiveQuickDeleteFragment);
        deleteTheOnlyRow("Rua Augusta");
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveQuickRecentsFragment
                && CarHarness.texts(activity).contains("No recent places yet"));
        // The same store-level check for recents, through getRecents with no filters.
        assertTrue(RxUtils.await(app.recentsService().getRecents(null, null).toList()).isEmpty());
    }

    /**
     * Selects the row, cancels the dialog once, then confirms it.
     */
    private void deleteTheOnlyRow(String row) throws Exception {
        // The edit list loads asynchronously, so the row is waited for before the hint text is
        // checked.
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains(row));
        assertTrue(CarHarness.texts(activity).contains("Tap items to select them"));
        CarHarness.tap(activity, row);
        // With a single row, selecting it selects everything, so the header says all items are
        // selected.
        assertTrue(CarHarness.texts(activity).contains("All items selected"));
        CarHarness.tap(activity, "DELETE");
        // CANCEL must leave the row in place, which the wait that follows confirms.
        CarHarness.tap(activity, "CANCEL");
        AppHarness.idleUntil(() -> CarHarness.texts(activity).contains(row));
        CarHarness.tap(activity, "DELETE");
        // The first DELETE opens the confirmation again, and this second one confirms it in the
        // dialog.
        CarHarness.tap(activity, "DELETE");
    }

    /**
     * Taps the place and waits for a details card with a text starting with its name. It then goes
     * back and waits until the card is no longer on top, so the caller's screen is showing again.
     */
    private void assertOpens(String place) throws Exception {
        CarHarness.tap(activity, place);
        // The car card titles the place with its town.
        AppHarness.idleUntil(() -> CarHarness.top(activity) instanceof AutomotiveDetailsFragment
                && CarHarness.texts(activity).stream().anyMatch(text -> text.startsWith(place)));
        activity.onBackPressed();
        AppHarness.idleUntil(() -> !(CarHarness.top(activity) instanceof AutomotiveDetailsFragment));
    }
}
