/*
 * Butter Knife view binding for the icon-and-two-strings row holder. The constructor finds the
 * icon image and the title and second-title text views in the row view and stores them on the
 * holder, throwing if one is missing or of another type. unbind clears all three.
 */
package com.sysator.automotive.ui.details.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobfox.sdk.R;

public class AutomotiveIconAndColorStringAndColorStringAdapterDelegate$VH_ViewBinding implements Unbinder {
  private AutomotiveIconAndColorStringAndColorStringAdapterDelegate.VH target;

  public AutomotiveIconAndColorStringAndColorStringAdapterDelegate$VH_ViewBinding(
      AutomotiveIconAndColorStringAndColorStringAdapterDelegate.VH target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, com.kartatech.karta.gps.huawei.R.id.title_text, "field 'title'", TextView.class);
    target.secondTitle = Utils.findRequiredViewAsType(source, com.kartatech.karta.gps.huawei.R.id.second_title_text,
        "field 'secondTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AutomotiveIconAndColorStringAndColorStringAdapterDelegate.VH target = this.target;
    // The target is nulled on the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.secondTitle = null;
  }
}
