/*
 * Butter Knife view binding for the opening-hours row holder. The constructor finds the root
 * layout and the day and hour text views in the row view and stores them on the holder, and unbind
 * clears them again.
 */
package com.sysator.automotive.ui.details;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class AutomotiveOpenHoursAdapterDelegate$VH_ViewBinding implements Unbinder {
  private AutomotiveOpenHoursAdapterDelegate.VH target;

  public AutomotiveOpenHoursAdapterDelegate$VH_ViewBinding(AutomotiveOpenHoursAdapterDelegate.VH target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    target.hour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hour'", TextView.class);
  }

  @Override
  public void unbind() {
    AutomotiveOpenHoursAdapterDelegate.VH target = this.target;
    // A second unbind call fails here, because the first one already nulled the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.day = null;
    target.hour = null;
  }
}
