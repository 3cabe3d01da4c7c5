/*
 * Drives the details screens as a user would. Each test searches from the map's search bar, taps a
 * result, and works on the DetailsFragment that opens and the screens it leads to. Setup starts
 * the stub backend, grants fine location, places the device in Lisbon and launches the app on the
 * map. The helpers share the launched activity: open chains search and click, while shown and
 * texts flatten a view's texts into one string for contains checks. CountryGeocoder is a geocoder
 * shadow that this class and DetailsRulesTest use to decide the user's country.
 */
package com.sysator.ui.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.app.AppComponent;
import com.sysator.app.Application;
import com.sysator.common.services.engine.map.MapObject;
import com.sysator.common.services.favourites.FavoriteItem;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.common.venue.Venue;
import com.sysator.common.yelp.LocationInfoBusiness;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.common.lists.items.PhotosItem;
import com.sysator.ui.main.MapViewerFragment;
import com.sysator.ui.quick_search.QuickSearchFragment;
import com.sysator.utils.geo.DistanceUtil;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The details jobs as a user does them: from the map's search bar to a place's details and the
 * screens they open.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailsTest {

    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        final android.app.Application app = RuntimeEnvironment.getApplication();
        // The permission and the position are set before launch, so the app has a location from
        // the start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The distances the tests expect, such as 4.4 mi to the tower, are measured from this
        // point.
        stand(38.7139, -9.1394);
        activity = AppHarness.launch();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);
    }

    @After
    public void stop() {
        AppHarness.close();
        BackendServer.stop();
    }

    private static void stand(double latitude, double longitude) {
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Feeds the position to the shadow location manager as a GPS fix. A test can call this
        // again to move the device.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /**
     * Searches from the map's search bar and taps the first result with the title.
     */
    private DetailsFragment open(String query, String title) throws Exception {
        // The search waits until the title is listed, so its index is found.
        final RecyclerView list = search(query, title);
        click(list, titles(list).indexOf(title));
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof DetailsFragment);
        return (DetailsFragment) AppHarness.top(activity);
    }

    private RecyclerView search(String query, String title) throws Exception {
        // A tap on the map screen's toolbar opens the quick search screen.
        AppHarness.top(activity).getView().findViewById(R.id.toolbar).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof QuickSearchFragment);
        final QuickSearchFragment search = (QuickSearchFragment) AppHarness.top(activity);
        ((EditText) search.getView().findViewById(R.id.search_box)).setText(query);
        // Results are read from the recycler view inside the text fragment of the search screen.
        final RecyclerView list = search.getView().findViewById(R.id.text_fragment).findViewById(R.id.recycler_view);
        AppHarness.idleUntil(() -> titles(list).contains(title));
        return list;
    }

    private static List<String> titles(RecyclerView list) {
        final List<String> titles = new ArrayList<>();
        for (Object row : items(list)) {
            // Rows that are not search results are kept as their string value. Every row has a
            // place, so an index here is an adapter position.
            titles.add(row instanceof SearchResult ? ((SearchResult) row).getTitle() : String.valueOf(row));
        }
        return titles;
    }

    private static List<Object> items(RecyclerView list) {
        final List<Object> items = new ArrayList<>();
        final DelegateAdapter adapter = (DelegateAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private static void click(RecyclerView list, int position) throws Exception {
        // Waits until the row has a view holder, since the list may not have laid it out yet.
        AppHarness.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Waits until the details list shows the text, and gives all it shows.
     */
    private static String shown(DetailsFragment details, String text) throws Exception {
        AppHarness.idleUntil(() -> texts(details.detailsList).contains(text));
        // The texts come back as one List.toString string, such as "[Mon, 10:00–19:00, ...]".
        // Callers check substrings of it.
        return texts(details.detailsList);
    }

    private static String texts(View view) {
        final List<String> texts = new ArrayList<>();
        AppHarness.collectTexts(view, texts);
        return texts.toString();
    }

    private int rowOf(DetailsFragment details, String text) {
        // Scans only the rows now attached to the list and returns the adapter position of the
        // first one that shows the text.
        for (int i = 0; i < details.detailsList.getChildCount(); i++) {
            if (texts(details.detailsList.getChildAt(i)).contains(text)) {
                return details.detailsList.getChildAdapterPosition(details.detailsList.getChildAt(i));
            }
        }
        throw new AssertionError("No row shows " + text);
    }

    private static void drag(View view, float x, float fromY, float toY) {
        final long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Five moves at 20 ms steps, evenly spaced on y. A drag from 500 to 100 moves through 420,
        // 340, 260, 180 and 100, then lifts at 120 ms.
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void aPlaceOpensAsACardThatDragsUpIntoTheFullSheetAndIsShared() throws Exception {
        final DetailsFragment details = open("belem", "Torre de Belém");
        assertEquals("Torre de Belém", details.miniHeaderTitle.getText().toString());
        // 4.4 mi is the distance from the starting position to the tower, written in miles.
        AppHarness.idleUntil(() -> details.miniHeaderDistance.getText().toString().equals("4.4 mi"));
        // The map's place is matched to the provider's, whose details fill the sheet.
        final String rows = shown(details, "A fortified tower of the early 16th century on the bank of the Tagus, from which the voyages of discovery set out.");
        assertTrue(rows.contains("Lisboa\nPortugal") && rows.contains("Monument") && rows.contains("Come early, the queue grows fast."));
        final MapObject map = Application.getInstance().getAppComponent().mapObject();
        // The map has moved its center to the place's coordinates: the distance DistanceUtil
        // measures must be under 500.
        assertTrue(DistanceUtil.distance(map.getCenter(), new CountryQuery(38.6916, -9.216)) < 500);

        final int[] card = new int[2];
        final int[] frame = new int[2];
        details.miniHeaderCard.getLocationInWindow(card);
        details.dragDetector.getLocationInWindow(frame);
        // The card's vertical center, taken relative to the drag detector, since the touch events
        // go to the detector.
        final float y = card[1] - frame[1] + details.miniHeaderCard.getHeight() / 2f;
        // Drags upward by 70% of the full sheet's height, then waits until the sheet is maximized
        // and fully raised.
        drag(details.dragDetector, details.miniHeaderCard.getWidth() / 2f, y, y - details.maximizedDetails.getHeight() * 0.7f);
        AppHarness.idleUntil(() -> details.maximized && details.maximizedDetails.getTranslationY() == 0);

        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        AppHarness.idleUntil(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        // The started activity is a chooser, so the sharing intent is read from its EXTRA_INTENT.
        final Intent send = shadowOf(activity.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the title with the city, the name, the coordinates to five decimals, and an
        // OpenStreetMap link at zoom 17.
        assertEquals("Torre de Belém (Lisboa)\nTorre de Belém\n38.69160, -9.21600\n"
                + "https://www.openstreetmap.org/?mlat=38.69160&mlon=-9.21600#map=17/38.69160/-9.21600", send.getStringExtra(Intent.EXTRA_TEXT));

        // Back lowers the sheet to the card before it closes the screen.
        activity.onBackPressed();
        AppHarness.idleUntil(() -> !details.maximized);
        // The details screen is still on top after back.
        assertTrue(AppHarness.top(activity) == details);
    }

    @Test
    public void theStarSavesAFavouriteOfTheChosenKindOrRemovesIt() throws Exception {
        final AppComponent app = Application.getInstance().getAppComponent();
        final DetailsFragment details = open("brasileira", "Café A Brasileira");
        // An emptied name keeps the place's own.
        CreateFavouriteFragment dialog = star(details);
        dialog.customFavouriteNameEditText.setText("");
        dialog.getView().findViewById(R.id.confirm_button).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) == details && details.getPresenter().isFavourite());
        // Only one favourite exists, so the first one is the one just saved.
        assertEquals("Café A Brasileira", favourites().get(0).getName());

        // The star of a place that is already a favourite removes it without opening the dialog.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorite));
        AppHarness.idleUntil(() -> !details.getPresenter().isFavourite() && favourites().isEmpty());

        // As work, under the name typed before the kind was chosen.
        dialog = star(details);
        dialog.customFavouriteNameEditText.setText("Coffee");
        dialog.getView().findViewById(R.id.radio_favourite_work).performClick();
        dialog.getView().findViewById(R.id.confirm_button).performClick();
        AppHarness.idleUntil(() -> details.getPresenter().isFavourite());
        // Reads the saved work point back. It is expected to carry the place's name even though
        // "Coffee" was typed before the work kind was chosen.
        final FavoriteItem work = RxUtils.await(ObservableFactory.from(app.favouritePointProvider().getWorkPoint()));
        assertEquals("Café A Brasileira", work.getName());
    }

    private CreateFavouriteFragment star(DetailsFragment details) throws Exception {
        // The condition is always true, so this only lets the harness idle once before the star is
        // pressed.
        AppHarness.idleUntil(() -> true);
        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorite));
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof CreateFavouriteFragment);
        return (CreateFavouriteFragment) AppHarness.top(activity);
    }

    private static List<FavoriteItem> favourites() {
        // All favourites are taken with null filters and false, collected into a single list.
        return RxUtils.await(ObservableFactory.from(Application.getInstance().getAppComponent().favouritePointProvider()
                .searchFavourites(null, null, false)).toList());
    }

    @Test
    public void aStreetListsTheStreetsCrossingItAndOpensOne() throws Exception {
        final DetailsFragment details = open("augusta", "Rua Augusta");
        shown(details, "Rua Augusta");
        // The first row below the title is the crossing-streets row. The test waits until it is
        // clickable before tapping it.
        AppHarness.idleUntil(() -> details.detailsList.findViewHolderForAdapterPosition(1) != null
                && details.detailsList.findViewHolderForAdapterPosition(1).itemView.isClickable());
        click(details.detailsList, 1);
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof CrossingStreetsFragment);
        final CrossingStreetsFragment crossings = (CrossingStreetsFragment) AppHarness.top(activity);
        assertEquals("Rua Augusta", crossings.streetName.getText().toString());
        // The crossings screen lists the one crossing as "street / crossing street".
        assertEquals(Collections.singletonList("Rua Augusta / Rua da Conceição"), titles(crossings.recyclerView));

        click(crossings.recyclerView, 0);
        // The new details screen must be a different instance from the street's.
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof DetailsFragment && AppHarness.top(activity) != details);
        assertEquals("Rua Augusta / Rua da Conceição", ((DetailsFragment) AppHarness.top(activity)).miniHeaderTitle.getText().toString());
    }

    @Test
    public void theOpeningHoursRowShowsTheWeeksHoursWithTheProvidersIcon() throws Exception {
        final DetailsFragment details = open("oceanario", "Oceanário de Lisboa");
        shown(details, "View all");
        // The row says whether the place is open now, as the provider computes it.
        click(details.detailsList, texts(details.detailsList).contains("Open now") ? rowOf(details, "Open now") : rowOf(details, "Closed now"));
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof OpeningHoursFragment);
        final OpeningHoursFragment hours = (OpeningHoursFragment) AppHarness.top(activity);
        // Waits for all seven days in the adapter and for more than one row laid out before
        // reading texts.
        AppHarness.idleUntil(() -> hours.recyclerView.getAdapter().getItemCount() == 7 && hours.recyclerView.getChildCount() > 1);
        // This screen writes abbreviated days and an en-dash range.
        assertTrue(texts(hours.recyclerView).startsWith("[Mon, 10:00–19:00, Tue, 10:00–19:00"));
        assertEquals(View.VISIBLE, hours.openHoursProviderIconSmall.getVisibility());

        hours.getView().findViewById(R.id.close_button).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) == details);
    }

    @Test
    public void aPhotoOpensThePagerThatCountsSwipesAndCloses() throws Exception {
        final DetailsFragment details = open("belem", "Torre de Belém");
        shown(details, "Photos");
        int position = 0;
        // Finds the first photos item by scanning the adapter from the top.
        while (!(((DelegateAdapter) details.detailsList.getAdapter()).getItem(position) instanceof PhotosItem)) {
            position++;
        }
        final RecyclerView strip = details.detailsList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.photos_list);
        click(strip, 0);
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof FullScreenImageOverlayFragment);
        // The top screen is checked as the overlay type and then used as a
        // FullScreenImageFragment.
        final FullScreenImageFragment photos = (FullScreenImageFragment) AppHarness.top(activity);
        assertEquals("1 / 3", photos.screenNumber.getText().toString());
        // The photo arrives from the provider's photo host.
        AppHarness.idleUntil(() -> ((ImageView) photos.viewPager.findViewById(R.id.fullscreen_image)).getDrawable() != null);

        // Pager items count from 0, so item 2 is the third photo, shown as "3 / 3".
        photos.viewPager.setCurrentItem(2);
        assertEquals("3 / 3", photos.screenNumber.getText().toString());
        photos.getView().findViewById(R.id.fullscreen_close).performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) == details);
    }

    /**
     * The device's geocoder, which places Stockholm in Sweden and the rest in Portugal.
     */
    @Implements(Geocoder.class)
    public static class CountryGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            final Address address = new Address(Locale.ROOT);
            // Only the country code is set. Stockholm's latitude, 59.33, gives SE, and Lisbon's,
            // 38.71, gives PT. maxResults is ignored and one address is always returned.
            address.setCountryCode(latitude > 55 ? "SE" : "PT");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = CountryGeocoder.class)
    public void eachCountrysProviderAnswersTheSearchAndGivesTheDetails() throws Exception {
        // Around Lisbon, Foursquare's venues nearest to the position answer the query.
        List<Object> found = items(search("lisboa", "Oceanário de Lisboa"));
        // The provider's results come after the app's own, so the last row is a Foursquare venue.
        assertTrue(found.get(found.size() - 1) instanceof Venue);
        assertEquals("Torre de Belém", ((Venue) found.get(found.size() - 1)).getTitle());

        // Around Stockholm, Yelp's businesses do.
        activity.onBackPressed();
        stand(59.33, 18.07);
        found = items(search("museum", "Vasamuseet"));
        final LocationInfoBusiness museum = (LocationInfoBusiness) found.get(found.size() - 1);
        // The business must lie less than 2000 from the device, in the units of its distance
        // field.
        assertTrue(museum.getDistance() < 2000);
        click(((QuickSearchFragment) AppHarness.top(activity)).getView().findViewById(R.id.text_fragment)
                .findViewById(R.id.recycler_view), found.size() - 1);
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof DetailsFragment);
        final String rows = shown((DetailsFragment) AppHarness.top(activity), "Book the guided tour in English.");
        // Yelp details show a rating, a review count and a price level.
        assertTrue(rows.contains("4.5") && rows.contains("1 review") && rows.contains("$$$$"));
        // The tip from the Lisbon provider's details must not appear among this place's details.
        assertFalse(rows.contains("Come early"));
    }
}
