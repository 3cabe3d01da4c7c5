/*
 * Drives the app's side navigation drawer: it builds the menu list shown in a RecyclerView, places
 * the highlighted catalog offer either in that list or pinned below it, and defers menu navigation
 * until the drawer has closed. Four Rx streams set up in the constructor (highlighted offer, login
 * state, offer update counts, support availability) are delivered on the main thread, and each one
 * triggers refreshMenuItems. That method rebuilds the list from the shared fields offerProduct,
 * downloadCount and screenClass and from the latest support flag. bindView must run before any
 * drawer method, since they all use drawerLayout, and nothing is listed until setCurrentScreen has
 * supplied a screen class.
 */
package com.sysator.ui.common.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.navigation.OfferHandler;
import com.sysator.common.services.analytics.TaggingListener;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.common.services.licensing.LicenseService;
import com.sysator.common.services.login.LoginService;
import com.sysator.common.services.support.DrawerStateProvider;
import com.sysator.config.ResourceHelper;
import com.sysator.ui.common.lists.adapter_delegate.SpacerAD;
import com.sysator.ui.common.lists.adapter_delegate.store.StoreProductAD;
import com.sysator.ui.common.lists.adapter_delegate.store.StoreTilesAD;
import com.sysator.ui.common.lists.adapters.DelegateAdapter;
import com.sysator.ui.image_loader.ImageLoader;
import com.sysator.ui.main.MapViewerFragment;
import com.sysator.ui.meo_login.MeoLoginFragment;
import com.sysator.ui.navigation_drawer.NavigationDrawerItem;
import com.sysator.ui.navigation_drawer.NavigationDrawerItemAdapter;
import com.sysator.ui.navigation_drawer.NavigationDrawerLogotypeAdapter;
import com.sysator.ui.people.PeoplesListFragment;
import com.sysator.ui.settings.SettingsFragment;
import com.sysator.ui.store.StoreFragment;
import com.sysator.ui.support.SupportFragment;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class NavigationDrawerPresenter implements NavigationDrawerView {

    private static final String TAG = "v";

    private DrawerLayout drawerLayout;
    private ViewGroup drawerContent;
    private RecyclerView sideMenuRecycler;
    private ViewGroup bottomOfferSpace;
    private ViewGroup bottomOfferContainer;
    /**
     * Navigation queued by a menu tap; it runs in onDrawerClosed and is dropped when the drawer
     * opens or the user starts dragging it.
     */
    private Action0 pendingAction = null;
    private List<NavigationDrawerItem> menuItems = new ArrayList<>();
    private CatalogOffer offerProduct = null;
    private Class<? extends BaseFragment> screenClass = null;
    /**
     * Sum of pending updates across all offers; shown as a badge on the downloads item only when
     * above zero.
     */
    private Integer downloadCount = 0;
    /**
     * Keeps the latest support flag so buildMenuItems can read it synchronously with getValue;
     * until the first value arrives it returns null and the support item is left out.
     */
    private BehaviorSubject<Boolean> supportEnabledSubject = BehaviorSubject.create();
    private final LoginService loginService;
    private final DrawerStateProvider drawerStateProvider;
    private final ResourceHelper featureFlags;

    /**
     * Used for the item of the screen already shown: tapping it only closes the drawer instead of
     * navigating again.
     */
    private class CurrentScreenClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            toggleDrawer();
        }

    }

    private final CurrentScreenClickListener currentScreenClickListener = new CurrentScreenClickListener();
    private final StoreProductAD storeProductDelegate;
    private final FragmentNavigation navigator;
    private final TaggingListener menuTracker;
    private final OfferHandler offerHandler;

    public NavigationDrawerPresenter(final FragmentNavigation navigator, TaggingListener menuTracker, final OfferHandler offerHandler, ImageLoader imageLoader, LicenseService licenseService, CatalogService catalogService, DrawerStateProvider drawerStateProvider, ResourceHelper featureFlags, LoginService loginService) {
        this.navigator = navigator;
        this.menuTracker = menuTracker;
        this.offerHandler = offerHandler;
        this.loginService = loginService;

        // These subscriptions can fire before bindView or setCurrentScreen; refreshMenuItems
        // returns early in that case, while the offer and the count stay in fields for the next
        // refresh.
        catalogService.observeHighlightedOffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setOfferProduct);

        loginService.observeLoginState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRefreshRequested);

        // Collapses the offer list into one total before it reaches the main thread; e.g. offers
        // with 2 and 3 updates give a badge of "5", and an empty list gives 0 and no badge.
        catalogService.observeOffers()
                .map(NavigationDrawerPresenter::countItems)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setDownloadCount);

        // Support state is relayed through the subject so its last value stays readable; the
        // subscription below then refreshes the menu on each new value.
        drawerStateProvider
                .observeSupportEnabled()
                .subscribe((Action1<Boolean>) supportEnabledSubject::onNext);

        supportEnabledSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSupportStateChanged);

        this.drawerStateProvider = drawerStateProvider;
        this.featureFlags = featureFlags;
        // Taps on both the in-list tile and the pinned bottom tile go through this one delegate;
        // each tap opens the offer via offerHandler, whatever the addToCart flag.
        this.storeProductDelegate = new StoreTilesAD(imageLoader, licenseService, (offer, addToCart) -> addOfferToCart(offerHandler, offer, addToCart)) {

            @Override
            public void bindViewHolder(StoreProductAD.VH vh, StoreProductAD.StoreTileItem item) {
                super.bindViewHolder(vh, item);

                // apply the menu offer selector as the tile background
                ViewCompat.setBackground(vh.getView(),
                        ViewUtils.getDrawableFromAttr(vh.getContext(), R.attr.selector_menu_offer));
            }
        };
    }

    private void setOfferProduct(final CatalogOffer offer) {
        offerProduct = offer;
        refreshMenuItems();
    }

    private void onRefreshRequested(Void v) {
        refreshMenuItems();
    }

    private static Integer countItems(List<CatalogOffer> offers) {
        int count = 0;
        for (CatalogOffer offer : offers) {
            count += offer.getUpdateCount();
        }
        return count;
    }

    private void setDownloadCount(Integer downloadCount) {
        this.downloadCount = downloadCount;
        refreshMenuItems();
    }

    private void onSupportStateChanged(Boolean enabled) {
        refreshMenuItems();
    }

    private static void addOfferToCart(OfferHandler offerHandler, CatalogOffer offer, boolean addToCart) {
        offerHandler.openOffer(offer);
    }

    private View.OnClickListener createClickListener(Action0 runnable) {
        return view -> runPendingAction(runnable, view);
    }

    /**
     * Storing the action instead of running it makes navigation wait until the drawer has finished
     * closing; onDrawerClosed performs it.
     */
    private void runPendingAction(Action0 action, View view) {
        pendingAction = action;
        toggleDrawer();
    }

    @Override
    public void bindView(DrawerHost activity) {
        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The drawer starts locked closed; setDrawerLocked(false) must be called before the menu
        // button or a swipe can open it.
        setDrawerLocked(true);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // A queued menu action takes precedence; only a plain close is tracked as a return
                // to the top fragment's screen.
                if (pendingAction != null) {
                    pendingAction.call();
                    pendingAction = null;
                } else {
                    BaseFragment fragment = navigator.getTopFragment();
                    if (fragment != null) {
                        menuTracker.trackScreen(fragment.getScreenType());
                    }
                }
                // Resets the list so the next opening starts at the top.
                sideMenuRecycler.scrollToPosition(0);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                menuTracker.trackScreen(TrackingEvents.MessageKey.MAIN_MENU);
                // Clears any stale action so a drawer reopened before it closed cannot later
                // replay an old navigation.
                pendingAction = null;
                BaseFragment currentFragment = navigator.getTopFragment();
                if (currentFragment != null) {
                    currentFragment.onNavigationDrawerOpened();
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // A drag means the user has taken over the drawer, so a queued action is cancelled
                // and will not run when the drawer next closes.
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    pendingAction = null;
                }
            }
        });

        inflateDrawerContent(activity);
    }

    @Override
    public void inflateDrawerContent(DrawerHost activity) {
        final Context ctx = activity.getContext();

        drawerLayout.setScrimColor(ViewUtils.resolveColor(ctx, R.attr.menu_overlay_color));
        activity.findViewById(R.id.drag_margin).getLayoutParams().width = DisplayUtils.dpToPx(6.f, ctx);

        // When content already exists this is a re-inflation: the open state is remembered and the
        // old views are removed so only one drawer_content stays in the layout.
        boolean wasOpened = false;
        if (drawerContent != null) {
            wasOpened = isDrawerOpen();
            drawerLayout.removeView(drawerContent);
        }

        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflating with drawerLayout as root attaches the new content to it and returns the root,
        // hence the lookup for drawer_content.
        drawerContent = (ViewGroup) inflater.inflate(R.layout.navigation_drawer, drawerLayout).findViewById(R.id.drawer_content);

        sideMenuRecycler = (RecyclerView) drawerContent.findViewById(R.id.sidemenu_recycler_view);
        bottomOfferSpace = (ViewGroup) drawerContent.findViewById(R.id.bottom_offer_space);
        bottomOfferContainer = (ViewGroup) bottomOfferSpace.findViewById(R.id.bottom_offer_container);

        DelegateAdapter sideAdapter = new DelegateAdapter.DelegateAdapterBuilder()
                .add(new NavigationDrawerLogotypeAdapter())
                .add(new NavigationDrawerItemAdapter())
                .add(storeProductDelegate)
                .add(new SpacerAD())
                .build();

        sideMenuRecycler.setHasFixedSize(true);

        sideMenuRecycler.setLayoutManager(new LinearLayoutManager(ctx));
        sideMenuRecycler.setAdapter(sideAdapter);
        // Fills the new adapter from the current state right away.
        refreshMenuItems();

        // Restores the open state without animation so the re-inflation does not show as a slide.
        if (wasOpened) {
            drawerLayout.openDrawer(Gravity.START, false);
        }
    }

    @Override
    public void setCurrentScreen(Class<? extends BaseFragment> screenClass) {
        this.screenClass = screenClass;
        refreshMenuItems();
    }

    private void refreshMenuItems() {
        // Both checks are needed: without a screen class no item can be marked current, and
        // without inflated content there is no list to fill, though menuItems is still rebuilt.
        Class<? extends BaseFragment> currentScreen = screenClass;
        if (currentScreen == null) {
            return;
        }

        menuItems = buildMenuItems(currentScreen);
        if (drawerContent == null) {
            return;
        }

        int orientation = drawerContent.getContext().getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        DelegateAdapter adapter = (DelegateAdapter) sideMenuRecycler
                .getAdapter();
        List items = new ArrayList<>(menuItems.size() + 3);
        items.add(new NavigationDrawerLogotypeAdapter.LogotypeItem());

        // Landscape with an offer puts the offer tile right after the logotype; otherwise a 24dp
        // spacer takes that slot, so portrait always gets the spacer.
        if (isLandscape && offerProduct != null) {
            items.add(new StoreProductAD.StoreTileItem(offerProduct));
        } else {
            final SpacerAD.SpacerItem item = new SpacerAD.SpacerItem(DisplayUtils.dpToPx(24.f, drawerContent.getContext()));
            items.add(item);
        }

        items.addAll(menuItems);
        adapter.setItems(items);

        // in portrait the offer is pinned below the list instead
        final boolean showBottomOffer = !isLandscape && offerProduct != null;
        bottomOfferSpace.setVisibility(showBottomOffer ? View.VISIBLE : View.GONE);
        // Cleared on every refresh so the pinned area never holds more than one tile.
        bottomOfferContainer.removeAllViews();

        if (showBottomOffer) {
            // The pinned tile is built directly from the same delegate rather than by the adapter,
            // with its title limited to two lines.
            StoreProductAD.VH vh = storeProductDelegate.create(bottomOfferContainer);
            vh.title.setMaxLines(2);
            storeProductDelegate.bindViewHolder(vh, new StoreProductAD.StoreTileItem(offerProduct));
            bottomOfferContainer.addView(vh.getView());
        }
    }

    @Override
    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    @Override
    public void toggleDrawer() {
        // Closes the drawer, without animation when the app disables animations; opening goes
        // through toggleDrawerState.
        if (Application.getInstance().shouldDisableAnimations()) {
            drawerLayout.closeDrawer(Gravity.START, false);
        } else {
            drawerLayout.closeDrawers();
        }
    }

    public void toggleDrawerState() {
        // Opens only when unlocked, so a locked drawer ignores this call.
        if (!isDrawerLocked()) {
            if (Application.getInstance().shouldDisableAnimations()) {
                drawerLayout.openDrawer(Gravity.START, false);
            } else {
                drawerLayout.openDrawer(Gravity.START, true);
            }
        }
    }

    @Override
    public void setDrawerLocked(boolean locked) {
        // Writes the lock mode only when it changes; setDrawerLockMode without a gravity applies
        // to every drawer edge, while the check reads the START edge.
        if (isDrawerLocked() != locked) {
            drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    private boolean isDrawerLocked() {
        return drawerLayout.getDrawerLockMode(Gravity.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
    }

    /**
     * Builds items in a fixed order: map, people, downloads and settings, then support if it is
     * enabled and a sign-in or sign-out entry if the feature flag is on. For each screen item,
     * isAssignableFrom also matches subclasses of the item's fragment, and a match marks the item
     * current and gives it the listener that only closes the drawer.
     */
    private List<NavigationDrawerItem> buildMenuItems(final Class screenClass) {
        List<NavigationDrawerItem> items = new ArrayList<>();

        View.OnClickListener mapClickListener = MapViewerFragment.class.isAssignableFrom(screenClass) ? currentScreenClickListener : createClickListener(this::navigateToMap);
        NavigationDrawerItem mapItem = new NavigationDrawerItem(
                R.string.map_menu_btn,
                R.drawable.ic_map_menu,
                true, mapClickListener,
                MapViewerFragment.class.isAssignableFrom(screenClass));
        items.add(mapItem);

        View.OnClickListener peopleClickListener = PeoplesListFragment.class.isAssignableFrom(screenClass) ? currentScreenClickListener : createClickListener(this::navigateToPeople);
        NavigationDrawerItem peopleItem = new NavigationDrawerItem(
                R.string.people_menu_btn,
                R.drawable.ic_people_tabs_menu_no_photo,
                true,
                peopleClickListener,
                PeoplesListFragment.class.isAssignableFrom(screenClass));
        items.add(peopleItem);

        View.OnClickListener downloadsClickListener = StoreFragment.class.isAssignableFrom(screenClass) ? currentScreenClickListener : createClickListener(this::navigateToStore);
        NavigationDrawerItem downloadsItem = new NavigationDrawerItem(
                R.string.downloads_menu_btn,
                R.drawable.ic_store_menu,
                true,
                downloadsClickListener,
                StoreFragment.class.isAssignableFrom(screenClass),
                this.downloadCount > 0 ? this.downloadCount.toString() : null);
        items.add(downloadsItem);

        View.OnClickListener settingsClickListener = SettingsFragment.class.isAssignableFrom(screenClass) ? currentScreenClickListener : createClickListener(this::navigateToSettings);
        NavigationDrawerItem settingsItem = new NavigationDrawerItem(
                R.string.settings_menu_btn,
                R.drawable.ic_settings_menu,
                true,
                settingsClickListener,
                SettingsFragment.class.isAssignableFrom(screenClass));
        items.add(settingsItem);

        Boolean supportEnabled = supportEnabledSubject.getValue();
        if (supportEnabled != null && supportEnabled) {
            View.OnClickListener supportClickListener = SupportFragment.class.isAssignableFrom(screenClass) ? currentScreenClickListener : createClickListener(this::navigateToSupport);
            NavigationDrawerItem supportItem = new NavigationDrawerItem(
                    R.string.support_menu_btn,
                    R.drawable.ic_support_menu,
                    true,
                    supportClickListener,
                    SupportFragment.class.isAssignableFrom(screenClass));
            items.add(supportItem);
        }

        if (featureFlags.getBoolean(R.bool.moca_meo_drive_enabled)) {
            // The login state is captured when the list is built; a login change arrives through
            // observeLoginState and triggers a rebuild, which swaps the label, icon and action.
            boolean isLoggedIn = loginService.isLoggedIn();
            NavigationDrawerItem claimItem = new NavigationDrawerItem(
                    isLoggedIn ? R.string.sign_out_menu_btn : R.string.sign_in_menu_btn,
                    isLoggedIn ? R.drawable.ic_logout_menu : R.drawable.ic_login_menu,
                    true,
                    createClickListener(() -> navigateToLogin(isLoggedIn)),
                    false);
            items.add(claimItem);
        }

        return items;
    }

    private void navigateToMap() {
        menuTracker.trackMapMenuClick();
        navigator.showMap();
    }

    private void navigateToPeople() {
        menuTracker.trackPeopleMenuClick();
        navigator.showFragment(PeoplesListFragment.class, null, FragmentNavigation.FragmentTransactionMode.DISMISS_ALL_BUT_BOTTOM);
    }

    private void navigateToStore() {
        menuTracker.trackStoreMenuClick();
        offerHandler.openStore();
    }

    private void navigateToSettings() {
        menuTracker.trackSettingsMenuClick();
        offerHandler.openSettings();
    }

    private void navigateToSupport() {
        menuTracker.trackSupportMenuClick();
        offerHandler.openSupport();
    }

    private void navigateToLogin(boolean isLoggedIn) {
        // The login screen opens on top of the current one, in LOGOUT mode for a signed-in user
        // and LOGIN mode otherwise; unlike the other items, this click is not tracked.
        navigator.showFragment(MeoLoginFragment.class, MeoLoginFragment.createArgs(isLoggedIn ? MeoLoginFragment.Mode.LOGOUT : MeoLoginFragment.Mode.LOGIN), FragmentNavigation.FragmentTransactionMode.ON_TOP);
    }

    @Override
    public void onMenuButtonPressed() {
        // The menu button closes an open drawer and opens a closed one, and does nothing while the
        // drawer is locked.
        if (!isDrawerLocked()) {
            if (isDrawerOpen()) {
                toggleDrawer();
            } else {
                toggleDrawerState();
            }
        }
    }
}
