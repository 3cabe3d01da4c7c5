/*
 * Fills the six view fields of a settings row holder from the row view and nulls them in unbind.
 * Every lookup is required, so a row layout missing one of these ids fails when the holder is
 * created. Only title, subtitle and toggle are cast to a type; the other three stay plain views.
 * The holder reference is dropped first, so a second unbind throws instead of clearing twice.
 */
package com.sysator.ui.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class SettingsAdapterDelegate$VH_ViewBinding implements Unbinder {
  private SettingsAdapterDelegate.VH target;

  public SettingsAdapterDelegate$VH_ViewBinding(SettingsAdapterDelegate.VH target, View source) {
    this.target = target;

    target.extraPaddingTop = Utils.findRequiredView(source, R.id.extra_padding_top, "field 'extraPaddingTop'");
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle_text, "field 'subtitle'", TextView.class);
    target.toggle = Utils.findRequiredViewAsType(source, R.id.setting_toggle, "field 'toggle'", SwitchCompat.class);
    target.disabledView = Utils.findRequiredView(source, R.id.disabled_view, "field 'disabledView'");
  }

  @Override
  public void unbind() {
    SettingsAdapterDelegate.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.extraPaddingTop = null;
    target.root = null;
    target.title = null;
    target.subtitle = null;
    target.toggle = null;
    target.disabledView = null;
  }
}
