package com.sysator.ui.main;

import android.os.Bundle;
import android.support.v4.util.Pair;

import com.sysator.common.services.OfferSource;
import com.sysator.common.services.compass.CompassService;
import com.sysator.common.services.engine.map.MapObject;
import com.sysator.common.services.engine.map.MapOverlayOptions;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.services.offers.trial.TrialModel.TrafficWarningType;
import com.sysator.common.services.trial.TrialWarningContract;
import com.sysator.config.ConfigSource;
import com.sysator.libmi9.liblicensing.objects.ProductOffer;
import com.sysator.map.MapController;
import com.sysator.map.MapController.Tracking;
import com.sysator.ui.common.fragments.BasePresenter;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.utils.rx.ObservableFactory;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.subjects.BehaviorSubject;

/**
 * Runs the main map screen: how the camera follows the device, the compass, the wait for a first
 * position, the dashboard over the map and the traffic layer with its trial.
 */
public class MapViewerPresenter extends BasePresenter<MapViewerPresenter.MapViewerView> {

    /**
     * Above this speed, in metres a second, the position marker shows a car rather than a walker.
     */
    private static final float WALKING_SPEED = 2.5f;

    /**
     * Whether the dashboard has made way for the map the user is moving about.
     */
    private final BehaviorSubject<Boolean> dashboardVisible = BehaviorSubject.create(false);
    private final BehaviorSubject<Boolean> toolbarVisible = BehaviorSubject.create(true);
    private final BehaviorSubject<Boolean> viewVisible = BehaviorSubject.create(true);

    private LocationService locationService;
    private MapObject map;
    private MapController mapController;
    private CompassService compassService;
    private ConfigSource.MapSettings settings;
    private TrialWarningContract trialWarning;
    private OfferSource offerSource;

    public void inject(LocationService locationService, MapObject map, MapController mapController,
                       CompassService compassService, ConfigSource.MapSettings settings,
                       TrialWarningContract trialWarning, OfferSource offerSource) {
        this.locationService = locationService;
        this.map = map;
        this.mapController = mapController;
        this.compassService = compassService;
        this.settings = settings;
        this.trialWarning = trialWarning;
        this.offerSource = offerSource;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        final Observable<Tracking.Mode> trackingMode = ObservableFactory.from(mapController.observeTrackingMode());
        deliver(locationService.observeLocationObtained(), (view, obtained) -> view.setWaitingForGps(!obtained));
        deliver(trackingMode, MapViewerView::onLocationModeChanged);
        deliver(ObservableFactory.from(map.observeRotation()), (view, bearing) -> {
            view.setCompassDirection(-bearing);
            view.setCompassVisible(bearing != 0);
        });
        deliver(toolbarVisible, MapViewerView::setToolbarVisible);
        deliver(settings.getDashboardSetting().observe(), MapViewerView::setDashboardActive);
        // The dashboard's own return button stands in for the map's while the dashboard makes way.
        deliver(Observable.combineLatest(settings.getDashboardSetting().observe(), dashboardVisible, (on, visible) -> on && visible),
                MapViewerView::setRtmlBlocked);
        deliver(settings.getTrafficSetting().observe(), MapViewerView::setTrafficLayerActive);
        // Traffic comes from a server, so its button shows only while the device is online.
        deliver(offerSource.observeAvailability(), MapViewerView::setTrafficLayerButtonVisible);
        deliver(trialWarning.shouldShowTrial(), MapViewerView::setTrafficGlowActive);

        run(locationService.observeLocation(), mapController::setPosition);
        run(ObservableFactory.from(compassService.observeHeading()), mapController::setHeading);
        run(observeLocationState(), map::setOverlayOptions);
        // The compass runs in compass mode, and only while the map is on screen.
        run(Observable.combineLatest(viewVisible, trackingMode, (visible, mode) -> visible && mode == Tracking.Mode.LOCKED_WITH_COMPASS),
                compassService::setCompassEnabled);
    }

    /**
     * Shows the traffic trial's warning if one is due; the map asks it once it shows at start.
     */
    public void showTrialWarning(FragmentNavigation navigation) {
        run(trialWarning.showWarningIfNeeded(navigation).toObservable(), shown -> { });
    }

    private <T> void deliver(Observable<T> stream, Action2<MapViewerView, T> action) {
        add(stream.compose(this.<T>applySchedulers()).compose(this.<T>deliverLatestCache())
                .subscribe(split(action, (view, error) -> errorHandler().call(error))));
    }

    private <T> void run(Observable<T> stream, Action1<T> action) {
        add(stream.compose(this.<T>applySchedulers()).subscribe(action, errorHandler()));
    }

    public Observable<Boolean> observeDashboardVisible() {
        return dashboardVisible.distinctUntilChanged();
    }

