/*
 * Shows a computed route plan and lets the user pick among alternative routes before navigation
 * starts. The presenter pushes each new RoutePlannerState into onRoutePlanUpdated, which toggles
 * the loading, error and location-warning views and fills a ViewPager of route alternatives with
 * matching tabs. Paging, tapping a route on the map, and results from the avoids, options,
 * simulation and confirmation screens all feed back into the presenter. In route planner mode a
 * ready route starts a timed auto-navigate countdown, which any touch on the screen cancels. The
 * overlay flag, guarded by a lock, keeps a late background overlay switch from landing after
 * onStop.
 */
package com.sysator.automotive.ui.route_planner;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.fragments.AutomotiveDialogMessage;
import com.sysator.automotive.ui.common.views.AutomotiveEmptyStateView;
import com.sysator.automotive.ui.common.views.AutomotiveLoadingStateView;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.automotive.ui.common.views.RouteAlternativeTabView;
import com.sysator.automotive.ui.details.AutomotiveAvoidsFragment;
import com.sysator.common.base.BackgroundTask;
import com.sysator.common.services.HomeWorkSettings;
import com.sysator.common.services.engine.map.MapOverlayOptions;
import com.sysator.common.services.navigation.map.MapTouchInput;
import com.sysator.common.services.navigation.map.OverlayMode;
import com.sysator.common.services.routing.planner.model.Route;
import com.sysator.common.services.routing.planner.model.RouteOptions;
import com.sysator.common.services.search2.MyLocationResult;
import com.sysator.common.services.search2.SearchResult;
import com.sysator.ui.common.NCircularProgress;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.fragments.FragmentListener;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.fragments.Presenter;
import com.sysator.ui.common.fragments.PresenterFactory;
import com.sysator.ui.common.lists.adapters.ListAdapter;
import com.sysator.ui.common.lists.adapters.ListPagerAdapter;
import com.sysator.ui.common.places.PlaceDisplayKt;
import com.sysator.ui.common.views.TouchThroughDetectorFrame;
import com.sysator.ui.gesture.TouchInput;
import com.sysator.ui.main.MainMap;
import com.sysator.ui.route_planner.RoutePlannerPresenter;
import com.sysator.ui.route_planner.RoutePlannerPresenter.AvoidOption;
import com.sysator.ui.route_planner.RoutePlannerPresenter.OverviewMode;
import com.sysator.ui.route_planner.RoutePlannerPresenter.RoutePlannerView;
import com.sysator.ui.route_planner.RoutePlannerState;
import com.sysator.ui.route_planner.RoutePlannerState.ErrorReason;
import com.sysator.ui.route_planner.RouteSelectionTouchInput;
import com.sysator.ui.route_planner.RouteSimulationFragment;
import com.sysator.utils.AnimationUtils;
import com.sysator.utils.BundleBuilder;
import com.sysator.utils.DisplayUtils;
import com.sysator.utils.ViewUtils;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Route Planner Fragment
 *
 * 길찾기 화면
 * 길 찾기 결과가 돌아오면 경로 대안을 보여주고 자동 길안내 카운트다운을 시작한다
 */
