/*
 * Binds the views of FullScreenDialogFragment from an inflated layout and wires the OK container's
 * click to onOkClicked, then undoes all of it in unbind. The constructor looks up each view by id
 * and fails at once if a required one is absent. unbind may run only once per binding.
 */
package com.sysator.ui.common.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class FullScreenDialogFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind so that unbind can clear the fragment's fields; a null value marks the
   * binding as already cleared.
   */
  private FullScreenDialogFragment target;

  /**
   * Keeps the clicked view so that unbind can remove its listener after the fragment's own field
   * has been nulled.
   */
  private View viewOkButtonContainer;

  public FullScreenDialogFragment_ViewBinding(final FullScreenDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.fadeInContent = Utils.findRequiredView(source, R.id.fade_in_content, "field 'fadeInContent'");
    target.resultImage = Utils.findRequiredViewAsType(source, R.id.result_image, "field 'resultImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.subtitleText = Utils.findRequiredViewAsType(source, R.id.subtitle_text, "field 'subtitleText'", TextView.class);
    target.spinner = Utils.findRequiredView(source, R.id.spinner, "field 'spinner'");
    // A single lookup serves both the okButtonContainer field and the click target.
    view = Utils.findRequiredView(source, R.id.ok_button_container, "field 'okButtonContainer' and method 'onOkClicked'");
    target.okButtonContainer = view;
    viewOkButtonContainer = view;
    // The debouncing listener drops a second click that comes in quick succession, so onOkClicked
    // is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClicked();
      }
    });
    target.okButtonImage = Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'okButtonImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    FullScreenDialogFragment target = this.target;
    // A second unbind throws, because target has already been set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fadeInContent = null;
    target.resultImage = null;
    target.titleText = null;
    target.subtitleText = null;
    target.spinner = null;
    target.okButtonContainer = null;
    target.okButtonImage = null;

    // Removing the listener stops the container from keeping a reference to the fragment after
    // unbinding.
    viewOkButtonContainer.setOnClickListener(null);
    viewOkButtonContainer = null;
  }
}
