/*
 * Looks up the root, day and hour views of one opening-hours row and stores them in that row's VH.
 * unbind nulls them so the holder stops referencing the views. Each lookup also checks the view's
 * class, and fails if the id is absent or of another type.
 */
package com.sysator.ui.details;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class OpeningHoursAdapterDelegate$VH_ViewBinding implements Unbinder {
  private OpeningHoursAdapterDelegate.VH target;

  public OpeningHoursAdapterDelegate$VH_ViewBinding(OpeningHoursAdapterDelegate.VH target,
      View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    target.hour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hour'", TextView.class);
  }

  @Override
  public void unbind() {
    OpeningHoursAdapterDelegate.VH target = this.target;
    // The stored target is cleared before its fields, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.day = null;
    target.hour = null;
  }
}
