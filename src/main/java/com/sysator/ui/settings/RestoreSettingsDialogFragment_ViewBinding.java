/*
 * Wires the layout's confirm button to the fragment's onConfirm through a debouncing click
 * listener, on top of the views bound by the parent message-dialog binding, and detaches that
 * listener in unbind.
 */
package com.sysator.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.fragments.NDialogMessage_ViewBinding;

public class RestoreSettingsDialogFragment_ViewBinding extends NDialogMessage_ViewBinding {
  private RestoreSettingsDialogFragment target;

  /**
   * Kept so unbind can remove the listener, which captures the final target parameter and would
   * otherwise keep the fragment reachable from the button.
   */
  private View confirmView;

  public RestoreSettingsDialogFragment_ViewBinding(final RestoreSettingsDialogFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws; the listener is removed before super.unbind() clears the parent's
    // bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmView.setOnClickListener(null);
    confirmView = null;

    super.unbind();
  }
}