public class AutomotiveRoutePlannerFragment
        extends PresenterFragment<RoutePlannerPresenter> implements RoutePlannerView {

    private static final String TAG = AutomotiveRoutePlannerFragment.class.getSimpleName();

    @BindView(R.id.touch_detector) TouchThroughDetectorFrame throughDetectorFrame;        // 터치 감지 (자동시작 취소)
    @BindView(R.id.toolbar) AutomotiveToolbar toolbar;                                             // 타이틀바

    // 출발지 도착지 선탣
    @BindView(R.id.origin_destination_container) View originDestinationContainer;  // 출발지, 도착지 텍스트
    @BindView(R.id.actionbar_from_text) TextView actionBarFromText;                      // 출발지 텍스트
    @BindView(R.id.actionbar_to_text) TextView actionBarToText;                          // 도착지 텍스트

    // 화면 상태 UI
    @BindView(R.id.calculating_view) AutomotiveLoadingStateView calculatingView;               // 로딩 표시
    @BindView(R.id.error_view) AutomotiveEmptyStateView errorView;                             // 에러시 표시
    @BindView(R.id.location_warnings_layout) ViewGroup locationWarningsLayout;                 // GPS 알림 표시

    // 탭 레이아웃
    @BindView(R.id.tabs) TabLayout tabLayout;                                                  // 경로 선택 탭
    @BindView(R.id.alternatives_view_pager) ViewPager alternativesViewPager;                   // 경로 상세 페이지

    @BindView(R.id.map_box) View mapBox;                                                       // 지도 표시 영역

    @BindView(R.id.fab_navigate_to) FloatingActionButton fab;                                  // 길안내 시작
    @BindView(R.id.timeout_view) NCircularProgress timeoutView;                                // 자동 시작 카운트다운 원

    @BindView(R.id.fab_roadbook) FloatingActionButton fabRoadbook;                             // 길정보 호출

    // opt menu
    @BindView(R.id.actionbar_buttons) ViewGroup actionBarButtonsContainer;                     // 회피, 옵션 버튼

    /**
     * Saved with the fragment instance, so a restored fragment keeps COUNTDOWN or DISABLED and
     * does not restart the countdown. It is package-private because the state library writes it
     * from outside the class.
     */
    @State AutoNavigateStatus autoNavigateStatus = AutoNavigateStatus.WAITING_FOR_ROUTE;       // 자동시작 기능

    /**
     * Set in onViewCreated and cleared when the fragment is destroyed; page changes, tap selection
     * and route updates all read items from it.
     */
    private ListAdapter<AutomotiveRouteInfoAdapterDelegate.RouteInfoItem> alternativesAdapter;  // 경로 상세 표시

    /**
     * Null whenever no countdown is pending; cancelAutoNavigate unsubscribes and clears it.
     */
    private rx.Subscription timerSubscription = null;                                                     // 자동시작 카운트다운 타이머

    /**
     * Read from the arguments in onCreate and fixed for the fragment's life; only ROUTE_PLANNER
     * mode shows the start FAB and the action bar buttons, runs the countdown and shows location
     * warnings.
     */
    private OverviewMode overviewMode;                                                         // 경로 보는 종류

    /**
     * Guards overlayActive and the overlay calls, so onStop's reset cannot interleave with the
     * background task started in onStart.
     */
    private final Object overlayLock = new Object();
    /**
     * True between onStart and onStop; the background task in onStart applies the route planner
     * overlay only while this is still true.
     */
    private boolean overlayActive = false;

    /**
     * Packs the mode under the "overview_mode" key that onCreate reads back; a fragment opened
     * without it falls back to ROUTE_PLANNER.
     */
    public static Bundle createArguments(OverviewMode mode) {
        return new BundleBuilder.Builder().put("overview_mode", mode).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 기본은 OverviewMode = RoutePlanner
        overviewMode = (getArguments() != null && getArguments().containsKey("overview_mode"))
                ? (OverviewMode) getArguments().getSerializable("overview_mode")
                : OverviewMode.ROUTE_PLANNER;

        // The factory captures overviewMode, so the mode must be read from the arguments first or
        // the presenter would be built with null.
        setPresenterFactory(new PresenterFactory() {

            @Override
            protected Presenter createPresenter() {
                return buildPresenter();
            }

            protected RoutePlannerPresenter buildPresenter() {
                return new RoutePlannerPresenter(overviewMode);
            }
        });

        super.onCreate(savedInstanceState);

        // Without location support, a warnings presenter is attached to the
        // location_warnings_layout container, with the no-GPS message and its call to action.
        if (!locationSupport.isAvailable()) {
            new AutomotiveLocationWarningsPresenter(this, R.id.location_warnings_layout, R.string.routeplanner_no_gps, R.string.routeplanner_no_gps_call_to_action);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        toolbar.setMainMenuClickListener(v -> onMainMenuClick(v));
        // Any touch passing through the detector frame stops the auto-navigate countdown for good
        // by setting the status to DISABLED.
        throughDetectorFrame.setListener(() -> {
            cancelAutoNavigate();
        });

        alternativesAdapter = new ListAdapter<>(new AutomotiveRouteInfoAdapterDelegate(routeInfoFormatter));
        // Drops the adapter when the fragment is destroyed and then unregisters itself, so the
        // listener runs once.
        addFragmentListener(new FragmentListener() {
            @Override
            public void onFragmentDestroyed(BaseFragment fragment) {
                alternativesAdapter = null;
                removeFragmentListener(this);
            }
        });
        alternativesViewPager.setAdapter(new ListPagerAdapter<>(alternativesAdapter));
        // A page change is the single path by which a route becomes selected: paging by hand,
        // tapping a route on the map and setCurrentItem in route updates all end here, then the
        // map region is refreshed with alternatives shown.
        alternativesViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                final String routeId = alternativesAdapter.getItem(position).route.getId();
                presenter.setSelectedRouteId(routeId);
                updateMapRegion(true);
            }
        });
        // Route planner mode needs a location; without one the screen dismisses itself and skips
        // the FAB setup below, although the listeners above are already registered.
        if (overviewMode == OverviewMode.ROUTE_PLANNER && !presenter.hasLocation()) {
            requestDismiss();
            return;
        }

        fab.setVisibility(overviewMode == OverviewMode.ROUTE_PLANNER ? View.VISIBLE : View.GONE);
        // The roadbook FAB sits 104 dp from the bottom when the navigate FAB is visible, stacking
        // above it, and drops to 24 dp when that FAB is hidden.
        ViewUtils.setBottomMargin(fabRoadbook, DisplayUtils.dpToPx(overviewMode == OverviewMode.ROUTE_PLANNER ? 104.0F : 24.0F, getContext()));
        fab.setImageResource(homeWorkSettings.getTheme().fabIcon);


    }

    private void onMainMenuClick(View v){
        requestDismiss();
    }

    /**
     * Touch handling is layered: the generic gesture input, map panning and zooming, then
     * tap-to-select-route.
     */
    @Override
    protected List<TouchInput> createDelegates() {
        return Arrays.asList(
                gestureFactory.create(),
                new MapTouchInput(mapController),
                // 지도에서 경로를 탭하면 해당 경로 탭으로 이동한다
                new RouteSelectionTouchInput(getContext(), new RouteSelectionTouchInput.Listener() {

                    @Override
                    public void onTap(int x, int y) {
                        // A tap may arrive after the view is gone; bindToView below also ends the
                        // lookup if the view goes away while it is pending.
                        if(getView() == null) {
                            return;
                        }

                        // Asks the map for the route id under the tap point and takes just the
                        // first answer.
                        ObservableFactory.toObservable(mapController.getRouteIdAt(x, y))
                                .first()
                                .compose(bindToView())
                                .subscribe(
                                        routeId -> selectRoute(routeId),
                                        e -> onRouteLookupError(e));
                    }

                    private void onRouteLookupError(Throwable e) {

                    }

                    // The map reports its own route id, so routes are matched on getMapRouteId,
                    // not getId. The matching adapter item is then found by reference, and moving
                    // the pager to it fires onPageSelected, which records the selection. An id
                    // that matches no route, or a route not in the adapter, leaves the selection
                    // as it was.
                    private void selectRoute(final String routeId) {
                        Route selected = null;
                        for (Route r : presenter.getRoutes()) {
                            if (TextUtils.equals(r.getMapRouteId(), routeId)) {
                                selected = r;
                                break;
                            }
                        }

                        if (selected != null) {
                            for (int i = 0; i < alternativesAdapter.getCount(); i++) {
                                if (alternativesAdapter.getItem(i).route == selected) {
                                    alternativesViewPager.setCurrentItem(i, true);
                                    return;
                                }
                            }
                        }
                    }

                    @Override public void onTouchEnd() { }
                })
        );
    }

    /**
     * Called with every plan state. Error and route-ready both require that calculation has
     * finished, so at most one of the two branches below runs. For example, a finished calculation
     * with an error shows the error view, hides the loading view, and leaves the pager and
     * countdown untouched.
     */
    @Override
    public void onRoutePlanUpdated(RoutePlannerState state) {

        updateActionBar(state.getOrigin(), state.getDestination());                                 // 출발지 도착지 텍스트 설정한다

        final boolean isCalculating = state.isCalculating();                                             // 계산중인지 확인한다
        final boolean showNavigationScreen = !isCalculating && state.isRouteReady();                     // 경로 결과가 준비됐는지 확인한다
        final boolean isError = !isCalculating && state.isError();                                       // 에러 메세지를 출력해야할지 확인한다

        errorView.setVisibility(isError ? View.VISIBLE : View.GONE);                                     // 에러 화면 설정한다
        // The GPS warning only shows in route planner mode, when the state asks for it and no
        // finished route is on screen.
        locationWarningsLayout.setVisibility(
                (overviewMode == OverviewMode.ROUTE_PLANNER) &&
                state.isLocationWarningVisible() &&
                !showNavigationScreen ? View.VISIBLE : View.GONE);                          // 위치 경고 표시 설정한다


        if (isError) {
            if (state.getErrorReason() == ErrorReason.SAME_POINT) {
                errorView.setFirstLine(R.string.routeplanner_invalid_route);
                tracker.trackRouteInvalid();
            } else {
                errorView.setFirstLine(R.string.routeplanner_no_routes_found);
                tracker.trackNoRoutesFound();
            }
            errorView.setSecondLine(R.string.routeplanner_no_routes_found_call_to_action);
        } else if (showNavigationScreen) {
            if (overviewMode == OverviewMode.ROUTE_PLANNER) {
                // Only the first ready route starts the countdown; startAutoNavigateCountdown
                // ignores later calls unless the status is still WAITING_FOR_ROUTE.
                startAutoNavigateCountdown();
            }

            updateMapRegion(false);

            final List<Route> routes = presenter.getRoutes();
            // Each item carries the calculation id, so items for the same route from different
            // calculations can be told apart.
            final List<AutomotiveRouteInfoAdapterDelegate.RouteInfoItem> routeInfoList = new ArrayList<>(routes.size());
            for (Route route : routes) {
                routeInfoList.add(new AutomotiveRouteInfoAdapterDelegate.RouteInfoItem(state.getCalculationId(), route));
            }

            alternativesAdapter.setItems(routeInfoList);
            // Jumps back to the first alternative on each new result; if the pager was already on
            // page 0, onPageSelected may not fire.
            alternativesViewPager.setCurrentItem(0);
            updateTabs();
        }
        calculatingView.setVisibility(isCalculating ? View.VISIBLE : View.GONE);
        if(isCalculating) {
            tracker.showCalculating();
        }
    }

    /**
     * Rebuilds the tabs from the pager's current pages, without auto-refresh, so it must run again
     * after each setItems. With one route or none the tab strip is hidden. The first three tabs
     * get the numbered alternative icons and a themed color list; any tab past the third keeps the
     * default tab view.
     */
    private void updateTabs() {
        tabLayout.setupWithViewPager(alternativesViewPager, false);
        tabLayout.setVisibility(tabLayout.getTabCount() <= 1 ? View.GONE : View.VISIBLE);

        final ColorStateList colorStateList = ViewUtils.getColorStateList(getContext(), R.attr.automotive_routeplanner_routeinfo_tab);
        final int[] alternativeRoutesIcons = {
                R.drawable.ai_route_alternative_1,
                R.drawable.ai_route_alternative_2,
                R.drawable.ai_route_alternative_3,
        };

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && i < alternativeRoutesIcons.length) {
                RouteAlternativeTabView View = new RouteAlternativeTabView(getContext());
                View.setIcon(alternativeRoutesIcons[i]);
                View.setColors(colorStateList);
                tab.setCustomView(View);
            }
        }
    }

    /**
     * Builds a list of the avoid options the route could not honor, in the fixed order tolls,
     * motorways, ferries, and shows it in a Snackbar. Nothing is shown when the set holds none of
     * these three or when the view is gone.
     */
    @Override
    public void showAvoidWarning(EnumSet<AvoidOption> unavoidable) {
            List<String> unavoidables = new ArrayList<>();
            if (unavoidable.contains(AvoidOption.TOLLS)) {
                unavoidables.add(getString(R.string.routeplanner_avoid_options_tolls_lbl));
            }

            if (unavoidable.contains(AvoidOption.MOTORWAYS)) {
                unavoidables.add(getString(R.string.routeplanner_avoid_options_highways_lbl));
            }

            if (unavoidable.contains(AvoidOption.FERRIES)) {
                unavoidables.add(getString(R.string.routeplanner_avoid_options_ferries_lbl));
            }

            if (!unavoidables.isEmpty() && getView() != null) {
                final String avoidsListText = StringUtils.join(unavoidables, " / ");

                final SpannableStringBuilder spannableString = new SpannableStringBuilder(getString(R.string.routeplanner_unable_to_avoid_warning, avoidsListText));
                // Bolds the last characters, as many as the joined list has, so the list is
                // highlighted only if the formatted warning ends with it. For example, two labels
                // A and B join to "A / B", five characters, so the span covers the final five.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), spannableString.length() - avoidsListText.length(), spannableString.length(), 0);

                // A duration of 0 is Snackbar's long display length.
                final Snackbar bar = Snackbar.make(getView(), spannableString, 0);

                final TextView textView = (TextView) ((Snackbar.SnackbarLayout) bar.getView())
                        .findViewById(R.id.snackbar_text);

                textView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                bar.show();
            }
    }

    /**
     * A null origin reads as the current location. The destination reads that way when it is null
     * or a MyLocationResult, while a non-null origin always shows its place name.
     */
    private void updateActionBar(SearchResult origin, SearchResult destination) {

        if (origin == null) {
            actionBarFromText.setText(R.string.routeplanner_my_location_lbl);             // 없으면 현재위치로 출력
        } else {
            actionBarFromText.setText(PlaceDisplayKt.getPlaceName(origin));                                // 있으면 검색지로 출력
        }

        if (destination == null || destination instanceof MyLocationResult) {
            actionBarToText.setText(R.string.routeplanner_my_location_lbl);               // 없으면 현재위치로 출력
        } else {
            actionBarToText.setText(PlaceDisplayKt.getPlaceName(destination));                             // 있으면 검색지로 출력
        }

        actionBarButtonsContainer.setVisibility(overviewMode == OverviewMode.ROUTE_PLANNER ? View.VISIBLE : View.GONE);
    }

    @OnClick
    public void onActionBarAvoidsClick() {
        openFragment(AutomotiveAvoidsFragment.class, AutomotiveAvoidsFragment.createArguments(presenter.getAvoidOptions()));   // 회피 설정 화면 오픈
    }

    @OnClick
    public void onActionBarSettingsClick() {
        openFragment(AutomotiveRoutePlannerOptionsDialog.class);                    // 길찾기 설정 화면 오픈
    }

    @OnClick
    public void onFabClick() {
        navigateToDestination();
    }

    /**
     * Opens the roadbook screen for the current plan.
     */
    @OnClick     public void onFabRoadbookClick() {
        openFragment(AutomotiveRoadbookFragment.class);
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Repeats the map region update once the fragment is visible, because the map box may have
        // had no size when the route first arrived.
        updateMapRegion(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        synchronized (overlayLock) {
            overlayActive = true;
        }

        // The overlay switch runs in the background, so it rechecks overlayActive under the lock:
        // if onStop has already run, the route planner overlay is not applied after the reset.
        final BackgroundTask task = new BackgroundTask() {
            @Override
            protected void doInBackground() {
                synchronized (overlayLock) {
                    if (overlayActive) {
                        mapController.setOverlayMode(OverlayMode.ROUTE_PLANNER);
                    }
                }
            }
        };
        task.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag and resetting the overlay under the same lock orders them against the
        // background task started in onStart.
        synchronized (overlayLock) {
            overlayActive = false;
            mapController.resetOverlayMode();
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        getPresenter().resetRoute();
    }

    /**
     * Measures the map box relative to the fragment view and skips the update while it has no
     * area, for example before layout. The presenter call then runs on the IO scheduler, off the
     * main thread.
     */
    private void updateMapRegion(final boolean showAlternatives) {

        final Rect mapRegion = ViewUtils.getViewRect(mapBox, getView());
        if (mapRegion.height() <= 0 || mapRegion.width() <= 0) {
            return;
        }

        final rx.Single job = rx.Single.fromCallable(() -> applyMapRegion(mapRegion, showAlternatives));

        job.subscribeOn(rx.schedulers.Schedulers.io()).subscribe();
    }

    private Object applyMapRegion(Rect mapRegion, boolean showAlternatives) throws Exception {
        presenter.setMapRegion(mapRegion, showAlternatives);
        return null;
    }

    /**
     * When the presenter has an origin override, the user must first confirm in a dialog. Its
     * confirm key "popup_origin_warning" comes back through onFragmentResult, which then calls
     * startNavigation; otherwise navigation starts at once.
     */
    private void navigateToDestination() {

        if (presenter.getOriginOverride() != null) {
            openFragment(AutomotiveDialogMessage.class, AutomotiveDialogMessage.createArguments()
                    .setSubTitleRes(R.string.routeplanner_different_start_point_warning)
                    .setTitleRes(getString(R.string.cancel_btn_uppercase))
                    .setConfirmButton(getString(R.string.continue_btn_uppercase), "popup_origin_warning")
                    .builder()
            );

        } else {
            startNavigation();
        }

    }

    private void startNavigation() {

        // Waits for the presenter's navigation route and swaps this screen for the destination
        // fragment. The subscription is tied to the lifecycle, and failures are only logged.
        ObservableFactory.toCompletable(presenter.getNavigationRoute())
                .compose(bindToLifecycle().forCompletable())
                .subscribe(() -> {
                            showNavigationScreen();
                        }, e -> {
                            handleNavigationError(e);
                        }
                );

    }

    private void showNavigationScreen() {
        openFragment(fragmentFactory.createDestinationFragment(), null, FragmentNavigation.FragmentTransactionMode.REPLACE);
    }

    private void handleNavigationError(Throwable e) {
        tracker.logError(e, false);
    }

    /**
     * Results are told apart by the "ResultFragmentName" string for the avoids and options
     * screens, and otherwise by the "recalculate" or "popup_origin_warning" keys. For the options
     * dialog only the first true flag acts, in the order reverse, change origin, start demo.
     */
    @Override
    protected void onFragmentResult(Bundle result) {
        super.onFragmentResult(result);

        if (AutomotiveAvoidsFragment.class.getName().equals(result.getString(
                "ResultFragmentName"))) {

            final RouteOptions changedOptions = (RouteOptions) result.getSerializable("changed");
            if (changedOptions != null) {
                getPresenter().updateRouteOptions(changedOptions);
            }

        } else if (AutomotiveRoutePlannerOptionsDialog.class.getName().equals(result.getString(
                "ResultFragmentName"))) {

            if (result.getBoolean("reverse_direction", false)) {
                reverseRoute();
            } else if (result.getBoolean("change_origin", false)) {
                // Sets the home/work picker to choose an origin for this fragment before opening
                // the starting-point screen.
                homeWorkSettings.pickLocation(HomeWorkSettings.HomeWorkType.ORIGIN, this);
                openFragment(AutomotiveChangeStartingPointFragment.class);
            } else if (result.getBoolean("start_demo", false)) {
                startDemo();
            }

        } else if (result.containsKey("recalculate")) {
            getPresenter().recalculate();
        } else if (result.containsKey("popup_origin_warning")) {
            startNavigation();
        }

        // After simulation is closed
        if (RouteSimulationFragment.class.getName()
                .equals(result.getString("ResultFragmentName"))) {
            updateMapRegion(true);
        }
    }

    /**
     * The presenter swaps origin and destination while the text container flips from -180 degrees
     * back to 0 around its X axis. Any running flip is cleared first so a quick second reverse
     * starts from a clean state.
     */
    private void reverseRoute() {

        originDestinationContainer.clearAnimation();
        getPresenter().reverse();

        originDestinationContainer.setRotationX(-180);
        originDestinationContainer.animate().rotationX(0).setInterpolator(AnimationUtils.getDecelerateInterpolator());

    }

    private void startDemo() {
        Toast.makeText(getContext(), "Demo Mode", Toast.LENGTH_SHORT).show();

        ObservableFactory.toCompletable(presenter.getDemoRoute())
                .compose(bindToLifecycle().forCompletable())
                .subscribe(() -> {
                            showDemoRoute();
                        }, e -> {
                            handleDemoError(e);
                        }
                );

    }

    /**
     * Restores the default map overlay, then reuses a destination fragment that is already in the
     * navigation stack, or opens a new one in place of this screen if none is found.
     */
    private void showDemoRoute() {
        mapController.setOverlayMode(overlayModes.getDefault());

        final BaseFragment fragment = fragmentNavigation.findFragment(fragmentFactory.createDestinationFragment());
        if (fragment == null) {
            openFragment(fragmentFactory.createDestinationFragment(), null, FragmentNavigation.FragmentTransactionMode.REPLACE);
        } else {
            fragmentNavigation.show(fragment);
        }
    }

    private void handleDemoError(Throwable e) {
        tracker.logError(e, false);
    }

    /**
     * Moves the status to DISABLED, which nothing in this class moves back, so later route updates
     * cannot start another countdown; it also empties the progress ring and drops any pending
     * timer.
     */
    private void cancelAutoNavigate() {
        autoNavigateStatus = AutoNavigateStatus.DISABLED;
        timeoutView.setProgress(0f, 0);

        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    /**
     * Runs at most once per saved status, moving WAITING_FOR_ROUTE to COUNTDOWN. The timeout is
     * the resource value in seconds turned into milliseconds, for example 10 becomes 10000. The
     * ring is set to full with duration 0, then set to empty over the timeout, so it drains as
     * time runs out.
     */
    private void startAutoNavigateCountdown() {

        if (autoNavigateStatus != AutoNavigateStatus.WAITING_FOR_ROUTE) {
            return;
        }

        autoNavigateStatus = AutoNavigateStatus.COUNTDOWN;

        final long timeout = resourceReader.getInteger(R.integer.moca_route_planner_auto_navigate_timeout) * 1000;

        timeoutView.setProgress(1f, 0);
        timeoutView.setProgress(0f, timeout);
        // A single delayed emission on the main thread fires the timeout. bindToView drops it if
        // the view is torn down first.
        timerSubscription = rx.Observable.just((Object) null)
                .delay(timeout, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(mainScheduler())
                .compose(bindToView())
                .subscribe(o -> {
                    onAutoNavigateTimeout(o);
                })
        ;
    }

    /**
     * Starts navigation exactly as the FAB does, including the origin-override dialog, then
     * disables auto-navigate so the countdown cannot fire again.
     */
    private void onAutoNavigateTimeout(Object o) {
        navigateToDestination();
        cancelAutoNavigate();
    }

    @Override
    public rx.Observable<MapOverlayOptions> getOverlayOptions() {
        // Emits one fixed option set: a non-animated default-style overlay in the theme's route
        // planner overlay color.
        return rx.Observable.just(new MapOverlayOptions.Builder(MainMap.get())
                .setAnimated(false)
                .setColor(ViewUtils.getColorAttr(getContext(), R.attr.routeplanner_map_overlay_color))
                .setStyle(MapOverlayOptions.Style.DEFAULT)
                .build());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.automotive_route_planner_fragment;
    }

    @Override
    public boolean showsDefaultTitle() {
        return false;
    }

    /**
     * Auto-navigate life cycle: WAITING_FOR_ROUTE until the first ready route, COUNTDOWN while the
     * timer runs, and DISABLED after a touch, a timeout or any other cancel.
     */
    enum AutoNavigateStatus {
        WAITING_FOR_ROUTE,
        COUNTDOWN,
        DISABLED
    }
}
