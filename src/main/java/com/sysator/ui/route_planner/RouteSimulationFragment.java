/*
 * Feeds the route calculation service's stream of navigation states to the screen on the main
 * thread and turns each state into two lines of text. Arrival, a missing route or the stop button
 * all lead to close, which hands back an empty result and asks for dismissal. Navigation is
 * stopped in onClosed, after the screen has gone, not in close itself.
 */
package com.sysator.ui.route_planner;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.engine.routing.RoutingService;
import com.sysator.common.services.routing.planner.NavigationState;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.navigation.presenters.ManeuverFragment;
import com.sysator.utils.rx.ObservableFactory;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The simulation of a planned route: a simulated position drives along it while the screen shows
 * the next maneuver and what is left; it ends at the destination or when the user stops it.
 */
public class RouteSimulationFragment extends BaseFragment {

    /**
     * Used only in onClosed, to stop navigation once the screen has closed.
     */
    public RoutingService routing;
    /**
     * Source of the navigation states that the screen follows.
     */
    public RouteCalculationService routeService;
    /**
     * Turns the distances and times of each state into display text.
     */
    public RouteInfoFormatter routeInfoFormatter;

    private TextView maneuver;
    private TextView remaining;

    @Override
    protected int getLayoutId() {
        return R.layout.route_simulation_fragment;
    }

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.ROUTE_SIMULATION;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        maneuver = view.findViewById(R.id.simulation_maneuver);
        remaining = view.findViewById(R.id.simulation_remaining);
        // The stop button takes the same path as arrival, so leaving early also goes through
        // close.
        view.findViewById(R.id.simulation_stop).setOnClickListener(clicked -> close());
        // The text views may only be touched on the main thread, hence observeOn; bindToLifecycle
        // ties the subscription to the fragment's lifecycle.
        ObservableFactory.from(routeService.observeNavigationState())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<NavigationState>bindToLifecycle())
                .subscribe(this::show);
    }

    private void show(NavigationState state) {
        // When a state has no next maneuver, both texts keep what they showed before.
        if (state.getNextManeuver() != null) {
            maneuver.setText(getString(R.string.maneuver_in, ManeuverFragment.describe(getContext(), state.getNextManeuver()),
                    routeInfoFormatter.formatDistance(state.getDistanceToManeuver())));
            remaining.setText(getString(R.string.routeplanner_route_info, routeInfoFormatter.formatDistance(state.getDistanceToDestination()),
                    routeInfoFormatter.formatDuration(state.getTimeToDestination())));
        }
        // Checked after the texts are updated, so a last state that still has a maneuver is shown
        // before closing; a null route ends the screen as well.
        if (state.isArrived() || state.getRoute() == null) {
            close();
        }
    }

    private void close() {
        // States can keep arriving after arrival, and the stop button can be pressed while
        // dismissal runs; once the fragment is detached or being removed, further calls do
        // nothing.
        if (isAdded() && !isRemoving()) {
            // An empty bundle reports that the screen finished, with no data for the caller.
            setResult(new Bundle());
            requestDismiss();
        }
    }

    @Override
    public void onClosed() {
        routing.stopNavigation();
    }
}
