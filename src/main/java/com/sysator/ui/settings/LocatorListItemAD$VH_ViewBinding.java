/*
 * Fills the four view fields of the locator row holder from its item view and sets them back to
 * null on unbind. The constructor throws if any id is absent from the layout or names a view of
 * another type.
 */
package com.sysator.ui.settings;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class LocatorListItemAD$VH_ViewBinding implements Unbinder {
  private LocatorListItemAD.VH target;

  public LocatorListItemAD$VH_ViewBinding(LocatorListItemAD.VH target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.groupSelector = Utils.findRequiredViewAsType(source, R.id.radiogroup_locator_selector, "field 'groupSelector'", RadioGroup.class);
    target.locatorSelected = Utils.findRequiredViewAsType(source, R.id.locator_selected, "field 'locatorSelected'", RadioButton.class);
  }

  @Override
  public void unbind() {
    LocatorListItemAD.VH target = this.target;
    // Unbinding works once: target is nulled first, so a second call throws instead of clearing a
    // released holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.title = null;
    target.groupSelector = null;
    target.locatorSelected = null;
  }
}
