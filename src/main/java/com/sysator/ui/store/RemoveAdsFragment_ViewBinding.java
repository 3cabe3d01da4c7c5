/*
 * Binding for RemoveAdsFragment that extends the base dialog binding. It finds ok_button_container
 * and attaches a debouncing click listener that calls onOkClicked. unbind detaches that listener
 * and drops the view before letting the base binding release its own views.
 */
package com.sysator.ui.store;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.fragments.FullScreenDialogFragment_ViewBinding;

public class RemoveAdsFragment_ViewBinding extends FullScreenDialogFragment_ViewBinding {
  private RemoveAdsFragment target;

  private View okButtonContainerView;

  public RemoveAdsFragment_ViewBinding(final RemoveAdsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ok_button_container, "method 'onOkClicked'");
    okButtonContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // target is kept only as this guard; the listener captured the constructor's parameter
    // instead.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    okButtonContainerView.setOnClickListener(null);
    okButtonContainerView = null;

    // Runs last, after this class has released its own listener and view.
    super.unbind();
  }
}
