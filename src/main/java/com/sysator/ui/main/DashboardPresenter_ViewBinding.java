package com.sysator.ui.main;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.kartatech.karta.gps.huawei.R;

/**
 * Binds the dashboard views and the return-view click to the presenter.
 */
public class DashboardPresenter_ViewBinding implements Unbinder {
    private DashboardPresenter target;
    private View dashboardRtmlView;

    public DashboardPresenter_ViewBinding(final DashboardPresenter target, View view) {
        this.target = target;
        target.root = butterknife.a.c_2.a(view, R.id.dashboard, "field 'root'");
        target.dashboardComponents = butterknife.a.c_2.a(view, R.id.dashboard_components, "field 'dashboardComponents'");
        View findRequiredView = butterknife.a.c_2.a(view, R.id.dashboard_rtml, "field 'dashboardRtml' and method 'onRtmlClicked'");
        target.dashboardRtml = findRequiredView;
        this.dashboardRtmlView = findRequiredView;
        findRequiredView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.onRtmlClicked();
            }
        });
        // The placeholders are looked up with a ViewGroup type check, since child fragments are
        // placed into them.
        target.speedometerPlaceholder = butterknife.a.c_2.b(view, R.id.speedometer_place_holder, "field 'speedometerPlaceholder'", ViewGroup.class);
        target.radarsPlaceholder = butterknife.a.c_2.b(view, R.id.radars_place_holder, "field 'radarsPlaceholder'", ViewGroup.class);
    }

    @Override
    public void a() {
        DashboardPresenter dashboardPresenter = this.target;
        if (dashboardPresenter != null) {
            this.target = null;
            dashboardPresenter.root = null;
            dashboardPresenter.dashboardComponents = null;
            dashboardPresenter.dashboardRtml = null;
            dashboardPresenter.speedometerPlaceholder = null;
            dashboardPresenter.radarsPlaceholder = null;
            // The listener is detached so the view stops referencing the presenter after
            // unbinding.
            this.dashboardRtmlView.setOnClickListener(null);
            this.dashboardRtmlView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
