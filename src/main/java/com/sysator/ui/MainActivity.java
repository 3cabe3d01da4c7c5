package com.sysator.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.AppComponent;
import com.sysator.app.Application;
import com.sysator.common.navigation.OfferHandler;
import com.sysator.common.services.poi.model.categories.PoiCategory;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.common.services.map.renderer.RendererContract;
import com.sysator.common.services.startup.BootManager;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.ui.common.activity.ConfigurableActivity;
import com.sysator.ui.common.activity.ConfigurationChangeListener;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.BootErrorDialog;
import com.sysator.ui.common.fragments.DrawerHost;
import com.sysator.ui.common.fragments.ExitHandler;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.fragments.NavigationDrawerPresenter;
import com.sysator.ui.details.DetailsFragment;
import com.sysator.ui.quick_search.QuickSearchFragment;
import com.sysator.ui.gl.Cor3GLSurfaceView;
import com.sysator.ui.main.MapViewerFragment;
import com.sysator.ui.near_by.CategorySearchFragment;
import com.sysator.ui.onboard.OnboardPagerFragment;
import com.sysator.ui.settings.SettingsOverviewFragment;
import com.sysator.ui.startup.SplashFragment;
import com.sysator.ui.startup.StartupErrorFragment;
import com.sysator.ui.store.StoreFragment;
import com.sysator.ui.store.StoreOfferDetailsFragment;
import com.sysator.ui.store.StoreUpdatesListFragment;
import com.sysator.ui.support.SupportFragment;
import com.sysator.utils.rx.ObservableFactory;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The phone app's only activity. It holds the screens as a stack of fragments in one container,
 * starts the boot behind the splash screen and shows the boot's errors. It also holds the side
 * drawer, which opens once the map shows and marks the screen on top.
 */
public class MainActivity extends RxAppCompatActivity implements FragmentNavigation, ConfigurableActivity, DrawerHost, OfferHandler {

    private final List<ConfigurationChangeListener> configurationListeners = new CopyOnWriteArrayList<>();

