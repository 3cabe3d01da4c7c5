/*
 * Stands in for the maker's routing and guidance engine, which plans on the map data's roads: a
 * route here joins its points (the start, the stops and the destination) with straight legs, whose
 * lengths are the great-circle distances and whose times follow from a set speed. Guidance follows
 * the device's positions, or a simulated position moved along the route, on those legs. A route
 * that keeps to the smaller roads although its options allow motorways is offered, once, the
 * faster route from where the device is.
 */
package com.sysator.common.services.engine.routing;

import com.sysator.common.services.engine.routing.status.GpsState;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.services.navigation.NavigationService;
import com.sysator.common.services.routing.planner.NavigationState;
import com.sysator.common.services.routing.planner.model.Route;
import com.sysator.common.services.routing.planner.model.RouteOptions;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.common.services.signpost.RouteCalculationService;
import com.sysator.utils.geo.DistanceUtil;
import com.sysator.engine.navigation.routing.model.RouteDecision;
import com.sysator.utils.rx.ObservableFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

/**
 * Plans straight-line routes and guides along them.
 */
public class StraightLineRouting implements RoutingService, RouteCalculationService {

    /** Speed on a route that may take motorways, in metres a second (90 km/h). */
    static final float MOTORWAY_SPEED = 25f;
    /** Speed on a route that keeps off motorways, and of the alternative (50 km/h). */
    static final float ROAD_SPEED = 50f / 3.6f;
    /** A position farther than this from the route leaves it. */
    static final float OFF_ROUTE_DISTANCE = 50f;
    /** A stop or the destination is reached this near. */
    static final float ARRIVAL_DISTANCE = 30f;
    /** A simulated position moves this many times faster than the route's speed. */
    static final float SIMULATION_FACTOR = 60f;
    static final long SIMULATION_TICK_MS = 100;

    private final LocationService locationService;
    private final NavigationService visits;
    private final boolean alternatives;
    private final BehaviorProcessor<NavigationState> state = BehaviorProcessor.createDefault(NavigationState.IDLE);
    private final BehaviorProcessor<GpsState> gps = BehaviorProcessor.createDefault(new GpsState(true, null));
    private final PublishProcessor<StopAddResult> stopResults = PublishProcessor.create();
    private final BehaviorProcessor<RouteDecision> betterRoute = BehaviorProcessor.createDefault(RouteDecision.NONE);
    private final BetterRoute betterRouteAnswers = new BetterRoute() {
        @Override
        public Completable accept() {
            return Completable.fromAction(() -> acceptBetterRoute());
        }

        @Override
        public Completable dismiss() {
            return Completable.fromAction(() -> betterRoute.onNext(RouteDecision.NONE));
        }
    };
    private final Settings settings = () -> false;

    private SearchResult origin;
    private SearchResult destination;
    private final List<SearchResult> stops = new ArrayList<>();
    private RouteOptions options = new RouteOptions(false, false, false);
    private int routeCount;

    private Route route;
    private Route offeredFor;
    private int leg;
    private boolean simulated;
    private float travelled;
    private Disposable positions;

    public StraightLineRouting(LocationService locationService, NavigationService visits, boolean alternatives) {
        this.locationService = locationService;
        this.visits = visits;
        this.alternatives = alternatives;
    }

    @Override
    public synchronized void setDestination(SearchResult destination) {
        this.destination = destination;
        origin = null;
        stops.clear();
    }

    @Override
    public synchronized void setOrigin(SearchResult origin) {
        this.origin = origin == null || origin.isMyLocation() ? null : origin;
    }

    @Override
    public synchronized SearchResult getOrigin() {
        return origin;
    }

    @Override
    public synchronized SearchResult getDestination() {
        return destination;
    }

    @Override
    public synchronized SearchResult getStop() {
        return getNextStop();
    }

    @Override
    public synchronized SearchResult getNextStop() {
        return stops.isEmpty() ? null : stops.get(0);
    }

