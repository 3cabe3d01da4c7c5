/*
 * Main map screen. Its Nucleus presenter MapViewerPresenter pushes state into it through the
 * MapViewerView callbacks, and the fragment forwards button taps, map touches, back presses and
 * start/stop visibility back to that presenter. On first creation it adds the dashboard and
 * compass child fragments. It serves as the dashboard's DashboardHost by passing visibility reads
 * and writes through to the presenter. It also shows an updates dot from the catalogue, pulses a
 * traffic glow on request, and slides the toolbar through a saved percentage.
 */
package com.sysator.ui.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import butterknife.BindView;
import butterknife.OnClick;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.app.Application;
import com.sysator.common.services.advertisement.NBanner;
import com.sysator.common.services.analytics.TrackingEvents;
import com.sysator.common.services.catalog.CatalogService;
import com.sysator.common.services.location.LocationService;
import com.sysator.common.services.store.model.CatalogOffer;
import com.sysator.common.services.engine.map.MapOverlayOptions;
import com.sysator.common.services.offers.trial.TrialModel.TrafficWarningType;
import com.sysator.map.MapController;
import com.sysator.utils.AnimationUtils;
import com.sysator.utils.VisibilityAnimator;
import com.sysator.utils.ViewUtils;
import com.sysator.libmi9.liblicensing.objects.ProductOffer;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.common.fragments.DrawerHost;
import com.sysator.ui.common.fragments.PresenterFragment;
import com.sysator.ui.common.fragments.FragmentNavigation;
import com.sysator.ui.common.views.CompassButton;
import com.sysator.ui.common.views.FloatingSquaredButton;
import com.sysator.ui.gesture.TouchInput;
import com.sysator.ui.store.StoreOfferDetailsFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import nucleus.factory.RequiresPresenter;
import rx.Observable;

@RequiresPresenter(MapViewerPresenter.class)
public class MapViewerFragment extends PresenterFragment<MapViewerPresenter> implements DashboardPresenter.DashboardHost, MapViewerPresenter.MapViewerView {
    @State
    float toolbarAnimPercentage = 1.0f;

    @Inject
    public LocationService locationService;

    /**
     * The store catalogue, which knows the products that have updates.
     */
    @Inject
    public CatalogService updatesService;
    
    @BindView(R.id.nbanner)
    NBanner nBanner;

    @BindView(R.id.compass_mode_btn)
    CompassButton compassButton;

    @BindView(R.id.dashboard_btn)
    FloatingSquaredButton dashboardBtn;

    @BindView(R.id.rtml)
    FloatingSquaredButton rtmlButton;

