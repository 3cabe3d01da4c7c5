package com.sysator.automotive.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.AppComponent;
import com.sysator.app.Application;
import com.sysator.automotive.ui.authentication.AutomotiveActivationRequiredFragment;
import com.sysator.automotive.ui.main_menu.MainMenuFragment;
import com.sysator.automotive.ui.quick_search.AutomotiveQuickSearchFragment;
import com.sysator.common.services.map.renderer.RendererContract;
import com.sysator.common.services.poi.model.categories.PoiCategory;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.ExitHandler;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.automotive.ui.details.AutomotiveDetailsFragment;
import com.sysator.automotive.ui.route_planner.AutomotiveRoutePlannerFragment;
import com.sysator.ui.details.DetailsFragment;
import com.sysator.ui.gl.Cor3GLSurfaceView;
import com.sysator.ui.near_by.CategorySearchFragment;
import com.sysator.ui.route_planner.RoutePlannerFragment;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The car-display app's activity. It shows the car's screens on one stack over the map, each
 * drawn on top of it. A car that is not activated starts with the activation; once the start flow
 * goes on past it, the main menu is the first screen.
 */
public class AutomotiveActivity extends RxAppCompatActivity implements FragmentNavigation {

    private RendererContract mapRenderer;
    private Cor3GLSurfaceView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.automotive_activity);

        final AppComponent component = Application.getInstance().getAppComponent();
        mapRenderer = component.mapRenderer();
        // A place picked in the car for what the user is picking goes back through the car's screens.
        component.homeWorkSettings().setNavigator(this);
        mapView = findViewById(R.id.map_view);
        mapView.setRenderer(mapRenderer.asRenderer());
        // The app's boot restores the licence and starts the map's fonts, which the activation
        // reports to the licence server.
        component.bootManager().start();
        if (savedInstanceState == null) {
            // The car is activated once the licence server gave a session for its code.
            final boolean activated = !TextUtils.isEmpty(component.persistentSettings().getLicenseSettings().getSession().get());
            showFragment(activated ? MainMenuFragment.class : AutomotiveActivationRequiredFragment.class, null,
                    FragmentTransactionMode.DISMISS_EVERY_FRAGMENT);
        }
        component.startupFlow().observeContinued()
                .compose(bindToLifecycle())
                .subscribe(ignored -> showFragment(MainMenuFragment.class, null, FragmentTransactionMode.DISMISS_EVERY_FRAGMENT));
    }

    @Override
    public void showFragment(Class<? extends BaseFragment> fragmentClass, Bundle arguments, FragmentTransactionMode mode) {
        // The route planner that the navigation's route overview opens is the car's own.
        if (fragmentClass == RoutePlannerFragment.class) {
            fragmentClass = getRoutePlannerScreen();
        }
        final List<BaseFragment> stack = getStack();
        int kept = stack.size();
        if (mode == FragmentTransactionMode.REPLACE) {
            kept = Math.max(0, kept - 1);
        } else if (mode == FragmentTransactionMode.DISMISS_ALL_BUT_BOTTOM) {
            kept = Math.min(1, kept);
        } else if (mode == FragmentTransactionMode.DISMISS_EVERY_FRAGMENT) {
            kept = 0;
        }
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (BaseFragment fragment : stack.subList(kept, stack.size())) {
            transaction.remove(fragment);
        }
        // A screen opened without arguments, as from the main menu, reads an empty set.
        final BaseFragment fragment = (BaseFragment) Fragment.instantiate(this, fragmentClass.getName(),
                arguments == null ? new Bundle() : arguments);
        // A dialog leaves the screens beneath it in view; any other screen hides them.
        if (!(fragment instanceof BaseFragment.DismissListener)) {
            for (BaseFragment beneath : stack.subList(0, kept)) {
                transaction.hide(beneath);
            }
        }
        transaction.add(R.id.fragment_container, fragment, fragmentClass.getName());
        transaction.commitNow();
    }

    /**
     * Closes the screen; its result, which a dialog may set as it closes, reaches the screen then
     * on top once the closing is done.
     */
    @Override
    public void dismissFragment(BaseFragment fragment) {
        final List<BaseFragment> stack = getStack();
        if (!stack.remove(fragment)) {
            return;
        }
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        for (int i = stack.size() - 1; i >= 0; i--) {
            transaction.show(stack.get(i));
            if (!(stack.get(i) instanceof BaseFragment.DismissListener)) {
                break;
            }
        }
        transaction.commitNow();
        mapView.post(() -> {
            final BaseFragment top = getTopFragment();
            // The screen beneath a dialog stayed in view, so no change of its hidden state tells
            // it that it shows again once the dialog has done its work.
            if (top != null && fragment instanceof BaseFragment.DismissListener) {
                top.onShown();
            }
            if (top != null && fragment.getResult() != null) {
                fragment.getResult().putString("ResultFragmentName", fragment.getClass().getName());
                top.receiveResult(fragment.getResult());
            }
        });
    }

    @Override
    public Class<? extends BaseFragment> getRoutePlannerScreen() {
        return AutomotiveRoutePlannerFragment.class;
    }

    @Override
    public void dismissToLevel(int level) {
        final List<BaseFragment> stack = getStack();
        for (int i = stack.size() - 1; i >= level; i--) {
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
    }

    /**
     * A place picked in the car: handed to whoever asked for a place, or else remembered among the
     * recents and shown. The car's own details screen is not built yet: the phone's shows it.
     */
    @Override
    public void openResult(SearchResult result, FragmentTransactionMode mode) {
        final AppComponent component = Application.getInstance().getAppComponent();
        if (component.homeWorkSettings().getOptions().pickOnSelect) {
            component.homeWorkSettings().select(result);
        } else {
            component.recentsService().add(result)
                    .subscribe(() -> { }, error -> Log.w("AutomotiveActivity", "The place was not remembered", error));
            // The car's details read the same arguments as the phone's.
            showFragment(AutomotiveDetailsFragment.class, DetailsFragment.createArguments(result, false, true), mode);
        }
    }

    @Override
    public void openSearch(String query, boolean keyboardFirstTime, FragmentTransactionMode mode) {
        showFragment(AutomotiveQuickSearchFragment.class, AutomotiveQuickSearchFragment.createArguments(query, keyboardFirstTime), mode);
    }

    /**
     * The places of a category around a place: the car shows the phone's category search.
     */
    @Override
    public void openCategorySearch(SearchResult place, PoiCategory category) {
        showFragment(CategorySearchFragment.class, CategorySearchFragment.createArguments(place, category), FragmentTransactionMode.ON_TOP);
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
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        mapRenderer.onResume(mapView);
    }

    @Override
    protected void onPause() {
        mapRenderer.onPause();
        mapView.onPause();
        super.onPause();
    }

    /**
     * Back goes to the screen beneath; on the first screen it closes the app.
     */
    @Override
    public void onBackPressed() {
        final BaseFragment top = getTopFragment();
        if (top == null) {
            super.onBackPressed();
        } else if (top.onBackPressed() && top.onExitRequested(new ExitHandler.ExitRequest())) {
            if (getStack().size() > 1) {
                dismissFragment(top);
            } else {
                finish();
            }
        }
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
