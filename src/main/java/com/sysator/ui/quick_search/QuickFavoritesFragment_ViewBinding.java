/*
 * Fills QuickFavoritesFragment's recycler view and empty-state view fields from the inflated
 * layout, and sets them back to null on unbind. Butter Knife's findRequiredViewAsType throws if a
 * view id is missing or the view has the wrong type. unbind may run only once per binding.
 */
package com.sysator.ui.quick_search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.views.EmptyStateView;

public class QuickFavoritesFragment_ViewBinding implements Unbinder {
    private QuickFavoritesFragment target;

    public QuickFavoritesFragment_ViewBinding(QuickFavoritesFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.quick_search_fav_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyListImageView = Utils.findRequiredViewAsType(source, R.id.empty_favorites_image, "field 'emptyListImageView'", EmptyStateView.class);
    }

    @Override
    public void unbind() {
        QuickFavoritesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind throw instead of silently
        // nulling the fields again.
        this.target = null;

        target.recyclerView = null;
        target.emptyListImageView = null;
    }
}
