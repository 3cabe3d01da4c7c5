/*
 * Connects AutomotiveLocationWarningsPresenter to its warnings layout. It assigns the two panel
 * fields and routes clicks on the turn-on button to onTurnOnLocationServices. unbind reverses
 * this, clearing the fields and the button's listener so the view no longer holds the presenter.
 */
package com.sysator.automotive.ui.route_planner;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveEmptyStateView;

public class AutomotiveLocationWarningsPresenter_ViewBinding implements Unbinder {
  private AutomotiveLocationWarningsPresenter target;

  /**
   * Kept so unbind can detach the click listener, because the presenter has no field for this
   * button.
   */
  private View turnLocationOnBtn;

  public AutomotiveLocationWarningsPresenter_ViewBinding(final AutomotiveLocationWarningsPresenter target, View source) {
    this.target = target;

    View view;
    target.locationServicesLayout = Utils.findRequiredView(source, R.id.location_services_layout, "field 'locationServicesLayout'");
    target.waitingForLocationLayout = Utils.findRequiredViewAsType(source, R.id.waiting_for_location_layout, "field 'waitingForLocationLayout'", AutomotiveEmptyStateView.class);
    // The message names the handler method, so a layout without this button fails with a clear
    // error.
    view = Utils.findRequiredView(source, R.id.turn_location_on_btn, "method 'onTurnOnLocationServices'");
    turnLocationOnBtn = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap sends one
    // enable request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTurnOnLocationServices();
      }
    });
  }

  @Override
  public void unbind() {
    AutomotiveLocationWarningsPresenter target = this.target;
    // Calling unbind twice throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationServicesLayout = null;
    target.waitingForLocationLayout = null;

    // Removing the listener drops the button's reference to the presenter through the anonymous
    // class.
    turnLocationOnBtn.setOnClickListener(null);
    turnLocationOnBtn = null;
  }
}
