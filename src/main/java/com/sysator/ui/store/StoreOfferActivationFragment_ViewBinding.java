/*
 * Binds the message TextView of StoreOfferActivationFragment, in addition to the dialog views that
 * NDialogFragment_ViewBinding binds for the shared layout.
 */
package com.sysator.ui.store;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.fragments.NDialogFragment_ViewBinding;

public class StoreOfferActivationFragment_ViewBinding extends NDialogFragment_ViewBinding {
  private StoreOfferActivationFragment target;

  public StoreOfferActivationFragment_ViewBinding(StoreOfferActivationFragment target,
      View source) {
    super(target, source);
    this.target = target;

    // Throws if the content layout has no TextView with this id.
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    StoreOfferActivationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;

    // Child field is cleared before the parent's, mirroring the binding order in reverse.
    super.unbind();
  }
}
