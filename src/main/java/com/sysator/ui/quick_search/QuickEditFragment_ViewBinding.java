/*
 * ButterKnife binding for the abstract QuickEditFragment. It assigns the toolbar, list, selection
 * counter and empty state view from the inflated root, and nulls them all on unbind.
 */
package com.sysator.ui.quick_search;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.views.EmptyStateView;

public class QuickEditFragment_ViewBinding implements Unbinder {
  private QuickEditFragment target;

  public QuickEditFragment_ViewBinding(QuickEditFragment target, View source) {
    this.target = target;

    // Subclasses share these four bindings, so every edit layout must contain all four ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.textViewSelectedItemsCounter = Utils.findRequiredViewAsType(source, R.id.textview_selected_items_counter, "field 'textViewSelectedItemsCounter'", TextView.class);
    target.emptyStateView = Utils.findRequiredViewAsType(source, R.id.empty_state_view, "field 'emptyStateView'", EmptyStateView.class);
  }

  @Override
  public void unbind() {
    QuickEditFragment target = this.target;
    // A second unbind call is rejected, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.textViewSelectedItemsCounter = null;
    target.emptyStateView = null;
  }
}