    @Override
    public synchronized StopAddResult addStop(SearchResult stop) {
        StopAddResult result = new StopAddResult(null);
        final CountryQuery at = stop.getMapPosition();
        if (at == null || destination == null) {
            result = new StopAddResult(StopAddResult.ErrorType.GENERIC);
        } else {
            for (SearchResult known : places()) {
                if (DistanceUtil.distance(known.getMapPosition(), at) < ARRIVAL_DISTANCE) {
                    result = new StopAddResult(StopAddResult.ErrorType.SAME_STOP);
                }
            }
        }
        if (result.isSuccess()) {
            stops.add(stop);
            if (route != null) {
                replan(false);
            }
        }
        stopResults.onNext(result);
        return result;
    }

    private List<SearchResult> places() {
        final List<SearchResult> places = new ArrayList<>(stops);
        places.add(destination);
        return places;
    }

    @Override
    public Flowable<StopAddResult> observeStopAddResults() {
        return stopResults;
    }

    @Override
    public synchronized RouteOptions getRouteOptions() {
        return options;
    }

    @Override
    public boolean shouldUseAlternatives() {
        return alternatives;
    }

    @Override
    public Single<List<Route>> calculate(RouteOptions options) {
        return Single.fromCallable(() -> plan(options));
    }

    private synchronized List<Route> plan(RouteOptions options) throws RoutingException {
        this.options = options;
        final CountryQuery start = origin != null ? origin.getMapPosition() : locationService.getLastLocation();
        if (start == null || destination == null || destination.getMapPosition() == null) {
            throw new RoutingException(Failure.NO_ROUTE);
        }
        if (stops.isEmpty() && DistanceUtil.distance(start, destination.getMapPosition()) < ARRIVAL_DISTANCE) {
            throw new RoutingException(Failure.SAME_POINT);
        }
        final float speed = options.isAvoidMotorways() ? ROAD_SPEED : MOTORWAY_SPEED;
        final List<Route> routes = new ArrayList<>();
        routes.add(build(start, places(), speed));
        // The alternative takes the same legs on the smaller roads.
        if (alternatives && speed != ROAD_SPEED) {
            routes.add(build(start, places(), ROAD_SPEED));
        }
        return routes;
    }

    private Route build(CountryQuery start, List<SearchResult> places, float speed) {
        final List<CountryQuery> points = new ArrayList<>();
        points.add(start);
        final List<Float> legs = new ArrayList<>();
        final List<Route.Maneuver> maneuvers = new ArrayList<>();
        for (int i = 0; i < places.size(); i++) {
            final CountryQuery end = places.get(i).getMapPosition();
            legs.add(DistanceUtil.distance(points.get(i), end));
            points.add(end);
        }
        for (int i = 0; i < places.size(); i++) {
            final Route.Turn turn = i == places.size() - 1 ? Route.Turn.ARRIVE
                    : turn(bearing(points.get(i), points.get(i + 1)), bearing(points.get(i + 1), points.get(i + 2)));
            maneuvers.add(new Route.Maneuver(i, turn, places.get(i)));
        }
        return new Route("route-" + (++routeCount), points, new ArrayList<>(places), legs, maneuvers, speed);
    }

