/*
 * Stands in for the map engine's map object, which draws the map and its layers. The stand-in
 * draws nothing; it keeps what the app sets on it so the app can read it back, and it computes
 * the camera as the engine does: a Web Mercator view of the world around a centre, at a zoom
 * level, turned by a bearing.
 */
package com.sysator.common.services.engine.map;

import android.graphics.Rect;

import com.sysator.common.services.search2.CountryQuery;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.core.engine.map.RouteMapExporter;
import com.sysator.engine.map.camera.CameraAnimation;
import com.sysator.engine.map.camera.CameraAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;

/**
 * The engine's map: its layers, camera and markers.
 */
public class MapObject {

    /**
     * The world's width in pixels at zoom 0.
     */
    private static final double TILE_SIZE = 256;
    private static final double MAX_LATITUDE = 85.05112878;
    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 20;
    private static final float STREET_ZOOM = 17;
    private static final float MAX_TILT = 60;

    private final Map<String, String> backgrounds = new HashMap<>();
    private final BehaviorProcessor<Float> bearing = BehaviorProcessor.createDefault(0f);
    private double latitude;
    private double longitude;
    private float zoom = MIN_ZOOM;
    private int width;
    private int height;
    private MapOverlayOptions overlayOptions;
    private CameraMode cameraMode = CameraMode.TOP_DOWN;
    private float tilt;
    private float cameraScale = 1;
    private MapMode mode = MapMode.DEFAULT;
    private final List<SearchResult> markers = new ArrayList<>();
    private final RouteMapExporter exporter = new RouteMapExporter();

    /**
     * Shows the items of an index as a map layer, drawn with the named style.
     */
    public void setBackground(String indexId, int priority, String style, Object options) {
        backgrounds.put(indexId, style);
    }

    /**
     * The size of the surface the map is drawn on, in pixels.
     */
    public void setLayoutSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The surface is ready for the map; the stand-in draws nothing on it.
     */
    public void onGraphicsInitialized() {
    }

    /**
     * How the position marker is drawn.
     */
    public void setOverlayOptions(MapOverlayOptions options) {
        this.overlayOptions = options;
    }

    public CameraMode getCameraMode() {
        return cameraMode;
    }

    public void setCameraMode(CameraMode cameraMode) {
        this.cameraMode = cameraMode;
    }

    /**
     * How much larger than usual the map's items are drawn.
     */
    public void setCameraScale(float scale) {
        this.cameraScale = scale;
    }

    /**
     * Emits the camera as it stands when subscribed to: where it looks, its bearing, tilt and scale.
     */
    public Flowable<CameraAttributes> observeCameraAttributes() {
        return Flowable.fromCallable(() -> new CameraAttributes(getCenter(), getRotation(), tilt, cameraScale));
    }

    /**
     * Puts the camera there; the stand-in draws nothing, so it does not animate.
     */
    public void setCameraAttributes(CameraAttributes attributes, boolean animated) {
        if (attributes.center != null) {
            setCenter(attributes.center);
        }
        setRotation(attributes.rotation);
        tilt = attributes.tilt;
        cameraScale = attributes.scale;
    }

    /**
     * Turns the camera by the degrees over the seconds; the stand-in turns it at once.
     */
    public void rotateCamera(float degrees, CameraAnimation.Interpolation interpolation, float seconds) {
        setRotation(getRotation() + degrees);
    }

    public void setMode(MapMode mode) {
        this.mode = mode;
    }

    /**
     * Marks the place on the map.
     */
    public void showMarker(SearchResult place) {
        markers.add(place);
    }

    /**
     * Takes the markers off the map.
     */
    public void clear() {
        markers.clear();
    }

    /**
     * Shows the place up close in the middle of the part of the screen given, in pixels. A place
     * is a point, so the part it is to fill does not change the zoom: the map goes to street level.
     */
    public void zoomToPlace(SearchResult place, Rect screenRect, float fill, Object options) {
        final CountryQuery position = place.getMapPosition();
        if (position == null) {
            return;
        }
        zoom = STREET_ZOOM;
        setCenter(position);
        moveBy(screenRect.exactCenterX() - width / 2f, screenRect.exactCenterY() - height / 2f);
    }

