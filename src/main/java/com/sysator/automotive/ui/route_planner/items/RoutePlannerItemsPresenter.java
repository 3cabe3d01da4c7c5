/*
 * Feeds the items of the current route plan to an ItemsView. onViewCreated combines three inputs:
 * the navigating flag with repeats removed, the route and the route options. Because of switchMap,
 * a change in any of the three drops the item load that is still running. When navigating with a
 * non-null route, the plan's items are gathered into one list; otherwise an empty list is emitted.
 * Results are delivered on the main thread and stop when the presenter is destroyed, and the
 * latest one goes to the attached view.
 */
package com.sysator.automotive.ui.route_planner.items;

import android.os.Bundle;

import com.sysator.common.services.routing.planner.NavigationState;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.common.services.routing.planner.model.Route;
import com.sysator.common.services.routing.planner.model.RouteOptions;
import com.sysator.common.services.routing.planner.model.RoutePlannerItem;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.util.Triple;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.RxUtils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class RoutePlannerItemsPresenter extends BasePresenter<RoutePlannerItemsPresenter.ItemsView>
{

    private static final String TAG = "a";

    @Inject
    RouteCalculationService routePlannerService;

    @Override
    protected void onViewCreated(Bundle savedState)
    {
        super.onViewCreated(savedState);
        // The route's items are only loaded while navigating with a route; otherwise an empty list is shown.
        Observable.combineLatest(
            ObservableFactory.from(routePlannerService.observeNavigationState()).map(NavigationState::isNavigating).distinctUntilChanged(),
            ObservableFactory.from(routePlannerService.observeRoute()),
            ObservableFactory.from(routePlannerService.observeRouteOptions()),
            Triple::new).switchMap(t ->
        {
            Boolean navigating = t.first;
            Route route = t.second;
            RouteOptions options = t.third;
            // combineLatest emits only after each of the three sources has emitted at least once,
            // so nothing is shown before that.
            if (route != null && navigating)
            {
                // toList emits only when the plan's items observable completes, so the view gets
                // the whole list in one showItems call. Errors pass through RxUtils.logErrors with
                // TAG.
                return ObservableFactory.from(route.getPlan().observeItems())
                    .compose(RxUtils.logErrors(TAG))
                    .toList()
                    .map(items -> new Triple<>(route, options, items));
            }
            else
            {
                return Observable.just(new Triple<Route, RouteOptions, List<RoutePlannerItem>>(null, null, Collections.emptyList()));
            }
        }).compose(RxUtils.mainThread()).compose(untilDestroyed()).compose(deliverLatest()).subscribe(split((view, result) -> {
            Route route = result.first;
            RouteOptions options = result.second;
            List<RoutePlannerItem> items = result.third;
            view.showItems(items);
        }));
    }

    public interface ItemsView
    {
        void showItems(List<RoutePlannerItem> items);
    }

}
