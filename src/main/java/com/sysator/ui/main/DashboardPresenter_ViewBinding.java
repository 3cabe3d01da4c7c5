/*
 * Looks up the dashboard views by id, assigns them to DashboardPresenter's bound fields, and sends
 * taps on the tap target to onRtmlClicked; unbind clears all five fields and that listener. Each
 * lookup throws if the layout lacks its id, and the two placeholder lookups also require a
 * ViewGroup. A binding can be unbound only once: after that target is null and a second call
 * throws.
 */
package com.sysator.ui.main;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class DashboardPresenter_ViewBinding implements Unbinder {
    private DashboardPresenter target;
    private View dashboardRtmlView;

    public DashboardPresenter_ViewBinding(final DashboardPresenter target, View view) {
        this.target = target;
        target.root = Utils.findRequiredView(view, R.id.dashboard, "field 'root'");
        target.dashboardComponents = Utils.findRequiredView(view, R.id.dashboard_components, "field 'dashboardComponents'");
        // Only this view gets a click listener, so it is also kept in dashboardRtmlView for unbind
        // to detach.
        View findRequiredView = Utils.findRequiredView(view, R.id.dashboard_rtml, "field 'dashboardRtml' and method 'onRtmlClicked'");
        target.dashboardRtml = findRequiredView;
        this.dashboardRtmlView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRtmlClicked();
            }
        });
        target.speedometerPlaceholder = Utils.findRequiredViewAsType(view, R.id.speedometer_place_holder, "field 'speedometerPlaceholder'", ViewGroup.class);
        target.radarsPlaceholder = Utils.findRequiredViewAsType(view, R.id.radars_place_holder, "field 'radarsPlaceholder'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        DashboardPresenter dashboardPresenter = this.target;
        if (dashboardPresenter != null) {
            this.target = null;
            dashboardPresenter.root = null;
            dashboardPresenter.dashboardComponents = null;
            dashboardPresenter.dashboardRtml = null;
            dashboardPresenter.speedometerPlaceholder = null;
            dashboardPresenter.radarsPlaceholder = null;
            // The listener is removed through the kept reference, because the presenter's field
            // was just nulled.
            this.dashboardRtmlView.setOnClickListener(null);
            this.dashboardRtmlView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
