/*
 * Assigns the toolbar and recycler view fields of AutomotiveChangeStartingPointFragment from views
 * found in the given source view, and sets them back to null on unbind.
 */
package com.sysator.automotive.ui.route_planner;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveRecyclerView;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;

public class AutomotiveChangeStartingPointFragment_ViewBinding implements Unbinder {
  private AutomotiveChangeStartingPointFragment target;

  public AutomotiveChangeStartingPointFragment_ViewBinding(AutomotiveChangeStartingPointFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and it
    // names the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AutomotiveToolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AutomotiveRecyclerView.class);
  }

  @Override
  public void unbind() {
    AutomotiveChangeStartingPointFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first unbind nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
