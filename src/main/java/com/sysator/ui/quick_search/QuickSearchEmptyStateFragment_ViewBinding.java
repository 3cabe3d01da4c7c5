/*
 * Fills QuickSearchEmptyStateFragment's single empty-state view field from the layout and sets it
 * back to null on unbind. findRequiredViewAsType throws when the id is missing or the view has the
 * wrong type. A second unbind throws.
 */
package com.sysator.ui.quick_search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.views.EmptyStateView;

public class QuickSearchEmptyStateFragment_ViewBinding  implements Unbinder {
    private QuickSearchEmptyStateFragment target;

    public QuickSearchEmptyStateFragment_ViewBinding(QuickSearchEmptyStateFragment target, View source) {
        this.target = target;

        target.emptyStateView = Utils.findRequiredViewAsType(source, R.id.quick_search_empty_state_view, "field 'emptyStateView'", EmptyStateView.class);
    }

    @Override
    public void unbind() {
        QuickSearchEmptyStateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyStateView = null;
    }
}
