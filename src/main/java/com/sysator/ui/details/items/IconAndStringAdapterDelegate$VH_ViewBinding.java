package com.sysator.ui.details.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.mobfox.sdk.R;

/**
 * Binds the VH fields to the icon, title and right icon views of the inflated row.
 */
public class IconAndStringAdapterDelegate$VH_ViewBinding implements Unbinder {
  private IconAndStringAdapterDelegate.VH target;

  public IconAndStringAdapterDelegate$VH_ViewBinding(IconAndStringAdapterDelegate.VH target, View source) {
    this.target = target;

    target.icon = c_2.b(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = c_2.b(source, com.kartatech.karta.gps.huawei.R.id.title_text, "field 'title'", TextView.class);
    target.rightIcon = c_2.b(source, org.altbeacon.beacon.R.id.right_icon, "field 'rightIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    IconAndStringAdapterDelegate.VH target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.rightIcon = null;
  }
}