    /**
     * Hiding it is the dashboard's return button, which also brings the camera back to the
     * device.
     */
    public void setDashboardVisible(boolean visible) {
        dashboardVisible.onNext(visible);
        if (!visible && mapController.getTrackingMode() == Tracking.Mode.NONE) {
            mapController.setTrackingMode(Tracking.Mode.LOCKED);
        }
    }

    /**
     * How the position marker is drawn: a car while the device moves faster than a walk.
     */
    public Observable<MapOverlayOptions> observeLocationState() {
        return locationService.observeSpeed().map(speed -> new MapOverlayOptions.Builder(map)
                .setMode(speed > WALKING_SPEED ? MapOverlayOptions.Mode.CAR : MapOverlayOptions.Mode.PEDESTRIAN)
                .build());
    }

    /**
     * The user takes the camera: it stops following the device, and the dashboard makes way.
     */
    public void onMapTouched() {
        if (mapController.getTrackingMode() != Tracking.Mode.NONE) {
            mapController.setTrackingMode(Tracking.Mode.NONE);
        }
        if (settings.getDashboardSetting().get()) {
            dashboardVisible.onNext(true);
        }
    }

    /**
     * The location button: it brings the camera back to the device, and once there it turns the
     * compass mode on and off.
     */
    public void onRtmlClicked() {
        mapController.setTrackingMode(mapController.getTrackingMode() == Tracking.Mode.LOCKED
                ? Tracking.Mode.LOCKED_WITH_COMPASS : Tracking.Mode.LOCKED);
        dashboardVisible.onNext(false);
    }

    /**
     * Turns the map north up, which ends the compass mode.
     */
    public void onCompassClicked() {
        if (mapController.getTrackingMode() == Tracking.Mode.LOCKED_WITH_COMPASS) {
            mapController.setTrackingMode(Tracking.Mode.LOCKED);
        }
        map.setRotation(0);
    }

    public void onDashboardClicked() {
        settings.getDashboardSetting().set(!settings.getDashboardSetting().get());
        dashboardVisible.onNext(false);
    }

    /**
     * Turns the traffic layer off, or on when the traffic licence or its trial allows; the trial's
     * warning, or the traffic offer when there is no licence, shows on the way.
     */
    public void onTrafficClicked() {
        if (settings.getTrafficSetting().get()) {
            settings.getTrafficSetting().set(false);
            return;
        }
        add(trialWarning.observeTrialState().toObservable()
                .compose(this.<Pair<TrafficWarningType, ProductOffer>>applySchedulers())
                .compose(this.<Pair<TrafficWarningType, ProductOffer>>deliverFirst())
                .subscribe(split(this::onTrialState, (view, error) -> errorHandler().call(error))));
    }

    private void onTrialState(MapViewerView view, Pair<TrafficWarningType, ProductOffer> state) {
        final TrafficWarningType type = state.first;
        // A licence without a warning comes with its offer; with no offer the trial has ended.
        final boolean licensed = type == TrafficWarningType.INFO || type == TrafficWarningType.LAST_WEEK
                || (type == TrafficWarningType.NONE && state.second != null);
        if (licensed) {
            settings.getTrafficSetting().set(true);
        }
        trialWarning.onTrialStateChanged(type);
        if (type != TrafficWarningType.NONE) {
            view.onTrafficLayerOffer(type, state.second);
        } else if (!licensed) {
            view.onTrafficLayerOffer(TrafficWarningType.NOT_INSTALLED, null);
        }
    }

    /**
     * A tap on the map shows the toolbar, or hides it to leave the whole screen to the map.
     */
    public void requestRefresh() {
        toolbarVisible.onNext(!toolbarVisible.getValue());
    }

    /**
     * The map is the bottom screen, so Back is not consumed here: it leaves the map, and with it
     * the app.
     */
    public boolean handleBackPressed() {
        return false;
    }

    public void setViewVisible(boolean visible) {
        viewVisible.onNext(visible);
    }

    /**
     * The main map screen.
     */
    public interface MapViewerView {

        void setWaitingForGps(boolean waiting);

        void onLocationModeChanged(MapController.Tracking.Mode mode);

        /**
         * The direction of north on the screen, in degrees clockwise from the top.
         */
        void setCompassDirection(float direction);

        void setCompassVisible(boolean visible);

        void setToolbarVisible(boolean visible);

        void setDashboardActive(boolean active);

        /**
         * Hides the location button while the dashboard shows its own.
         */
        void setRtmlBlocked(boolean blocked);

        void setTrafficLayerActive(boolean active);

        void setTrafficLayerButtonVisible(boolean visible);

        /**
         * Draws the eye to the traffic button while a trial waits to be introduced.
         */
        void setTrafficGlowActive(boolean active);

        /**
         * Shows the warning the traffic trial calls for, or the traffic offer.
         */
        void onTrafficLayerOffer(TrafficWarningType type, ProductOffer offer);

        Observable<MapOverlayOptions> observeLocationState();
    }
}
