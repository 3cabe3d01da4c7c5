/*
 * Connects a NavigationBarFragment to views under a source view. The constructor looks up three
 * text views and the parking view, stores them in the fragment's fields, and sets click listeners
 * that call onParkingClicked and onMoreOptionsClicked. unbind undoes all of this, and each binding
 * can be unbound only once.
 */
package com.sysator.ui.navigation.presenters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class NavigationBarFragment_ViewBinding implements Unbinder {
  private NavigationBarFragment target;

  /**
   * Kept so unbind can detach the parking click listener after the fragment's own field is nulled.
   */
  private View parkingNavigationView;

  /**
   * The options view is held only here, because the fragment has no field for it and only its
   * click handler is bound.
   */
  private View navigationOptionsView;

  public NavigationBarFragment_ViewBinding(final NavigationBarFragment target, View source) {
    this.target = target;

    target.currentTimeToDestination = Utils.findRequiredViewAsType(source, R.id.current_time_to_destination, "field 'currentTimeToDestination'", TextView.class);
    target.currentEta = Utils.findRequiredViewAsType(source, R.id.current_eta, "field 'currentEta'", TextView.class);
    target.distanceToDestination = Utils.findRequiredViewAsType(source, R.id.distance_to_destination, "field 'distanceToDestination'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.parking_navigation, "field 'parkingNavigation' and method 'onParkingClicked'");
    target.parkingNavigation = view;
    parkingNavigationView = view;
    // The debouncing listener is meant to turn a rapid double tap into a single onParkingClicked
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParkingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigation_options, "method 'onMoreOptionsClicked'");
    navigationOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreOptionsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NavigationBarFragment target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentTimeToDestination = null;
    target.currentEta = null;
    target.distanceToDestination = null;
    target.parkingNavigation = null;

    // Removing the listeners drops the anonymous listeners, and with them their captured reference
    // to the fragment.
    parkingNavigationView.setOnClickListener(null);
    parkingNavigationView = null;
    navigationOptionsView.setOnClickListener(null);
    navigationOptionsView = null;
  }
}
