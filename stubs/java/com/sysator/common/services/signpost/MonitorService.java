/*
 * Stands in for the map engine's guidance monitor, which reports from the map data what lies
 * ahead on the road while a route is followed. The stand-in engine has no road data: it reports
 * from the routing stand-in's straight legs and the position on them. A leg of 2 km or more on a
 * route that may take motorways is a motorway of three lanes, limited to the route's speed; any
 * other leg is a road of two lanes limited to 50 km/h. Before each turn the lanes that lead to
 * its direction show (from 500 m), and a signpost with the name of the place the route goes on to
 * and the road number of the leg after the turn (from 1 km), reported as the engine's dictionary
 * of it. A fixed camera stands halfway along each leg of 1 km or more and is reported from 1 km
 * before it. Reaching a stop or the destination is a route event. Without a route it reports no
 * limit, lanes, signpost or camera.
 */
package com.sysator.common.services.signpost;

import com.sysator.common.services.guidance.signpost.model.MonitorData;
import com.sysator.common.services.navigation.signpost.model.RouteEvent;
import com.sysator.common.services.navigation.signpost.model.SignpostState;
import com.sysator.common.services.routing.planner.NavigationState;
import com.sysator.common.services.routing.planner.model.Route;
import com.sysator.common.services.signpost.events.radar.RadarEvent;
import com.sysator.cor3sdk.lang.Array;
import com.sysator.cor3sdk.lang.Dictionary;
import com.sysator.navigation.lanes.LaneTypes;
import com.sysator.navigation.lanes.Maneuver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * What the engine knows of the road ahead.
 */
public class MonitorService {

    static final float LANES_DISTANCE = 500;
    static final float SIGNPOST_DISTANCE = 1000;
    static final float CAMERA_DISTANCE = 1000;
    static final float MOTORWAY_LENGTH = 2000;
    static final float CAMERA_LEG_LENGTH = 1000;
    static final int ROAD_LIMIT = 50;

    private final BehaviorProcessor<NavigationState> states = BehaviorProcessor.createDefault(NavigationState.IDLE);
    private final BehaviorProcessor<MonitorData> data = BehaviorProcessor.createDefault(MonitorData.NONE);
    private final PublishProcessor<RouteEvent> routeEvents = PublishProcessor.create();
    private String announcedCamera;
    private NavigationState last = NavigationState.IDLE;

    public MonitorService(RouteCalculationService routing) {
        routing.observeNavigationState().subscribe(this::onState);
    }

    private synchronized void onState(NavigationState state) {
        if (state.isNavigating() && last.isNavigating() && state.getRoute().getId().equals(last.getRoute().getId())
                && state.getNextManeuver().leg > last.getNextManeuver().leg) {
            routeEvents.onNext(new RouteEvent(RouteEvent.Type.STOP_REACHED));
        }
        if (state.isArrived()) {
            routeEvents.onNext(new RouteEvent(RouteEvent.Type.DESTINATION_REACHED));
        }
        last = state;
        data.onNext(monitor(state));
        states.onNext(state);
    }

    /**
     * Emits the monitor's data at each change of the position on the route.
     */
    public Flowable<MonitorData> listenForMonitorData() {
        return data;
    }

    /**
     * The monitor's data now.
     */
    public Single<MonitorData> getNavigationState() {
        return data.firstOrError();
    }

    /**
     * Emits the speed limit of the road the device is on, in km/h, or 0 when it is not known.
     */
    public Flowable<Integer> observeSpeedLimit() {
        return states.map(state -> state.isNavigating() ? limit(state.getRoute(), state.getNextManeuver().leg) : 0)
                .distinctUntilChanged();
    }

    /**
     * Emits the nearest safety camera ahead each time it changes; the first report of a camera is
     * announced.
     */
    public Flowable<RadarEvent> observeRadarEvents() {
        return states.map(this::radar);
    }

    public Flowable<RouteEvent> observeRouteEvents() {
        return routeEvents;
    }

    /**
     * Emits whether a signpost shows, each time that changes.
     */
    public Flowable<SignpostState> observeSignpost() {
        return data.map(monitor -> monitor.getSignpostId() != null).distinctUntilChanged().map(SignpostState::new);
    }

    private static boolean isMotorway(Route route, int leg) {
        return route.getSpeed() * 3.6f > ROAD_LIMIT && route.getLegLengths().get(leg) >= MOTORWAY_LENGTH;
    }

    private static int limit(Route route, int leg) {
        return isMotorway(route, leg) ? Math.round(route.getSpeed() * 3.6f) : ROAD_LIMIT;
    }

