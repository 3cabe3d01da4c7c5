/*
 * Binds the tab layout, empty-state views and view pager of AutomotiveQuickSearchTextFragment from
 * its inflated layout, and clears them again in unbind. Each lookup requires the id to be present
 * in the layout; a missing view fails with the quoted field name.
 */
package com.sysator.automotive.ui.quick_search;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveEmptyStateView;

public class AutomotiveQuickSearchTextFragment_ViewBinding implements Unbinder {
    private AutomotiveQuickSearchTextFragment target;

    public AutomotiveQuickSearchTextFragment_ViewBinding(final AutomotiveQuickSearchTextFragment target,
                                                         final View source) {
        this.target = target;

        target.tabLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        // Unlike the other fields, the container is looked up without a type check and stays a
        // plain View.
        target.emptyStateContainer = butterknife.internal.Utils.findRequiredView(source, R.id.empty_state_container, "field 'emptyStateContainer'");
        target.emptyStateView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_state_view, "field 'emptyStateView'", AutomotiveEmptyStateView.class);
        target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        final AutomotiveQuickSearchTextFragment target = this.target;
        // unbind may run once per binding; a repeated call throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields releases the views so the fragment does not keep its old layout after
        // unbinding.
        target.tabLayout = null;
        target.emptyStateContainer = null;
        target.emptyStateView = null;
        target.viewPager = null;
    }
}
