/*
 * Butter Knife view binding for the opening-hours fragment. The constructor finds the toolbar, the
 * recycler view and the title icon in the fragment's root view by id and assigns them to its
 * fields, failing if any is missing or of another type. unbind clears them.
 */
package com.sysator.automotive.ui.details;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;

public class AutomotiveOpenHoursFragment_ViewBinding implements Unbinder {
  private AutomotiveOpenHoursFragment target;

  public AutomotiveOpenHoursFragment_ViewBinding(AutomotiveOpenHoursFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AutomotiveToolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.titleIcon = Utils.findRequiredViewAsType(source, R.id.title_icon, "field 'titleIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    AutomotiveOpenHoursFragment target = this.target;
    // Unbinding twice throws, since the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.titleIcon = null;
  }
}
