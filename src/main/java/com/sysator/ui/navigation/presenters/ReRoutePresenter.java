/*
 * Maps each navigation state to its rerouted flag and passes it on only when the flag changes, so
 * the bar is not set again for every state update. The latest flag is cached and handed to a view
 * that attaches later. routeService must be set before onCreate, because onCreate reads it.
 */
package com.sysator.ui.navigation.presenters;

import android.os.Bundle;

import com.sysator.common.services.routing.planner.NavigationState;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.rx.ObservableFactory;

/**
 * Shows the re-route bar while the route was just planned anew because the position left it.
 */
public class ReRoutePresenter extends BasePresenter<ReRoutePresenter.ReRouteView> {

    public interface ReRouteView {
        void setVisible(boolean visible);
    }

    public RouteCalculationService routeService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        add(ObservableFactory.from(routeService.observeNavigationState())
                .map(NavigationState::isRerouted)
                .distinctUntilChanged()
                .compose(this.<Boolean>applySchedulers())
                .compose(this.<Boolean>deliverLatestCache())
                .subscribe(split(ReRouteView::setVisible)));
    }
}
