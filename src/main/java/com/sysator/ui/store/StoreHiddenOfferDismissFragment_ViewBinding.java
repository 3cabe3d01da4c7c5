/*
 * Binds the message TextView of StoreHiddenOfferDismissFragment on top of the bindings that
 * NDialogFragment_ViewBinding sets up for the shared dialog views.
 */
package com.sysator.ui.store;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.fragments.NDialogFragment_ViewBinding;

public class StoreHiddenOfferDismissFragment_ViewBinding extends NDialogFragment_ViewBinding {
  private StoreHiddenOfferDismissFragment target;

  public StoreHiddenOfferDismissFragment_ViewBinding(
      StoreHiddenOfferDismissFragment target, View source) {
    super(target, source);
    this.target = target;

    // Runs after the parent constructor, so the base dialog views are already bound when message
    // is looked up.
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    StoreHiddenOfferDismissFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;

    // Clears this class's field first, then lets the parent clear the base dialog fields.
    super.unbind();
  }
}
