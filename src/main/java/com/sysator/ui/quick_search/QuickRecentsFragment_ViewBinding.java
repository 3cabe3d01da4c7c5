/*
 * Fills QuickRecentsFragment's recycler view and empty view fields from the inflated layout, and
 * sets them back to null on unbind. findRequiredViewAsType throws if an id is missing or has the
 * wrong view type. A binding can be unbound only once.
 */
package com.sysator.ui.quick_search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.views.EmptyStateView;

public class QuickRecentsFragment_ViewBinding implements Unbinder {
    private QuickRecentsFragment target;

    public QuickRecentsFragment_ViewBinding(QuickRecentsFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.quickRecentsEmptyView = Utils.findRequiredViewAsType(source, R.id.quick_recents_empty_view, "field 'quickRecentsEmptyView'", EmptyStateView.class);
    }

    @Override
    public void unbind() {
        QuickRecentsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw "Bindings already cleared."
        this.target = null;

        target.recyclerView = null;
        target.quickRecentsEmptyView = null;
    }
}
