/*
 * Binds the roadbook fragment's toolbar and recycler view in the constructor, and clears both in
 * unbind. unbind may run only once for each binding.
 */
package com.sysator.automotive.ui.route_planner;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveRecyclerView;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;

/**
 * Binds the roadbook's toolbar and list, as ButterKnife's generated binding would.
 */
public class AutomotiveRoadbookFragment_ViewBinding implements Unbinder {
  private AutomotiveRoadbookFragment target;

  public AutomotiveRoadbookFragment_ViewBinding(AutomotiveRoadbookFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, so the
    // layout must contain both views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AutomotiveToolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AutomotiveRecyclerView.class);
  }

  @Override
  public void unbind() {
    AutomotiveRoadbookFragment target = this.target;
    // Nulling target makes a second unbind fail instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
