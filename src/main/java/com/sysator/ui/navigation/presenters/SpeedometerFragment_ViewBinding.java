/*
 * Binds SpeedometerFragment's speed text, units text and dial image by id, with type checks, and
 * clears them in unbind. unbind throws IllegalStateException when called after the binding was
 * already cleared.
 */
package com.sysator.ui.navigation.presenters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class SpeedometerFragment_ViewBinding implements Unbinder {
  private SpeedometerFragment target;

  public SpeedometerFragment_ViewBinding(SpeedometerFragment target, View source) {
    this.target = target;

    // Each view must exist and have the stated type, or binding fails with the quoted field name.
    target.speedText = Utils.findRequiredViewAsType(source, R.id.speedometer_speed_text, "field 'speedText'", TextView.class);
    target.speedUnitsText = Utils.findRequiredViewAsType(source, R.id.speedometer_units_text, "field 'speedUnitsText'", TextView.class);
    target.speedometerImage = Utils.findRequiredViewAsType(source, R.id.speedometer_background, "field 'speedometerImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    SpeedometerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the fields are cleared, setSpeed and setOverspeed must not be called until the fragment
    // is bound again.
    target.speedText = null;
    target.speedUnitsText = null;
    target.speedometerImage = null;
  }
}
