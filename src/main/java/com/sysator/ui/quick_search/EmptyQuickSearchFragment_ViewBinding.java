/*
 * ButterKnife binding for EmptyQuickSearchFragment. It assigns the tab layout, pager and
 * my-location button, and wires both buttons to their click methods. It keeps its own references
 * to the two clickable views so unbind can remove their listeners.
 */
package com.sysator.ui.quick_search;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class EmptyQuickSearchFragment_ViewBinding implements Unbinder {
  private EmptyQuickSearchFragment target;

  private View myLocationButton;

  private View nearbyPlacesButton;

  public EmptyQuickSearchFragment_ViewBinding(final EmptyQuickSearchFragment target, View source) {
    this.target = target;

    View view;
    // The my-location view is both a bound field and a click target, so one lookup serves both,
    // and the description names both uses.
    view = Utils.findRequiredView(source, R.id.my_location_btn, "field 'myLocationBtn' and method 'onMyLocationChecked'");
    target.myLocationBtn = view;
    // This private copy survives the target's field being nulled in unbind, so the listener can
    // still be detached.
    myLocationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMyLocationChecked();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The nearby button is only a click target with no field on the fragment, so this binding
    // holds its sole reference.
    view = Utils.findRequiredView(source, R.id.nearby_places_btn, "method 'onNearbyPlacesClicked'");
    nearbyPlacesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNearbyPlacesClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EmptyQuickSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myLocationBtn = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Listeners are cleared after the target fields are nulled. They go through the binding's own
    // references, which is why those references exist.
    myLocationButton.setOnClickListener(null);
    myLocationButton = null;
    nearbyPlacesButton.setOnClickListener(null);
    nearbyPlacesButton = null;
  }
}
