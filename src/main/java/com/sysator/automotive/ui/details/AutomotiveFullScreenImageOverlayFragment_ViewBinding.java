/*
 * Extends the full-screen image binding for the overlay fragment. The parent constructor binds
 * every view and handler first. This class then looks up the same close view again and sets a new
 * listener that calls the overlay's requestDismiss. Because a view holds one click listener, the
 * new listener replaces the parent's. unbind clears this level's state and then hands over to the
 * parent's unbind.
 */
package com.sysator.automotive.ui.details;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class AutomotiveFullScreenImageOverlayFragment_ViewBinding extends AutomotiveFullScreenImageFragment_ViewBinding {
  /**
   * This is separate from the parent's private target field, so each level tracks its own cleared
   * state.
   */
  private AutomotiveFullScreenImageOverlayFragment target;

  private View closeView2;

  public AutomotiveFullScreenImageOverlayFragment_ViewBinding(final AutomotiveFullScreenImageOverlayFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fullscreen_close, "method 'requestDismiss'");
    closeView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestDismiss();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView2.setOnClickListener(null);
    closeView2 = null;

    // The parent's unbind runs last; it nulls the shared fields and detaches the close view's
    // listener again.
    super.unbind();
  }
}
