/*
 * Shows the route planner in one of two modes read from the arguments, and builds its presenter
 * with that mode. The presenter pushes RoutePlannerState values to onRoutePlanUpdated. That method
 * fills in the names of the start and destination and the error text, describes the first two
 * routes and selects the first. Only in ROUTE_PLANNER mode do the avoid check boxes plan again,
 * the start field open a search, and the buttons start navigation or its simulation; these act
 * only once routes exist. A tap on the map switches between the first and second routes. From
 * onStart to onStop the map is in overview route mode.
 */
package com.sysator.ui.route_planner;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.HomeWorkSettings;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.routing.planner.model.Route;
import com.sysator.common.services.routing.planner.model.RouteOptions;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.engine.map.route.RouteMode;
import com.sysator.ui.common.fragments.FragmentFactory;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.places.PlaceDisplayKt;
import com.sysator.ui.gesture.TouchInput;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.rx.ObservableFactory;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The phone's route planner: the start and the destination, the length and time of the routes
 * the engine planned, the things to avoid, and the buttons that start the navigation or its
 * simulation. In NAVIGATION mode it shows the route being driven.
 */
public class RoutePlannerFragment extends PresenterFragment<RoutePlannerPresenter> implements RoutePlannerPresenter.RoutePlannerView {

    /**
     * Builds the destination screen shown once navigation has started.
     */
    private final FragmentFactory fragmentFactory = new FragmentFactory();

    /**
     * Read once in onCreate and fixed for the fragment's life; it chooses the presenter's mode,
     * the tracked screen type and which controls are shown.
     */
    private RoutePlannerPresenter.OverviewMode overviewMode;
    private TextView origin;
    private TextView destination;
    private TextView summary;
    private TextView alternative;
    private TextView error;
    private View calculating;
    private View actions;
    private CheckBox avoidFerries;
    private CheckBox avoidMotorways;
    private CheckBox avoidTolls;

