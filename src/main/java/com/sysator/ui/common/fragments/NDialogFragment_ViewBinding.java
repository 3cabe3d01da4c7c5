/*
 * Binds the NDialogFragment fields image, title, cancelButton and confirmButton from the inflated
 * view. It also wires the cancel button, the confirm button and the dialog root to onCancel,
 * onConfirm and onDialogRootClick. Each click goes through a debouncing listener that drops
 * repeats in quick succession. unbind clears the fields and all three listeners and may run only
 * once.
 */
package com.sysator.ui.common.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobfox.sdk.R;

public class NDialogFragment_ViewBinding implements Unbinder {
  private NDialogFragment target;

  /**
   * The three view fields keep the click targets so that unbind can remove their listeners.
   */
  private View viewCancelButton;

  private View viewConfirmButton;

  private View viewDialogRoot;

  public NDialogFragment_ViewBinding(final NDialogFragment target, View source) {
    this.target = target;

    View view;
    // The image and title ids come from the imported R class, while the button and root ids come
    // from the fully qualified R class.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // One lookup gives both the typed field, through castView, and the click target; castView
    // throws if the view is not a TextView.
    view = Utils.findRequiredView(source, com.kartatech.karta.gps.huawei.R.id.cancel_button, "field 'cancelButton' and method 'onCancel'");
    target.cancelButton = Utils.castView(view, com.kartatech.karta.gps.huawei.R.id.cancel_button, "field 'cancelButton'", TextView.class);
    viewCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, com.kartatech.karta.gps.huawei.R.id.confirm_button, "field 'confirmButton' and method 'onConfirm'");
    target.confirmButton = Utils.castView(view, com.kartatech.karta.gps.huawei.R.id.confirm_button, "field 'confirmButton'", TextView.class);
    viewConfirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
    // The dialog root has no field, only a click handler, so it is kept solely in viewDialogRoot.
    view = Utils.findRequiredView(source, com.kartatech.karta.gps.huawei.R.id.dialog_root, "method 'onDialogRootClick'");
    viewDialogRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogRootClick();
      }
    });
  }

  @Override
  public void unbind() {
    NDialogFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.cancelButton = null;
    target.confirmButton = null;

    // Clearing each listener stops the three views from keeping a reference to the fragment after
    // unbinding.
    viewCancelButton.setOnClickListener(null);
    viewCancelButton = null;
    viewConfirmButton.setOnClickListener(null);
    viewConfirmButton = null;
    viewDialogRoot.setOnClickListener(null);
    viewDialogRoot = null;
  }
}
