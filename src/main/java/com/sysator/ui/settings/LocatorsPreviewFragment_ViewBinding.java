/*
 * Binds the preview fragment's toolbar, its previous and next containers, and their icons and
 * labels from the inflated layout, then clears those same seven fields on unbind.
 */
package com.sysator.ui.settings;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class LocatorsPreviewFragment_ViewBinding implements Unbinder {
  private LocatorsPreviewFragment target;

  /**
   * Each lookup requires the view to exist with the given class; a layout missing one of these
   * ids, or declaring a different view type, makes construction throw with the quoted field name
   * in the message.
   */
  public LocatorsPreviewFragment_ViewBinding(LocatorsPreviewFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.settings_locator_preview_toolbar, "field 'toolbar'", Toolbar.class);
    target.previousLocatorBtn = Utils.findRequiredViewAsType(source, R.id.settings_locator_preview_previous_container, "field 'previousLocatorBtn'", LinearLayout.class);
    target.nextLocatorBtn = Utils.findRequiredViewAsType(source, R.id.settings_locator_preview_next_container, "field 'nextLocatorBtn'", LinearLayout.class);
    target.previousIcon = Utils.findRequiredViewAsType(source, R.id.settings_locator_preview_previous_icon, "field 'previousIcon'", ImageView.class);
    target.previousLabel = Utils.findRequiredViewAsType(source, R.id.settings_locator_preview_previous_label, "field 'previousLabel'", TextView.class);
    target.nextLabel = Utils.findRequiredViewAsType(source, R.id.settings_locator_preview_next_label, "field 'nextLabel'", TextView.class);
    target.nextIcon = Utils.findRequiredViewAsType(source, R.id.settings_locator_preview_next_icon, "field 'nextIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    LocatorsPreviewFragment target = this.target;
    // Unbinding works only once: target is nulled first, so a repeated call throws instead of
    // clearing a released fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, fragment code that touches these fields, such as dimNavigationButtons,
    // would find null.
    target.toolbar = null;
    target.previousLocatorBtn = null;
    target.nextLocatorBtn = null;
    target.previousIcon = null;
    target.previousLabel = null;
    target.nextLabel = null;
    target.nextIcon = null;
  }
}
