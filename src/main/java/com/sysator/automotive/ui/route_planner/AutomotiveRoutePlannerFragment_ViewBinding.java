package com.sysator.automotive.ui.route_planner;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveEmptyStateView;
import com.sysator.automotive.ui.common.views.AutomotiveLoadingStateView;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;
import com.sysator.ui.common.NCircularProgress;
import com.sysator.ui.common.views.TouchThroughDetectorFrame;

/**
 * Binds the fragment's views and click handlers from the given root view. unbind undoes both.
 */
public class AutomotiveRoutePlannerFragment_ViewBinding
        implements Unbinder {

    private AutomotiveRoutePlannerFragment target;

    private View fabView;
    private View fabRoadbookView;
    private View actionBarAvoidsView;
    private View actionBarOptionsView;

    public AutomotiveRoutePlannerFragment_ViewBinding(
            final AutomotiveRoutePlannerFragment target, View source) {
        this.target = target;

        View view;
        target.throughDetectorFrame = c_2.b(source,
                R.id.touch_detector, "field 'throughDetectorFrame'",
                TouchThroughDetectorFrame.class);
        target.toolbar = c_2.b(source, R.id.toolbar, "field 'toolbar'",
                AutomotiveToolbar.class);
        target.originDestinationContainer = c_2.a(source,
                R.id.origin_destination_container, "field 'originDestinationContainer'");
        target.actionBarFromText = c_2.b(source,
                R.id.actionbar_from_text, "field 'actionBarFromText'", TextView.class);
        target.actionBarToText = c_2.b(source,
                R.id.actionbar_to_text, "field 'actionBarToText'", TextView.class);
        target.calculatingView = c_2.b(source,
                R.id.calculating_view, "field 'calculatingView'",
                AutomotiveLoadingStateView.class);
        target.errorView = c_2.b(source, R.id.error_view, "field 'errorView'",
                AutomotiveEmptyStateView.class);
        target.locationWarningsLayout = c_2.b(source,
                R.id.location_warnings_layout, "field 'locationWarningsLayout'", ViewGroup.class);
        target.tabLayout = c_2.b(source, R.id.tabs, "field 'tabLayout'",
                TabLayout.class);
        target.alternativesViewPager = c_2.b(source,
                R.id.alternatives_view_pager, "field 'alternativesViewPager'", ViewPager.class);
        target.mapBox = c_2.a(source, R.id.map_box, "field 'mapBox'");
        // The navigate button is both a field and a click target. The raw view is kept so that its
        // listener can be removed on unbind.
        view = c_2.a(source, R.id.fab_navigate_to, "field 'fab' and method 'onFabClick'");
        target.fab = c_2.c(view, R.id.fab_navigate_to, "field 'fab'",
                FloatingActionButton.class);
        fabView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View src) {
                target.onFabClick();
            }
        });
        target.timeoutView = c_2.b(source, R.id.timeout_view, "field 'timeoutView'",
                NCircularProgress.class);
        view = c_2.a(source, R.id.fab_roadbook, "field 'fabRoadbook' and method 'onFabRoadbookClick'");
        target.fabRoadbook = c_2.c(view, R.id.fab_roadbook, "field 'fabRoadbook'",
                FloatingActionButton.class);
        fabRoadbookView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View src) {
                target.onFabRoadbookClick();
            }
        });
        target.actionBarButtonsContainer = c_2.b(source,
                R.id.actionbar_buttons, "field 'actionBarButtonsContainer'", ViewGroup.class);
        // The avoid and options buttons have no field. They are kept only so that their listeners
        // can be cleared.
        view = c_2.a(source, R.id.actionbar_avoids, "method 'onActionBarAvoidsClick'");
        actionBarAvoidsView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View src) {
                target.onActionBarAvoidsClick();
            }
        });
        view = c_2.a(source, R.id.actionbar_options, "method 'onActionBarSettingsClick'");
        actionBarOptionsView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View src) {
                target.onActionBarSettingsClick();
            }
        });
    }

    @Override
    public void unbind() {
        AutomotiveRoutePlannerFragment target = this.target;
        // Calling unbind a second time throws an exception, because the target is cleared the
        // first time.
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

        // Listeners are removed so that the views no longer hold the fragment after unbind.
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
