package com.sysator.common.services;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.engine.routing.RoutingService;
import com.sysator.common.services.favourites.FavouritePointProvider;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.services.search2.MyLocationResult;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.DialogTransitions;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.fragments.FragmentStack;
import com.sysator.ui.common.fragments.StopNavigationDialog;
import com.sysator.ui.common.places.PlaceDisplayKt;
import com.sysator.ui.quick_search.EmptyQuickSearchFragment;
import com.sysator.ui.quick_search.QuickSearchFragment;
import com.sysator.ui.route_planner.RoutePlannerFragment;
import com.sysator.ui.route_planner.RoutePlannerPresenter;
import com.sysator.utils.rx.ObservableFactory;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * What a place the user picks is for: a destination by default, or home, work, a start or a stop
 * while the screen that asked for it waits.
 */
public class HomeWorkSettings {

    /**
     * Each type has the icons of the action that picks a place for it, small and large, and
     * whether a place's details offer to star it meanwhile.
     */
    public enum HomeWorkType {
        HOME(R.drawable.ic_home, R.drawable.ic_home, true),
        WORK(R.drawable.ic_case, R.drawable.ic_case, true),
        ORIGIN(R.drawable.ic_my_location, R.drawable.ic_my_location, false),
        DESTINATION(R.drawable.ic_navigate, R.drawable.ic_navigate, false),
        CHOOSE_STOP(R.drawable.ic_place, R.drawable.ic_place, false),
        QUICK_ROUTE(R.drawable.ic_navigate, R.drawable.ic_navigate, false),
        SET_NAVIGATE_HOME(R.drawable.ic_home, R.drawable.ic_home, true),
        SET_NAVIGATE_WORK(R.drawable.ic_case, R.drawable.ic_case, true);

        @DrawableRes
        public final int actionIconSmall;
        @DrawableRes
        public final int actionIconLarge;
        public final boolean favouriteHidden;
        /** The icon of the button that takes the pick, as the large action icon. */
        @DrawableRes
        public final int fabIcon;

        HomeWorkType(@DrawableRes int actionIconSmall, @DrawableRes int actionIconLarge, boolean favouriteHidden) {
            this.fabIcon = actionIconLarge;
            this.actionIconSmall = actionIconSmall;
            this.actionIconLarge = actionIconLarge;
            this.favouriteHidden = favouriteHidden;
        }
    }

    /**
     * How the search screens offer the pick: whether "my location" can be picked, and whether a
     * tapped result is picked at once rather than opened first.
     */
    public static class Options {
        public final boolean showMyLocation;
        public final boolean pickOnSelect;

        Options(boolean showMyLocation, boolean pickOnSelect) {
            this.showMyLocation = showMyLocation;
            this.pickOnSelect = pickOnSelect;
        }
    }

    private final FavouritePointProvider favourites;
    private final LocationService locationService;
    private final RoutingService routing;
    private final Context context;
    private HomeWorkType type = HomeWorkType.DESTINATION;
    private BaseFragment requester;
    private FragmentNavigation navigator;
    private SearchResult pendingDestination;

    public HomeWorkSettings(FavouritePointProvider favourites, LocationService locationService, RoutingService routing, Context context) {
        this.favourites = favourites;
        this.locationService = locationService;
        this.routing = routing;
        this.context = context;
    }

    /**
     * The host whose screens show the route planner for a destination.
     */
    public void setNavigator(FragmentNavigation navigator) {
        this.navigator = navigator;
    }

    public HomeWorkType getType() {
        return type;
    }

    /**
     * The look of the buttons that take a pick, which is that of the type being picked.
     */
    public HomeWorkType getTheme() {
        return type;
    }

    /**
     * Starts picking a place for the type on behalf of the screen that asks.
     */
    public void setType(HomeWorkType type, BaseFragment requester) {
        this.type = type;
        this.requester = requester;
    }

    /**
     * The car route planner's name for setType.
     */
    public void pickLocation(HomeWorkType type, BaseFragment requester) {
        setType(type, requester);
    }

    /**
     * Starts picking a place for the type on behalf of the screen at that place of the host's
     * stack.
     */
    public void startSelection(HomeWorkType type, int requesterIndex) {
        setType(type, new FragmentStack((FragmentActivity) navigator).get(requesterIndex));
    }

    public Options getOptions() {
        return new Options(type == HomeWorkType.ORIGIN, isHome() || isWork());
    }