    static float bearing(CountryQuery from, CountryQuery to) {
        final double lat1 = Math.toRadians(from.latitude);
        final double lat2 = Math.toRadians(to.latitude);
        final double dLon = Math.toRadians(to.longitude - from.longitude);
        final double y = Math.sin(dLon) * Math.cos(lat2);
        final double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * The turn from one bearing to the next; a change to the right is positive.
     */
    static Route.Turn turn(float in, float out) {
        float change = (out - in) % 360;
        if (change > 180) {
            change -= 360;
        } else if (change <= -180) {
            change += 360;
        }
        final float size = Math.abs(change);
        if (size < 20) {
            return Route.Turn.STRAIGHT;
        } else if (size > 170) {
            return Route.Turn.U_TURN;
        } else if (size < 60) {
            return change > 0 ? Route.Turn.SLIGHT_RIGHT : Route.Turn.SLIGHT_LEFT;
        } else if (size < 120) {
            return change > 0 ? Route.Turn.RIGHT : Route.Turn.LEFT;
        }
        return change > 0 ? Route.Turn.SHARP_RIGHT : Route.Turn.SHARP_LEFT;
    }

    @Override
    public Completable startNavigation(Route route, boolean simulated) {
        return Completable.fromAction(() -> start(route, simulated));
    }

    private synchronized void start(Route route, boolean simulated) {
        stopPositions();
        this.route = route;
        this.simulated = simulated;
        leg = 0;
        travelled = 0;
        if (simulated) {
            positions = Flowable.interval(SIMULATION_TICK_MS, TimeUnit.MILLISECONDS, Schedulers.computation())
                    .subscribe(tick -> simulate());
        } else {
            positions = ObservableFactory.toFlowable(locationService.observeLocation())
                    .filter(position -> position != null)
                    .subscribe(this::onPosition);
            locationService.observeLocationEnabled().takeUntil(enabled -> !isNavigating())
                    .subscribe(enabled -> gps.onNext(new GpsState(!enabled || gps.getValue().getLocation() == null, gps.getValue().getLocation())));
        }
        onPosition(route.getPoints().get(0));
    }

    @Override
    public synchronized void navigateTo(SearchResult place) {
        if (route == null) {
            return;
        }
        destination = place;
        stops.clear();
        replan(false);
    }

    private synchronized void simulate() {
        if (route == null) {
            return;
        }
        travelled += route.getSpeed() * SIMULATION_FACTOR * SIMULATION_TICK_MS / 1000f;
        onPosition(pointAt(travelled));
    }

    /**
     * The point that far along the route.
     */
    private CountryQuery pointAt(float distance) {
        final List<CountryQuery> points = route.getPoints();
        for (int i = 0; i < route.getLegLengths().size(); i++) {
            final float length = route.getLegLengths().get(i);
            if (distance <= length && length > 0) {
                final double f = distance / length;
                final CountryQuery a = points.get(i);
                final CountryQuery b = points.get(i + 1);
                return new CountryQuery(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f);
            }
            distance -= length;
        }
        return points.get(points.size() - 1);
    }

    /**
     * Follows the position along the legs from the current one on: reaching a stop visits it,
     * reaching the destination ends the guidance, leaving the route plans it anew from there.
     */
    private synchronized void onPosition(CountryQuery position) {
        if (route == null) {
            return;
        }
        gps.onNext(new GpsState(false, position));
        final List<CountryQuery> points = route.getPoints();
        final int last = route.getLegLengths().size() - 1;
        float[] nearest = project(position, points.get(leg), points.get(leg + 1));
        while (leg < last && DistanceUtil.distance(position, points.get(leg + 1)) < ARRIVAL_DISTANCE) {
            final SearchResult stop = route.getPlaces().get(leg);
            stops.remove(stop);
            visits.markVisited(stop);
            leg++;
            nearest = project(position, points.get(leg), points.get(leg + 1));
        }
        if (nearest[0] > OFF_ROUTE_DISTANCE && !simulated) {
            replan(true);
            return;
        }
        final float toManeuver = distanceAlong(points.get(leg), points.get(leg + 1), nearest[1]);
        float toDestination = toManeuver;
        for (int i = leg + 1; i <= last; i++) {
            toDestination += route.getLegLengths().get(i);
        }
        final boolean arrived = leg == last && DistanceUtil.distance(position, points.get(last + 1)) < ARRIVAL_DISTANCE;
        state.onNext(new NavigationState(route, route.getManeuvers().get(leg), toManeuver, toDestination,
                getNextStop(), simulated, false, arrived));
        if (!arrived) {
            offerBetterRoute(position, toDestination);
        } else {
            visits.markVisited(route.getDestination());
            stopPositions();
            route = null;
            betterRoute.onNext(RouteDecision.NONE);
        }
    }

    /**
     * Offers once for the route the faster one from the position, when the route keeps to the
     * smaller roads although its options allow motorways and the faster one arrives sooner.
     */
    private void offerBetterRoute(CountryQuery position, float toDestination) {
        if (offeredFor == route || options.isAvoidMotorways() || route.getSpeed() >= MOTORWAY_SPEED) {
            return;
        }
        offeredFor = route;
        final Route faster = build(position, places(), MOTORWAY_SPEED);
        final float saved = toDestination / route.getSpeed() - faster.getDuration();
        if (saved > 0) {
            betterRoute.onNext(new RouteDecision(faster, saved));
        }
    }

    private synchronized void acceptBetterRoute() {
        final RouteDecision decision = betterRoute.getValue();
        betterRoute.onNext(RouteDecision.NONE);
        if (route != null && decision.hasBetterRoute()) {
            route = decision.getRoute();
            offeredFor = route;
            leg = 0;
            travelled = 0;
            state.onNext(new NavigationState(route, route.getManeuvers().get(0), route.getLegLengths().get(0), route.getLength(),
                    getNextStop(), simulated, false, false));
        }
    }

    @Override
    public Flowable<RouteDecision> observeBetterRoute() {
        return betterRoute;
    }

    @Override
    public Routing routing() {
        return () -> betterRouteAnswers;
    }

    private static float distanceAlong(CountryQuery from, CountryQuery to, float fraction) {
        return DistanceUtil.distance(from, to) * (1 - fraction);
    }

    /**
     * The distance in metres from the position to the leg, and how far along the leg its nearest
     * point lies, from 0 to 1; worked out on a plane laid at the position.
     */
    static float[] project(CountryQuery position, CountryQuery from, CountryQuery to) {
        final double metresPerDegree = 6371000 * Math.PI / 180;
        final double scale = Math.cos(Math.toRadians(position.latitude));
        final double ax = (from.longitude - position.longitude) * scale * metresPerDegree;
        final double ay = (from.latitude - position.latitude) * metresPerDegree;
        final double bx = (to.longitude - position.longitude) * scale * metresPerDegree;
        final double by = (to.latitude - position.latitude) * metresPerDegree;
        final double dx = bx - ax;
        final double dy = by - ay;
        final double lengthSquared = dx * dx + dy * dy;
        final double f = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / lengthSquared));
        return new float[]{(float) Math.hypot(ax + f * dx, ay + f * dy), (float) f};
    }

    /**
     * Plans the route anew from where the device is through the stops left.
     */
    private void replan(boolean rerouted) {
        final CountryQuery at = gps.getValue().getLocation() != null ? gps.getValue().getLocation() : route.getPoints().get(0);
        route = build(at, places(), route.getSpeed());
        leg = 0;
        travelled = 0;
        state.onNext(new NavigationState(route, route.getManeuvers().get(0), route.getLegLengths().get(0), route.getLength(),
                getNextStop(), simulated, rerouted, false));
    }

    @Override
    public synchronized void stopNavigation() {
        stopPositions();
        route = null;
        betterRoute.onNext(RouteDecision.NONE);
        state.onNext(NavigationState.IDLE);
    }

    private void stopPositions() {
        if (positions != null) {
            positions.dispose();
            positions = null;
        }
    }

    @Override
    public synchronized void skipNextStop() {
        if (!stops.isEmpty()) {
            stops.remove(0);
            if (route != null) {
                replan(false);
            }
        }
    }

    @Override
    public synchronized void removeNextStop() {
        skipNextStop();
    }

    @Override
    public synchronized boolean isNavigating() {
        return route != null;
    }

    @Override
    public NavigationState getMonitor() {
        return state.getValue();
    }

    @Override
    public Flowable<NavigationState> observeNavigationState() {
        return state;
    }

    @Override
    public Flowable<Route> observeRoute() {
        return state.filter(current -> current.getRoute() != null).map(NavigationState::getRoute).distinctUntilChanged();
    }

    @Override
    public Flowable<RouteOptions> observeRouteOptions() {
        return state.map(current -> getRouteOptions()).distinctUntilChanged();
    }

    @Override
    public void onErrorAcknowledged() {
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public Flowable<GpsState> stateStream() {
        return gps;
    }
}
