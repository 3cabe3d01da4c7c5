package com.sysator.common.services.routing.planner.model;

import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import io.reactivex.Flowable;

/**
 * A route through its points: the origin, the stops and the destination, with its length in
 * metres, its time in seconds and a maneuver at each stop and at the end.
 */
public class Route implements Serializable {

    /**
     * The turn a maneuver asks for.
     */
    public enum Turn {
        STRAIGHT, SLIGHT_LEFT, LEFT, SHARP_LEFT, SLIGHT_RIGHT, RIGHT, SHARP_RIGHT, U_TURN, ARRIVE
    }

    /**
     * A maneuver at the end of a leg: at a stop, or the arrival.
     */
    public static class Maneuver implements Serializable {
        public final int leg;
        public final Turn turn;
        public final SearchResult place;

        public Maneuver(int leg, Turn turn, SearchResult place) {
            this.leg = leg;
            this.turn = turn;
            this.place = place;
        }
    }

    private final String id;
    private final List<CountryQuery> points;
    private final List<SearchResult> places;
    private final List<Float> legLengths;
    private final List<Maneuver> maneuvers;
    private final float speed;

    /**
     * The places are those the legs end at, the stops and then the destination.
     */
    public Route(String id, List<CountryQuery> points, List<SearchResult> places, List<Float> legLengths,
                 List<Maneuver> maneuvers, float speed) {
        this.id = id;
        this.points = points;
        this.places = places;
        this.legLengths = legLengths;
        this.maneuvers = maneuvers;
        this.speed = speed;
    }

    public String getId() {
        return id;
    }

    /**
     * The id the map draws the route under.
     */
    public String getMapRouteId() {
        return id;
    }

    public List<CountryQuery> getPoints() {
        return Collections.unmodifiableList(points);
    }

    public List<SearchResult> getPlaces() {
        return Collections.unmodifiableList(places);
    }

    public List<Float> getLegLengths() {
        return Collections.unmodifiableList(legLengths);
    }

    public List<Maneuver> getManeuvers() {
        return Collections.unmodifiableList(maneuvers);
    }

    public SearchResult getDestination() {
        return places.get(places.size() - 1);
    }

    /**
     * The speed the route's time is worked out at, in metres a second.
     */
    public float getSpeed() {
        return speed;
    }

    public float getLength() {
        float length = 0;
        for (Float leg : legLengths) {
            length += leg;
        }
        return length;
    }

    /**
     * The time the route takes, in seconds.
     */
    public float getDuration() {
        return getLength() / speed;
    }

    public Plan getPlan() {
        return new Plan();
    }

    /**
     * The route's plan: its maneuvers in order, each with the length of the leg that leads to it.
     */
    public class Plan {

        public Flowable<RoutePlannerItem> observeItems() {
            return Flowable.range(0, maneuvers.size())
                    .map(i -> new RoutePlannerItem(maneuvers.get(i), legLengths.get(maneuvers.get(i).leg)));
        }
    }
}
