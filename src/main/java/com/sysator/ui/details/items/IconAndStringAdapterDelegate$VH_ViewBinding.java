/*
 * Fills an IconAndStringAdapterDelegate VH's icon, title and right icon fields from the views of
 * an inflated row, each looked up as a required view of its type. unbind clears them again,
 * dropping its target before nulling the fields, so calling it twice throws IllegalStateException.
 */
package com.sysator.ui.details.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobfox.sdk.R;

public class IconAndStringAdapterDelegate$VH_ViewBinding implements Unbinder {
  private IconAndStringAdapterDelegate.VH target;

  public IconAndStringAdapterDelegate$VH_ViewBinding(IconAndStringAdapterDelegate.VH target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, com.kartatech.karta.gps.huawei.R.id.title_text, "field 'title'", TextView.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    IconAndStringAdapterDelegate.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.rightIcon = null;
  }
}
