/*
 * Stands in for the map engine's map controller, which moves the camera with the device: it
 * keeps the position at the centre while tracking is locked and, in compass mode, also turns the
 * map so that the device's heading points up. The app hands it the device's fixes and headings.
 */
package com.sysator.map;

import com.sysator.common.services.engine.map.MapMode;
import com.sysator.common.services.engine.map.MapObject;
import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.MyLocationResult;

import android.graphics.Rect;

import com.sysator.common.services.navigation.map.OverlayMode;
import com.sysator.common.services.routing.planner.model.Route;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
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
    private OverlayMode overlayMode = OverlayMode.DEFAULT;
    private List<Route> shownRoutes = new ArrayList<>();

    /** A tap this close to a route's line, in pixels, is on the route. */
    private static final float ROUTE_TOUCH_RADIUS = 24;

    public void setOverlayMode(OverlayMode overlayMode) {
        this.overlayMode = overlayMode;
    }

    /**
     * Back to the usual overlay, which shows no planned routes.
     */
    public void resetOverlayMode() {
        overlayMode = OverlayMode.DEFAULT;
        shownRoutes = new ArrayList<>();
    }

    /**
     * Draws the routes in order, each over those before, and frames their middle in the region of
     * the screen; the camera stops following the position.
     */
    public void showRoutes(List<Route> routes, Rect region) {
        shownRoutes = new ArrayList<>(routes);
        if (routes.isEmpty() || routes.get(0).getPoints().isEmpty()) {
            return;
        }
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (Route route : routes) {
            for (CountryQuery point : route.getPoints()) {
                minLat = Math.min(minLat, point.latitude);
                maxLat = Math.max(maxLat, point.latitude);
                minLon = Math.min(minLon, point.longitude);
                maxLon = Math.max(maxLon, point.longitude);
            }
        }
        setTrackingMode(Tracking.Mode.NONE);
        map.zoomToPlace(new MyLocationResult(new CountryQuery((minLat + maxLat) / 2, (minLon + maxLon) / 2)), region, 1, null);
    }

    /**
     * The map id of the topmost route drawn under the point of the screen, if any.
     */
    public Maybe<String> getRouteIdAt(int x, int y) {
        for (int r = shownRoutes.size() - 1; r >= 0; r--) {
            final Route route = shownRoutes.get(r);
            final List<CountryQuery> points = route.getPoints();
            for (int i = 0; i + 1 < points.size(); i++) {
                final float[] a = map.toScreen(points.get(i));
                final float[] b = map.toScreen(points.get(i + 1));
                if (distanceToSegment(x, y, a, b) <= ROUTE_TOUCH_RADIUS) {
                    return Maybe.just(route.getMapRouteId());
                }
            }
        }
        return Maybe.empty();
    }

    private static double distanceToSegment(float x, float y, float[] a, float[] b) {
        final double dx = b[0] - a[0];
        final double dy = b[1] - a[1];
        final double lengthSquared = dx * dx + dy * dy;
        final double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((x - a[0]) * dx + (y - a[1]) * dy) / lengthSquared));
        return Math.hypot(x - (a[0] + t * dx), y - (a[1] + t * dy));
    }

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
