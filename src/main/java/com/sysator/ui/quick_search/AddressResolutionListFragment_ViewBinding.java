/*
 * ButterKnife binding that assigns the list fragment's RecyclerView and Toolbar from the inflated
 * root, and clears both on unbind. No click handlers are wired here.
 */
package com.sysator.ui.quick_search;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class AddressResolutionListFragment_ViewBinding implements Unbinder {
  private AddressResolutionListFragment target;

  public AddressResolutionListFragment_ViewBinding(AddressResolutionListFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AddressResolutionListFragment target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
  }
}