    private BootManager bootManager;
    private RendererContract mapRenderer;
    private Cor3GLSurfaceView mapView;
    private NavigationDrawerPresenter drawer;
    private boolean navigating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final AppComponent component = Application.getInstance().getAppComponent();
        bootManager = component.bootManager();
        mapRenderer = component.mapRenderer();
        mapView = findViewById(R.id.map_view);
        mapView.setRenderer(mapRenderer.asRenderer());
        drawer = new NavigationDrawerPresenter(this, component.taggingListener(), this, component.imageLoader(),
                component.licenseService(), component.catalogService(), component.drawerStateProvider(),
                component.resourceHelper(), component.loginService());
        drawer.bindView(this);
        component.homeWorkSettings().setNavigator(this);
        if (savedInstanceState == null) {
            // The map is the bottom screen, beneath the splash until boot is ready.
            showFragment(MapViewerFragment.class, null, FragmentTransactionMode.ON_TOP);
            // A first launch shows the onboarding once the splash is gone.
            if (!component.appSettings().onboarding().completed().get()) {
                showFragment(OnboardPagerFragment.class, null, FragmentTransactionMode.ON_TOP);
            }
            // A linked screen, too, waits beneath the splash until boot is ready.
            openLink(getIntent().getData());
            showFragment(SplashFragment.class, null, FragmentTransactionMode.ON_TOP);
        } else {
            onStackChanged();
        }
        bootManager.start();
        ObservableFactory.from(bootManager.observeReady())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::onBootChanged);
    }

    /**
     * Opens the screen that a link to the app names: the store's updates, from the update
     * notification.
     */
    private void openLink(Uri link) {
        if (link != null && getPackageName().equals(link.getScheme()) && "store".equals(link.getHost())
                && "/updates".equals(link.getPath())) {
            Application.getInstance().getAppComponent().updatesService().cancelUpdateNotification();
            showFragment(StoreUpdatesListFragment.class, StoreUpdatesListFragment.createArguments(new ArrayList<>(), false),
                    FragmentTransactionMode.ON_TOP);
        }
    }

    private void onBootChanged(Boolean ready) {
        final BaseFragment top = getTopFragment();
        if (ready) {
            if (top instanceof StartupErrorFragment) {
                dismissFragment(top);
            }
            verifyUpdates();
        } else if (bootManager.isConnectionError()) {
            for (BaseFragment fragment : getStack()) {
                fragment.onHideSpinner();
            }
            // A failed retry brings a fresh error screen, so Retry can be tapped again.
            showFragment(StartupErrorFragment.class, null,
                    top instanceof StartupErrorFragment ? FragmentTransactionMode.REPLACE : FragmentTransactionMode.ON_TOP);
        } else {
            showFragment(BootErrorDialog.class,
                    BootErrorDialog.createArguments(getString(R.string.boot_error_message, bootManager.getErrorMessage())),
                    FragmentTransactionMode.ON_TOP);
        }
    }

    /**
     * Looks for updates of the licensed files now and, until that succeeds, in the background.
     */
    private void verifyUpdates() {
        final AppComponent component = Application.getInstance().getAppComponent();
        component.licenseService().getLicensedFile().map(file -> file.name).toList()
                .flatMap(files -> component.updatesService().verifyUpdatesWithSchedule(files).toObservable())
                .subscribe(updated -> { }, error -> Log.w("MainActivity", "Updates were not checked", error));
    }

    @Override
    public void showFragment(Class<? extends BaseFragment> fragmentClass, Bundle arguments, FragmentTransactionMode mode) {
        // A screen that opens another as it starts, within a navigation, has it opened right after.
        if (navigating) {
            new Handler(Looper.getMainLooper()).post(() -> showFragment(fragmentClass, arguments, mode));
            return;
        }
        final FragmentManager manager = getSupportFragmentManager();
        final List<BaseFragment> stack = getStack();
        // The screen on top may hold back a navigation that would close it.
        if (mode != FragmentTransactionMode.ON_TOP && !stack.isEmpty()
                && !stack.get(stack.size() - 1).canNavigate(new NavigationRequest(fragmentClass, arguments, mode))) {
            return;
        }
        final FragmentTransaction transaction = manager.beginTransaction();
        int kept = stack.size();
        if (mode == FragmentTransactionMode.REPLACE) {
            kept = Math.max(0, kept - 1);
        } else if (mode == FragmentTransactionMode.DISMISS_ALL_BUT_BOTTOM) {
            kept = Math.min(1, kept);
        } else if (mode == FragmentTransactionMode.DISMISS_EVERY_FRAGMENT) {
            kept = 0;
        }
        for (BaseFragment fragment : stack.subList(kept, stack.size())) {
            transaction.remove(fragment);
        }

        // A screen opened without arguments gets empty ones, which its reads fall back from.
        final BaseFragment fragment = (BaseFragment) Fragment.instantiate(this, fragmentClass.getName(),
                arguments != null ? arguments : new Bundle());
        // A full screen hides what lies beneath it; a dialog leaves it showing.
        if (!(fragment instanceof BaseFragment.DismissListener)) {
            for (BaseFragment beneath : stack.subList(0, kept)) {
                transaction.hide(beneath);
            }
        }
        transaction.add(R.id.fragment_container, fragment, fragmentClass.getName());
        navigating = true;
        try {
            transaction.commitNow();
        } finally {
            navigating = false;
        }
        onStackChanged();
    }

    @Override
    public void dismissFragment(BaseFragment fragment) {
        final List<BaseFragment> stack = getStack();
        if (!stack.contains(fragment)) {
            return;
        }
        stack.remove(fragment);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        // Shows again the screens down to the first full screen.
        for (int i = stack.size() - 1; i >= 0; i--) {
            transaction.show(stack.get(i));
            if (!(stack.get(i) instanceof BaseFragment.DismissListener)) {
                break;
            }
        }
        transaction.commitNow();
        onStackChanged();

        // The result that the screen has set by the time it is gone, also after asking to close,
        // reaches the screen then on top.
        mapView.post(() -> {
            final BaseFragment top = getTopFragment();
            if (top != null && fragment.getResult() != null) {
                // The screen beneath tells the results apart by their sender.
                fragment.getResult().putString("ResultFragmentName", fragment.getClass().getName());
                top.receiveResult(fragment.getResult());
            }
        });
    }

    @Override
    public void dismissToLevel(int level) {
        final List<BaseFragment> stack = getStack();
        for (int i = stack.size() - 1; i >= Math.max(level, 1); i--) {
            dismissFragment(stack.get(i));
        }
    }

    @Override
    public void showMap() {
        final List<BaseFragment> stack = getStack();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (BaseFragment fragment : stack.subList(Math.min(1, stack.size()), stack.size())) {
            transaction.remove(fragment);
        }
        if (!stack.isEmpty()) {
            transaction.show(stack.get(0));
        }
        transaction.commitNow();
        onStackChanged();
    }

    /**
     * The drawer stays locked while the boot's screens are up, and marks the top full screen.
     */
    private void onStackChanged() {
        final List<BaseFragment> stack = getStack();
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!(stack.get(i) instanceof BaseFragment.DismissListener)) {
                drawer.setCurrentScreen(stack.get(i).getClass());
                break;
            }
        }
        final BaseFragment top = getTopFragment();
        drawer.setDrawerLocked(top == null || top instanceof SplashFragment || top instanceof StartupErrorFragment
                || top instanceof BootErrorDialog || top instanceof OnboardPagerFragment);
    }

    /**
     * The menu button of the screens' toolbars opens and closes the drawer.
     */
    @Override
    public void onMenuButtonPressed() {
        drawer.onMenuButtonPressed();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void openOffer(CatalogOffer offer) {
        showFragment(StoreOfferDetailsFragment.class, StoreOfferDetailsFragment.createArguments(offer), FragmentTransactionMode.ON_TOP);
    }

    @Override
    public void openStore() {
        showFragment(StoreFragment.class, null, FragmentTransactionMode.DISMISS_ALL_BUT_BOTTOM);
    }

    @Override
    public void openSettings() {
        showFragment(SettingsOverviewFragment.class, null, FragmentTransactionMode.DISMISS_ALL_BUT_BOTTOM);
    }

    @Override
    public void openSupport() {
        showFragment(SupportFragment.class, null, FragmentTransactionMode.DISMISS_ALL_BUT_BOTTOM);
    }

    @Override
    public void openResult(SearchResult result, FragmentTransactionMode mode) {
        final AppComponent component = Application.getInstance().getAppComponent();
        if (component.homeWorkSettings().getOptions().pickOnSelect) {
            component.homeWorkSettings().select(result);
        } else {
            component.recentsService().add(result)
                    .subscribe(() -> { }, error -> Log.w("MainActivity", "The place was not remembered", error));
            // The recent is stored here, so the details need not mark the place as visited.
            showFragment(DetailsFragment.class, DetailsFragment.createArguments(result, false, true), mode);
        }
    }

    @Override
    public void openWebsite(String url, SearchResult place) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public boolean isOnTop(Fragment fragment) {
        return getTopFragment() == fragment;
    }

    @Override
    public void openSearch(String query, boolean keyboardFirstTime, FragmentTransactionMode mode) {
        showFragment(QuickSearchFragment.class, query == null ? QuickSearchFragment.createArguments(keyboardFirstTime)
                : QuickSearchFragment.createArgumentsWithQuery(query, keyboardFirstTime), mode);
    }

    @Override
    public void openCategorySearch(SearchResult place, PoiCategory category) {
        showFragment(CategorySearchFragment.class, CategorySearchFragment.createArguments(place, category), FragmentTransactionMode.ON_TOP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        mapRenderer.onResume(mapView);
    }

    /**
     * A screen that opens another as it resumes has it opened once the resume is done.
     */
    @Override
    protected void onResumeFragments() {
        navigating = true;
        try {
            super.onResumeFragments();
        } finally {
            navigating = false;
        }
    }

    @Override
    protected void onPause() {
        mapRenderer.onPause();
        mapView.onPause();
        super.onPause();
    }

    /**
     * The screens' toolbars show the up arrow for going back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        final BaseFragment top = getTopFragment();
        if (drawer.isDrawerOpen()) {
            drawer.toggleDrawer();
        } else if (top == null) {
            super.onBackPressed();
        } else if (top.onBackPressed() && top.onExitRequested(new ExitHandler.ExitRequest())) {
            if (getStack().size() > 1) {
                // The screen closes as its own close button closes it.
                top.requestDismiss();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ConfigurationChangeListener listener : configurationListeners) {
            listener.onConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void addConfigurationListener(ConfigurationChangeListener listener) {
        configurationListeners.add(listener);
    }

    @Override
    public void removeConfigurationListener(ConfigurationChangeListener listener) {
        configurationListeners.remove(listener);
    }

    @Override
    public BaseFragment getTopFragment() {
        final List<BaseFragment> stack = getStack();
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * The screens in the container, bottom first.
     */
    private List<BaseFragment> getStack() {
        final List<BaseFragment> stack = new ArrayList<>();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.getId() == R.id.fragment_container && !fragment.isRemoving()) {
                stack.add((BaseFragment) fragment);
            }
        }
        return stack;
    }
}
