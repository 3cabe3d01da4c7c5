/*
 * Opens the People screen from the side drawer and follows it from denied contacts access, through
 * the permission request, to a search and a contact's details. start() installs two contacts, each
 * with a street, and denies contacts access, so the screen first shows its empty view. Rows and
 * menu entries are found by their text, and tap() climbs to the ancestor that takes the click.
 */
package com.sysator.ui.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.DeviceContacts;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.details.DetailsFragment;
import com.sysator.ui.main.MapViewerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The People job as a user does it, from the side drawer: the phone's contacts with an address.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

    /**
     * The activity launched by start(); the test reads views and the top fragment from it.
     */
    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        // The names and streets are passed in pairs: Erik Lund with Drottninggatan, Ana Sousa with
        // Rua de Santa Catarina.
        DeviceContacts.install("Erik Lund", "Drottninggatan", "Ana Sousa", "Rua de Santa Catarina");
        // Access is denied at first, so the test can see the empty view and the request for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        // A zero animator duration scale keeps animated transitions from delaying the waits.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        activity = AppHarness.launch();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);
    }

    @After
    public void stop() {
        AppHarness.close();
        BackendServer.stop();
    }

    /**
     * Every item is cast to SearchResult, so the contact list is expected to hold only those.
     */
    private static List<String> titles(RecyclerView list) {
        final List<String> titles = new ArrayList<>();
        final DelegateAdapter adapter = (DelegateAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(((SearchResult) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /**
     * Taps the view that shows just the text, or the row around it that takes the tap.
     */
    private static void tap(View root, String text) {
        // Views whose text only contains the text are found too, so the filter keeps the first one
        // whose text equals it exactly; get() throws if none does.
        final ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.stream().filter(shown -> ((TextView) shown).getText().toString().equals(text)).findFirst().get();
        // Labels usually have no listener of their own, so the loop climbs to the nearest ancestor
        // with a click listener, such as the row around the label.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void contactsAreListedOnceAllowedSearchedAndOpenedThroughTheirAddress() throws Exception {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        final RecyclerView menu = activity.findViewById(R.id.sidemenu_recycler_view);
        // The drawer's RecyclerView creates its rows only when it is laid out, so it is measured
        // and laid out at a fixed size before its entries are searched.
        menu.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 800, 2000);
        tap(menu, "People");
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof PeoplesListFragment);
        final PeoplesListFragment people = (PeoplesListFragment) AppHarness.top(activity);

        // Without the permission nothing is listed and the user is asked for it.
        final View empty = people.getView().findViewById(R.id.contacts_empty_view);
        AppHarness.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        // The empty view's button asks for contacts access; the request may not be made at once,
        // hence the wait below.
        tap(empty, "Allow access");
        AppHarness.idleUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        final ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Collections.singletonList(Manifest.permission.READ_CONTACTS), Arrays.asList(asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The result is delivered by hand once the permission is granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        final RecyclerView list = people.getView().findViewById(R.id.recycler_view);
        // The list shows Ana Sousa before Erik Lund, not in the order the contacts were installed.
        AppHarness.idleUntil(() -> titles(list).equals(Arrays.asList("Ana Sousa", "Erik Lund")));
        // Once contacts are listed, the empty view is hidden.
        assertEquals(View.GONE, empty.getVisibility());

        people.onOptionsItemSelected(((Toolbar) people.getView().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search));
        ((EditText) people.getView().findViewById(R.id.search_box)).setText("drottning");
        // The query matches Erik Lund through his street, not his name, so the search covers
        // addresses.
        AppHarness.idleUntil(() -> titles(list).equals(Collections.singletonList("Erik Lund")));

        // A contact's address has no coordinate: it is resolved to the street it names.
        AppHarness.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Tapping the only remaining row opens the details screen for the resolved address.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof DetailsFragment);
    }
}
