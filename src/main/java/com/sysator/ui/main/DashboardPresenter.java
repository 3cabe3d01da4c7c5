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
import com.sysator.map.BooleanSetting;
import com.sysator.util.AnimationUtils;
import com.sysator.util.VisibilityAnimator;
import com.sysator.util.rx.ObservableFactory;
import com.sysator.ui.common.fragments.BaseFragment;
import com.sysator.ui.navigation.presenters.RadarsFragment;
import com.sysator.ui.navigation.presenters.SpeedometerFragment;

import rx.f_2;

/**
 * Dashboard overlay that slides the speedometer and radars in from opposite sides and shows the
 * dashboard return view.
 */
public class DashboardPresenter extends BaseFragment {
    private static final String TAG = "DashboardPresenter";
    
    @BindView
    View dashboardComponents;
    
    @BindView
    View dashboardRtml;
    @State
    float dashboardComponentsPercentage = 0.0f;
    private DashboardHost host;
    
    @BindView
    ViewGroup radarsPlaceholder;
    
    @BindView
    View root;
    
    @BindView
    ViewGroup speedometerPlaceholder;

    @Override
    protected int getLayoutId() {
        return R.layout.dashboard_widget;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The host must be the parent fragment and must implement DashboardHost, otherwise this
        // cast throws.
        this.host = (DashboardHost) getParentFragment();
        // Children are only added on first creation. After recreation the fragment manager
        // restores them, so adding them again would duplicate them.
        if (bundle == null) {
            getChildFragmentManager().a().b(R.id.speedometer_place_holder, new SpeedometerFragment(), "speedometer").b(R.id.radars_place_holder, new RadarsFragment(), "radars").c();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Components show only when the dashboard setting is on, the host's dashboard is hidden
        // and no signpost is visible. The stream starts from the current setting value, and the
        // second distinct filter drops a repeat of that initial value.
        f_2.a(getAppState().observe(), getDashboardVisibilityStream(), ObservableFactory.of(signpostService.observeSignpost()).j(signpost -> isSignpostVisible(signpost)), (bool, bool2, bool3) -> shouldShowComponents(bool, bool2, bool3)).g().a(bindToLifecycle()).e(getAppState().get()).g().c(bool -> animateComponentsVisibility((boolean) bool));
        // The return view shows only when the setting is on and the host's dashboard is visible.
        // It starts hidden.
        f_2.a(getAppState().observe(), getDashboardVisibilityStream(), (bool, bool2) -> shouldShowRtml(bool, bool2)).g().a(bindToLifecycle()).e(Boolean.valueOf(false)).g().c(bool -> updateRtmlVisibility(bool));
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
        this.host.setDashboardVisible(false);
    }

    private void animateComponentsVisibility(boolean z) {
        // The animation resumes from the saved percentage, so a rotation mid-slide continues from
        // where it stopped.
        VisibilityAnimator.animate(z, this.dashboardComponentsPercentage, this, f -> applyComponentsPercentage(f));
    }

    private void applyComponentsPercentage(float f) {
        float f2 = -1.0f;
        this.dashboardComponentsPercentage = f;
        // At 0 both placeholders are GONE and their translations reset, so the next show starts
        // from a clean layout.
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
        if (isRightToLeft()) {
            f2 = 1.0f;
        }
        // The speedometer slides in from two widths off the leading edge. With LTR and a width of
        // 100, it sits at -200 at 0%, at -100 at 50% and at 0 at 100%. In RTL the sign flips.
        viewGroup.setTranslationX(AnimationUtils.lerp(f2 * 2.0f * ((float) width), 0.0f, this.dashboardComponentsPercentage));
        this.radarsPlaceholder.setVisibility(0);
        ViewGroup viewGroup2 = this.radarsPlaceholder;
        int width2 = viewGroup2.getWidth();
        if (!isRightToLeft()) {
            f3 = -1.0f;
        }
        // The radars come from the opposite side. With LTR and a width of 100 they start at +200,
        // and in RTL at -200.
        viewGroup2.setTranslationX(AnimationUtils.lerp(f3 * -2.0f * ((float) width2), 0.0f, this.dashboardComponentsPercentage));
        this.dashboardComponents.setVisibility(0);
    }

    private BooleanSetting getAppState() {
        return helper.getMapSettings().getDashboardSetting();
    }

    private f_2<Boolean> getDashboardVisibilityStream() {
        return this.host.observeDashboardVisible();
    }

    public interface DashboardHost {
        f_2<Boolean> observeDashboardVisible();

        void setDashboardVisible(boolean z);
    }
}
