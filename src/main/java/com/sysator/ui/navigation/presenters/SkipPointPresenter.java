package com.sysator.ui.navigation.presenters;

import android.os.Bundle;

import com.sysator.common.services.routing.planner.NavigationState;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.rx.ObservableFactory;

/**
 * The button that skips to the next stop while one is left, else stops the navigation.
 */
public class SkipPointPresenter extends BasePresenter<SkipPointPresenter.SkipPointView> {

    public interface SkipPointView {
        /**
         * With no owner place the button stops the navigation; otherwise it skips the place.
         */
        void updateButton(boolean isVisible, SearchResult ownerPlace, SearchResult place);
    }

    public RouteCalculationService routeService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        add(ObservableFactory.from(routeService.observeNavigationState())
                .filter(state -> state.getRoute() != null)
                .compose(this.<NavigationState>applySchedulers())
                .compose(this.<NavigationState>deliverLatestCache())
                .subscribe(split((view, state) -> view.updateButton(state.isNavigating(), state.getNextStop(),
                        state.getNextStop() != null ? state.getNextStop() : state.getRoute().getDestination()))));
    }
}
