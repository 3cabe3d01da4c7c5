/*
 * Assigns SpeedLimitFragment's container and text views by id, with a type check on the text.
 * unbind clears both fields and throws IllegalStateException if the binding was already cleared.
 */
package com.sysator.ui.navigation.presenters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class SpeedLimitFragment_ViewBinding implements Unbinder {
  private SpeedLimitFragment target;

  public SpeedLimitFragment_ViewBinding(SpeedLimitFragment target, View source) {
    this.target = target;

    target.speedLimitContainer = Utils.findRequiredView(source, R.id.speed_limit, "field 'speedLimitContainer'");
    target.speedLimitText = Utils.findRequiredViewAsType(source, R.id.speed_limit_text, "field 'speedLimitText'", TextView.class);
  }

  @Override
  public void unbind() {
    SpeedLimitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // animateContainer checks this field and returns early once it is null.
    target.speedLimitContainer = null;
    target.speedLimitText = null;
  }
}
