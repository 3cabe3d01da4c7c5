/*
 * Wires the close control of a full-screen gallery overlay to the fragment's requestDismiss. This
 * adds to the views bound by GalleryFullScreenImageFragment_ViewBinding. The superclass binds
 * first in the constructor and unbinds last in unbind, after this class has dropped its own
 * listener.
 */
package com.sysator.ui.details;

import android.view.View;

import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class GalleryFullScreenImageOverlayFragment_ViewBinding extends GalleryFullScreenImageFragment_ViewBinding {
  private GalleryFullScreenImageOverlayFragment target;

  private View closeView;

  public GalleryFullScreenImageOverlayFragment_ViewBinding(final GalleryFullScreenImageOverlayFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if R.id.fullscreen_close is absent from the layout, and the string
    // names the target method in that error.
    view = Utils.findRequiredView(source, R.id.fullscreen_close, "method 'requestDismiss'");
    closeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestDismiss();
      }
    });
  }

  @Override
  public void unbind() {
    GalleryFullScreenImageOverlayFragment target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    closeView.setOnClickListener(null);
    closeView = null;

    super.unbind();
  }
}
