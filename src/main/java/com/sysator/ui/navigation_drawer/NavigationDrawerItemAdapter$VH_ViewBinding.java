/*
 * Finds the four row views of a NavigationDrawerItemAdapter.VH by resource id and stores them in
 * its fields, then clears them again in unbind. bindViewHolder can only use the fields after this
 * constructor has run. unbind may be called once: a second call finds target already null and
 * throws IllegalStateException.
 */
package com.sysator.ui.navigation_drawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.common.views.TintableImageView;

public class NavigationDrawerItemAdapter$VH_ViewBinding implements Unbinder {
  private NavigationDrawerItemAdapter.VH target;

  public NavigationDrawerItemAdapter$VH_ViewBinding(NavigationDrawerItemAdapter.VH target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.image_view_indicator, "field 'indicator'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.image_view_icon, "field 'icon'", TintableImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'text'", TextView.class);
    target.extraInfo = Utils.findRequiredViewAsType(source, R.id.extra_info, "field 'extraInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    NavigationDrawerItemAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.icon = null;
    target.text = null;
    target.extraInfo = null;
  }
}