    /**
     * The key must match the one onCreate reads.
     */
    public static Bundle createArguments(RoutePlannerPresenter.OverviewMode mode) {
        return new BundleBuilder.ArgumentsBuilder().put("overview_mode", mode).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments or without the key, the mode falls back to ROUTE_PLANNER.
        overviewMode = getArguments() != null && getArguments().containsKey("overview_mode")
                ? (RoutePlannerPresenter.OverviewMode) getArguments().getSerializable("overview_mode")
                : RoutePlannerPresenter.OverviewMode.ROUTE_PLANNER;
        // The factory lambda reads overviewMode, so the mode is assigned first and the factory is
        // set before super.onCreate runs.
        setPresenterFactory(() -> new RoutePlannerPresenter(overviewMode));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.route_planner_fragment;
    }

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        // The NAVIGATION mode is tracked as the route overview and the ROUTE_PLANNER mode as the
        // route planner.
        return overviewMode == RoutePlannerPresenter.OverviewMode.NAVIGATION ? TrackingEvents.MessageKey.ROUTE_OVERVIEW
                : TrackingEvents.MessageKey.ROUTE_PLANNER;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        origin = view.findViewById(R.id.route_origin);
        destination = view.findViewById(R.id.route_destination);
        summary = view.findViewById(R.id.route_summary);
        alternative = view.findViewById(R.id.route_alternative);
        error = view.findViewById(R.id.route_error);
        calculating = view.findViewById(R.id.route_calculating);
        actions = view.findViewById(R.id.route_actions);
        avoidFerries = view.findViewById(R.id.avoid_ferries);
        avoidMotorways = view.findViewById(R.id.avoid_motorways);
        avoidTolls = view.findViewById(R.id.avoid_tolls);
        super.onViewCreated(view, savedInstanceState);
        // In NAVIGATION mode the actions and avoid options are hidden and none of the listeners
        // below are set, so the screen only displays.
        final boolean planning = overviewMode == RoutePlannerPresenter.OverviewMode.ROUTE_PLANNER;
        actions.setVisibility(planning ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.avoid_options).setVisibility(planning ? View.VISIBLE : View.GONE);
        if (planning) {
            // The boxes start from the presenter's current route options, so they match the plan
            // already in use.
            final EnumSet<RoutePlannerPresenter.AvoidOption> avoided = getPresenter().getAvoidOptions();
            avoidFerries.setChecked(avoided.contains(RoutePlannerPresenter.AvoidOption.FERRIES));
            avoidMotorways.setChecked(avoided.contains(RoutePlannerPresenter.AvoidOption.MOTORWAYS));
            avoidTolls.setChecked(avoided.contains(RoutePlannerPresenter.AvoidOption.TOLLS));
            // One listener serves all three boxes and reads every box's state, so any tap plans
            // again with the full set; for example, with ferries checked, a tap on tolls gives
            // RouteOptions(true, false, true).
            final View.OnClickListener onAvoid = clicked -> getPresenter().updateRouteOptions(
                    new RouteOptions(avoidFerries.isChecked(), avoidMotorways.isChecked(), avoidTolls.isChecked()));
            avoidFerries.setOnClickListener(onAvoid);
            avoidMotorways.setOnClickListener(onAvoid);
            avoidTolls.setOnClickListener(onAvoid);
            origin.setOnClickListener(clicked -> pickOrigin());
            view.findViewById(R.id.navigate_button).setOnClickListener(clicked -> startNavigation());
            view.findViewById(R.id.simulate_button).setOnClickListener(clicked -> startSimulation());
        }
    }

    @Override
    protected List<TouchInput> getTouchInputs() {
        // Copies the default inputs so the route-selection input can be added without changing
        // that list.
        final List<TouchInput> inputs = new ArrayList<>(getDefaultActionItems());
        inputs.add(new RouteSelectionTouchInput(getContext(), new RouteSelectionTouchInput.Listener() {
            @Override
            public void onTap(int x, int y) {
                // The tap position is ignored; any tap on the map switches routes.
                selectNextRoute();
            }

            @Override
            public void onTouchEnd() {
            }
        }));
        return inputs;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Overview route mode lasts only while the fragment is started; onStop puts back the
        // default mode before the superclass stops.
        mapController.setRouteMode(RouteMode.OVERVIEW, false);
    }

    @Override
    public void onStop() {
        mapController.setRouteMode(RouteMode.DEFAULT, false);
        super.onStop();
    }

    /**
     * The start is picked by a search, whose empty panel also offers the device's position.
     */
    private void pickOrigin() {
        // Marks the next place picked in search as the start of the route, with this fragment
        // passed along, before the search opens.
        homeWorkSettings.setType(HomeWorkSettings.HomeWorkType.ORIGIN, this);
        navigator.openSearch(null, true, FragmentNavigation.FragmentTransactionMode.ON_TOP);
    }

    @Override
    protected void onMapShown() {
        // Back from picking a start or adding a stop: the plan has changed.
        if (overviewMode == RoutePlannerPresenter.OverviewMode.ROUTE_PLANNER) {
            // Only the planner plans again on return; the NAVIGATION mode shows the driven route
            // and does not plan.
            getPresenter().recalculate();
        }
    }

    @Override
    public void onRoutePlanUpdated(RoutePlannerState state) {
        // A null place or the device's position is shown with the my-location label.
        origin.setText(name(state.getOrigin()));
        destination.setText(name(state.getDestination()));
        calculating.setVisibility(state.isCalculating() ? View.VISIBLE : View.GONE);
        error.setVisibility(state.isError() ? View.VISIBLE : View.GONE);
        if (state.isError()) {
            // SAME_POINT gets the invalid-route text, and any other reason gets the no-routes
            // text.
            error.setText(state.getErrorReason() == RoutePlannerState.ErrorReason.SAME_POINT
                    ? R.string.routeplanner_invalid_route : R.string.routeplanner_no_routes_found);
        }
        // Routes are read only when the state is ready, so while calculating or after an error the
        // summary is cleared and the actions are disabled.
        final List<Route> routes = state.isRouteReady() ? getPresenter().getRoutes() : new ArrayList<>();
        // Only the first two routes are described; any further routes are not shown.
        summary.setText(routes.isEmpty() ? null : describe(routes.get(0)));
        alternative.setVisibility(routes.size() > 1 ? View.VISIBLE : View.GONE);
        alternative.setText(routes.size() > 1 ? getString(R.string.routeplanner_alternative, describe(routes.get(1))) : null);
        actions.setEnabled(!routes.isEmpty());
        if (!routes.isEmpty()) {
            // Each update resets the selection to the first route, even if the second was chosen
            // before.
            getPresenter().setSelectedRouteId(routes.get(0).getId());
            summary.setSelected(true);
            alternative.setSelected(false);
        }
    }

    private String name(SearchResult place) {
        return place == null || place.isMyLocation() ? getString(R.string.routeplanner_my_location_lbl) : PlaceDisplayKt.getPlaceName(place);
    }

    private String describe(Route route) {
        return getString(R.string.routeplanner_route_info, routeInfoFormatter.formatDistance(route.getLength()),
                routeInfoFormatter.formatDuration(route.getDuration()));
    }

    /**
     * A tap on the map chooses the next of the routes planned.
     */
    private void selectNextRoute() {
        final List<Route> routes = getPresenter().getRoutes();
        if (routes.size() > 1) {
            // The summary's selected flag holds which route is chosen. If the summary is selected,
            // first becomes false and the second route is picked; the next tap picks the first
            // again.
            final boolean first = !summary.isSelected();
            summary.setSelected(first);
            alternative.setSelected(!first);
            getPresenter().setSelectedRouteId(routes.get(first ? 0 : 1).getId());
        }
    }

    private void startNavigation() {
        // Guards against starting with no planned routes, since the presenter would have no route
        // to hand over.
        if (getPresenter().getRoutes().isEmpty()) {
            return;
        }
        // On success the destination screen replaces everything but the bottom screen; a failure
        // is only tracked, and the screen stays as it is.
        ObservableFactory.from(getPresenter().getNavigationRoute())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle().forCompletable())
                .subscribe(() -> showFragment(fragmentFactory.createDestinationFragment(), null,
                        FragmentNavigation.FragmentTransactionMode.DISMISS_ALL_BUT_BOTTOM), error -> tracker.trackError(error, false));
    }

    private void startSimulation() {
        if (getPresenter().getRoutes().isEmpty()) {
            return;
        }
        // Like startNavigation, but on completion it opens the simulation screen instead.
        ObservableFactory.from(getPresenter().getDemoRoute())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle().forCompletable())
                .subscribe(() -> showFragment(RouteSimulationFragment.class), error -> tracker.trackError(error, false));
    }
}
