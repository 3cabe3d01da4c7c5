/*
 * Connects AutomotiveRoutePlannerFragment's view fields and click handlers to an inflated layout
 * through ButterKnife. The constructor looks up each required view by id, casts it to the field's
 * type, and stores it on the fragment. The four clickable views get debounced listeners that
 * forward to the fragment's @OnClick methods. Those views are also kept here so that unbind can
 * later detach their listeners and clear every field, and unbind may run only once.
 */
package com.sysator.automotive.ui.route_planner;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveEmptyStateView;
import com.sysator.automotive.ui.common.views.AutomotiveLoadingStateView;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.ui.common.NCircularProgress;
import com.sysator.ui.common.views.TouchThroughDetectorFrame;

public class AutomotiveRoutePlannerFragment_ViewBinding
        implements Unbinder {

    /**
     * The fragment being bound; unbind sets it to null, which marks the binding as cleared.
     */
    private AutomotiveRoutePlannerFragment target;

    /**
     * The clickable views are held separately, because unbind must remove their listeners after
     * the fragment's fields are already cleared.
     */
    private View fabView;
    private View fabRoadbookView;
    private View actionBarAvoidsView;
    private View actionBarOptionsView;

    public AutomotiveRoutePlannerFragment_ViewBinding(
            final AutomotiveRoutePlannerFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup names the field it serves, so a layout without the id fails here
        // with a message naming that field.
        target.throughDetectorFrame = Utils.findRequiredViewAsType(source,
                R.id.touch_detector, "field 'throughDetectorFrame'",
                TouchThroughDetectorFrame.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                AutomotiveToolbar.class);
        target.originDestinationContainer = Utils.findRequiredView(source,
                R.id.origin_destination_container, "field 'originDestinationContainer'");
        target.actionBarFromText = Utils.findRequiredViewAsType(source,
                R.id.actionbar_from_text, "field 'actionBarFromText'", TextView.class);
        target.actionBarToText = Utils.findRequiredViewAsType(source,
                R.id.actionbar_to_text, "field 'actionBarToText'", TextView.class);
        target.calculatingView = Utils.findRequiredViewAsType(source,
                R.id.calculating_view, "field 'calculatingView'",
                AutomotiveLoadingStateView.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'",
                AutomotiveEmptyStateView.class);
        target.locationWarningsLayout = Utils.findRequiredViewAsType(source,
                R.id.location_warnings_layout, "field 'locationWarningsLayout'", ViewGroup.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'",
                TabLayout.class);
        target.alternativesViewPager = Utils.findRequiredViewAsType(source,
                R.id.alternatives_view_pager, "field 'alternativesViewPager'", ViewPager.class);
        target.mapBox = Utils.findRequiredView(source, R.id.map_box, "field 'mapBox'");
        // The FAB is both a field and a click target: it is found once, cast for the field, and
        // wired to onFabClick.
        view = Utils.findRequiredView(source, R.id.fab_navigate_to, "field 'fab' and method 'onFabClick'");
        target.fab = Utils.castView(view, R.id.fab_navigate_to, "field 'fab'",
                FloatingActionButton.class);
        fabView = view;
        // The debouncing listener forwards only the first of closely spaced clicks, so a double
        // tap cannot start navigation twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View src) {
                target.onFabClick();
            }
        });
        target.timeoutView = Utils.findRequiredViewAsType(source, R.id.timeout_view, "field 'timeoutView'",
                NCircularProgress.class);
        view = Utils.findRequiredView(source, R.id.fab_roadbook, "field 'fabRoadbook' and method 'onFabRoadbookClick'");
        target.fabRoadbook = Utils.castView(view, R.id.fab_roadbook, "field 'fabRoadbook'",
                FloatingActionButton.class);
        fabRoadbookView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View src) {
                target.onFabRoadbookClick();
            }
        });
        target.actionBarButtonsContainer = Utils.findRequiredViewAsType(source,
                R.id.actionbar_buttons, "field 'actionBarButtonsContainer'", ViewGroup.class);
        // The avoids and options buttons are click-only, with no field on the fragment, so only
        // their listener views are kept.
        view = Utils.findRequiredView(source, R.id.actionbar_avoids, "method 'onActionBarAvoidsClick'");
        actionBarAvoidsView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View src) {
                target.onActionBarAvoidsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.actionbar_options, "method 'onActionBarSettingsClick'");
        actionBarOptionsView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View src) {
                target.onActionBarSettingsClick();
            }
        });
    }

    /**
     * A second call throws, because target is already null. Fields are cleared before listeners
     * are removed, and the order does not matter since nothing reads them in between.
     */
    @Override
    public void unbind() {
        AutomotiveRoutePlannerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.throughDetectorFrame = null;
        target.toolbar = null;
        target.originDestinationContainer = null;
        target.actionBarFromText = null;
        target.actionBarToText = null;
        target.calculatingView = null;
        target.errorView = null;
        target.locationWarningsLayout = null;
        target.tabLayout = null;
        target.alternativesViewPager = null;
        target.mapBox = null;
        target.fab = null;
        target.timeoutView = null;
        target.fabRoadbook = null;
        target.actionBarButtonsContainer = null;

        // Removing the listeners lets the views stop holding the fragment through their click
        // callbacks.
        fabView.setOnClickListener(null);
        fabView = null;
        fabRoadbookView.setOnClickListener(null);
        fabRoadbookView = null;
        actionBarAvoidsView.setOnClickListener(null);
        actionBarAvoidsView = null;
        actionBarOptionsView.setOnClickListener(null);
        actionBarOptionsView = null;
    }
}
