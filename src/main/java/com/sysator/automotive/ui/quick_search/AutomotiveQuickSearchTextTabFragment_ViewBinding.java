/*
 * Binds the recycler view and empty-state views of AutomotiveQuickSearchTextTabFragment from its
 * layout, failing with the quoted field name if an id is missing, and nulls those fields in
 * unbind.
 */
package com.sysator.automotive.ui.quick_search;

import android.view.View;

import butterknife.Unbinder;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveEmptyStateView;
import com.sysator.automotive.ui.common.views.AutomotiveRecyclerView;

public class AutomotiveQuickSearchTextTabFragment_ViewBinding implements Unbinder {
    private AutomotiveQuickSearchTextTabFragment target;

    public AutomotiveQuickSearchTextTabFragment_ViewBinding(final AutomotiveQuickSearchTextTabFragment target,
                                                            final View source) {
        // Kept so unbind knows which fragment to clear and can detect a second call.
        this.target = target;

        target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AutomotiveRecyclerView.class);
        target.emptyStateContainer = butterknife.internal.Utils.findRequiredView(source, R.id.empty_state_container, "field 'emptyStateContainer'");
        target.emptyStateView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_state_view, "field 'emptyStateView'", AutomotiveEmptyStateView.class);
    }

    @Override
    public void unbind() {
        final AutomotiveQuickSearchTextTabFragment target = this.target;
        // Throws on a repeated unbind instead of clearing twice.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields drops references to the old view hierarchy.
        target.recyclerView = null;
        target.emptyStateContainer = null;
        target.emptyStateView = null;
    }
}
