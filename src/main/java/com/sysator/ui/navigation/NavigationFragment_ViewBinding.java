/*
 * Finds each view by id and stores it in the fragment's field, then hooks three clicks to fragment
 * methods; unbind undoes this once, clearing every field and listener. Required lookups throw when
 * a view is missing or of the wrong type, and the description string names the field in that
 * error. The one optional lookup leaves its field null instead.
 */
package com.sysator.ui.navigation;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.views.CompassButton;
import com.sysator.ui.common.views.FloatingSquaredButton;

/**
 * Binds the navigation screen's views and its three buttons, as ButterKnife's generated bindings
 * do; the distance place holder is there only in the signpost layout.
 */
public class NavigationFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind sets it to null, and a second unbind then throws.
   */
  private NavigationFragment target;

  /**
   * The clicked views are kept here too, because unbind clears the fragment's fields before it
   * removes the listeners.
   */
  private View compassView;

  private View waitingView;

  private View rtmlView;

  public NavigationFragment_ViewBinding(final NavigationFragment target, View source) {
    this.target = target;

    target.compassButton = Utils.findRequiredViewAsType(source, R.id.compass_mode_btn, "field 'compassButton'", CompassButton.class);
    target.dashboardBtn = Utils.findRequiredViewAsType(source, R.id.dashboard_btn, "field 'dashboardBtn'", FloatingSquaredButton.class);
    target.bottomBarContainer = Utils.findRequiredViewAsType(source, R.id.bottom_bar_container, "field 'bottomBarContainer'", ViewGroup.class);
    target.topContainer = Utils.findRequiredView(source, R.id.top_container, "field 'topContainer'");
    target.lanesPlaceHolder = Utils.findRequiredViewAsType(source, R.id.lanes_place_holder, "field 'lanesPlaceHolder'", ViewGroup.class);
    // Null in layouts without this holder, so the fragment must check it before use.
    target.maneuversDistancePlaceHolder = Utils.findOptionalViewAsType(source, R.id.maneuvers_distance_place_holder, "field 'maneuversDistancePlaceHolder'", ViewGroup.class);
    target.maneuversPlaceHolder = Utils.findRequiredViewAsType(source, R.id.maneuvers_place_holder, "field 'maneuversPlaceHolder'", ViewGroup.class);
    target.stopNavigationPlaceHolder = Utils.findRequiredViewAsType(source, R.id.stop_navigation_place_holder, "field 'stopNavigationPlaceHolder'", ViewGroup.class);
    target.speedometerPlaceholder = Utils.findRequiredViewAsType(source, R.id.speedometer_place_holder, "field 'speedometerPlaceholder'", ViewGroup.class);
    target.radarsPlaceholder = Utils.findRequiredViewAsType(source, R.id.radars_place_holder, "field 'radarsPlaceholder'", ViewGroup.class);
    // The description names the method too, because the same view gets the waiting click below.
    target.waitingForGpsView = Utils.findRequiredView(source, R.id.navigation_waiting_for_gps, "field 'waitingForGpsView' and method 'onWaitingForLocationClicked'");
    target.rtmlContainer = Utils.findRequiredView(source, R.id.rtml_container, "field 'rtmlContainer'");
    compassView = target.compassButton;
    // ButterKnife's debouncing listener drops clicks that arrive before the main thread has moved
    // past the first one, so a fast double tap calls the fragment once.
    compassView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompassClicked();
      }
    });
    waitingView = target.waitingForGpsView;
    waitingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWaitingForLocationClicked();
      }
    });
    // Looked up only to attach the click; the fragment keeps no field for it.
    rtmlView = Utils.findRequiredView(source, R.id.rtml, "method 'onRtmlClicked'");
    rtmlView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRtmlClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NavigationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.compassButton = null;
    target.dashboardBtn = null;
    target.bottomBarContainer = null;
    target.topContainer = null;
    target.lanesPlaceHolder = null;
    target.maneuversDistancePlaceHolder = null;
    target.maneuversPlaceHolder = null;
    target.stopNavigationPlaceHolder = null;
    target.speedometerPlaceholder = null;
    target.radarsPlaceholder = null;
    target.waitingForGpsView = null;
    target.rtmlContainer = null;

    // Each listener holds the fragment through the captured target, so removing them lets the
    // views drop their hold on it.
    compassView.setOnClickListener(null);
    compassView = null;
    waitingView.setOnClickListener(null);
    waitingView = null;
    rtmlView.setOnClickListener(null);
    rtmlView = null;
  }
}