    /**
     * Shows the amenity (a building or area of the map's data) in the part of the screen given;
     * the stand-in map has no such data, so the map stays where it is.
     */
    public void zoomToAmenity(String amenityId, Rect screenRect, float fill) {
    }

    public CountryQuery getCenter() {
        return new CountryQuery(latitude, longitude);
    }

    public void setCenter(CountryQuery center) {
        latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, center.latitude));
        longitude = wrapLongitude(center.longitude);
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * The compass direction at the top of the screen, in degrees clockwise from north.
     */
    public float getRotation() {
        return bearing.getValue();
    }

    public void setRotation(float degrees) {
        final float normalised = ((degrees % 360) + 360) % 360;
        if (normalised != getRotation()) {
            bearing.onNext(normalised);
        }
    }

    /**
     * Emits the bearing now and on each change.
     */
    public Flowable<Float> observeRotation() {
        return bearing;
    }

    /**
     * Drags the map by a distance on the screen, in pixels: what was under the finger stays
     * under it.
     */
    public void moveBy(float dx, float dy) {
        final double[] world = toWorld(latitude, longitude);
        final double[] shift = toMap(dx, dy);
        fromWorld(world[0] - shift[0], world[1] - shift[1]);
    }

    /**
     * Scales the map by a factor around a point of the screen, which stays where it is. The zoom
     * level stays within the engine's range.
     */
    public void zoomBy(float factor, float x, float y) {
        final float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom + (float) (Math.log(factor) / Math.log(2))));
        final double scale = Math.pow(2, newZoom - zoom);
        final double[] world = toWorld(latitude, longitude);
        final double[] focus = toMap(x - width / 2f, y - height / 2f);
        fromWorld(world[0] + focus[0] * (1 - 1 / scale), world[1] + focus[1] * (1 - 1 / scale));
        zoom = newZoom;
    }

    /**
     * Turns the map with the fingers: a clockwise turn of the fingers turns the map clockwise.
     */
    public void rotateBy(float degrees) {
        setRotation(getRotation() - degrees);
    }

    /**
     * Tilts the camera by the degrees, towards the horizon for a positive amount, between looking
     * straight down and the engine's steepest tilt.
     */
    public void tiltBy(float degrees) {
        tilt = Math.max(0, Math.min(MAX_TILT, tilt + degrees));
    }

    public float getTilt() {
        return tilt;
    }

    /**
     * Where the point lies on the screen, in pixels from its top left corner.
     */
    public float[] toScreen(CountryQuery point) {
        final double[] centre = toWorld(latitude, longitude);
        final double[] at = toWorld(point.latitude, point.longitude);
        final double dx = at[0] - centre[0];
        final double dy = at[1] - centre[1];
        final double angle = Math.toRadians(-getRotation());
        return new float[] {(float) (width / 2f + dx * Math.cos(angle) - dy * Math.sin(angle)),
                (float) (height / 2f + dx * Math.sin(angle) + dy * Math.cos(angle))};
    }

    /**
     * A distance on the screen as a distance in the world's pixels, which the bearing turns.
     */
    private double[] toMap(double dx, double dy) {
        final double angle = Math.toRadians(getRotation());
        return new double[] {dx * Math.cos(angle) - dy * Math.sin(angle), dx * Math.sin(angle) + dy * Math.cos(angle)};
    }

    private double worldSize() {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    private double[] toWorld(double lat, double lon) {
        final double sin = Math.sin(Math.toRadians(lat));
        final double x = (lon + 180) / 360 * worldSize();
        final double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
        return new double[] {x, y};
    }

    private void fromWorld(double x, double y) {
        final double n = Math.PI - 2 * Math.PI * y / worldSize();
        setCenter(new CountryQuery(Math.toDegrees(Math.atan(Math.sinh(n))), x / worldSize() * 360 - 180));
    }

    private static double wrapLongitude(double lon) {
        return ((lon + 180) % 360 + 360) % 360 - 180;
    }

    /**
     * The map's exporter of pictures, once the map is ready.
     */
    public Single<RouteMapExporter> getMap() {
        return Single.just(exporter);
    }
}
