/*
 * Binds four views of the discover fragment's inflated layout to its fields, and nulls them again
 * on unbind. The constructor looks up each view by resource id, and ButterKnife's required lookups
 * throw if an id is missing from the layout.
 */
package com.sysator.automotive.ui.nearby;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveRecyclerView;

public class AutomotiveDiscoverFragment_ViewBinding implements Unbinder {
  private AutomotiveDiscoverFragment target;

  public AutomotiveDiscoverFragment_ViewBinding(AutomotiveDiscoverFragment target,
                                                View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AutomotiveRecyclerView.class);
    target.spinner = Utils.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.noResultsContainer = Utils.findRequiredView(source, R.id.discover_empty_view, "field 'noResultsContainer'");
    target.noInternetContainer = Utils.findRequiredView(source, R.id.discover_no_internet, "field 'noInternetContainer'");
  }

  @Override
  public void unbind() {
    AutomotiveDiscoverFragment target = this.target;
    // A second unbind call finds target already null and throws, so each binding instance can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.spinner = null;
    target.noResultsContainer = null;
    target.noInternetContainer = null;
  }
}