    @BindView(R.id.rtml_container)
    View rtmlContainer;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_layout)
    View toolbarLayout;

    @BindView(R.id.traffic_glow)
    View trafficGlow;

    @BindView(R.id.traffic_layer_btn)
    FloatingSquaredButton trafficLayerBtn;

    @BindView(R.id.traffic_layer_btn_container)
    View trafficLayerBtnContainer;

    @BindView(R.id.updates_notification)
    View updatesNotification;

    @BindView(R.id.map_viewer_waiting_for_gps)
    View waitingForGpsView;

    public static Class<? extends BaseFragment> getFragmentClass() {
        return MapViewerFragment.class;
    }

    @Override
    protected TrackingEvents.MessageKey getScreenType() {
        return TrackingEvents.MessageKey.MAP;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.map_viewer_fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Child fragments are added only on first creation, because after recreation the child
        // fragment manager restores them.
        if (bundle == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.dashboard_place_holder, new DashboardPresenter(), "Dashboard");
            transaction.replace(R.id.compass_place_holder, new CompassPresenter(), "Compass");
            transaction.commit();
            // The traffic trial's warning, if one is due, is asked once as the map first shows.
            getPresenter().showTrialWarning(navigator);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.nBanner.setContainer(this);
        // The activity must implement DrawerHost, since the cast happens on every menu tap.
        this.toolbar.setNavigationOnClickListener(v -> ((DrawerHost) getActivity()).onMenuButtonPressed());
        // Any non-empty update list shows the notification, which follows the catalogue for as
        // long as the lifecycle binding lasts.
        updatesService.observeUpdates().map(list -> hasUpdates(list)).compose(bindToLifecycle()).subscribe(bool -> setUpdatesNotificationVisible(bool));
    }

    private void onMapTouched(MotionEvent motionEvent) {
        getPresenter().onMapTouched();
    }

    private static Boolean hasUpdates(List list) {
        return !list.isEmpty();
    }

    private void setUpdatesNotificationVisible(Boolean bool) {
        this.updatesNotification.setVisibility(bool.booleanValue() ? 0 : 8);
    }

    @Override
    protected List<TouchInput> getTouchInputs() {
        // The refresh item is appended after the default items, so it comes last.
        ArrayList arrayList = new ArrayList(getDefaultActionItems());
        arrayList.add(createActionItem(() -> onRefreshRequested()));
        return arrayList;
    }

    private void onRefreshRequested() {
        getPresenter().requestRefresh();
    }

    @Override
    public void setTrafficGlowActive(boolean z) {
        // Any running pulse is cleared first, so repeated calls never stack animations and a false
        // call stops the pulse.
        this.trafficGlow.clearAnimation();
        this.trafficGlow.setAnimation(null);
        this.trafficGlow.setVisibility(z ? 0 : 8);
        // With animations disabled the glow still shows, only without the pulse.
        if (!Application.getInstance().shouldDisableAnimations() && z) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            // A repeat count of -1 is Animation.INFINITE, so each 2.5-second cycle repeats until
            // the glow is cleared.
            alphaAnimation.setRepeatCount(-1);
            alphaAnimation.setDuration(2500);
            alphaAnimation.setInterpolator(f -> glowInterpolation(f));
            this.trafficGlow.startAnimation(alphaAnimation);
        }
    }

    // Sine pulse that starts and ends each cycle fully transparent.
    private static float glowInterpolation(float f) {
        // Worked values: f = 0 gives sin(1.5π) = -1, so alpha 0; f = 0.25 gives 0.5; f = 0.5 gives
        // sin(2.5π) = 1, so alpha 1; f = 1 returns to 0.
        return (float) ((Math.sin((f + 0.75f) * 6.283185307179586) + 1.0d) * 0.5d);
    }

    @Override
    public void setTrafficLayerButtonVisible(boolean z) {
        this.trafficLayerBtnContainer.setVisibility(z ? 0 : 8);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Map touches are subscribed anew on each start with bindToStart, and each one is
        // forwarded to the presenter.
        observeMapTouches().compose(bindToStart()).subscribe(motionEvent -> onMapTouched(motionEvent));
        // The presenter hears that the map is visible only when this fragment is on top of the
        // navigation stack, while onStop always clears it.
        if (navigator.isOnTop(this)) {
            getPresenter().setViewVisible(true);
        }
    }

    @Override
    public void onStop() {
        getPresenter().setViewVisible(false);
        super.onStop();
    }

    @Override
    protected void applyToolbarTheme() {
        ViewUtils.tintToolbar(this.toolbar, R.attr.quick_search_icon_color);
    }

    @OnClick
    void onToolbarClicked() {
        this.navigator.openSearch(null, true, FragmentNavigation.FragmentTransactionMode.ON_TOP);
    }

    @OnClick
    void onCompassClicked() {
        getPresenter().onCompassClicked();
    }

    @OnClick
    void onTrafficClicked() {
        getPresenter().onTrafficClicked();
    }

    @Override
    public void onTrafficLayerOffer(TrafficWarningType trafficWarningType, ProductOffer productOffer) {
        // NOT_INSTALLED always opens the store page, with default arguments when no offer is
        // known. INFO, LAST_WEEK and EXPIRED open the warning dialog only when there is an offer.
        // A null offer there, or any other type, does nothing.
        switch (trafficWarningType) {
            case NOT_INSTALLED:
                if (productOffer == null) {
                    navigator.showFragment(StoreOfferDetailsFragment.class, StoreOfferDetailsFragment.createDefaultArguments(), FragmentNavigation.FragmentTransactionMode.ON_TOP);
                    return;
                } else {
                    navigator.showFragment(StoreOfferDetailsFragment.class, StoreOfferDetailsFragment.createArguments(new CatalogOffer(productOffer)), FragmentNavigation.FragmentTransactionMode.ON_TOP);
                    return;
                }
            case INFO:
            case LAST_WEEK:
            case EXPIRED:
                if (productOffer != null) {
                    showFragment(TrafficWarningDialogFragment.class, TrafficWarningDialogFragment.createArguments(trafficWarningType, productOffer));
                    return;
                }
                return;
            default:
                return;
        }
    }

    @OnClick
    void onWaitingForLocationClicked() {
        locationService.requestLocation(null);
    }

    @Override
    public void onLocationModeChanged(MapController.Tracking.Mode mode) {
        boolean z;
        // Both locked modes count as tracked for the tint, but only LOCKED_WITH_COMPASS gets the
        // compass icon; any other mode gets the untracked tint and the location icon.
        switch (mode) {
            case LOCKED:
            case LOCKED_WITH_COMPASS:
                z = true;
                break;
            default:
                z = false;
                break;
        }
        this.rtmlButton.setTint(ViewUtils.resolveColor(getContext(), z ? R.attr.my_location_icon_tracked_color : R.attr.my_location_icon_untracked_color));
        FloatingSquaredButton floatingSquaredButton = this.rtmlButton;
        int i = R.drawable.ic_compass_mode;
        if (mode != MapController.Tracking.Mode.LOCKED_WITH_COMPASS) {
            i = R.drawable.ic_my_location;
        }
        floatingSquaredButton.setIcon(i);
    }

    @OnClick
    void onDashboardClicked() {
        getPresenter().onDashboardClicked();
    }

    @OnClick
    void onRtmlClicked() {
        getPresenter().onRtmlClicked();
    }

    @Override
    public boolean onBackPressed() {
        // When the presenter consumes the back press this returns false without consulting the
        // base class. Otherwise the base class decides.
        if (getPresenter().handleBackPressed()) {
            return false;
        }
        return super.onBackPressed();
    }

    @Override
    public Observable<Boolean> observeDashboardVisible() {
        // Dashboard visibility lives in the presenter, so the DashboardPresenter child reads and
        // writes it through this method and setDashboardVisible.
        return ((MapViewerPresenter) getPresenter()).observeDashboardVisible();
    }

    @Override
    public void setDashboardVisible(boolean z) {
        getPresenter().setDashboardVisible(z);
    }

    @Override
    public void setRtmlBlocked(boolean z) {
        // The button stops taking taps at once. The container fades only while the fragment is
        // resumed and otherwise snaps straight to its final state.
        this.rtmlButton.setClickable(!z);
        animateRtmlContainer(z, isResumed());
    }

    private void animateRtmlContainer(final boolean hidden, boolean animated) {
        // A null view means the view is gone, so nothing is touched.
        if (getView() != null) {
            if (animated) {
                this.rtmlContainer.animate().alpha(hidden ? 0.0f : 1.0f).setListener(new AnimationUtils.AnimationEndListener() {
                    @Override
                    protected void onAnimationEnded(boolean completed) {
                        if (completed) {
                            // Only a completed fade applies the final state: GONE when hidden,
                            // VISIBLE otherwise. Alpha is restored to 1 so a later fade starts
                            // from full opacity.
                            MapViewerFragment.this.animateRtmlContainer(hidden, false);
                        }
                    }
                });
                return;
            }
            this.rtmlContainer.setVisibility(hidden ? 8 : 0);
            this.rtmlContainer.setAlpha(1.0f);
        }
    }

    @Override
    public void setToolbarVisible(boolean z) {
        VisibilityAnimator.animate(z, this.toolbarAnimPercentage, this, f -> applyToolbarPercentage(f));
    }

    private void applyToolbarPercentage(float f) {
        this.toolbarAnimPercentage = f;
        if (this.toolbarAnimPercentage <= 0.0f) {
            // 4 is View.INVISIBLE rather than GONE, so the layout is still measured and keeps the
            // height the next slide-in reads.
            this.toolbarLayout.setVisibility(4);
            ViewUtils.setTopMargin(this.toolbarLayout, -this.toolbar.getHeight());
            return;
        }
        this.toolbarLayout.setVisibility(0);
        // lerp is given the layout's full negative height and 0. The margin below is clamped to no
        // less than minus the toolbar's height; for example, a translation of -110 with a
        // 100-pixel toolbar gives a margin of -100.
        float translation = AnimationUtils.lerp(-this.toolbarLayout.getHeight(), 0, this.toolbarAnimPercentage);
        this.toolbarLayout.setTranslationY(translation);
        View view = this.toolbarLayout;
        ViewUtils.setTopMargin(view, Math.max(-this.toolbar.getHeight(), (int) translation));
    }

    @Override
    public void setCompassDirection(float f) {
        this.compassButton.setDirection(f);
    }

    @Override
    public void setCompassVisible(boolean z) {
        // Only the alpha changes, so the button keeps its place in the layout.
        this.compassButton.animate().alpha(z ? 1.0f : 0.0f);
    }

    @Override
    public void setWaitingForGps(boolean z) {
        boolean z2 = false;
        // The waiting view and the location button are never shown together: waiting hides the
        // button, and the button returns once waiting ends.
        this.waitingForGpsView.setVisibility(z ? 0 : 8);
        FloatingSquaredButton floatingSquaredButton = this.rtmlButton;
        if (!z) {
            z2 = true;
        }
        floatingSquaredButton.setVisibility(z2 ? 0 : 8);
    }

    @Override
    public void setTrafficLayerActive(boolean z) {
        this.trafficLayerBtn.setTint(ViewUtils.resolveColor(getContext(), z ? R.attr.traffic_icon_enabled_color : R.attr.traffic_icon_disabled_color));
    }

    @Override
    public void setDashboardActive(boolean z) {
        this.dashboardBtn.setTint(ViewUtils.resolveColor(getContext(), z ? R.attr.dashboard_icon_enabled_color : R.attr.dashboard_icon_disabled_color));
    }

    @Override
    public Observable<MapOverlayOptions> observeLocationState() {
        return ((MapViewerPresenter) getPresenter()).observeLocationState();
    }
}
