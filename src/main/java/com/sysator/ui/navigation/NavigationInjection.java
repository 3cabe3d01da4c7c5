/*
 * Hands services to the navigation and route planner screens and presenters by checking the
 * target's runtime type and filling its public fields. The caller passes in the routing, GPS, map,
 * sharing, route-start and ad objects, and the rest comes from the app component. There are two
 * independent type chains. The first covers navigation targets and the second covers route planner
 * targets, so one object can get fields from both. Within each chain only the first matching
 * branch runs, and a target matching neither chain is left unchanged.
 */
package com.sysator.ui.navigation;

import android.support.v4.app.Fragment;

import com.sysator.app.AppComponent;
import com.sysator.common.actions.EmailSharer;
import com.sysator.common.services.advertisement.AdConstants;
import com.sysator.common.services.analytics.RouteStartListener;
import com.sysator.common.services.engine.map.MapModes;
import com.sysator.common.services.engine.routing.StraightLineRouting;
import com.sysator.common.services.location.GpsSettings;
import com.sysator.map.MapController;
import com.sysator.ui.common.fragments.DialogTransitions;
import com.sysator.ui.common.fragments.FragmentStack;
import com.sysator.ui.common.fragments.StopNavigationDialog;
import com.sysator.ui.navigation.presenters.BetterRouteDialogPresenter;
import com.sysator.ui.navigation.presenters.BetterRouteDialogPresenterMembersInjector;
import com.sysator.ui.navigation.presenters.LaneGuidancePresenter;
import com.sysator.ui.navigation.presenters.LaneGuidancePresenterMembersInjector;
import com.sysator.ui.navigation.presenters.ManeuverFragment;
import com.sysator.ui.navigation.presenters.NavigationBarFragment;
import com.sysator.ui.navigation.presenters.ReRoutePresenter;
import com.sysator.ui.navigation.presenters.SkipPointPresenter;
import com.sysator.ui.route_planner.RouteInfoFormatter;
import com.sysator.ui.route_planner.RoutePlannerFragment;
import com.sysator.automotive.ui.route_planner.AutomotiveRoutePlannerFragment;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.route_planner.RoutePlannerPresenter;
import com.sysator.ui.route_planner.RouteSimulationFragment;

import io.reactivex.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Sets the services of the route planner's and the navigation's screens and presenters.
 */
public final class NavigationInjection {

    /**
     * Only static use; no instances.
     */
    private NavigationInjection() {
    }

    /**
     * One routing object fills every routing role (navigation, route calculation, GPS status) and
     * one map controller fills the camera and tracking roles, so all screens share the same
     * guidance and map state.
     */
    public static void inject(AppComponent app, Object target, StraightLineRouting routing, GpsSettings gps, MapController map,
                              EmailSharer sharer, RouteStartListener routeStart, AdConstants ads) {
        // Built only for fragments, from their current context. A fragment not yet attached gets a
        // formatter built from a null context. Any non-fragment target gets a null formatter, and
        // no presenter branch reads it.
        final RouteInfoFormatter formatter = target instanceof Fragment
                ? new RouteInfoFormatter(((Fragment) target).getContext(), app.distanceFormatter()) : null;
        // Branch order matters: a class extending two of these types gets only the first matching
        // branch's fields.
        if (target instanceof NavigationFragment) {
            final NavigationFragment screen = (NavigationFragment) target;
            screen.navigationService = routing;
            screen.gpsStatusProvider = routing;
            screen.locationProvider = gps;
            screen.gpsManager = gps;
            // The GPS settings object also serves as location provider, manager and recovery.
            screen.gpsRecovery = gps;
            screen.gpsSettings = gps;
            screen.mapController = map;
            screen.mapCamera = map;
            screen.trackingController = map;
            // A new map mode holder for each injected screen, not shared between screens.
            screen.mapModes = new MapModes();
            screen.resourceHelper = app.resourceHelper();
            screen.adManager = ads;
            screen.homeWork = app.homeWorkSettings();
        } else if (target instanceof MoreOptionsFragment) {
            final MoreOptionsFragment screen = (MoreOptionsFragment) target;
            screen.routeService = routing;
            screen.navigationService = routing;
            screen.configService = app.resourceHelper();
            screen.placeSelectionService = app.homeWorkSettings();
            // Built from the fragment's current activity, so the fragment must already be attached
            // for the stack to work.
            screen.fragmentStack = new FragmentStack(screen.getActivity());
            screen.shareService = sharer;
        } else if (target instanceof NavigationPresenter) {
            ((NavigationPresenter) target).routing = routing;
            ((NavigationPresenter) target).routeService = routing;
        } else if (target instanceof NavigationBarFragment) {
            ((NavigationBarFragment) target).routeService = routing;
            ((NavigationBarFragment) target).routeInfoFormatter = formatter;
        } else if (target instanceof ManeuverFragment) {
            ((ManeuverFragment) target).routeService = routing;
            ((ManeuverFragment) target).routeInfoFormatter = formatter;
            ((ManeuverFragment) target).monitorService = app.monitorService();
            ((ManeuverFragment) target).shieldProvider = app.shieldProvider();
        } else if (target instanceof LaneGuidancePresenter) {
            // The generated injector takes suppliers, so the schedulers, tagging listener and lane
            // source are read when it injects, not captured here.
            LaneGuidancePresenterMembersInjector.create(Schedulers::io, app::taggingListener, AndroidSchedulers::mainThread,
                    app::laneSource).injectMembers((LaneGuidancePresenter) target);
        } else if (target instanceof BetterRouteDialogPresenter) {
            // The lambda supplies the same routing instance the other screens get, so an accepted
            // route change reaches the shared guidance.
            BetterRouteDialogPresenterMembersInjector.create(Schedulers::io, app::taggingListener, AndroidSchedulers::mainThread,
                    () -> routing, app::resourceHelper).injectMembers((BetterRouteDialogPresenter) target);
        } else if (target instanceof SkipPointPresenter) {
            ((SkipPointPresenter) target).routeService = routing;
        } else if (target instanceof ReRoutePresenter) {
            ((ReRoutePresenter) target).routeService = routing;
        } else if (target instanceof NearbyParkingFragment) {
            ((NearbyParkingFragment) target).searchService = app.searchService();
            ((NearbyParkingFragment) target).routeService = routing;
        } else if (target instanceof StopNavigationDialog) {
            ((StopNavigationDialog) target).transitionHelper = new DialogTransitions(((StopNavigationDialog) target).getActivity());
            ((StopNavigationDialog) target).adManager = ads;
        }
        // Checked even when a branch above matched, so a route planner presenter or fragment gets
        // these fields on top of any navigation fields.
        if (target instanceof RoutePlannerPresenter) {
            final RoutePlannerPresenter presenter = (RoutePlannerPresenter) target;
            presenter.routing = routing;
            presenter.routeService = routing;
            presenter.locationService = app.locationService();
            presenter.homeWorkSettings = app.homeWorkSettings();
            presenter.routeStartListener = routeStart;
            // The planner shares the caller's map controller with the navigation screen, so both
            // act on one map.
            presenter.mapController = map;
        } else if (target instanceof RoutePlannerFragment || target instanceof AutomotiveRoutePlannerFragment) {
            ((PresenterFragment) target).mapController = map;
            ((PresenterFragment) target).routeInfoFormatter = formatter;
        } else if (target instanceof RouteSimulationFragment) {
            ((RouteSimulationFragment) target).routing = routing;
            ((RouteSimulationFragment) target).routeService = routing;
            ((RouteSimulationFragment) target).routeInfoFormatter = formatter;
        }
    }
}