    private synchronized RadarEvent radar(NavigationState state) {
        if (state.isNavigating()) {
            final int leg = state.getNextManeuver().leg;
            final float length = state.getRoute().getLegLengths().get(leg);
            final float toCamera = state.getDistanceToManeuver() - length / 2;
            if (length >= CAMERA_LEG_LENGTH && toCamera > 0 && toCamera <= CAMERA_DISTANCE) {
                final String camera = state.getRoute().getId() + "/" + leg;
                final boolean first = !camera.equals(announcedCamera);
                announcedCamera = camera;
                return new RadarEvent(RadarEvent.RadarType.FIXED, Math.round(toCamera), limit(state.getRoute(), leg), first);
            }
        }
        return new RadarEvent(RadarEvent.RadarType.NONE, 0, 0, false);
    }

    private static MonitorData monitor(NavigationState state) {
        if (!state.isNavigating() || state.getNextManeuver().turn == Route.Turn.ARRIVE) {
            return MonitorData.NONE;
        }
        final Route route = state.getRoute();
        final Route.Maneuver maneuver = state.getNextManeuver();
        final float distance = state.getDistanceToManeuver();
        final List<LaneTypes.LaneData> lanes = distance <= LANES_DISTANCE
                ? lanes(isMotorway(route, maneuver.leg) ? 3 : 2, maneuver.turn) : Collections.<LaneTypes.LaneData>emptyList();
        final boolean signpost = distance <= SIGNPOST_DISTANCE;
        return new MonitorData(lanes, signpost ? route.getId() + "/" + maneuver.leg : null, signpost ? signpost(route, maneuver) : null,
                Maneuver.parse(maneuver.turn.name()));
    }

    /**
     * The lanes from the left, each after its divider: the leftmost lane leads into a turn to the
     * left, the rightmost into one to the right, the others straight on.
     */
    private static List<LaneTypes.LaneData> lanes(int count, Route.Turn turn) {
        final LaneTypes.LaneDirection turning = direction(turn);
        final boolean left = turn.name().contains("LEFT") || turn == Route.Turn.U_TURN;
        final List<LaneTypes.LaneData> lanes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final boolean leads = turn == Route.Turn.STRAIGHT || (left ? i == 0 : i == count - 1);
            final boolean turns = leads && turn != Route.Turn.STRAIGHT;
            lanes.add(new LaneTypes.LaneData.DividerObject(i == 0 ? LaneTypes.LaneDivider.SINGLE_SOLID_LINE : LaneTypes.LaneDivider.INTERRUPTED_LINE));
            lanes.add(new LaneTypes.LaneData.LaneObject(turns ? turning : LaneTypes.LaneDirection.DIRECTION_NORTH, false, false, false, leads));
        }
        return lanes;
    }

    private static LaneTypes.LaneDirection direction(Route.Turn turn) {
        switch (turn) {
            case SLIGHT_LEFT:
                return LaneTypes.LaneDirection.DIRECTION_NORTH_WEST;
            case LEFT:
                return LaneTypes.LaneDirection.DIRECTION_WEST;
            case SHARP_LEFT:
                return LaneTypes.LaneDirection.DIRECTION_SOUTH_WEST;
            case U_TURN:
                return LaneTypes.LaneDirection.DIRECTION_BACK_WEST;
            case SLIGHT_RIGHT:
                return LaneTypes.LaneDirection.DIRECTION_NORTH_EAST;
            case RIGHT:
                return LaneTypes.LaneDirection.DIRECTION_EAST;
            case SHARP_RIGHT:
                return LaneTypes.LaneDirection.DIRECTION_SOUTH_EAST;
            default:
                return LaneTypes.LaneDirection.DIRECTION_NORTH;
        }
    }

    /**
     * The engine's report of the signpost before the maneuver: the place the route goes on to,
     * and the road number of the leg after the maneuver, an A road for a motorway and an N road
     * else.
     */
    private static Dictionary signpost(Route route, Route.Maneuver maneuver) {
        final int next = maneuver.leg + 1;
        final boolean motorway = isMotorway(route, next);
        final Array items = new Array()
                .add(new Dictionary().put("row", 0).put("col", 0).put("connection", "TOWARDS").put("language_priority", 1)
                        .put("StreetName", route.getPlaces().get(next).getTitle()))
                .add(new Dictionary().put("row", 1).put("col", 0).put("RouteNumberShieldId", next).put("RouteNumberShieldPriority", 1)
                        .put("RouteNumber", (motorway ? "A" : "N") + (next + 1)).put("RouteShieldNumber", motorway ? "1" : "2"));
        final Dictionary color = new Dictionary().put("background_color", motorway ? 0xFF1E5AA8 : 0xFF2E7D32)
                .put("text_color", 0xFFFFFFFF).put("border_color", 0xFFFFFFFF).put("classification", motorway ? "MOTORWAY" : "MAIN");
        return new Dictionary().put("color_info", color).put("data", items);
    }
}
