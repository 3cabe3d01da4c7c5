/*
 * Binding for RestoreFragment. It assigns the result image, the title and subtitle texts, the
 * spinner and the cancel button to the fragment's fields. It also wires a debouncing click on the
 * cancel button to onCancelClicked. unbind nulls every bound field and detaches the listener, and
 * it throws if called twice.
 */
package com.sysator.ui.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.views.NSpinner;

public class RestoreFragment_ViewBinding implements Unbinder {
  private RestoreFragment target;

  private View cancelClickListenerView;

  public RestoreFragment_ViewBinding(final RestoreFragment target, View source) {
    this.target = target;

    target.resultImage = Utils.findRequiredViewAsType(source, R.id.result_image, "field 'resultImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.subtitleText = Utils.findRequiredViewAsType(source, R.id.subtitle_text, "field 'subtitleText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", NSpinner.class);
    View view;
    // One lookup serves both the cancelButton field and the click binding, so the error message
    // names both.
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'cancelButton' and method 'onCancelClicked'");
    target.cancelButton = Utils.castView(view, R.id.cancel_button, "field 'cancelButton'", ImageView.class);
    // Kept so unbind can remove the listener after the fragment's field has already been nulled.
    cancelClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RestoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultImage = null;
    target.titleText = null;
    target.subtitleText = null;
    target.progressBar = null;
    target.cancelButton = null;

    // Removing the listener stops a late click from calling into a fragment whose views are gone.
    cancelClickListenerView.setOnClickListener(null);
    cancelClickListenerView = null;
  }
}
