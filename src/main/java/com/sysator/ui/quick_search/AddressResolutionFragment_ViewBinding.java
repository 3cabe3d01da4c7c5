/*
 * ButterKnife binding for AddressResolutionFragment. The constructor looks up its four views in
 * the inflated root and wires the cancel button to onCancelPressed, and unbind undoes both steps.
 */
package com.sysator.ui.quick_search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class AddressResolutionFragment_ViewBinding implements Unbinder {
  private AddressResolutionFragment target;

  private View cancelButton;

  public AddressResolutionFragment_ViewBinding(final AddressResolutionFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing, so the layout
    // must keep every id bound here.
    target.resolutionProgressbar = Utils.findRequiredView(source, R.id.resolution_progressbar, "field 'resolutionProgressbar'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.subtitleText = Utils.findRequiredViewAsType(source, R.id.subtitle_text, "field 'subtitleText'", TextView.class);
    target.resolutionNotFoundImage = Utils.findRequiredView(source, R.id.resolution_notfound_image, "field 'resolutionNotFoundImage'");
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelPressed'");
    // This reference is kept only so unbind can detach the click listener later.
    cancelButton = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap requests dismissal only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelPressed();
      }
    });
  }

  @Override
  public void unbind() {
    AddressResolutionFragment target = this.target;
    // A second unbind is rejected because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resolutionProgressbar = null;
    target.titleText = null;
    target.subtitleText = null;
    target.resolutionNotFoundImage = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
