/*
 * Binds a settings header holder's root, title text and extra padding view from the header layout
 * and nulls the three fields on unbind. Only the title is cast to a type; the other two stay plain
 * views. The holder reference is cleared first, so a second unbind throws.
 */
package com.sysator.ui.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class SettingsHeaderAdapterDelegate$VH_ViewBinding implements Unbinder {
  private SettingsHeaderAdapterDelegate.VH target;

  public SettingsHeaderAdapterDelegate$VH_ViewBinding(SettingsHeaderAdapterDelegate.VH target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.extraPadding = Utils.findRequiredView(source, R.id.extra_padding, "field 'extraPadding'");
  }

  @Override
  public void unbind() {
    SettingsHeaderAdapterDelegate.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.title = null;
    target.extraPadding = null;
  }
}
