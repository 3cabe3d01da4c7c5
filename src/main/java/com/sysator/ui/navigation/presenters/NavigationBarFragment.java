/*
 * Shows the time left, the arrival time and the distance left from each navigation state that has
 * a route. The bar does not handle its button taps itself. It passes them to its parent fragment,
 * which must implement NavigationBarListener.
 */
package com.sysator.ui.navigation.presenters;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.routing.planner.NavigationState;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.fragments.Presenter;
import com.sysator.ui.route_planner.RouteInfoFormatter;
import com.sysator.utils.rx.ObservableFactory;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The navigation's bottom bar: time and distance left, the time of arrival, and the buttons for
 * parking near the destination and for the options.
 */
public class NavigationBarFragment extends PresenterFragment<Presenter<Object>> {

    /**
     * The navigation screen, which acts on the bar's buttons.
     */
    public interface NavigationBarListener {

        /**
         * Opens the navigation options.
         */
        void showMoreOptions();

        /**
         * Asks the navigation screen to pick a stop, such as parking near the destination.
         */
        void onAddStopRequested();
    }

    public RouteCalculationService routeService;
    public RouteInfoFormatter routeInfoFormatter;

    /**
     * Views showing the remaining time, the arrival time, the remaining distance and the parking
     * button.
     */
    TextView currentTimeToDestination;
    TextView currentEta;
    TextView distanceToDestination;
    View parkingNavigation;

    @Override
    protected int getLayoutId() {
        return R.layout.navigation_bar_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // States without a route are skipped, so the bar keeps its last values until a route
        // exists. Updates run on the main thread and stop with the lifecycle.
        ObservableFactory.from(routeService.observeNavigationState())
                .filter(state -> state.getRoute() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<NavigationState>bindToLifecycle())
                .subscribe(this::show);
    }

    /**
     * Both the duration and the arrival time come from the same time-to-destination value, so they
     * always agree.
     */
    private void show(NavigationState state) {
        currentTimeToDestination.setText(routeInfoFormatter.formatDuration(state.getTimeToDestination()));
        currentEta.setText(routeInfoFormatter.formatEta(state.getTimeToDestination()));
        distanceToDestination.setText(routeInfoFormatter.formatDistance(state.getDistanceToDestination()));
    }

    /**
     * Casts the parent fragment, so a parent that does not implement the listener throws
     * ClassCastException here.
     */
    void onMoreOptionsClicked() {
        ((NavigationBarListener) getParentFragment()).showMoreOptions();
    }

    void onParkingClicked() {
        ((NavigationBarListener) getParentFragment()).onAddStopRequested();
    }
}
