/*
 * Runs the navigation screen: it fills the layout's placeholders with child presenter fragments,
 * then turns GPS state, map touches and a shared fullScreen BehaviorSubject into what the screen
 * shows. The fullScreen subject is the hub. onStart combines it with RoutingService state streams
 * to decide whether the top components, map components, bottom bar, waiting-for-GPS view and rtml
 * card show. Each of these is animated through a stored 0..1 percentage that is also saved as
 * state. Map touches restart a timer that leaves full screen, and callbacks from child fragments
 * and dialogs stop navigation, change stops or post results to dialogBus.
 */
package com.sysator.ui.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.engine.map.route.RouteMode;
import com.sysator.common.services.HomeWorkSettings;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.advertisement.AdConstants;
import com.sysator.common.services.engine.map.MapMode;
import com.sysator.common.services.engine.map.MapModes;
import com.sysator.common.services.location.GpsSettings;
import com.sysator.config.ResourceHelper;
import com.sysator.map.MapController;
import com.sysator.common.services.engine.map.MapOverlayOptions;
import com.sysator.common.services.engine.routing.RoutingService;
import com.sysator.common.services.engine.routing.status.GpsState;
import com.sysator.utils.AnimationUtils;
import com.sysator.utils.VisibilityAnimator;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.utils.rx.StateSerializer;
import com.sysator.ui.gesture.TouchInput;
import com.sysator.ui.common.fragments.ConfirmDialogFragment;
import com.sysator.ui.common.fragments.DialogEvents;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.views.CompassButton;
import com.sysator.ui.common.views.FloatingSquaredButton;
import com.sysator.ui.main.CompassPresenter;
import com.sysator.ui.main.MainMap;
import com.sysator.ui.navigation.dialogs.ErrorDialogFragment;
import com.sysator.ui.navigation.dialogs.GpsDialogFragment;
import com.sysator.ui.navigation.dialogs.RemoveStopDialogFragment;
import com.sysator.ui.navigation.presenters.BetterRouteFragment;
import com.sysator.ui.navigation.presenters.LanesFragment;
import com.sysator.ui.navigation.presenters.ManeuverFragment;
import com.sysator.ui.navigation.presenters.NavigationBarFragment;
import com.sysator.ui.navigation.presenters.RadarsFragment;
import com.sysator.ui.navigation.presenters.ReRouteFragment;
import com.sysator.ui.navigation.presenters.SkipPointButtonFragment;
import com.sysator.ui.navigation.presenters.SpeedometerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

