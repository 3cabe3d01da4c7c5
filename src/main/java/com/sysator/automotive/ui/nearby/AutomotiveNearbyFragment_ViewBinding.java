/*
 * Fills the nearby fragment's eight view fields from its inflated layout by resource id, and nulls
 * the same fields in unbind. Seven of them are cast to the type their field needs. A required view
 * missing from the layout makes the constructor throw, with the field name in the message.
 */
package com.sysator.automotive.ui.nearby;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.views.AutomotiveToolbar;

public class AutomotiveNearbyFragment_ViewBinding implements Unbinder {
  private AutomotiveNearbyFragment target;

  public AutomotiveNearbyFragment_ViewBinding(AutomotiveNearbyFragment target,
                                              View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", AutomotiveToolbar.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.actionbar_name_text, "field 'nameText'", TextView.class);
    target.locationText = Utils.findRequiredViewAsType(source, R.id.actionbar_location_text, "field 'locationText'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.nearbyViewPager = Utils.findRequiredViewAsType(source, R.id.nearby_view_pager, "field 'nearbyViewPager'", ViewPager.class);
    target.fixedContent = Utils.findRequiredViewAsType(source, R.id.fixed_content, "field 'fixedContent'", ViewGroup.class);
    target.locationWarningsLayout = Utils.findRequiredViewAsType(source, R.id.location_warnings_layout, "field 'locationWarningsLayout'", ViewGroup.class);
    // Kept as a plain View, since the fragment only toggles its visibility.
    target.reverseGeocodingContainer = Utils.findRequiredView(source, R.id.reverse_geocoding_container, "field 'reverseGeocodingContainer'");
  }

  @Override
  public void unbind() {
    AutomotiveNearbyFragment target = this.target;
    // Each binding can be cleared only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.nameText = null;
    target.locationText = null;
    target.tabLayout = null;
    target.nearbyViewPager = null;
    target.fixedContent = null;
    target.locationWarningsLayout = null;
    target.reverseGeocodingContainer = null;
  }
}
