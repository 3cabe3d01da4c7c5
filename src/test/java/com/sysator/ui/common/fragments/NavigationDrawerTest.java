/*
 * Tests the side drawer in two ways: through the running activity, and through drawers built by
 * the bind helper over a separately inflated layout. The live tests start the stub backend and a
 * device contact, launch the app on the map, and switch drawer animations through a global
 * setting. They then open entries by tapping the list's rows. The bound tests hand a presenter a
 * support flag, a proxied catalogue and a resource helper. They then read the entries straight
 * from the drawer list's adapter through the items, texts and entry helpers.
 */
package com.sysator.ui.common.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.AppHarness;
import com.sysator.DeviceContacts;
import com.sysator.app.AppComponent;
import com.sysator.app.Application;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.common.services.support.DrawerStateProvider;
import com.sysator.config.ResourceHelper;
import com.sysator.libmi9.liblicensing.objects.LicenseState;
import com.sysator.libmi9.liblicensing.objects.ProductOffer;
import com.sysator.stubs.backend.BackendServer;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.main.MapViewerFragment;
import com.sysator.ui.navigation_drawer.NavigationDrawerItem;
import com.sysator.ui.people.PeoplesListFragment;
import com.sysator.ui.settings.SettingsOverviewFragment;
import com.sysator.ui.store.StoreFragment;
import com.sysator.ui.support.SupportFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * The side drawer from the map's menu button, and the rules its entries follow.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    /**
     * The activity launched for each test. It is also the navigation and the context that bind
     * passes to its presenters.
     */
    private FragmentActivity activity;

    @Before
    public void startApp() throws Exception {
        BackendServer.start();
        // Gives the People screen a contact to list. The first test waits for "Ana Sousa" there.
        DeviceContacts.install("Ana Sousa", "Rua de Santa Catarina");
        activity = AppHarness.launch();
        // Every test starts with the map as the top screen, so the map entry is the current one.
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);
    }

    @After
    public void stopBackend() {
        AppHarness.close();
        // Runs what is still queued on the main looper after the harness closes and before the
        // backend stops.
        shadowOf(Looper.getMainLooper()).idle();
        BackendServer.stop();
    }

    @Test
    public void drawerOpensFromTheMapAndLeadsToItsScreens() throws Exception {
        final DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // With the animator scale at zero, the menu button opens the drawer at once, so the next
        // assertion can check it without waiting.
        animations(false);
        menuButton().performClick();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        final View content = activity.findViewById(R.id.drawer_content);
        // The expected order of the entries. Neither the sign-in entry nor any other item appears
        // in this drawer's list of entry texts.
        assertEquals(Arrays.asList(R.string.map_menu_btn, R.string.people_menu_btn, R.string.downloads_menu_btn,
                R.string.settings_menu_btn, R.string.support_menu_btn), texts(content));
        // The map entry is marked selected because the map is the current screen.
        assertTrue(entry(content, R.string.map_menu_btn).selected);

        // The entry's action waits for the drawer to close.
        animations(true);
        tap(content, R.string.people_menu_btn);
        // Animations are on, so the drawer is still closing and the map stays on top after the
        // tap.
        assertTrue(AppHarness.top(activity) instanceof MapViewerFragment);
        // Closing without animation finishes the close, and only then does the People screen
        // replace the map.
        drawer.closeDrawer(GravityCompat.START, false);
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof PeoplesListFragment);
        AppHarness.idleUntil(() -> shownTexts().contains("Ana Sousa"));

        animations(false);
        drawer.openDrawer(GravityCompat.START, false);
        // The current screen is now People, so that entry is the selected one.
        assertTrue(entry(content, R.string.people_menu_btn).selected);
        tap(content, R.string.map_menu_btn);
        AppHarness.idleUntil(() -> AppHarness.top(activity) instanceof MapViewerFragment);
        // Going back to the map leaves exactly one BaseFragment added, so the People screen was
        // not kept under it.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof BaseFragment && fragment.isAdded()).count());
    }

    @Test
    public void drawerScreensShowTheirContent() throws Exception {
        animations(false);
        final View content = activity.findViewById(R.id.drawer_content);
        // Each entry is checked by a text its screen shows, not only by the screen's class.
        open(content, R.string.downloads_menu_btn, StoreFragment.class, "Maps");
        open(content, R.string.settings_menu_btn, SettingsOverviewFragment.class, "Volume");
        open(content, R.string.support_menu_btn, SupportFragment.class, "Contact us");
    }

    @Test
    public void supportEntryOnlyWhenSupportIsOffered() throws Exception {
        // Only the support provider differs between these two drawers. The catalogue is empty and
        // the sign-in flag is off in both.
        assertFalse(texts(bind(() -> Observable.just(false), catalog(), flags(false))).contains(R.string.support_menu_btn));
        assertTrue(texts(bind(() -> Observable.just(true), catalog(), flags(false))).contains(R.string.support_menu_btn));
    }

    @Test
    public void signInEntryFollowsTheFlag() throws Exception {
        assertFalse(texts(bind(() -> Observable.just(true), catalog(), flags(false))).contains(R.string.sign_in_menu_btn));
        // With the flag on, sign-in is the last entry of the list.
        assertEquals(R.string.sign_in_menu_btn,
                (int) last(texts(bind(() -> Observable.just(true), catalog(), flags(true)))));
    }

    @Test
    public void downloadsBadgeSumsTheUpdatesOfTheOffers() throws Exception {
        final View content = bind(() -> Observable.just(true), catalog(offer(2), offer(0), offer(3)), flags(false));
        // The offers have 2, 0 and 3 files with updates, so the badge reads 2 + 0 + 3 = 5.
        assertEquals("5", entry(content, R.string.downloads_menu_btn).extraInfo);
        // A sum of zero gives no badge text at all, not "0".
        assertNull(entry(bind(() -> Observable.just(true), catalog(offer(0)), flags(false)), R.string.downloads_menu_btn).extraInfo);
    }

    /**
     * Finds the toolbar view whose content description is the menu label. It takes the first match
     * and throws if none is found.
     */
    private View menuButton() {
        final ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.toolbar).findViewsWithText(found, activity.getString(R.string.menu_btn),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    private static void animations(boolean on) {
        // Writes the global animator duration scale through the app's content resolver: 1 for
        // normal speed, 0 to turn animations off.
        Settings.Global.putFloat(Application.getInstance().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, on ? 1f : 0f);
    }

    /**
     * Opens the drawer without animation, taps the entry, then waits until the screen of the given
     * class is on top and shows the given text.
     */
    private void open(View content, int text, Class<?> screen, String shown) throws Exception {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        tap(content, text);
        AppHarness.idleUntil(() -> screen.isInstance(AppHarness.top(activity)) && shownTexts().contains(shown));
    }

    private List<String> shownTexts() {
        final List<String> texts = new ArrayList<>();
        // Reads the texts of the current top screen's view, so it follows whichever screen is on
        // top when called.
        AppHarness.collectTexts(AppHarness.top(activity).getView(), texts);
        return texts;
    }

    /**
     * A drawer of its own over a fresh drawer layout, with the given services, showing the map.
     */
    private View bind(DrawerStateProvider support, CatalogService catalog, ResourceHelper flags) {
        // The layout is inflated without a parent and is never attached to the activity, so these
        // drawers stay apart from the live one.
        final View root = LayoutInflater.from(activity).inflate(R.layout.activity_main, null);
        final AppComponent app = Application.getInstance().getAppComponent();
        // Apart from the three given services, the presenter gets the app component's own, plus
        // the activity as its navigation.
        final NavigationDrawerPresenter presenter = new NavigationDrawerPresenter((FragmentNavigation) activity,
                app.taggingListener(), null, app.imageLoader(), app.licenseService(), catalog, support, flags, app.loginService());
        // The host finds views in the inflated root, uses the activity as context, and ignores the
        // menu button.
        presenter.bindView(new DrawerHost() {
            @Override
            public <T extends View> T findViewById(int id) {
                return root.findViewById(id);
            }

            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void onMenuButtonPressed() {
            }
        });
        // Makes the map the current screen, as in the live tests.
        presenter.setCurrentScreen(MapViewerFragment.class);
        // Runs the work queued on the main looper, so the entries the presenter produces are in
        // the adapter before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    private static List<Object> items(View content) {
        // Reads every item in adapter order, including items that are not drawer entries. Indexes
        // into this list are therefore adapter positions.
        final DelegateAdapter adapter = (DelegateAdapter) ((RecyclerView) content.findViewById(R.id.sidemenu_recycler_view)).getAdapter();
        final List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private static List<Integer> texts(View content) {
        final List<Integer> texts = new ArrayList<>();
        for (Object item : items(content)) {
            if (item instanceof NavigationDrawerItem) {
                // Keeps only drawer entries and gives their string resource ids, in list order.
                texts.add(((NavigationDrawerItem) item).text);
            }
        }
        return texts;
    }

    private static NavigationDrawerItem entry(View content, int text) {
        for (Object item : items(content)) {
            // Matches the first entry with the given text id. A missing entry fails with an
            // assertion error that names the id.
            if (item instanceof NavigationDrawerItem && ((NavigationDrawerItem) item).text == text) {
                return (NavigationDrawerItem) item;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /**
     * Taps the entry's row as the list shows it.
     */
    private static void tap(View content, int text) {
        final RecyclerView list = content.findViewById(R.id.sidemenu_recycler_view);
        // A list that has never been measured and laid out has no view holders. The fixed 800 by
        // 2000 size lays out the rows, so the lookup below can find the entry's row.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        // The position is the entry's index among all items, which matches its adapter position.
        list.findViewHolderForAdapterPosition(items(content).indexOf(entry(content, text))).itemView.performClick();
    }

    private static <T> T last(List<T> list) {
        // Throws on an empty list.
        return list.get(list.size() - 1);
    }

    private static ResourceHelper flags(boolean signIn) {
        return new ResourceHelper(Application.getInstance().getResources()) {
            @Override
            public boolean getBoolean(int id) {
                // Only the sign-in flag is replaced. Every other boolean resource is read from the
                // real resources.
                return id == R.bool.moca_meo_drive_enabled ? signIn : super.getBoolean(id);
            }
        };
    }

    /**
     * A catalogue that lists the offers and puts none forward.
     */
    private static CatalogService catalog(CatalogOffer... offers) {
        // A dynamic proxy: observeOffers emits the given offers once as a list, and every other
        // method gets an Observable that never emits.
        return (CatalogService) Proxy.newProxyInstance(CatalogService.class.getClassLoader(), new Class<?>[] {CatalogService.class},
                (proxy, method, args) -> method.getName().equals("observeOffers") ? Observable.just(Arrays.asList(offers)) : Observable.never());
    }

    /**
     * An offer of four map files, of which the given number have an update.
     */
    private static CatalogOffer offer(int updates) {
        // Four child files. The first `updates` of them have an update and the rest are installed.
        // For example, offer(2) has two of each.
        final List<ProductOffer> files = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            files.add(new Offer(i < updates ? ProductOffer.OfferState.UPDATE_AVAILABLE : ProductOffer.OfferState.INSTALLED,
                    Collections.<ProductOffer>emptyList()));
        }
        // The parent offer itself is installed, so only its children carry updates.
        return new CatalogOffer(new Offer(ProductOffer.OfferState.INSTALLED, files));
    }

    /**
     * A product offer with fixed base fields whose state and children are given. It has no parent,
     * is always available, and has a license state built from false.
     */
    private static final class Offer extends ProductOffer {
        private final OfferState state;
        private final List<ProductOffer> children;

        Offer(OfferState state, List<ProductOffer> children) {
            super(1, "Offer", "map", OfferType.MAP, "EUR", GroupType.DEFAULT, Collections.<String>emptyList());
            this.state = state;
            this.children = children;
        }

        @Override
        public OfferState getOfferState() {
            return state;
        }

        @Override
        public List<ProductOffer> getChildren() {
            return children;
        }

        @Override
        public ProductOffer getParent() {
            return null;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }

        @Override
        public LicenseState getLicenseState() {
            return new LicenseState(false);
        }
    }
}
