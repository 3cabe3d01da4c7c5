/*
 * Wires a MapViewerFragment to its inflated layout. The constructor looks up each required view by
 * id and stores it in the fragment's fields, cast to a widget type where one is given. It also
 * attaches debounced click listeners that forward taps to the fragment's handler methods. The
 * clickable views are kept in this binding's own fields so that unbind can detach their listeners
 * later. unbind clears the fragment's fields and those listeners, and it works only once per
 * binding: a second call throws IllegalStateException.
 */
package com.sysator.ui.main;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.services.advertisement.NBanner;
import com.sysator.ui.common.views.CompassButton;
import com.sysator.ui.common.views.FloatingSquaredButton;

public class MapViewerFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the bound views. unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private MapViewerFragment target;
    /**
     * These six fields hold the views that got click listeners, kept only so unbind can remove
     * those listeners. Views bound without a handler (the containers, the glow and the banner) are
     * not stored here.
     */
    private View toolbarView;
    private View compassButtonView;
    private View rtmlButtonView;
    private View waitingForGpsView;
    private View trafficLayerBtnView;
    private View dashboardBtnView;

    /**
     * view is the root of the fragment's layout. findRequiredView throws if an id is absent, so
     * any layout used with this fragment must contain every id below. The description strings only
     * appear in the error message, naming which field or method needed the missing view.
     */
    public MapViewerFragment_ViewBinding(MapViewerFragment target, View view) {
        this.target = target;
        View toolbarView;
        toolbarView = Utils.findRequiredView(view, R.id.toolbar, "field 'toolbar' and method 'onToolbarClicked'");
        target.toolbar = Utils.castView(toolbarView, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        this.toolbarView = toolbarView;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap
        // reaches onToolbarClicked only once.
        toolbarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarClicked();
            }
        });
        View view2;
        view2 = Utils.findRequiredView(view, R.id.compass_mode_btn, "field 'compassButton' and method 'onCompassClicked'");
        target.compassButton = Utils.castView(view2, R.id.compass_mode_btn, "field 'compassButton'", CompassButton.class);
        compassButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCompassClicked();
            }
        });
        View view3;
        view3 = Utils.findRequiredView(view, R.id.rtml, "field 'rtmlButton' and method 'onRtmlClicked'");
        target.rtmlButton = Utils.castView(view3, R.id.rtml, "field 'rtmlButton'", FloatingSquaredButton.class);
        rtmlButtonView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRtmlClicked();
            }
        });
        // rtmlContainer and the other plain View fields need no cast, so findRequiredView alone is
        // used.
        target.rtmlContainer = Utils.findRequiredView(view, R.id.rtml_container, "field 'rtmlContainer'");
        View view4;
        // waitingForGpsView is a plain View on the fragment, so it is stored without a cast. It is
        // also kept on this binding because its listener must be cleared later.
        view4 = Utils.findRequiredView(view, R.id.map_viewer_waiting_for_gps, "field 'waitingForGpsView' and method 'onWaitingForLocationClicked'");
        target.waitingForGpsView = view4;
        waitingForGpsView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWaitingForLocationClicked();
            }
        });
        target.updatesNotification = Utils.findRequiredView(view, R.id.updates_notification, "field 'updatesNotification'");
        target.trafficLayerBtnContainer = Utils.findRequiredView(view, R.id.traffic_layer_btn_container, "field 'trafficLayerBtnContainer'");
        View view5;
        view5 = Utils.findRequiredView(view, R.id.traffic_layer_btn, "field 'trafficLayerBtn' and method 'onTrafficClicked'");
        target.trafficLayerBtn = Utils.castView(view5, R.id.traffic_layer_btn, "field 'trafficLayerBtn'", FloatingSquaredButton.class);
        trafficLayerBtnView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTrafficClicked();
            }
        });
        target.trafficGlow = Utils.findRequiredView(view, R.id.traffic_glow, "field 'trafficGlow'");
        View view6;
        view6 = Utils.findRequiredView(view, R.id.dashboard_btn, "field 'dashboardBtn' and method 'onDashboardClicked'");
        target.dashboardBtn = Utils.castView(view6, R.id.dashboard_btn, "field 'dashboardBtn'", FloatingSquaredButton.class);
        dashboardBtnView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDashboardClicked();
            }
        });
        target.toolbarLayout = Utils.findRequiredView(view, R.id.toolbar_layout, "field 'toolbarLayout'");
        // findRequiredViewAsType does the lookup and the cast in one call. nBanner has no click
        // handler, so this binding keeps no reference to it.
        target.nBanner = Utils.findRequiredViewAsType(view, R.id.nbanner, "field 'nBanner'", NBanner.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local lets this.target be cleared first, so a second unbind fails at
        // the null check instead of running again.
        MapViewerFragment target = this.target;
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fragment's fields stops it from holding views after its view hierarchy is
        // gone.
        target.toolbar = null;
        target.compassButton = null;
        target.rtmlButton = null;
        target.rtmlContainer = null;
        target.waitingForGpsView = null;
        target.updatesNotification = null;
        target.trafficLayerBtnContainer = null;
        target.trafficLayerBtn = null;
        target.trafficGlow = null;
        target.dashboardBtn = null;
        target.toolbarLayout = null;
        target.nBanner = null;
        // Each anonymous listener captures the fragment through target, so removing the listeners
        // stops the views from keeping the fragment reachable.
        this.toolbarView.setOnClickListener(null);
        this.toolbarView = null;
        this.compassButtonView.setOnClickListener(null);
        this.compassButtonView = null;
        this.rtmlButtonView.setOnClickListener(null);
        this.rtmlButtonView = null;
        this.waitingForGpsView.setOnClickListener(null);
        this.waitingForGpsView = null;
        this.trafficLayerBtnView.setOnClickListener(null);
        this.trafficLayerBtnView = null;
        this.dashboardBtnView.setOnClickListener(null);
        this.dashboardBtnView = null;
    }
}