@nucleus.factory.RequiresPresenter(NavigationPresenter.class)
public class NavigationFragment extends PresenterFragment<NavigationPresenter>
        implements NavigationPresenter.NavigationView, NavigationBarFragment.NavigationBarListener, ReRouteFragment.ReRouteListener,
        SkipPointButtonFragment.SkipPointListener {


    private static final String TAG = "NavigationFragment";

    /* ui components */
    @BindView(R.id.compass_mode_btn)
    CompassButton compassButton;
    @BindView(R.id.dashboard_btn)
    FloatingSquaredButton dashboardBtn;
    @BindView(R.id.bottom_bar_container)
    ViewGroup bottomBarContainer;
    @BindView(R.id.top_container)
    View topContainer;
    @BindView(R.id.lanes_place_holder)
    ViewGroup lanesPlaceHolder;
    @BindView(R.id.maneuvers_distance_place_holder)
    ViewGroup maneuversDistancePlaceHolder;
    @BindView(R.id.maneuvers_place_holder)
    ViewGroup maneuversPlaceHolder;
    @BindView(R.id.stop_navigation_place_holder)
    ViewGroup stopNavigationPlaceHolder;
    @BindView(R.id.speedometer_place_holder)
    ViewGroup speedometerPlaceholder;
    @BindView(R.id.radars_place_holder)
    ViewGroup radarsPlaceholder;
    @BindView(R.id.navigation_waiting_for_gps)
    View waitingForGpsView;
    @BindView(R.id.rtml_container)
    View rtmlContainer;
    /* State */
    @State(StateSerializer.class)
    rx.subjects.BehaviorSubject<Boolean> fullScreen = rx.subjects.BehaviorSubject.create(false);
    @State
    boolean gpsPopupShowing = false;
    /**
     * Each percentage runs from 0 (hidden) to 1 (fully shown) and is the starting point handed to
     * VisibilityAnimator. The rtml card starts hidden while the other groups start shown.
     */
    @State
    float navigationMapComponentsPercentage = 1;
    @State
    float navigationBottomBarPercentage = 1;
    @State
    float topBarShownPercentage = 1;
    @State
    float navigationTopComponentsPercentage = 1;
    @State
    float rtmlPercentage = 0;

    /* Services, set by the app component */
    public RoutingService navigationService;
    public RoutingService gpsStatusProvider;
    public GpsSettings locationProvider;
    public GpsSettings gpsManager;
    public GpsSettings gpsRecovery;
    public GpsSettings gpsSettings;
    public MapController mapController;
    public MapController mapCamera;
    public MapController trackingController;
    public MapModes mapModes;
    public ResourceHelper resourceHelper;
    public AdConstants adManager;
    public HomeWorkSettings homeWork;

    @Override
    protected int getLayoutId() {
        return R.layout.navigation_fragment;
    }

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.NAVIGATION;
    }

    @Override
    public boolean isTransparent() {
        return false;
    }

    /*
    region life cycle
    */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One transaction collects all child changes and is committed once at the end of onCreate.
        final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        // Added only on first creation, because the child fragment manager brings these children
        // back by itself after recreation, and adding them again would duplicate them. The map is
        // also reset only here, so a recreated screen keeps its map state.
        if (savedInstanceState == null) {
            if (navigationService.getSettings().isCompassMode()) {
                fragmentTransaction.add(R.id.compass_place_holder, new CompassPresenter());
            } else {
                fragmentTransaction.add(R.id.lanes_place_holder, new LanesFragment());
                fragmentTransaction.add(R.id.speedometer_place_holder, new SpeedometerFragment());
                fragmentTransaction.add(R.id.radars_place_holder, new RadarsFragment());
            }
            fragmentTransaction.add(R.id.bottom_bar_container, new NavigationBarFragment());
            fragmentTransaction.add(R.id.reroute_bar_container, new ReRouteFragment());
            fragmentTransaction.add(R.id.better_route_bar_container, new BetterRouteFragment());
            fragmentTransaction.add(R.id.stop_navigation_place_holder, new SkipPointButtonFragment());
            mapController.reset();
        }

        // The maneuver fragment is built and replaced on every creation, unlike the children
        // above. isSignpostAvailable returns false, so the else branch runs: any distance fragment
        // left from before is removed and a single BOTH-mode maneuver fragment is used.
        final ManeuverFragment maneuverFragment = new ManeuverFragment();
        if (isSignpostAvailable()) {
            maneuverFragment.setArguments(ManeuverFragment.createArguments(ManeuverFragment.Mode.SIGNPOST));
            final ManeuverFragment distanceFragment = new ManeuverFragment();
            distanceFragment.setArguments(ManeuverFragment.createArguments(ManeuverFragment.Mode.MANEUVER));
            fragmentTransaction.replace(R.id.maneuvers_distance_place_holder, distanceFragment);
        } else {
            final Fragment existing = getChildFragmentManager().findFragmentById(R.id.maneuvers_distance_place_holder);
            if (existing != null) {
                fragmentTransaction.remove(existing);
            }
            maneuverFragment.setArguments(ManeuverFragment.createArguments(ManeuverFragment.Mode.BOTH));
        }
        fragmentTransaction.replace(R.id.maneuvers_place_holder, maneuverFragment);
        fragmentTransaction.commit();

        // startWith(null) makes the GPS check run once right away instead of waiting for the first
        // status change. distinctUntilChanged plus the filter then pass only the changes to
        // disabled: enabled, disabled, disabled, enabled, disabled calls handleGpsState twice.
        locationProvider.statusStream()
                .startWith((Void) null)
                .map(v -> isGpsAvailable(v))
                .distinctUntilChanged()
                .filter(b1 -> isGpsUnavailable(b1))
                .compose(bindToLifecycle())
                .subscribe(b1 -> handleGpsState(b1));

    }

    private Boolean isGpsAvailable(Void v) {
        return gpsManager.isEnabled();
    }

    private static Boolean isGpsUnavailable(Boolean isGpsAvailable) {
        return !isGpsAvailable;
    }

    /**
     * The Boolean argument is ignored; it only marks that GPS went off. The real decision comes
     * from gpsRecovery's callback.
     */
    private void handleGpsState(Boolean isGpsDisabled) {
        gpsRecovery.checkGps(b2 -> showGpsPopup(b2));
    }

    /**
     * gpsPopupShowing guards against stacking dialogs, because the callback can arrive more than
     * once. The popup is shown only while the fragment is resumed, and the flag is cleared again
     * when GpsDialogFragment reports its result in onFragmentResult. If routing GPS is available
     * but gpsManager reports GPS disabled, a negative dialog result is posted instead.
     */
    private void showGpsPopup(Boolean isGpsAvailableForRouting) {
        if (!isGpsAvailableForRouting) {
            if (isResumed() && !gpsPopupShowing) { // this can be called more than once
                gpsPopupShowing = true;
                showFragment(GpsDialogFragment.class);
            }
        } else {
            if (!gpsManager.isEnabled()) {
                postDialogResult(false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dashboard button is hidden and the compass button is set fully opaque on this
        // screen.
        dashboardBtn.setVisibility(View.GONE);
        compassButton.setAlpha(1.0f);

        // trap the menu key to show more options
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((view1, keyCode, event) -> handleMenuKey(view1, keyCode, event));

        // Each touch re-emits the current fullScreen value, because selectBooleanValue ignores the
        // event. switchMap then drops the running timer and starts a new one, so full screen ends
        // only after a full timeout with no touches or fullScreen changes. The first emission
        // comes from startWith(null) and the subject's initial value.
        Observable.combineLatest(observeMapTouches().startWith((MotionEvent) null)
                        // handle touch events on another thread
                        .observeOn(rx.schedulers.Schedulers.computation()),
                observeFullScreen(),
                (event, b1) -> selectBooleanValue(event, b1))
                .switchMap(b1 -> fullScreenTimeout(b1))
                .compose(bindToLifecycleOnMainThread())
                .subscribe(v1 -> onFullScreenTimeout(v1));
    }

    /**
     * Reacts only on ACTION_UP, so one press opens the options once. The key is ignored while the
     * GPS popup is up, and returning false otherwise lets other handlers see the key.
     */
    private boolean handleMenuKey(View v, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_MENU == keyCode && event.getAction() == KeyEvent.ACTION_UP && !gpsPopupShowing) {
            showMoreOptions();
            return true;
        }
        return false;
    }

    /**
     * While not in full screen, an empty stream means no timer runs. In full screen, it emits once
     * after the resource-configured number of seconds, unless switchMap cancels it first.
     */
    private Observable<Void> fullScreenTimeout(Boolean b1) {
        if (!b1) {
            return Observable.empty();
        }

        final int timeout = resourceHelper.getInteger(R.integer.moca_map_return_from_fullscreen_timeout);
        // if no event comes in the timeout duration, go out of fullScreen mode and stop timer
        return Observable.just((Void) null).delay(timeout, TimeUnit.SECONDS);
    }

    private void onFullScreenTimeout(Void v1) {
        setFullScreen(false);
    }


    @Override
    public void onStart() {
        super.onStart();

        // Tracking is wired only in compass mode and when the tracking controller is available.
        // isNotTracking maps an inactive state to true, so updateLocationTracking starts tracking
        // while the state is inactive and stops it once the state becomes active.
        if (navigationService.getSettings().isCompassMode() && trackingController.isAvailable()) {
            ObservableFactory.from(gpsStatusProvider.stateStream())
                    .map(j1 -> isNotTracking(j1))
                    .distinctUntilChanged()
                    .compose(bindToLifecycleOnMainThread())
                    .subscribe(b1 -> updateLocationTracking(b1));
        }

        /*
        waiting for gps visibility
         */
        Observable.combineLatest(ObservableFactory.from(gpsStatusProvider.stateStream().map(j1 -> isGpsFixed(j1))),
                observeFullScreen(),
                (b1, b2) -> isGpsLost(b1, b2))
                .distinctUntilChanged()
                .compose(bindToLifecycleOnMainThread())
                .subscribe(b1 -> setWaitingForGpsVisible(b1));

        /*
        top components visibility
         */
        Observable.combineLatest(observeFullScreen(),
                ObservableFactory.from(gpsStatusProvider.stateStream().map(j1 -> hasLocation(j1))),
                (b1, b2) -> isGpsRecovered(b1, b2))
                .distinctUntilChanged()
                .compose(bindToLifecycleOnMainThread())
                .subscribe(z -> animateTopComponents(z));
        /*
        map components visibility : speedometer, radars
         */
        Observable.combineLatest(ObservableFactory.from(gpsStatusProvider.stateStream().map(b1 -> isRouteActive(b1))),
                observeFullScreen(),
                (b1, b2) -> isCompassHidden(b1, b2))
                .distinctUntilChanged()
                .compose(bindToLifecycleOnMainThread())
                .subscribe(z -> animateMapComponents(z));

        /*
        bottom bar visibility
         */
        observeFullScreen()
                .map(b1 -> negate(b1))
                .compose(bindToLifecycleOnMainThread())
                .subscribe(z -> animateBottomBar(z));
        /*
        rtml card visibility
         */
        observeFullScreen()
                .compose(bindToLifecycleOnMainThread())
                .subscribe(z -> animateRtml(z));

        /*
        compass direction
         */
        ObservableFactory.from(mapController.getCompass().directionStream())
                .compose(bindToLifecycleOnMainThread())
                .subscribe(f1 -> setCompassDirection(f1));

        /*
        map mode
         */
        // Applied right away as well, so the map has the base mode before the stream's first
        // emission.
        mapController.setMapMode(navigationService.getSettings().isCompassMode() ? mapModes.compassMode() : mapModes.drivingMode());
        // distinctUntilChanged skips re-applying a mode the map already has. The immediate
        // setMapMode above means the first emission, while not in full screen, sets the same mode
        // again.
        observeFullScreen()
                .map(b1 -> getMapMode(b1))
                .distinctUntilChanged()
                .doOnNext(mapMode -> applyMapMode(mapMode))
                .compose(bindToLifecycle())
                .subscribe();

    }

    /**
     * Maps an inactive state to true. This is the enable flag passed to updateLocationTracking.
     */
    private static Boolean isNotTracking(GpsState gpsState) {
        return gpsState.isActive() != true;
    }

    private void updateLocationTracking(Boolean enable) {
        if (enable) {
            trackingController.start();
        } else {
            trackingController.stop();
        }
    }

    private static Boolean isGpsFixed(GpsState state) throws Exception {
        return state.isActive() == true;
    }

    /**
     * The first argument is the state's active flag and the second is fullScreen, as combined in
     * onStart.
     */
    private static Boolean isGpsLost(Boolean b1, Boolean b2) {
        return b1 && !b2;
    }

    private void setWaitingForGpsVisible(Boolean visible) {
        waitingForGpsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private static Boolean hasLocation(GpsState state) throws Exception {
        return state.getLocation() != null;
    }

    /**
     * The first argument is fullScreen and the second is whether the state has a location.
     * Argument order differs from isGpsLost, so mind it when rewiring.
     */
    private static Boolean isGpsRecovered(Boolean fullScreen, Boolean hasLocation) {
        return !fullScreen && hasLocation;
    }

    private static Boolean isRouteActive(GpsState state) throws Exception {
        return state.isActive() == true;
    }

    private static Boolean isCompassHidden(Boolean isRouteActive, Boolean fullScreen) {
        return !isRouteActive && !fullScreen;
    }

    private static Boolean negate(Boolean b) {
        return !b;
    }

    private void setCompassDirection(Float direction) {
        compassButton.setDirection(direction);
    }

    /**
     * Full screen always wins. Otherwise the mode follows the same compass or driving choice that
     * onStart applies before subscribing.
     */
    private MapMode getMapMode(Boolean isFullScreen) {
        return isFullScreen ? MapMode.FULLSCREEN : navigationService.getSettings().isCompassMode() ? mapModes.compassMode() : mapModes.drivingMode();
    }

    private void applyMapMode(MapMode mapMode) {
        mapController.setMapMode(mapMode);
    }

    @Override
    public void onStop() {
        // Tracking is stopped on every stop, since onStart may have started it and the next
        // onStart wires it again.
        trackingController.stop();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preloads the interstitial that onStopNavigationRequested and the more-options result
        // later show.
        adManager.preloadInterstitial(AdConstants.AdEvent.STOP_NAVIGATION);
    }

    @OnClick
    void onCompassClicked() {
        // Tapping the compass moves the camera, enters full screen and sets the route mode to
        // DEFAULT.
        mapCamera.onCompassPressed();
        setFullScreen(true);
        mapController.setRouteMode(RouteMode.DEFAULT, true);
    }

    @OnClick
    void onWaitingForLocationClicked() {
        // The callback is null here, so no popup follows this check.
        gpsRecovery.checkGps(null);
    }

    @OnClick
    void onRtmlClicked() {
        // The rtml card is visible only in full screen, so tapping it is a way back out.
        setFullScreen(false);
    }
    /*
    endregion
    */

    @Override
    protected List<TouchInput> getTouchInputs() {
        // Copies the default touch inputs and adds one that enters full screen.
        final List<TouchInput> inputs = new ArrayList<>(getDefaultActionItems());
        inputs.add(createActionItem(() -> enterFullScreen()));
        return inputs;
    }

    private void enterFullScreen() {
        setFullScreen(true);
    }

    @Override
    public boolean onConfirmRequested(DialogEvents.ConfirmRequest request) {
        // Asks for confirmation with the stop-navigation texts, passing the request along to the
        // dialog.
        showFragment(ConfirmDialogFragment.class,
                ConfirmDialogFragment.createArguments(getString(R.string.stop_navigation_warning_title), getString(R.string.stop_navigation_warning_msg), request));
        return false;
    }

    @Override
    public void onExit() {
        // The camera is told about the exit and navigation is stopped before the base class
        // handles the exit.
        mapCamera.onNavigationExit();
        navigationService.stopNavigation();
        super.onExit();
    }

    @Override
    public boolean onBackPressed() {
        // In full screen, Back only leaves full screen and returns false without passing the press
        // to the base class.
        if (fullScreen.getValue()) {
            setFullScreen(false);
            return false;
        } else {
            return super.onBackPressed();
        }
    }

    /*
    region fullScreen
     */
    private Observable<Boolean> observeFullScreen() {
        return fullScreen.asObservable();
    }

    private void setFullScreen(boolean value) {
        fullScreen.onNext(value);
    }
    /*
    endregion
     */


    /*
    region animation
    */
    private void postDialogResult(boolean isConfirmed) {
        // Always posts with this fragment's tag. Every caller in this class passes false.
        dialogBus.post(new DialogEvents.DialogResult(getTag(), isConfirmed));
    }

    private void animateRtml(boolean z) {
        // The stored percentage is passed as the start and the setter writes each step back, so a
        // value restored from state carries on from where it was.
        VisibilityAnimator.animate(z, this.rtmlPercentage, this, f1 -> setRtmlPercentage(f1));
    }

    private void setRtmlPercentage(float percentage) {
        this.rtmlPercentage = percentage;
        // At 0 the card is made invisible rather than gone, so it keeps its place in the layout.
        if (percentage <= 0.0f) {
            rtmlContainer.setVisibility(View.INVISIBLE);
            rtmlContainer.setAlpha(0.0f);
        } else {
            rtmlContainer.setVisibility(View.VISIBLE);
            rtmlContainer.setAlpha(percentage);
        }
    }

    private void animateMapComponents(boolean z) {
        VisibilityAnimator.animate(z, this.navigationMapComponentsPercentage, this, f1 -> applyMapComponentsPercentage(f1));
    }

    private void applyMapComponentsPercentage(float percentage) {
        this.navigationMapComponentsPercentage = percentage;

        // At 0 both views are gone and their translations reset, so a later show starts from a
        // clean position.
        if (percentage <= 0.0f) {
            speedometerPlaceholder.setVisibility(View.GONE);
            speedometerPlaceholder.setTranslationX(0.0f);
            radarsPlaceholder.setVisibility(View.GONE);
            radarsPlaceholder.setTranslationX(0.0f);
        } else {
            speedometerPlaceholder.setVisibility(View.VISIBLE);
            // Speedometer offset is +2 widths and radars offset is -2 widths. In left-to-right,
            // direction is -1 and direction2 is -1, so the speedometer slides from the left and
            // the radars from the right; right-to-left mirrors both. E.g. width 100 left-to-right:
            // offsets 200 and -200 become -200 and +200 before interpolation toward 0.
            final int SPEEDO_OFFSET = speedometerPlaceholder.getWidth() * 2;
            final float direction = isRightToLeft() ? 1.0f : -1.0f;
            speedometerPlaceholder.setTranslationX(direction * AnimationUtils.lerp(SPEEDO_OFFSET, 0, percentage));
            radarsPlaceholder.setVisibility(View.VISIBLE);
            final int RADARS_OFFSET = radarsPlaceholder.getWidth() * -2;
            final float direction2 = !isRightToLeft() ? -1.0f : 1.0f;
            radarsPlaceholder.setTranslationX(direction2 * AnimationUtils.lerp(RADARS_OFFSET, 0, percentage));
        }
    }

    private void animateBottomBar(boolean z) {
        VisibilityAnimator.animate(z, this.navigationBottomBarPercentage, this, f1 -> applyBottomBarPercentage(f1));
    }

    private void applyBottomBarPercentage(float percentage) {
        this.navigationBottomBarPercentage = percentage;
        // Read on each step, so a bar whose height changes is still moved by its full current
        // height.
        final int BOTTOM_BAR_OFFSET = -bottomBarContainer.getHeight();

        if (percentage <= 0.0f) {
            bottomBarContainer.setVisibility(View.GONE);
            // The margin is reset to 0 when hidden, so the next show begins from the bar's normal
            // position.
            ViewUtils.setMargin(bottomBarContainer, 0);
        } else {
            bottomBarContainer.setVisibility(View.VISIBLE);
            // Uses ViewUtils.setOffset rather than a translation, so the bar moves by a layout
            // offset between -height and 0.
            ViewUtils.setOffset(bottomBarContainer, AnimationUtils.lerp(BOTTOM_BAR_OFFSET, 0, percentage));
        }
    }

    private void animateTopComponents(boolean z) {
        VisibilityAnimator.animate(z, this.navigationTopComponentsPercentage, this, f1 -> applyTopComponentsPercentage(f1));
    }

    private void applyTopComponentsPercentage(float percentage) {
        this.navigationTopComponentsPercentage = percentage;
        // The container's layout offset is updated first from the stored percentage, then the
        // translations below are applied on top.
        updateTopContainerOffset();
        // The shift is doubled when maneuversDistancePlaceHolder is bound, e.g. height 120 gives
        // -240 instead of -120, so the views clear a taller top area.
        final int SHIFT = -topContainer.getHeight() * (maneuversDistancePlaceHolder != null ? 2 : 1);

        // Hidden views become INVISIBLE and keep their layout space, except the lanes view, which
        // becomes GONE. All translations are reset for the next show.
        if (percentage <= 0.0f) {
            topContainer.setVisibility(View.INVISIBLE);
            topContainer.setTranslationY(0.0f);

            if (maneuversDistancePlaceHolder != null) {
                maneuversDistancePlaceHolder.setVisibility(View.INVISIBLE);
                maneuversDistancePlaceHolder.setTranslationY(0.0f);
                maneuversPlaceHolder.setVisibility(View.INVISIBLE);
                maneuversPlaceHolder.setTranslationY(0.0f);
            }
            stopNavigationPlaceHolder.setVisibility(View.INVISIBLE);
            stopNavigationPlaceHolder.setTranslationX(0);
            stopNavigationPlaceHolder.setTranslationY(0.0f);
            lanesPlaceHolder.setVisibility(View.GONE);
            lanesPlaceHolder.setTranslationY(0.0f);
        } else {
            final float offset = AnimationUtils.lerp(SHIFT, 0, percentage);
            topContainer.setVisibility(View.VISIBLE);
            topContainer.setTranslationY(offset);
            if (maneuversDistancePlaceHolder != null) {
                maneuversDistancePlaceHolder.setVisibility(View.VISIBLE);
                maneuversDistancePlaceHolder.setTranslationY(offset);
                maneuversPlaceHolder.setVisibility(View.VISIBLE);
                maneuversPlaceHolder.setTranslationY(offset);
            }
            lanesPlaceHolder.setVisibility(View.VISIBLE);
            lanesPlaceHolder.setTranslationY(offset);
            stopNavigationPlaceHolder.setVisibility(View.VISIBLE);
            // isSignpostAvailable returns false, so the stop-navigation view only becomes visible
            // here and is not slid sideways.
            if (isSignpostAvailable()) {
                final int STOP_NAVIGATION_OFFSET = stopNavigationPlaceHolder.getWidth() * -2;
                final float direction = isRightToLeft() ? 1.0f : -1.0f;
                stopNavigationPlaceHolder.setTranslationX(direction *
                        AnimationUtils.lerp(STOP_NAVIGATION_OFFSET, 0, percentage));
            }
        }
    }

    private void updateTopContainerOffset() {
        final float targetOffset = AnimationUtils.lerp(-topContainer.getHeight(), 0, navigationTopComponentsPercentage);
        // The offset is never raised above -height + paddingTop, so the padding strip stays on
        // screen. E.g. height 120 and padding 24: a target of -120 is lifted to -96, while -90
        // stays.
        ViewUtils.setOffset(topContainer, Math.max(-topContainer.getHeight() + getTopPadding(), (int) targetOffset));
    }

    private int getTopPadding() {
        return topContainer.getPaddingTop();
    }

    /*
    endregion
    */


    @Override
    public void onFragmentResult(Bundle arguments) {
        // Results are told apart by the ResultFragmentName entry. A missing name matches no
        // branch, and the result is then ignored.
        if (MoreOptionsFragment.class.getName().equals(arguments.getString("ResultFragmentName"))) {
            final boolean stopNavigation = arguments.getBoolean("stop_navigation");
            if (stopNavigation) {
                postDialogResult(false);
                adManager.showInterstitial(AdConstants.AdEvent.STOP_NAVIGATION);
            }
        } else if (GpsDialogFragment.class.getName().equals(arguments.getString("ResultFragmentName"))) {
            // The flag is cleared so a later change to disabled GPS can show the popup again. With
            // the warning flag the settings screen opens; otherwise this fragment is posted on
            // dialogBus and a negative result follows.
            gpsPopupShowing = false;
            if (arguments.getBoolean("gpsDisabledWarning", false)) {
                gpsSettings.open();
            } else {
                dialogBus.post(this);
                postDialogResult(false);
            }
        } else if (ErrorDialogFragment.class.getName().equals(arguments.get("ResultFragmentName"))) {
            navigationService.onErrorAcknowledged();
        }
    }

    @Override
    public void showMoreOptions() {
        // Shows the options only while dialogBus reports this fragment on top, so it does not open
        // over another dialog.
        if (dialogBus.isOnTop(this)) {
            showFragment(MoreOptionsFragment.class);
        }
    }

    @Override
    public void onAddStopRequested() {
        // A next stop means the user chooses where to put the new stop; with none, a quick route
        // is set. Either way the parking fragment is shown.
        if (navigationService.getNextStop() != null) {
            homeWork.setType(HomeWorkSettings.HomeWorkType.CHOOSE_STOP, this);
        } else {
            homeWork.setType(HomeWorkSettings.HomeWorkType.QUICK_ROUTE, this);
        }
        showFragment(NearbyParkingFragment.class);
    }

    @Override
    public void onSkipWaypointRequested() {
        navigationService.skipNextStop();
    }

    @Override
    public void onStopNavigationRequested() {
        adManager.showInterstitial(AdConstants.AdEvent.STOP_NAVIGATION);
        postDialogResult(false);
    }

    @Override
    public void onCancelRequested() {
        // With no next stop left, cancelling ends navigation; otherwise the user is asked to
        // remove the stop.
        if (navigationService.getNextStop() == null) {
            postDialogResult(false);
        } else {
            showFragment(RemoveStopDialogFragment.class,
                    RemoveStopDialogFragment.createArguments(getString(R.string.remove_stop_warning_title), getString(R.string.remove_stop_warning_msg),
                            getString(R.string.yes_btn_uppercase)));
        }
    }

    @Override
    public void onDismissed() {
        postDialogResult(false);
    }

    @Override
    public void onAddStopError(RoutingService.StopAddResult.ErrorType errorType) {
        // GENERIC picks the generic title and message; any other error type picks the same-stop
        // texts.
        final String title = getString(errorType == RoutingService.StopAddResult.ErrorType.GENERIC ? R.string.add_stop_error_title : R.string.add_same_stop_error_title);
        final int msg = errorType == RoutingService.StopAddResult.ErrorType.GENERIC ? R.string.add_stop_error_msg : R.string.add_same_stop_error_msg;
        showFragment(ErrorDialogFragment.class, ErrorDialogFragment.createArguments(title, getString(msg)));
    }

    @Override
    public Observable<MapOverlayOptions> getOverlayOptions() {
        // Pedestrian overlay in compass mode, car otherwise, emitted once as a single-item
        // Observable.
        final MapOverlayOptions options = new MapOverlayOptions.Builder(MainMap.get())
                .setEnabled(true)
                .setMode(navigationService.getSettings().isCompassMode() ? MapOverlayOptions.Mode.PEDESTRIAN : MapOverlayOptions.Mode.CAR)
                .build();

        return Observable.just(options);
    }

    /**
     * Whether the layout has a place for the signpost apart from the maneuver's distance; the
     * phone's layout has not, so its maneuver shows the signpost itself.
     */
    private boolean isSignpostAvailable() {
        return false;
    }

    /**
     * The event is ignored on purpose: only its arrival matters, since it makes combineLatest
     * re-emit the current full-screen value.
     */
    private static Boolean selectBooleanValue(MotionEvent event, Boolean value) {
        return value;
    }
}
