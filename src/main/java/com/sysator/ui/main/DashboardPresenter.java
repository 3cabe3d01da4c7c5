/*
 * Runs the dashboard widget inside a parent fragment that must implement DashboardHost, adding
 * speedometer and radars child fragments on first creation. Two combined streams decide what
 * shows, built from the dashboard setting, the host's dashboard visibility and the signpost
 * monitor. One controls whether the speedometer and radars slide in; the other controls whether
 * the tap target shows. VisibilityAnimator drives the slide through a saved percentage, so a
 * recreated fragment resumes from its last position.
 */
package com.sysator.ui.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.evernote.android.state.State;
import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.navigation.signpost.model.SignpostState;
import com.sysator.common.services.signpost.MonitorService;
import com.sysator.config.ConfigSource;
import com.sysator.settings.BooleanSetting;
import com.sysator.utils.AnimationUtils;
import com.sysator.utils.VisibilityAnimator;
import com.sysator.utils.rx.ObservableFactory;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.navigation.presenters.RadarsFragment;
import com.sysator.ui.navigation.presenters.SpeedometerFragment;

import javax.inject.Inject;

import rx.Observable;

public class DashboardPresenter extends BaseFragment {
    private static final String TAG = "DashboardPresenter";

    @Inject
    public ConfigSource helper;

    /**
     * The engine's guidance monitor, which knows whether a signpost is on screen.
     */
    @Inject
    public MonitorService signpostService;
    
    @BindView(R.id.dashboard_components)
    View dashboardComponents;
    
    @BindView(R.id.dashboard_rtml)
    View dashboardRtml;
    /**
     * Fraction of the component slide-in, from 0 (fully hidden) to 1 (in place). It is saved in
     * state and passed back to VisibilityAnimator as the starting point.
     */
    @State
    float dashboardComponentsPercentage = 0.0f;
    private DashboardHost host;
    
    @BindView(R.id.radars_place_holder)
    ViewGroup radarsPlaceholder;
    
    @BindView(R.id.dashboard)
    View root;
    
    @BindView(R.id.speedometer_place_holder)
    ViewGroup speedometerPlaceholder;

    @Override
    protected int getLayoutId() {
        return R.layout.dashboard_widget;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The cast throws ClassCastException if the parent is not a DashboardHost.
        // getDashboardVisibilityStream in onViewCreated relies on host already being set here.
        this.host = (DashboardHost) getParentFragment();
        // After recreation the child fragment manager restores the children itself, so adding them
        // again would create duplicates.
        if (bundle == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.speedometer_place_holder, new SpeedometerFragment(), "speedometer").replace(R.id.radars_place_holder, new RadarsFragment(), "radars").commit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Components show only when the setting is on, the host's dashboard is hidden and no
        // signpost is visible; for example true, false, false gives true. startWith emits the
        // setting's current value at once, so the first state does not wait for all three sources
        // to emit.
        Observable.combineLatest(getAppState().observe(), getDashboardVisibilityStream(), ObservableFactory.from(signpostService.observeSignpost()).map(signpost -> isSignpostVisible(signpost)), (bool, bool2, bool3) -> shouldShowComponents(bool, bool2, bool3)).distinctUntilChanged().compose(bindToLifecycle()).startWith(getAppState().get()).distinctUntilChanged().subscribe(bool -> animateComponentsVisibility((boolean) bool));
        // The tap target shows only when the setting is on and the host's dashboard is visible,
        // and it starts hidden.
        Observable.combineLatest(getAppState().observe(), getDashboardVisibilityStream(), (bool, bool2) -> shouldShowRtml(bool, bool2)).distinctUntilChanged().compose(bindToLifecycle()).startWith(Boolean.valueOf(false)).distinctUntilChanged().subscribe(bool -> updateRtmlVisibility(bool));
    }

    private static Boolean isSignpostVisible(SignpostState signpost) {
        return signpost.isVisible() == Boolean.TRUE.booleanValue();
    }

    private static Boolean shouldShowComponents(Boolean bool, Boolean bool2, Boolean bool3) {
        return Boolean.valueOf(bool.booleanValue() && !bool2.booleanValue() && !bool3.booleanValue());
    }

    private static Boolean shouldShowRtml(Boolean bool, Boolean bool2) {
        return Boolean.valueOf(bool.booleanValue() && bool2.booleanValue());
    }

    private void updateRtmlVisibility(Boolean bool) {
        // 0 is View.VISIBLE and 8 is View.GONE.
        this.dashboardRtml.setVisibility(bool.booleanValue() ? 0 : 8);
        ViewPropertyAnimator animate = this.dashboardRtml.animate();
        float f = 1.0f;
        if (!bool.booleanValue()) {
            f = 0.0f;
        }
        animate.alpha(f);
    }

    @OnClick
    void onRtmlClicked() {
        // Asks the host to hide its dashboard. That turns shouldShowRtml false and lets
        // shouldShowComponents become true again.
        this.host.setDashboardVisible(false);
    }

    private void animateComponentsVisibility(boolean z) {
        VisibilityAnimator.animate(z, this.dashboardComponentsPercentage, this, f -> applyComponentsPercentage(f));
    }

    private void applyComponentsPercentage(float f) {
        float f2 = -1.0f;
        this.dashboardComponentsPercentage = f;
        // At zero every placeholder is gone and its translation reset, so the next show starts
        // from a clean offset.
        if (this.dashboardComponentsPercentage <= 0.0f) {
            this.speedometerPlaceholder.setVisibility(8);
            this.speedometerPlaceholder.setTranslationX(0.0f);
            this.radarsPlaceholder.setVisibility(8);
            this.radarsPlaceholder.setTranslationX(0.0f);
            this.dashboardComponents.setVisibility(8);
            return;
        }
        float f3 = 1.0f;
        this.speedometerPlaceholder.setVisibility(0);
        ViewGroup viewGroup = this.speedometerPlaceholder;
        int width = viewGroup.getWidth();
        // In left-to-right layouts the speedometer starts two widths to the left (f2 = -1) and the
        // radars two widths to the right (f3 = -1 times -2). Right-to-left mirrors both. For a
        // 100-pixel-wide speedometer in left-to-right, lerp gets -200 and 0 together with the
        // current percentage.
        if (isRightToLeft()) {
            f2 = 1.0f;
        }
        viewGroup.setTranslationX(AnimationUtils.lerp(f2 * 2.0f * ((float) width), 0.0f, this.dashboardComponentsPercentage));
        this.radarsPlaceholder.setVisibility(0);
        ViewGroup viewGroup2 = this.radarsPlaceholder;
        int width2 = viewGroup2.getWidth();
        if (!isRightToLeft()) {
            f3 = -1.0f;
        }
        viewGroup2.setTranslationX(AnimationUtils.lerp(f3 * -2.0f * ((float) width2), 0.0f, this.dashboardComponentsPercentage));
        this.dashboardComponents.setVisibility(0);
    }

    private BooleanSetting getAppState() {
        // The dashboard setting is the on switch for both streams in onViewCreated.
        return helper.getMapSettings().getDashboardSetting();
    }

    private Observable<Boolean> getDashboardVisibilityStream() {
        return this.host.observeDashboardVisible();
    }

    /**
     * onRtmlClicked calls setDashboardVisible(false), and onViewCreated subscribes to
     * observeDashboardVisible.
     */
    public interface DashboardHost {
        Observable<Boolean> observeDashboardVisible();

        void setDashboardVisible(boolean z);
    }
}
