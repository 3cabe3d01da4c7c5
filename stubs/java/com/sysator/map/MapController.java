/*
 * Stands in for the map engine's map controller, which moves the camera with the device: it
 * keeps the position at the centre while tracking is locked and, in compass mode, also turns the
 * map so that the device's heading points up. The app hands it the device's fixes and headings.
 */
package com.sysator.map;

import com.sysator.common.services.engine.map.MapMode;
import com.sysator.common.services.engine.map.MapObject;
import com.sysator.common.services.search2.CountryQuery;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import com.sysator.engine.map.route.RouteMode;

/**
 * Moves a map's camera with the device's position and heading.
 */
public class MapController {

    /**
     * How the camera follows the device.
     */
    public static final class Tracking {

        private Tracking() {
        }

        public enum Mode {
            /** The camera stays where the user put it. */
            NONE,
            /** The camera keeps the position at the centre. */
            LOCKED,
            /** The camera keeps the position at the centre and the heading up. */
            LOCKED_WITH_COMPASS
        }
    }

    private final MapObject map;
    private final BehaviorProcessor<Tracking.Mode> mode = BehaviorProcessor.createDefault(Tracking.Mode.LOCKED);
    private CountryQuery position;

    public MapController(MapObject map) {
        this.map = map;
    }

    public Tracking.Mode getTrackingMode() {
        return mode.getValue();
    }

    /**
     * Emits the tracking mode now and on each change.
     */
    public Flowable<Tracking.Mode> observeTrackingMode() {
        return mode.distinctUntilChanged();
    }

    /**
     * A locked mode brings the camera back to the last position at once.
     */
    public void setTrackingMode(Tracking.Mode trackingMode) {
        mode.onNext(trackingMode);
        follow();
    }

    public void setPosition(CountryQuery position) {
        this.position = position;
        follow();
    }

    /**
     * The device's heading, in degrees clockwise from north.
     */
    public void setHeading(float heading) {
        if (getTrackingMode() == Tracking.Mode.LOCKED_WITH_COMPASS) {
            map.setRotation(heading);
        }
    }

    private void follow() {
        if (position != null && getTrackingMode() != Tracking.Mode.NONE) {
            map.setCenter(position);
        }
    }

    /**
     * The map's compass: the direction the map is turned to.
     */
    public final class Compass {

        public Flowable<Float> directionStream() {
            return map.observeRotation();
        }
    }

    private final Compass compass = new Compass();
    private RouteMode routeMode = RouteMode.DEFAULT;
    private boolean tracking;

    public Compass getCompass() {
        return compass;
    }

    /**
     * Back to the camera a fresh screen starts with: locked on the position, north up.
     */
    public void reset() {
        map.setRotation(0);
        setTrackingMode(Tracking.Mode.LOCKED);
    }

    public void setMapMode(MapMode mapMode) {
        map.setMode(mapMode);
    }

    public RouteMode getRouteMode() {
        return routeMode;
    }

    public void setRouteMode(RouteMode routeMode, boolean animated) {
        this.routeMode = routeMode;
        follow();
    }

    /**
     * The compass button turns the map north up again.
     */
    public void onCompassPressed() {
        map.setRotation(0);
    }

    public void onNavigationExit() {
        routeMode = RouteMode.DEFAULT;
        map.setMode(MapMode.DEFAULT);
    }

    /**
     * Whether the camera can follow the heading of the walking user.
     */
    public boolean isAvailable() {
        return true;
    }

    public void start() {
        tracking = true;
        setTrackingMode(Tracking.Mode.LOCKED_WITH_COMPASS);
    }

    public void stop() {
        if (tracking) {
            tracking = false;
            setTrackingMode(Tracking.Mode.LOCKED);
        }
    }
}
