/*
 * Extends the NDialogFragment binding to bind messageView and to attach a second confirm_button
 * listener. Because the superclass constructor runs first, this listener replaces the one set
 * there. Both listeners call the same virtual onConfirm, so the override still runs.
 */
package com.sysator.ui.common.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class NDialogMessage_ViewBinding extends NDialogFragment_ViewBinding {
  private NDialogMessage target;

  private View viewConfirmButton;

  public NDialogMessage_ViewBinding(final NDialogMessage target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The message view must exist in the content layout, or this required lookup throws.
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onConfirm'");
    viewConfirmButton = view;
    // setOnClickListener replaces the listener the superclass binding put on the same view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    NDialogMessage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;

    // Clears this class's own listener and state first and then lets super.unbind clear the
    // inherited fields and the remaining listeners.
    viewConfirmButton.setOnClickListener(null);
    viewConfirmButton = null;

    super.unbind();
  }
}
