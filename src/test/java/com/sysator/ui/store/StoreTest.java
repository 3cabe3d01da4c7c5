/*
 * Walks the in-app store under Robolectric against the local backend and asserts on the text the
 * screens show. Tests reach the store through openStore, which launches at most once per test,
 * opens the drawer's Downloads entry and waits for the store page. The helpers rowTexts, row,
 * tapText and shown then read or tap views by their visible text. Paths the backend cannot drive
 * are forced by reflection: a billing stub that reports success, and an offer id pushed into the
 * store service's active downloads. The After method closes the harness, drains the main looper
 * and stops the backend, in that order.
 */
package com.sysator.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.app.Application;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.common.services.catalog.StoreCatalogService;
import com.sysator.common.services.store.StoreService;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.main.MapViewerFragment;
import com.sysator.ui.settings.SettingsOverviewFragment;
import com.sysator.ui.settings.VoiceSettingsFragment;
import com.sysator.ui.startup.SplashFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Single;

/**
 * The store from the drawer's Downloads: its page, a category, an offer and its purchase, restore,
 * updates, removing the ads and the store's dialogs. The device is in the United States.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Null until launch runs. Because each test gets a fresh instance, each test launches at most
     * once, whether launch or openStore calls it first.
     */
    private FragmentActivity activity;

    @After
    public void stopBackend() {
        AppHarness.close();
        // Work posted while closing runs here, while the backend is still up.
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    @Test
    public void storePageListsTheCountrysOffersByKind() throws Exception {
        openStore();
        final List<String> texts = rowTexts();
        for (String shown : new String[] {"United States", "Maps", "Voices", "American voice (Samantha)", "Position icons",
                "Sports car", "Traffic", "Live traffic USA", "Remove ads", "No ads", "Restore purchases"}) {
            assertTrue(shown, texts.contains(shown));
        }
        assertFalse(texts.contains("Updates"));
        // A voice, a position icon and traffic hold no maps: their tiles show their state.
        assertFalse(texts.contains("0 maps"));
        tapRow("Sports car");
        // Tapping an offer row opens its details screen, which must show the offer's name.
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StoreOfferDetailsFragment && shown().contains("Sports car"));
    }

    @Test
    public void categoryHasATabPerRegionSearchAndFreeStorage() throws Exception {
        openStore();
        tapRow("Maps");
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StoreCategoriesFragment
                && shown().contains("North America") && shown().contains("Europe") && shown().contains("Canada"));
        // Free storage shows as a text ending in " free", whatever the amount.
        assertTrue(shown().stream().anyMatch(text -> text.endsWith(" free")));

        ((StoreCategoriesFragment) AppHarness.top(activity)).onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_search));
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof LeafCategoryFragment && shown().contains("Western Europe"));
        // The search screen is a leaf listing, where Western Europe shows a count of 3 maps.
        assertTrue(shown().contains("3 maps"));
        ((EditText) AppHarness.top(activity).getView().findViewById(R.id.search_box)).setText("can");
        // Typing "can" must keep Canada and drop Western Europe, so the search filters the list
        // and does not only add to it.
        AppHarness.idleUntil(() -> shown().contains("Canada") && !shown().contains("Western Europe"));

        // Leaving the category while a map downloads asks first.
        activity.onBackPressed();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StoreCategoriesFragment);
        // Marks an offer as downloading, since no real download can start in this setup.
        downloading(4102L);
        ((com.sysator.common.navigation.OfferHandler) activity).openSettings();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StoreConfirmDialogFragment);
        tapText(activity.getString(R.string.yes_btn_uppercase));
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof SettingsOverviewFragment);
        // Confirming the leave must clear the active downloads, including the one forced in above.
        assertFalse(Application.getInstance().getAppComponent().storeService().hasActiveDownloads());
    }

    @Test
    public void buyingAnOfferEndsUnpaid() throws Exception {
        openStore();
        tapRow("American voice (Samantha)");
        AppHarness.idleUntil(() -> shown().contains("Buy for $4.99"));
        assertTrue(shown().contains("Size: 38.00 MB"));
        assertTrue(shown().contains("Available"));
        tapText("Buy for $4.99");
        // With the default billing the purchase ends unpaid, and the details screen stays on top
        // with the not-paid message.
        AppHarness.idleUntil(() -> shown().contains(activity.getString(R.string.store_offer_not_paid)));
        assertTrue(AppHarness.top(activity) instanceof StoreOfferDetailsFragment);
    }

    @Test
    public void aPaidOfferIsActivatedAndTheTipLeadsToItsSettings() throws Exception {
        // Launches first so the app component exists before its billing is replaced; the launch
        // inside openStore then does nothing.
        launch();
        // Replaces the catalog service's private billing with a lambda that answers every request
        // with SUCCESS. Field.set throws if catalogService() is not a StoreCatalogService.
        final Field billing = StoreCatalogService.class.getDeclaredField("billing");
        billing.setAccessible(true);
        billing.set(Application.getInstance().getAppComponent().catalogService(), (StoreCatalogService.Billing) request ->
                Single.just(new CatalogService.PurchaseResult(CatalogService.PurchaseStatus.SUCCESS)));
        openStore();
        tapRow("American voice (Samantha)");
        AppHarness.idleUntil(() -> shown().contains("Buy for $4.99"));
        tapText("Buy for $4.99");
        // A successful purchase leads to the activation screen, and its yes opens the settings for
        // the bought voice.
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StoreOfferActivationFragment);
        tapText(activity.getString(R.string.yes_btn_uppercase));
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof VoiceSettingsFragment);
    }

    @Test
    public void restoreFindsNothingToRestore() throws Exception {
        openStore();
        tapRow("Restore purchases");
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof RestoreFragment
                && shown().contains(activity.getString(R.string.restore_purchases_error_title)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void updateNotificationLinkOpensTheUpdates() throws Exception {
        BackendServer.start();
        // The link's scheme is the package name, with store as host and updates as path.
        final Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(Application.getInstance().getPackageName() + "://store/updates"));
        // The activity that handles the link is found through the package manager and loaded by
        // name; the cast is unchecked, hence the suppression.
        final Class<? extends FragmentActivity> host = (Class<? extends FragmentActivity>) Class.forName(Application.getInstance().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The link becomes the activity's launch intent, and the activity is only created and
        // started so the splash can be checked first.
        final ActivityController<? extends FragmentActivity> started = Robolectric.buildActivity(host, link).create().start();
        activity = started.get();
        // The updates wait beneath the splash until the app is ready.
        assertTrue(AppHarness.top(activity) instanceof SplashFragment);
        // postCreate, resume and visible finish the start-up, after which the updates list
        // replaces the splash and reports that there are none.
        started.postCreate(null).resume().visible();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StoreUpdatesListFragment
                && shown().contains(activity.getString(R.string.store_updates_none)));
        // This activity was built here by hand rather than through launch, so the test finishes it
        // itself.
        activity.finish();
    }

    @Test
    public void removingAdsEndsUnpaidAndCloses() throws Exception {
        openStore();
        tapRow("No ads");
        AppHarness.idleUntil(() -> shown().contains("Buy for $2.99"));
        tapText("Buy for $2.99");
        // A spinner until billing answers that nothing was paid, which closes the dialog.
        assertTrue(AppHarness.top(activity) instanceof RemoveAdsFragment);
        assertEquals(View.VISIBLE, AppHarness.top(activity).getView().findViewById(R.id.spinner).getVisibility());
        // Once billing answers, the dialog closes and the offer's details are on top again.
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StoreOfferDetailsFragment);
    }

    @Test
    public void dismissingTheAdvertisedOffersAsksAndNoBringsThemBack() throws Exception {
        openStore();
        // A long press on the advertised country row opens the dismiss dialog and hides the row at
        // once.
        row("United States").performLongClick();
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StoreHiddenOfferDismissFragment);
        // With the dialog on top, rowTexts reads the store list beneath it.
        assertFalse(rowTexts().contains("United States"));
        // No brings them back and closes the dialog.
        tapText(activity.getString(R.string.no_btn_uppercase));
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StoreFragment && rowTexts().contains("United States"));
    }

    private void launch() throws Exception {
        // Guards against a second launch when a test calls launch and then openStore.
        if (activity == null) {
            // Without animations the drawer closes at once, and its entry's action follows.
            Settings.Global.putFloat(Application.getInstance().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
            BackendServer.start();
            activity = AppHarness.launch();
            AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);
        }
    }

    /**
     * Opens the store from the drawer's Downloads entry and waits for its page.
     */
    private void openStore() throws Exception {
        launch();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        final RecyclerView menu = activity.findViewById(R.id.sidemenu_recycler_view);
        // The menu is laid out by hand so its rows get view holders. The loop assumes every
        // adapter position is laid out, because a position outside the laid-out area has no
        // holder.
        layout(menu);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            final List<String> texts = new ArrayList<>();
            AppHarness.collectTexts(menu.findViewHolderForAdapterPosition(i).itemView, texts);
            // The Downloads row is found by its label string, not by its position.
            if (texts.contains(activity.getString(R.string.downloads_menu_btn))) {
                menu.findViewHolderForAdapterPosition(i).itemView.performClick();
                break;
            }
        }
        // Waiting for the Maps row makes sure the list has been filled, not only that the fragment
        // was added.
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof StoreFragment && rowTexts().contains("Maps"));
    }

    private RecyclerView storeList() {
        // Reads from whatever fragment is on top, so callers must have the store page on top.
        return AppHarness.top(activity).getView().findViewById(R.id.store_recycler_view);
    }

    private static void layout(RecyclerView list) {
        // An exact 800 by 4000 pixel area lets the list bind and lay out its rows without a real
        // window. Rows that fall below 4000 pixels stay unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
    }

    private List<String> rowTexts() {
        // When a dialog or another screen covers the store, the list is taken from the
        // StoreFragment among the manager's fragments; findFirst().get() throws if there is none.
        final RecyclerView list = AppHarness.top(activity) instanceof StoreFragment ? storeList()
                : ((StoreFragment) activity.getSupportFragmentManager().getFragments().stream()
                        .filter(fragment -> fragment instanceof StoreFragment).findFirst().get()).getView()
                        .findViewById(R.id.store_recycler_view);
        layout(list);
        final List<String> texts = new ArrayList<>();
        AppHarness.collectTexts(list, texts);
        return texts;
    }

    private View row(String text) {
        final RecyclerView list = storeList();
        layout(list);
        // Only rows laid out as children are searched, so the row must fall within the 4000-pixel
        // area; the first child that contains the text is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            final List<String> texts = new ArrayList<>();
            AppHarness.collectTexts(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Fails the test, naming the text, when no row shows it.
        throw new AssertionError("no row " + text);
    }

    private void tapRow(String text) {
        row(text).performClick();
    }

    /**
     * Taps the view of the top screen that shows the text.
     */
    private void tapText(String text) {
        final ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case,
        // so the next line keeps only an exact match.
        AppHarness.top(activity).getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Every match is cast to TextView, and get() throws when no view shows exactly this text.
        found.stream().filter(view -> ((android.widget.TextView) view).getText().toString().equals(text)).findFirst().get().performClick();
    }

    private List<String> shown() {
        final List<String> texts = new ArrayList<>();
        // Collects from the whole view of the top fragment, dialogs included, not only from a
        // list.
        AppHarness.collectTexts(AppHarness.top(activity).getView(), texts);
        return texts;
    }

    /**
     * The licence is refused, so no download can start here; the store is told that one runs.
     */
    @SuppressWarnings("unchecked")
    private static void downloading(long offerId) throws ReflectiveOperationException {
        // The private set is reached by reflection and the id is added to it directly, through an
        // unchecked cast to Set<Long>.
        final Field downloads = StoreService.class.getDeclaredField("activeDownloads");
        downloads.setAccessible(true);
        ((Set<Long>) downloads.get(Application.getInstance().getAppComponent().storeService())).add(offerId);
    }
}