    /**
     * Takes the picked place, null for the device's position. Home and work are stored as such;
     * then picking ends and the favourites are shown again with the new place. A destination is
     * planned in the route planner; a start or a stop goes into the plan, and back to the screen
     * that asked for it; a quick route leads the navigation straight to the place.
     */
    public void select(SearchResult picked) {
        final SearchResult place = picked != null ? picked : new MyLocationResult(locationService.getLastLocation());
        if (isHome() || isWork()) {
            ObservableFactory.from(isHome() ? favourites.getHomeFavouriteForSearch(place) : favourites.getWorkFavouriteForSearch(place))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(stored -> returnToFavourites(),
                            error -> Toast.makeText(context, String.valueOf(error.getLocalizedMessage()), Toast.LENGTH_LONG).show());
        } else if (type == HomeWorkType.DESTINATION) {
            planRoute(place);
        } else {
            if (type == HomeWorkType.ORIGIN) {
                setStartingPoint(place);
                return;
            } else if (type == HomeWorkType.CHOOSE_STOP) {
                routing.addStop(place);
            } else {
                routing.navigateTo(place);
            }
            type = HomeWorkType.DESTINATION;
            returnTo(requester);
        }
    }

    /**
     * Makes the place the start of the plan, null for the device's position; then picking ends and
     * the screen that asked for it is told to plan again.
     */
    public void setStartingPoint(SearchResult start) {
        routing.setOrigin(start);
        type = HomeWorkType.DESTINATION;
        if (returnTo(requester)) {
            final Bundle result = new Bundle();
            result.putBoolean("recalculate", true);
            requester.receiveResult(result);
        }
    }

    /**
     * Plans the route to the place; a navigation under way is stopped first, once the user agreed.
     */
    private void planRoute(SearchResult place) {
        final DialogTransitions.Transition toPlanner = new DialogTransitions.Transition(navigator.getRoutePlannerScreen(),
                RoutePlannerFragment.createArguments(RoutePlannerPresenter.OverviewMode.ROUTE_PLANNER),
                FragmentNavigation.FragmentTransactionMode.DISMISS_ALL_BUT_BOTTOM);
        if (routing.getMonitor().isNavigating()) {
            navigator.showFragment(StopNavigationDialog.class, StopNavigationDialog.createArguments(
                    context.getString(R.string.stop_navigation_warning_title),
                    context.getString(R.string.stop_navigation_new_destination_msg, PlaceDisplayKt.getPlaceName(place)), toPlanner),
                    FragmentNavigation.FragmentTransactionMode.ON_TOP);
            pendingDestination = place;
        } else {
            routing.setDestination(place);
            navigator.showFragment(navigator.getRoutePlannerScreen(), RoutePlannerFragment.createArguments(RoutePlannerPresenter.OverviewMode.ROUTE_PLANNER),
                    FragmentNavigation.FragmentTransactionMode.ON_TOP);
        }
    }

    /**
     * The destination that the route planner takes once the navigation under way has stopped.
     */
    public SearchResult takePendingDestination() {
        final SearchResult place = pendingDestination;
        pendingDestination = null;
        return place;
    }

    private boolean isHome() {
        return type == HomeWorkType.HOME || type == HomeWorkType.SET_NAVIGATE_HOME;
    }

    private boolean isWork() {
        return type == HomeWorkType.WORK || type == HomeWorkType.SET_NAVIGATE_WORK;
    }

    /**
     * Closes the screens opened since the requesting screen and puts a fresh search on the
     * favourites tab in its place.
     */
    private void returnToFavourites() {
        type = HomeWorkType.DESTINATION;
        if (returnTo(requester)) {
            navigator.showFragment(QuickSearchFragment.class, QuickSearchFragment.createArgumentsWithTab("",
                    EmptyQuickSearchFragment.InitialTab.FAVOURITES_TAB, false), FragmentNavigation.FragmentTransactionMode.REPLACE);
        }
    }

    /**
     * Closes the screens opened since the requesting screen; false when it is gone.
     */
    private boolean returnTo(BaseFragment requester) {
        final FragmentActivity activity = requester == null ? null : requester.getActivity();
        if (activity == null) {
            return false;
        }
        Fragment screen = requester;
        while (screen.getParentFragment() != null) {
            screen = screen.getParentFragment();
        }
        final List<Fragment> screens = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (Fragment above : screens.subList(screens.indexOf(screen) + 1, screens.size())) {
            if (above instanceof BaseFragment) {
                navigator.dismissFragment((BaseFragment) above);
            }
        }
        return true;
    }
}
