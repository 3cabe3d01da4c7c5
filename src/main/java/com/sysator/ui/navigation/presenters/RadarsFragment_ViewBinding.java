/*
 * Fills RadarsFragment's six view fields from the source hierarchy by id, and checks the type
 * wherever a TextView or ImageView is needed. No click listeners are bound. unbind nulls the same
 * fields and throws IllegalStateException if the binding was already cleared.
 */
package com.sysator.ui.navigation.presenters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class RadarsFragment_ViewBinding implements Unbinder {
  private RadarsFragment target;

  public RadarsFragment_ViewBinding(RadarsFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids makes binding fail with the
    // quoted field name in the error.
    target.radarsContainer = Utils.findRequiredView(source, R.id.radars_container, "field 'radarsContainer'");
    target.radarsDistanceText = Utils.findRequiredViewAsType(source, R.id.radars_distance, "field 'radarsDistanceText'", TextView.class);
    target.radarsVelocityText = Utils.findRequiredViewAsType(source, R.id.radars_velocity, "field 'radarsVelocityText'", TextView.class);
    target.radarsImage = Utils.findRequiredViewAsType(source, R.id.radars_image, "field 'radarsImage'", ImageView.class);
    target.zoneRadarsImageStart = Utils.findRequiredView(source, R.id.zone_radars_image_start, "field 'zoneRadarsImageStart'");
    target.zoneRadarsImageEnd = Utils.findRequiredView(source, R.id.zone_radars_image_end, "field 'zoneRadarsImageEnd'");
  }

  @Override
  public void unbind() {
    RadarsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, RadarsFragment.applyVisibility returns early instead of touching a view
    // that is gone.
    target.radarsContainer = null;
    target.radarsDistanceText = null;
    target.radarsVelocityText = null;
    target.radarsImage = null;
    target.zoneRadarsImageStart = null;
    target.zoneRadarsImageEnd = null;
  }
}
