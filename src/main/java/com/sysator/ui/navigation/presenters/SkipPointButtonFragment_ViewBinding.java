/*
 * Looks up the button's image, text and container views by id with type checks and stores them in
 * SkipPointButtonFragment. unbind nulls them and throws on a second call. No click handler is
 * bound here, because the fragment sets the container's listener itself in updateButton.
 */
package com.sysator.ui.navigation.presenters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;

public class SkipPointButtonFragment_ViewBinding implements Unbinder {
  private SkipPointButtonFragment target;

  public SkipPointButtonFragment_ViewBinding(SkipPointButtonFragment target, View source) {
    this.target = target;

    target.buttonImage = Utils.findRequiredViewAsType(source, R.id.skip_point_image, "field 'buttonImage'", ImageView.class);
    target.buttonText = Utils.findRequiredViewAsType(source, R.id.skip_point_text, "field 'buttonText'", TextView.class);
    // The container must be a ViewGroup, or binding fails.
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.stop_navigation_container, "field 'buttonContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SkipPointButtonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonImage = null;
    target.buttonText = null;
    target.buttonContainer = null;
  }
}
