/*
 * Binds ReRouteFragment's container field and routes clicks on the cancel button to
 * onCancelClicked. The button is kept in a private field because the fragment has no reference to
 * it. unbind clears the container field and the listener, and throws if called a second time.
 */
package com.sysator.ui.navigation.presenters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class ReRouteFragment_ViewBinding implements Unbinder {
  private ReRouteFragment target;

  private View cancelButtonView;

  public ReRouteFragment_ViewBinding(final ReRouteFragment target, View source) {
    this.target = target;

    target.reRouteContainer = Utils.findRequiredView(source, R.id.reroute_container, "field 'reRouteContainer'");
    // The cancel button is required; a layout without this id makes binding fail.
    View view = Utils.findRequiredView(source, R.id.reroute_cancel_btn, "method 'onCancelClicked'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReRouteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reRouteContainer = null;

    // Detaching the listener releases the fragment captured by it.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
