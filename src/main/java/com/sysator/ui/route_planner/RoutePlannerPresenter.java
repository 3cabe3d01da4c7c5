package com.sysator.ui.route_planner;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sysator.common.services.HomeWorkSettings;
import com.sysator.common.services.analytics.RouteStartListener;
import com.sysator.common.services.engine.routing.RoutingService;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.services.routing.planner.model.Route;
import com.sysator.common.services.routing.planner.model.RouteOptions;
import com.sysator.common.services.search2.MyLocationResult;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.map.MapController;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.utils.rx.ObservableFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Plans the routes to the chosen destination and starts the navigation or its simulation on the
 * chosen route; during navigation it shows the route being driven.
 */
public class RoutePlannerPresenter extends BasePresenter<RoutePlannerPresenter.RoutePlannerView> {

    /**
     * Planning a route, or looking over the route being driven.
     */
    public enum OverviewMode {
        ROUTE_PLANNER,
        NAVIGATION
    }

    /**
     * What a route can be asked to keep off.
     */
    public enum AvoidOption {
        FERRIES,
        MOTORWAYS,
        TOLLS
    }

    public interface RoutePlannerView {
        void onRoutePlanUpdated(RoutePlannerState state);

        /**
         * Tells that the routes could not keep off the options; the routing here keeps off all
         * it is asked to, so it never does.
         */
        default void showAvoidWarning(EnumSet<AvoidOption> unavoidable) {
        }
    }

    public RoutingService routing;
    public RouteCalculationService routeService;
    public LocationService locationService;
    public HomeWorkSettings homeWorkSettings;
    public RouteStartListener routeStartListener;
    public MapController mapController;

    private static final Scheduler MAIN_THREAD = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    private final OverviewMode overviewMode;
    private final BehaviorSubject<RoutePlannerState> states = BehaviorSubject.create();
    private List<Route> routes = Collections.emptyList();
    private String selectedRouteId;
    private int calculationId;

    public RoutePlannerPresenter(OverviewMode overviewMode) {
        this.overviewMode = overviewMode;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        add(states.compose(this.<RoutePlannerState>deliverLatestCache())
                .subscribe(split(RoutePlannerView::onRoutePlanUpdated)));
        if (overviewMode == OverviewMode.NAVIGATION) {
            final Route driven = routing.getMonitor().getRoute();
            routes = driven == null ? Collections.emptyList() : Collections.singletonList(driven);
            final RoutePlannerState state = new RoutePlannerState(++calculationId, routing.getOrigin(), routeService.getDestination(), false,
                    driven == null ? RoutePlannerState.ErrorReason.NO_ROUTE : null, !locationService.isAvailable());
            // Told on the main thread, as planned routes are, once the screen has set up its view.
            new Handler(Looper.getMainLooper()).post(() -> states.onNext(state));
        } else {
            final SearchResult pending = homeWorkSettings.takePendingDestination();
            if (pending != null) {
                routing.setDestination(pending);
            }
            recalculate();
        }
    }

    /**
     * Plans the routes again, from the plan as it is now.
     */
    public void recalculate() {
        calculate(routing.getRouteOptions());
    }

    private void calculate(RouteOptions options) {
        final int id = ++calculationId;
        final SearchResult origin = routing.getOrigin();
        final SearchResult destination = routeService.getDestination();
        states.onNext(new RoutePlannerState(id, origin, destination, true, null, !locationService.isAvailable()));
        add(ObservableFactory.from(routing.calculate(options)).toObservable()
                .compose(this.<List<Route>>applySchedulers())
                .subscribe(planned -> {
                    if (id != calculationId) {
                        return;
                    }
                    routes = planned;
                    selectedRouteId = planned.get(0).getId();
                    states.onNext(new RoutePlannerState(id, origin, destination, false, null, !locationService.isAvailable()));
                }, error -> {
                    if (id != calculationId) {
                        return;
                    }
                    routes = Collections.emptyList();
                    states.onNext(new RoutePlannerState(id, origin, destination, false, error instanceof RoutingService.RoutingException
                            ? RoutePlannerState.ErrorReason.valueOf(((RoutingService.RoutingException) error).failure.name())
                            : RoutePlannerState.ErrorReason.NO_ROUTE, !locationService.isAvailable()));
                }));
    }

    /**
     * Swaps the start and the destination, the device's position standing for a start that is
     * none, and plans again.
     */
    public void reverse() {
        final SearchResult origin = routing.getOrigin();
        final SearchResult destination = routeService.getDestination();
        routing.setDestination(origin != null ? origin : new MyLocationResult(locationService.getLastLocation()));
        routing.setOrigin(destination);
        recalculate();
    }

    /**
     * Plans again from the device's position, forgetting a start that was chosen.
     */
    public void resetRoute() {
        routing.setOrigin(null);
        recalculate();
    }

    /**
     * Shows the chosen route, and the others too if asked, in the region of the map.
     */
    public void setMapRegion(Rect region, boolean showAlternatives) {
        if (routes.isEmpty()) {
            return;
        }
        final List<Route> shown = new ArrayList<>();
        shown.add(getSelectedRoute());
        if (showAlternatives) {
            for (Route route : routes) {
                if (route != shown.get(0)) {
                    shown.add(route);
                }
            }
        }
        mapController.showRoutes(shown, region);
    }

    public List<Route> getRoutes() {
        return new ArrayList<>(routes);
    }

    public void setSelectedRouteId(String routeId) {
        selectedRouteId = routeId;
    }

    private Route getSelectedRoute() {
        for (Route route : routes) {
            if (route.getId().equals(selectedRouteId)) {
                return route;
            }
        }
        return routes.get(0);
    }

    public boolean hasLocation() {
        return locationService.getLastLocation() != null;
    }

    /**
     * The start chosen instead of the device's position, or null.
     */
    public SearchResult getOriginOverride() {
        return routing.getOrigin();
    }

    public EnumSet<AvoidOption> getAvoidOptions() {
        final RouteOptions options = routing.getRouteOptions();
        final EnumSet<AvoidOption> avoided = EnumSet.noneOf(AvoidOption.class);
        if (options.isAvoidFerries()) {
            avoided.add(AvoidOption.FERRIES);
        }
        if (options.isAvoidMotorways()) {
            avoided.add(AvoidOption.MOTORWAYS);
        }
        if (options.isAvoidTolls()) {
            avoided.add(AvoidOption.TOLLS);
        }
        return avoided;
    }

    /**
     * Plans again with the options.
     */
    public void updateRouteOptions(RouteOptions options) {
        calculate(options);
    }

    /**
     * Starts the navigation on the chosen route, and tags where it starts from; it tells of the
     * start on the main thread, once the task that asked is done.
     */
    public Completable getNavigationRoute() {
        return routing.startNavigation(getSelectedRoute(), false).doOnComplete(routeStartListener::trackLocationAndRoute)
                .observeOn(MAIN_THREAD);
    }

    /**
     * Starts the simulation of the chosen route, telling of the start as getNavigationRoute does.
     */
    public Completable getDemoRoute() {
        return routing.startNavigation(getSelectedRoute(), true).observeOn(MAIN_THREAD);
    }
}
