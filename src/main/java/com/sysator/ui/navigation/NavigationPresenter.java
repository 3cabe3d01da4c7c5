package com.sysator.ui.navigation;

import android.os.Bundle;

import com.sysator.common.services.engine.routing.RoutingService;
import com.sysator.common.services.routing.planner.NavigationState;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.rx.ObservableFactory;

/**
 * Runs the navigation screen's part of the guidance: tells it of stops that could not be added,
 * closes it on arrival, and stops the guidance when the screen closes for good.
 */
public class NavigationPresenter extends BasePresenter<NavigationPresenter.NavigationView> {

    public interface NavigationView {

        void showMoreOptions();

        void onAddStopError(RoutingService.StopAddResult.ErrorType errorType);

        /**
         * The guidance ended, at the destination.
         */
        void onDismissed();
    }

    public RoutingService routing;
    public RouteCalculationService routeService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        add(ObservableFactory.from(routing.observeStopAddResults()).filter(result -> !result.isSuccess())
                .compose(this.<RoutingService.StopAddResult>applySchedulers())
                .subscribe(result -> {
                    if (getView() != null) {
                        getView().onAddStopError(result.getErrorType());
                    }
                }));
        add(ObservableFactory.from(routeService.observeNavigationState()).filter(NavigationState::isArrived).take(1)
                .compose(this.<NavigationState>applySchedulers())
                .compose(this.<NavigationState>deliverLatestCache())
                .subscribe(split((view, state) -> view.onDismissed())));
    }

    @Override
    protected void onDestroy() {
        routing.stopNavigation();
        super.onDestroy();
    }
}
