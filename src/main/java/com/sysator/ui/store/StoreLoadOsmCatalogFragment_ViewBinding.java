/*
 * Looks up the toolbar, spinner and error views for StoreLoadOsmCatalogFragment and assigns them
 * to its fields, then clears them when unbound.
 */
package com.sysator.ui.store;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class StoreLoadOsmCatalogFragment_ViewBinding implements Unbinder {
    private StoreLoadOsmCatalogFragment target;

    public StoreLoadOsmCatalogFragment_ViewBinding(StoreLoadOsmCatalogFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Spinner and error are bound as plain View, so any view type in the layout is accepted
        // for these ids.
        target.spinner = Utils.findRequiredView(source, R.id.spinner, "field 'spinner'");
        target.error = Utils.findRequiredView(source, R.id.error_view, "field 'error'");
    }

    @Override
    public void unbind() {
        StoreLoadOsmCatalogFragment target = this.target;
        // Throws on a second call, because the target reference is dropped on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.spinner = null;
        target.error = null;
    }
}
