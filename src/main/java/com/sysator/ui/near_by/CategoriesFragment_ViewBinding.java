/*
 * Fills CategoriesFragment's recyclerView and noMapsView from the inflated layout by id, and sets
 * them back to null in unbind. The fields are usable only between this constructor and unbind. A
 * second unbind throws IllegalStateException.
 */
package com.sysator.ui.near_by;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.views.EmptyStateView;

public class CategoriesFragment_ViewBinding implements Unbinder {
  private CategoriesFragment target;

  public CategoriesFragment_ViewBinding(CategoriesFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.category_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noMapsView = Utils.findRequiredViewAsType(source, R.id.no_maps, "field 'noMapsView'", EmptyStateView.class);
  }

  @Override
  public void unbind() {
    CategoriesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noMapsView = null;
  }
}
