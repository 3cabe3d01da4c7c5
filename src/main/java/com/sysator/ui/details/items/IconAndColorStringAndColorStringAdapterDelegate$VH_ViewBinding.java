/*
 * Fills a VH's three view fields from the views of an inflated row and later clears them. The
 * constructor looks up each child by id in the source view as a required view of the given type.
 * unbind drops the target before nulling the fields, so a second unbind call finds no target and
 * throws IllegalStateException.
 */
package com.sysator.ui.details.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobfox.sdk.R;

public class IconAndColorStringAndColorStringAdapterDelegate$VH_ViewBinding implements Unbinder {
  private IconAndColorStringAndColorStringAdapterDelegate.VH target;

  public IconAndColorStringAndColorStringAdapterDelegate$VH_ViewBinding(IconAndColorStringAndColorStringAdapterDelegate.VH target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, com.kartatech.karta.gps.huawei.R.id.title_text, "field 'title'", TextView.class);
    target.secondTitle = Utils.findRequiredViewAsType(source, com.kartatech.karta.gps.huawei.R.id.second_title_text, "field 'secondTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    IconAndColorStringAndColorStringAdapterDelegate.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.secondTitle = null;
  }
}
