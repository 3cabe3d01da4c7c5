/*
 * Connects the views of StoreFragment's layout to the fragment's annotated fields, and clears
 * those fields again on unbind, so the fragment only holds them while bound.
 */
package com.sysator.ui.store;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.views.NSpinner;

public class StoreFragment_ViewBinding implements Unbinder {
    private StoreFragment target;

    /**
     * Each required lookup fails when its id is not found in the inflated view, or the view has
     * the wrong type. The quoted field name is passed along with it.
     */
    public StoreFragment_ViewBinding(StoreFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.store_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.errorView = Utils.findRequiredView(source, R.id.error_view, "field 'errorView'");
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", NSpinner.class);
    }

    @Override
    public void unbind() {
        StoreFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.errorView = null;
        target.spinner = null;
    }
}
